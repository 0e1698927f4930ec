/*
 * Carries one scanned tire through scan-in: its name and codes, the flags and error text shown on
 * its row, and the coordinates stamped on it when it is listed.
 */
package com.jalnetro.market.activity.scan.storage.bean;

import java.io.Serializable;

public class ScanInCodeStatusBean implements Serializable {
    /**
     * 輪胎名稱
     */
    public String tiresName;
    /**
     * qrcode
     */
    public String qrcode;
    /**
     * barcode
     */
    public String barcode;

    public int barcodeStatus;

    /**
     * 該輪胎可以提交簽入
     */
    public boolean isScanIn;

    //    是否是调拨归库
    public boolean isTransferStockIn;

    /**
     * 定位
     * 經度
     */
    public double lng;
    /**
     * 定位
     * 緯度
     */
    public double lat;

    /**
     * 后台检查返回信息
     */
    public String errorMessage;
}
