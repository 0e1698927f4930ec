/*
 * Tests the ocrCarLicense plugin call by building the host MainActivity, binding the recognition
 * service in-process, and sending the call through DartSide. RecogService delegates to a static
 * recognizer that each test installs for one exact picture path, and tearDown resets it. The reply
 * is obtained by pumping the main looper until it is answered or 10 seconds pass. A picture is
 * written to the cache directory for each call; its pixels never matter because the recognizer is
 * chosen by path.
 */
package com.jalnetro.market.activity.scan.carplate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.graphics.Bitmap;

import com.jalnetro.market.activity.DartSide;
import com.jalnetro.market.activity.MainActivity;
import com.kernal.plateid.RecogService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** ocrCarLicense: the plate in a picture file is read by the recognition service and replied to the Dart side. */
@RunWith(RobolectricTestRunner.class)
public class CarLicenseOcrTest {

    @After
    public void tearDown() {
        // The recognizer is static, so it is reset after each test; otherwise it would carry over
        // to the next one.
        RecogService.setRecognizer(null);
    }

    private static String pictureFile(String name) throws Exception {
        // A 640×480 blank bitmap saved as a JPEG at quality 90, only so that a real picture file
        // exists at the given path.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }

    private static DartSide hostWithRecognitionService() {
        // Camera and storage permissions are granted before the host is built, so the plugin does
        // not stop to request them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Android binds the app's own recognition service
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), RecogService.class),
                Robolectric.setupService(RecogService.class).onBind(null));
        return new DartSide(host);
    }

    /**
     * Pumps the main looper every 20 ms for up to 10 seconds; the reply may come back unanswered,
     * so callers assert answered themselves.
     */
    private static DartSide.Reply awaitReply(DartSide dart, String path) {
        DartSide.Reply reply = dart.send("jalnetro_plugin", "ocrCarLicense", path);
        long end = System.currentTimeMillis() + 10000;
        while (!reply.answered && System.currentTimeMillis() < end) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait early, and the current reply is returned.
                break;
            }
        }
        return reply;
    }

    @Test
    public void plateInThePictureIsReplied() throws Exception {
        String path = pictureFile("plate.jpg");
        // The recognizer answers only for this exact path, so a read of any other file yields no
        // plate.
        RecogService.setRecognizer(picture -> picture.equals(path) ? "浙A8G123;" : null);
        DartSide.Reply reply = awaitReply(hostWithRecognitionService(), path);
        assertTrue(reply.answered);
        // The recognizer's trailing semicolon is stripped before the plate is replied.
        assertEquals("浙A8G123", reply.value);
    }

    /** The caller's own .jpeg picture is read where it is, and stays there. */
    @Test
    public void callersJpegPictureIsReadInPlace() throws Exception {
        String path = pictureFile("plate.jpeg");
        RecogService.setRecognizer(picture -> picture.equals(path) ? "浙A8G123;" : null);
        DartSide.Reply reply = awaitReply(hostWithRecognitionService(), path);
        assertEquals("浙A8G123", reply.value);
        // A .jpeg path is read where it is, and the file is still there after the call.
        assertTrue(new File(path).exists());
    }

    @Test
    public void pictureWithoutAPlateIsAnError() throws Exception {
        // No recognizer is installed here, so recognition yields nothing and the call is answered
        // with an error code.
        DartSide.Reply reply = awaitReply(hostWithRecognitionService(), pictureFile("plate.jpg"));
        assertTrue(reply.answered);
        assertEquals("Decode Failed:", reply.errorCode);
    }
}
