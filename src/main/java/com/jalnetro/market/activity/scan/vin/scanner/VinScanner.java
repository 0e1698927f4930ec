/*
 * Turns camera frames or a given bitmap into text blocks through the plugin's OCR predictor,
 * normalises each block and takes the first 17-character VIN-shaped run. A flag keeps only one
 * frame in work at a time.
 */
package com.jalnetro.market.activity.scan.vin.scanner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;

import com.jalnetro.plugins.original.JalnetroPlugin;

import java.io.ByteArrayOutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import m.ai.orc.Predictor;
import m.ai.orc.TextBlock;

/**
 * Reads a vehicle identification number (17 characters, no I, O or Q) with the OCR engine, from
 * camera preview frames or from one picture, and reports it to the listener. Like IdCardScanner:
 * when isFromScan is false, a picture without a VIN is reported too (as null).
 */
public class VinScanner implements Camera.PreviewCallback {
    /**
     * Matches 17 characters from the digits and A–Z without I, O and Q. On a longer run, find()
     * takes its first 17 characters.
     */
    private static final Pattern VIN_PATTERN = Pattern.compile("[A-HJ-NPR-Z0-9]{17}");

    private final Context mContext;
    private final boolean isFromScan;
    private final Predictor predictor;
    private OnVinFoundListener mCallback;
    /**
     * True while a picture is being read. It stays true after a VIN is found, so later frames are
     * ignored.
     */
    private boolean isDetecting = false;

    public VinScanner(Context context, boolean isFromScan) {
        this.mContext = context;
        this.isFromScan = isFromScan;
        this.predictor = JalnetroPlugin.getPredictor();
    }

    public void setOnVinFoundListener(OnVinFoundListener listener) {
        this.mCallback = listener;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Frames that arrive during a read are dropped rather than queued.
        if (isDetecting) {
            return;
        }
        isDetecting = true;
        Camera.Size size = camera.getParameters().getPreviewSize();
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // The preview bytes are NV21; they are turned into a JPEG at quality 80 only to get a
        // Bitmap the predictor accepts.
        new YuvImage(data, ImageFormat.NV21, size.width, size.height, null)
                .compressToJpeg(new Rect(0, 0, size.width, size.height), 80, stream);
        byte[] jpeg = stream.toByteArray();
        Bitmap picture = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        if (picture == null) {
            // A frame that fails to decode releases the flag so the next frame is tried.
            isDetecting = false;
            return;
        }
        detectBarcode(picture);
    }

    /**
     * Reads the picture; the first VIN found goes to the listener (and scanning stops).
     */
    public void detectBarcode(Bitmap source) {
        try {
            predictor.predict(source, blocks -> {
                String vin = null;
                for (TextBlock block : blocks) {
                    if (block == null || block.text == null) continue;
                    // Example: "vin: 1hgcm82633a oo4352" becomes "V1N:1HGCM82633A004352", and the
                    // match is "1HGCM82633A004352"; the colon keeps "V1N" out of it.
                    String text = block.text.toUpperCase().replaceAll("\\s", "")
                            .replace('O', '0').replace('I', '1').replace('Q', '0');
                    Matcher m = VIN_PATTERN.matcher(text);
                    if (m.find()) {
                        vin = m.group();
                        break;
                    }
                }
                // Only the first block with a match counts; blocks after it are not looked at.
                if (vin != null) {
                    mCallback.onVinFound(vin);
                } else {
                    isDetecting = false;
                    // From the camera, a miss just waits for the next frame. For a single picture
                    // the listener gets null, so the caller learns that the read ended.
                    if (!isFromScan) {
                        mCallback.onVinFound(null);
                    }
                }
            });
        } catch (Exception e) {
            // A predictor that throws is treated like a miss.
            isDetecting = false;
            if (!isFromScan) {
                mCallback.onVinFound(null);
            }
        }
    }

    public interface OnVinFoundListener {
        void onVinFound(String vinCode);
    }
}
