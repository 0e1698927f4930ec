/*
 * Stand-in for the kernal plate-recognition SDK (com.kernal; not served): the camera view that reads plates from its frames. The camera is a device: this plain
 * stand-in has none, so frames never come by themselves; onPlateRead is where the camera's
 * recogniser hands over a plate it read, which goes to the screen as the SDK does.
 */
package com.kernal.plateid.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.SurfaceView;

import com.kernal.plateid.CoreSetup;
import com.kernal.plateid.controller.CameraManager;
import com.kernal.plateid.interfaces.ScanCallback;

public class PlateidSurfaceView extends SurfaceView {
    private final ScanCallback callback;
    private final CoreSetup coreSetup;
    private boolean flashOn;
    private boolean takePicture;

    public PlateidSurfaceView(Context context, ScanCallback callback, Point screenSize, CameraManager cameraManager, CoreSetup coreSetup) {
        super(context);
        this.callback = callback;
        this.coreSetup = coreSetup;
    }

    public void controlFlash() {
        flashOn = !flashOn;
    }

    public boolean isFlashOn() {
        return flashOn;
    }

    public void isTakePicOnclick(boolean take) {
        takePicture = take;
    }

    /** A plate the camera's recogniser read; the picture is kept only when one was asked for. */
    public void onPlateRead(String plate) {
        String picture = takePicture && coreSetup != null ? coreSetup.savePicturePath : null;
        callback.getResultFinish((Activity) getContext(), new String[]{plate}, 0, picture);
    }

    public void destory() {
    }
}
