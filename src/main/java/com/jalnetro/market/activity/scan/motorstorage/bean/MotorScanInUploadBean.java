/*
 * Builds the upload request that lists scanned codes with coordinates. addItem copies barcode, lat
 * and lng from a status bean and creates barcodeS again if it was set to null.
 */
package com.jalnetro.market.activity.scan.motorstorage.bean;

import java.util.ArrayList;
import java.util.List;

public class MotorScanInUploadBean {
    public List<Item> barcodeS = new ArrayList<>();

    public static class Item {
        public String barcode;
        public double lat;
        public double lng;
    }

    public void addItem(MotorScanInCodeStatusBean bean) {
        Item item = new Item();
        item.barcode = bean.barcode;
        item.lat = bean.lat;
        item.lng = bean.lng;
        if (barcodeS == null) {
            barcodeS = new ArrayList<>();
        }
        barcodeS.add(item);
    }
}
