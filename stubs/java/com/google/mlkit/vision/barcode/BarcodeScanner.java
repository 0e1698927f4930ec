/*
 * Stand-in for ML Kit barcode scanning (com.google.mlkit; an engine). An engine: this plain stand-in has no detector, so it finds no code in a picture (an empty
 * list).
 */
package com.google.mlkit.vision.barcode;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;

import java.util.ArrayList;
import java.util.List;

public class BarcodeScanner {
    public Task<List<Barcode>> process(InputImage image) {
        return new Task<>(new ArrayList<>(), null);
    }
}
