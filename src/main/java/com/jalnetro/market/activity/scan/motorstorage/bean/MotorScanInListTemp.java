/*
 * Serializable snapshot of the scan-in list with its last save time; the constructor sets an empty
 * list and zero time, so the list is never null.
 */
package com.jalnetro.market.activity.scan.motorstorage.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MotorScanInListTemp implements Serializable {
    public List<MotorScanInCodeStatusBean> mScanInCodeListTemp;
    public long lastSaveTime;

    public MotorScanInListTemp() {
        mScanInCodeListTemp = new ArrayList<>();
        lastSaveTime = 0;
    }
}
