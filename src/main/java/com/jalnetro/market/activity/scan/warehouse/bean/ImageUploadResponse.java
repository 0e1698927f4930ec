/*
 * Reply to an image upload, adding the stored image path to the base JSON response.
 */
package com.jalnetro.market.activity.scan.warehouse.bean;

import com.jalnetro.market.api.bean.BaseJsonResponse;

import java.io.Serializable;

public class ImageUploadResponse extends BaseJsonResponse implements Serializable {

    public String path;

}
