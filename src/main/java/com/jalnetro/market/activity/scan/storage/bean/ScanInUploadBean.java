/*
 * Request body listing barcodes with coordinates; addItem copies just those three fields from a
 * status bean and recreates the list if it has been set to null.
 */
package com.jalnetro.market.activity.scan.storage.bean;

import java.util.ArrayList;
import java.util.List;

public class ScanInUploadBean {
    public List<Item> barcodeS;

    /**
     * 記錄輪胎的{條碼 經度 緯度}
     */
    public static class Item {
        public String barcode;
        public double lng;
        public double lat;
    }

    public ScanInUploadBean() {
        barcodeS = new ArrayList<>();
    }

    public void addItem(ScanInCodeStatusBean bean) {
        Item temp = new Item();
        temp.barcode = bean.barcode;
        temp.lat = bean.lat;
        temp.lng = bean.lng;
        if (barcodeS == null) {
            barcodeS = new ArrayList<>();
        }
        barcodeS.add(temp);
    }
}
