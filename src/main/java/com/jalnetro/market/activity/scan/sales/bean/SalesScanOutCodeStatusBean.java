/*
 * Carries one scanned tire code as checked by the server: its barcode or qrcode, product details,
 * an error message and a selection flag. The list adapter shows these fields in its rows, and the
 * whole list is sent on submit.
 */
package com.jalnetro.market.activity.scan.sales.bean;

import java.io.Serializable;
import java.util.List;

public class SalesScanOutCodeStatusBean implements Serializable {
    public int barcodeStatus;
    public String tiresName;
    public String productCenterId;
    public String productSkuId;
    public String barcode;
    public String qrcode;
    public String tireSn;
    public double price;//胎的价格
    public List<SalesScanOutCodeProductInfo> items;
    public String errorMessage;
    public boolean isSelect;

    public class SalesScanOutCodeProductInfo implements Serializable {
        public String productAttr;//条码信息
        public String productSkuId;//条码信息ID
    }
}
