/*
 * Stand-in for the scanner library's decode handler (not served by any registry). It starts the
 * camera stand-in's preview, asks it for frames, and decodes each frame with ZXing
 * (com.google.zxing MultiFormatReader, one- and two-dimensional codes). A read code goes to the
 * screen's handleDecode; a frame without a code asks for the next frame.
 */
package com.google.app.zxing.decoding;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.app.zxing.camera.CameraManager;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

import sp.phone.beans.CaptureActivityHandlerInteface;

public final class CaptureActivityHandler extends Handler {
    private static final int DECODE = 1;

    private final CaptureActivityHandlerInteface activity;
    private final CameraManager cameraManager;
    private final MultiFormatReader reader = new MultiFormatReader();
    private boolean decoding;

    public CaptureActivityHandler(CaptureActivityHandlerInteface activity, String characterSet,
                                  CameraManager cameraManager) {
        super(Looper.getMainLooper());
        this.activity = activity;
        this.cameraManager = cameraManager;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        reader.setHints(hints);
        cameraManager.startPreview();
        restartPreviewAndDecode();
    }

    public void restartPreviewAndDecode() {
        if (!decoding) {
            decoding = true;
            cameraManager.requestPreviewFrame(this, DECODE);
            activity.drawViewfinder();
        }
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what != DECODE || !decoding) {
            return;
        }
        String text = decode((Bitmap) message.obj);
        if (text == null) {
            cameraManager.requestPreviewFrame(this, DECODE);
        } else {
            decoding = false;
            activity.handleDecode(text);
        }
    }

    private String decode(Bitmap frame) {
        int width = frame.getWidth();
        int height = frame.getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels))));
            return result.getText();
        } catch (NotFoundException e) {
            return null;
        } finally {
            reader.reset();
        }
    }

    public void quitSynchronously() {
        decoding = false;
        cameraManager.stopPreview();
        removeMessages(DECODE);
    }
}
