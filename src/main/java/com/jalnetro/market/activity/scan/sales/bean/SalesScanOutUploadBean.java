/*
 * Check request sent before submit: the order id, the scanned order number and the barcodes of the
 * tires to ship.
 */
package com.jalnetro.market.activity.scan.sales.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SalesScanOutUploadBean implements Serializable {
    public String id;//订单id
    public String barcode;//用户扫码的单号
    public List<String> barcodeList = new ArrayList<>();//需要扫出的胎号
}
