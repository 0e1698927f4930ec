/*
 * Submit request pairing an order id with the full list of scanned code beans.
 */
package com.jalnetro.market.activity.scan.sales.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SalesScanOutConfirmBean implements Serializable {
    public String id;
    public List<SalesScanOutCodeStatusBean> barcodeS = new ArrayList<>();
}
