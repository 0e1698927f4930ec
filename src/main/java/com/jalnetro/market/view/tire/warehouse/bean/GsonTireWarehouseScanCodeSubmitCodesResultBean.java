/*
 * Result of a code submission: a stock-out serial, a string array, a nullable boxed status and a
 * store score.
 */
package com.jalnetro.market.view.tire.warehouse.bean;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

import java.io.Serializable;

public class GsonTireWarehouseScanCodeSubmitCodesResultBean extends
		BaseGsonFormat implements Serializable {
    public String storeStockOutSn;
    public String[] data;
    public Integer barCodeStatus;
    public int storeScore;
}
