/*
 * Serializable per-barcode result of a scan-out check. It carries the status (only 1 is valid),
 * product and price data, and attribute options for choosing a SKU.
 */
package com.jalnetro.market.activity.scan.warehouse.bean;

import java.io.Serializable;
import java.util.List;

public class ScanOutCodeStatusBean implements Serializable {

    public String barcode;
    public String productCenterId;
    public String productSkuId;
    public String tiresName;
    /**
     * 状态码（1表示条码有效）
     */
    public int barcodeStatus;
    public String tireSn;
    public String errorMessage;
    public double price;

    public boolean isSelect;

    /**
     * Attribute options listed by the select-attribute adapter, one row each.
     */
    public List<ScanOutCodeProductInfo> items;

    public class ScanOutCodeProductInfo implements Serializable{

        public String productAttr;

        public String productSkuId;

    }
}
