/*
 * Stand-in for ML Kit barcode scanning (com.google.mlkit; an engine): the picture handed to the scanner.
 */
package com.google.mlkit.vision.common;

import android.graphics.Bitmap;

public class InputImage {
    public static final int IMAGE_FORMAT_NV21 = 17;

    private InputImage() {
    }

    public static InputImage fromByteArray(byte[] data, int width, int height, int rotation, int format) {
        return new InputImage();
    }

    public static InputImage fromBitmap(Bitmap bitmap, int rotation) {
        return new InputImage();
    }
}
