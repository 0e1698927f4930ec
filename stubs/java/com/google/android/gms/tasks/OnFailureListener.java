/*
 * Stand-in for ML Kit barcode scanning (com.google.mlkit; an engine): the task listener it reports failures to.
 */
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
