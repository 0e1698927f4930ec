/*
 * Stand-in for the kernal plate-recognition SDK (com.kernal; not served): what the camera view reports to its screen.
 */
package com.kernal.plateid.interfaces;

import android.app.Activity;

public interface ScanCallback {
    void startAnim();

    void getResultFinish(Activity activity, String[] license, int direction, String picPath);
}
