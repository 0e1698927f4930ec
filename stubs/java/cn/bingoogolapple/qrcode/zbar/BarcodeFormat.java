/*
 * Stand-in for bga-qrcode's ZBar formats (cn.bingoogolapple.qrcode.zbar; not served).
 */
package cn.bingoogolapple.qrcode.zbar;

public enum BarcodeFormat {
    NONE, PARTIAL, EAN8, UPCE, ISBN10, UPCA, EAN13, ISBN13, I25, DATABAR, DATABAR_EXP, CODABAR, CODE39, PDF417, QRCODE, CODE93, CODE128
}
