/*
 * Serializable snapshot of a scan-out list with its car image and a last save time, starting empty
 * and at 0.
 */
package com.jalnetro.market.activity.scan.warehouse.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ScanOutListTemp implements Serializable {

    public List<ScanOutCodeStatusBean> mScanOutCodeListTemp = new ArrayList<>();

    public String carImage;

    public long lastSaveTime = 0;


}
