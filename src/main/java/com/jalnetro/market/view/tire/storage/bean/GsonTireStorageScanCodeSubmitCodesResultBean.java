/*
 * Shared result of the barcode-check calls: a store score, a stock-in serial, returned strings in
 * data, and a barcode status that is null when unset.
 */
package com.jalnetro.market.view.tire.storage.bean;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

import java.io.Serializable;

/**
 * @Title: GsonTireStorageScanCodeSubmitCodesResultBean.java
 * @Description: 扫描条码是否有效，接口统一返回这个bean类
 */

public class GsonTireStorageScanCodeSubmitCodesResultBean extends BaseGsonFormat implements Serializable {
    public int storeScore;
    public String storeStockInSn;
    public String[] data;
    public Integer barCodeStatus;

}
