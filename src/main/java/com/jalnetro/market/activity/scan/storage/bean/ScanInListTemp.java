/*
 * Serializable snapshot of the scanned list with a save time, starting as an empty list and zero.
 */
package com.jalnetro.market.activity.scan.storage.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ScanInListTemp implements Serializable {
    public List<ScanInCodeStatusBean> mScanInCodeListTemp;
    public long lastSaveTime;

    public ScanInListTemp() {
        mScanInCodeListTemp = new ArrayList<>();
        lastSaveTime = 0;
    }
}
