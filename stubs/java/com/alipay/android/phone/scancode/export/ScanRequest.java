// Stand-in for the mPaaS mini-app container (com.mpaas / com.alibaba.ariver / com.alipay, not served
// by any registry): what to scan for.
package com.alipay.android.phone.scancode.export;

public class ScanRequest {
    private ScanType scanType = ScanType.QRCODE;

    public ScanRequest setScanType(ScanType scanType) {
        this.scanType = scanType;
        return this;
    }

    public ScanType getScanType() {
        return scanType;
    }

    public enum ScanType {
        QRCODE,
        BARCODE
    }
}
