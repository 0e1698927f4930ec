/*
 * Stand-in for the kernal plate-recognition SDK (com.kernal; not served): camera control. The camera is a device; this plain stand-in keeps the focus setting.
 */
package com.kernal.plateid.controller;

import android.content.Context;

public class CameraManager {
    private int focusLength;

    public CameraManager(Context context) {
    }

    public float getFocus() {
        return 1f;
    }

    public void setFocusLength(int focusLength) {
        this.focusLength = focusLength;
    }

    public void removeCamera() {
    }
}
