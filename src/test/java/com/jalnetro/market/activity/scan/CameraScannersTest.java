/*
 * Tests the ID-card and VIN camera scanners without a real camera. cameraOf fires the preview
 * surface callbacks to make the screen open its camera, then reads the private camera field. frame
 * pushes an empty preview buffer through the shadow camera. The static Predictor recogniser is
 * replaced with a lambda returning fixed text blocks, so each test controls what is "read".
 * tearDown clears it again.
 */
package com.jalnetro.market.activity.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.jalnetro.market.activity.scan.idcard.IdCardScannerActivity;
import com.jalnetro.market.activity.scan.idcard.model.IdCardResult;
import com.jalnetro.market.activity.scan.vin.VinScannerActivity;
import com.jalnetro.market.testsupport.Await;
import com.jalnetro.plugins.original.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import m.ai.orc.Predictor;
import m.ai.orc.TextBlock;

/** scanIdCard and scanVinCode: camera frames go to the recogniser; what it reads goes back to the plugin. */
@RunWith(RobolectricTestRunner.class)
public class CameraScannersTest {

    @After
    public void tearDown() {
        // The recogniser is static; clearing it stops one test's stub from answering in the next.
        Predictor.setRecognizer(null);
    }

    /** The screen's preview surface comes up (the device's part), which starts the camera. */
    private static Camera cameraOf(Activity screen) {
        SurfaceView preview = screen.findViewById(R.id.preview_view);
        // Robolectric never creates the surface, so each registered callback is told by hand,
        // which is what opens the camera.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        try {
            // mCamera is private in the shared base class; renaming it breaks every test here with
            // an AssertionError.
            java.lang.reflect.Field field = com.jalnetro.market.activity.scan.base.CameraScannerActivity.class.getDeclaredField("mCamera");
            field.setAccessible(true);
            return (Camera) field.get(screen);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void frame(Camera camera) {
        // The buffer is sized for one NV21 frame, width × height × 3 / 2; for a 640×480 preview
        // that is 460,800 bytes.
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The bytes are all zero; only the stubbed recogniser decides what text the frame holds.
        shadowOf(camera).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
    }

    @Test
    public void idCardFrontIsReadFromTheCamera() {
        // The stub ignores the picture and always returns a name line and an ID line, each with
        // its label.
        Predictor.setRecognizer(picture -> Arrays.asList(new TextBlock("姓名 張三"), new TextBlock("公民身份号码11010519491231002X")));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IdCardScannerActivity.class).putExtra("front", true);
        IdCardScannerActivity screen = Robolectric.buildActivity(IdCardScannerActivity.class, intent).setup().get();
        Camera camera = cameraOf(screen);

        // frames in the first 3 s are let go; the scanner reads the next one
        Await.until("the card is read", () -> {
            frame(camera);
            return screen.isFinishing();
        });
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        IdCardResult result = (IdCardResult) shadowOf(screen).getResultIntent().getSerializableExtra("idResult");
        // The label and space are expected to be dropped, and the traditional first character
        // returned in simplified form.
        assertEquals("张三", result.getName());
        assertEquals("11010519491231002X", result.getIdNumber());
    }

    @Test
    public void idNumberWithAWrongCheckDigitIsNotTaken() {
        // The ID number differs from the accepted one only in its last character, so only the
        // check-digit test can reject it.
        Predictor.setRecognizer(picture -> Arrays.asList(new TextBlock("姓名张三"), new TextBlock("110105194912310021")));
        IdCardScannerActivity screen = Robolectric.buildActivity(IdCardScannerActivity.class,
                new Intent().putExtra("front", true)).setup().get();
        Camera camera = cameraOf(screen);
        // 4000 ms runs past the 3 s window in which frames are ignored, so frames are actually
        // read before the final check.
        long end = System.currentTimeMillis() + 4000;
        while (System.currentTimeMillis() < end) {
            frame(camera);
            // Lets any result posted to the main thread run, so a wrongly accepted number would
            // have finished the screen.
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertFalse(screen.isFinishing());
    }

    @Test
    public void idCardBackReadsTheValidityAndALifelongCard() {
        // Back side: the dotted begin date should come back with its dots removed, and the 长期 end
        // should mark the card as endless.
        Predictor.setRecognizer(picture -> Arrays.asList(new TextBlock("有效期限 2015.06.01—长期")));
        IdCardScannerActivity screen = Robolectric.buildActivity(IdCardScannerActivity.class,
                new Intent().putExtra("front", false)).setup().get();
        Camera camera = cameraOf(screen);
        Await.until("the card is read", () -> {
            frame(camera);
            return screen.isFinishing();
        });
        IdCardResult result = (IdCardResult) shadowOf(screen).getResultIntent().getSerializableExtra("idResult");
        assertTrue(result.isEndless());
        assertEquals("20150601", result.getBeginDate());
    }

    @Test
    public void vinIsReadFromTheCamera() {
        Predictor.setRecognizer(picture -> Arrays.asList(new TextBlock("车架号 LSVAU2180N2183294")));
        // No extras and no waiting loop: a single frame is expected to give the result at once.
        VinScannerActivity screen = Robolectric.buildActivity(VinScannerActivity.class).setup().get();
        frame(cameraOf(screen));
        assertTrue(screen.isFinishing());
        assertEquals("LSVAU2180N2183294", shadowOf(screen).getResultIntent().getStringExtra("carVin"));
    }
}
