package com.jalnetro.market.activity.scan.warehouse.helper;

import com.jalnetro.market.activity.scan.warehouse.bean.ScanOutCodeStatusBean;

import java.io.Serializable;
import java.util.Comparator;

/**
 * 用于排序的comparator
 * 将有效的条码排在前面，有问题的排到后面
 */
public class ScanOutCodeListComparator implements Comparator<ScanOutCodeStatusBean>, Serializable {

    @Override
    public int compare(ScanOutCodeStatusBean codeStatusBean, ScanOutCodeStatusBean codeStatusBean2) {
        // Status 1 sorts before any other status. Equal statuses, and any two statuses other
        // than 1, return 0, so the stable sort keeps scan order among them.
        return codeStatusBean.barcodeStatus == codeStatusBean2.barcodeStatus ? 0 :
                (codeStatusBean.barcodeStatus == 1 ? -1 : (codeStatusBean2.barcodeStatus == 1 ? 1 : 0));
    }
}
