/*
 * Holds the reply to a scan-in submission, grouped into items that each carry a tire name, a
 * quantity and the barcodes involved.
 */
package com.jalnetro.market.activity.scan.storage.bean;

import gov.lanrario.lunzi.util.LanrarioListUtils;

import java.io.Serializable;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 簽入後返回資訊
 */
public class ScanInResultBean implements Serializable {

    public Integer scanCodeStatus;
    public String couponValue;
    public String sn;

    public int actionCoupon;

    public List<ScanInResultItem> items;

    /**
     * 获得成功的数量
     *
     * @return success count
     */
    public int getSuccessCount() {
        // Sums each item's quantity rather than counting its barcodes, so an item with quantity 2
        // and one barcode adds 2; an empty item list gives 0.
        if (LanrarioListUtils.isEmpty(items)) {
            return 0;
        }
        int successCount = 0;
        for (ScanInResultItem item : items) {
            successCount += item.quantity;
        }
        return successCount;
    }

    public Set<String> getSuccessBarcodeSet() {
        Set<String> barcodeSet = new HashSet<>();

        // Always returns a set, which is empty when there are no items; items without barcodes are
        // skipped, and repeated barcodes collapse into one entry.
        if (LanrarioListUtils.isEmpty(items)) {
            return barcodeSet;
        }

        for (ScanInResultItem item : items) {
            if (LanrarioListUtils.isEmpty(item.barcodeS)) {
                continue;
            }
            for (BarcodeInfo barcodeInfo : item.barcodeS) {
                barcodeSet.add(barcodeInfo.barcode);
            }
        }
        return barcodeSet;
    }

    public class ScanInResultItem implements Serializable {
        public String tiresName;
        public int quantity;
        public List<BarcodeInfo> barcodeS;
    }

    public class BarcodeInfo implements Serializable {
        public String barcode;
    }
}
