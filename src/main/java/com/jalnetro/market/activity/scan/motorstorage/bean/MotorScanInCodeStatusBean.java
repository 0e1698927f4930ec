/*
 * Holds the state of one scanned code in the scan-in list: barcode, name, scan coordinates,
 * status, packet sub-codes with subtitle, error text and transfer flag.
 */
package com.jalnetro.market.activity.scan.motorstorage.bean;

import java.io.Serializable;
import java.util.List;

public class MotorScanInCodeStatusBean implements Serializable {
    public String barcode;
    public String tireSn;
    public String tiresName;
    public double lat;
    public double lng;
    public int barcodeStatus;
    public boolean isPacketBarcode;
    public String packetSubTitle;
    public List<String> barcodeList;
    public String errorMessage;

    public boolean isTransferStockIn;
}
