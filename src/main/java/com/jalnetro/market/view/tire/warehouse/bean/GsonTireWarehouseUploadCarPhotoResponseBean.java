/*
 * Response to a car photo upload, carrying only the returned path.
 */
package com.jalnetro.market.view.tire.warehouse.bean;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

import java.io.Serializable;

public class GsonTireWarehouseUploadCarPhotoResponseBean extends
		BaseGsonFormat implements Serializable {
    public String path;
}
