/*
 * Stand-in for ML Kit barcode scanning (com.google.mlkit; an engine): the task listener it reports to.
 */
package com.google.android.gms.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
