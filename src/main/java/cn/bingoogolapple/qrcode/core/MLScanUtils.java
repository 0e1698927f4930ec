/*
 * Turns ML Kit's asynchronous barcode scanning into blocking calls for NV21 camera frames or
 * bitmaps. Each method creates the shared scanner if needed, starts processing, and waits on a
 * latch until the success or failure listener runs. A failure or an interrupt returns null instead
 * of a list. Listeners registered without an executor run on the main thread, so calling these
 * methods from the main thread would wait forever.
 */
package cn.bingoogolapple.qrcode.core;

import android.graphics.Bitmap;

import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.BarcodeScanning;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;

import java.util.List;
import java.util.concurrent.CountDownLatch;

/** ML Kit 条码扫描工具类 **/
public class MLScanUtils {
    /**
     * Created on first use and shared by both methods.
     */
    private static BarcodeScanner mlScanner;

    /**
     * 同步扫描条码（NV21 字节数据）
     */
    public static List<Barcode> scanSync(byte[] data, int width, int height, int rotation) {
        if (mlScanner == null) {
            mlScanner = BarcodeScanning.getClient();
        }

        InputImage image = InputImage.fromByteArray(data, width, height, rotation, InputImage.IMAGE_FORMAT_NV21);
        // One-element arrays let the lambdas hand results back, since captured locals must be
        // effectively final.
        final List<Barcode>[] result = new List[1];
        final Exception[] error = new Exception[1];
        // Count of one: whichever listener runs first releases the waiting thread.
        final CountDownLatch latch = new CountDownLatch(1);

        mlScanner.process(image)
                .addOnSuccessListener(barcodes -> {
                    result[0] = barcodes;
                    latch.countDown();
                })
                .addOnFailureListener(e -> {
                    error[0] = e;
                    latch.countDown();
                });

        try {
            latch.await();
        } catch (InterruptedException e) {
            return null;
        }
        if (error[0] != null) return null;
        return result[0];
    }

    /**
     * 从 Bitmap 同步扫描条码
     */
    public static List<Barcode> scanBitmapSync(Bitmap bitmap) {
        if (mlScanner == null) {
            mlScanner = BarcodeScanning.getClient();
        }

        // Rotation 0 treats the bitmap as already upright.
        InputImage image = InputImage.fromBitmap(bitmap, 0);
        final List<Barcode>[] result = new List[1];
        final Exception[] error = new Exception[1];
        final CountDownLatch latch = new CountDownLatch(1);

        mlScanner.process(image)
                .addOnSuccessListener(barcodes -> {
                    result[0] = barcodes;
                    latch.countDown();
                })
                .addOnFailureListener(e -> {
                    error[0] = e;
                    latch.countDown();
                });

        try {
            latch.await();
        } catch (InterruptedException e) {
            return null;
        }
        if (error[0] != null) return null;
        return result[0];
    }
}
