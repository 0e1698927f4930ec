/*
 * Stand-in for ML Kit barcode scanning (com.google.mlkit; an engine): the scanner factory.
 */
package com.google.mlkit.vision.barcode;

public class BarcodeScanning {
    public static BarcodeScanner getClient() {
        return new BarcodeScanner();
    }
}
