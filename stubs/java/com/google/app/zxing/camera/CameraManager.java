/*
 * Stand-in for the scanner library's camera driver (a device; not served by any registry). There is
 * no camera here: the driver keeps its open, preview and torch states, and the picture in front of
 * the lens is whatever bitmap showPicture() was last handed (by a test or a host). Each picture
 * is one preview frame: it goes to the handler that asked for the next frame
 * (requestPreviewFrame), which decodes it with ZXing (CaptureActivityHandler).
 */
package com.google.app.zxing.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

public final class CameraManager {
    private static CameraManager cameraManager;

    private final Context context;
    private boolean open;
    private boolean previewing;
    private boolean torchOn;
    private Bitmap picture;
    private Handler previewHandler;
    private int previewMessage;

    private CameraManager(Context context) {
        this.context = context;
    }

    public static void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager(context);
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    public void openDriver(SurfaceHolder holder) throws IOException {
        if (holder == null) {
            throw new IOException("no preview surface");
        }
        open = true;
    }

    public void closeDriver() {
        stopPreview();
        torchOn = false;
        open = false;
    }

    public boolean isOpen() {
        return open;
    }

    public void startPreview() {
        if (open) {
            previewing = true;
        }
    }

    public void stopPreview() {
        previewing = false;
        previewHandler = null;
    }

    public void turnOn() {
        if (open) {
            torchOn = true;
        }
    }

    public void turnOff() {
        torchOn = false;
    }

    public boolean isTorchOn() {
        return torchOn;
    }

    /** Asks for the next preview frame: it is sent to handler as message what, obj = the bitmap. */
    public void requestPreviewFrame(Handler handler, int what) {
        if (!previewing) {
            return;
        }
        previewHandler = handler;
        previewMessage = what;
        deliver();
    }

    /** Puts a picture in front of the lens; it becomes the next preview frame. */
    public void showPicture(Bitmap bitmap) {
        picture = bitmap;
        deliver();
    }

    private void deliver() {
        if (previewing && previewHandler != null && picture != null) {
            Handler handler = previewHandler;
            Bitmap frame = picture;
            previewHandler = null;
            picture = null;
            handler.obtainMessage(previewMessage, frame).sendToTarget();
        }
    }
}
