/*
 * Holds the server's result for a submitted scan-out: a status, the sn and the per-tire items that
 * went out.
 */
package com.jalnetro.market.activity.scan.sales.bean;

import gov.lanrario.lunzi.util.LanrarioListUtils;

import java.io.Serializable;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SalesScanOutResultBean implements Serializable {
    public Integer scanCodeStatus;
    public String sn;
    public List<SalesScanOutResultItem> items;

    public class SalesScanOutResultItem implements Serializable {
        public String tiresName;
        public int quantity;
        public List<BarcodeInfo> barcodeS;
    }

    public class BarcodeInfo implements Serializable {
        public String barcode;
    }

    /**
     * Sums quantity over all items and returns 0 when items is empty. For example, quantities 2
     * and 3 give 5.
     */
    public int getSuccessCount() {
        if (LanrarioListUtils.isEmpty(items)) {
            return 0;
        }
        int count = 0;
        for (SalesScanOutResultItem item : items) {
            count += item.quantity;
        }
        return count;
    }

    /**
     * Collects the barcodes of every item into a set, skipping items without barcodes. Repeated
     * barcodes collapse into one entry, so the set size can be smaller than getSuccessCount.
     */
    public Set<String> getSuccessBarcodeSet() {
        Set<String> barcodeSet = new HashSet<>();
        if (LanrarioListUtils.isEmpty(items)) {
            return barcodeSet;
        }

        for (SalesScanOutResultItem item : items) {
            if (LanrarioListUtils.isEmpty(item.barcodeS)) {
                continue;
            }
            for (BarcodeInfo barcodeInfo : item.barcodeS) {
                barcodeSet.add(barcodeInfo.barcode);
            }
        }
        return barcodeSet;
    }
}
