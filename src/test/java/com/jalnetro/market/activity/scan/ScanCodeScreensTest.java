/*
 * Tests the code-scanning screens by feeding decoded text straight into the ZBarView, or by
 * picking a picture, and then reading what each screen returns. The QR screen returns "qrCode",
 * reads its title from an extra, and can decode a gallery picture. The patch screen accepts only a
 * 15-character code and keeps the camera running after a wrong one. The O2O screen returns
 * "result", from either a typed code or a camera code.
 */
package com.jalnetro.market.activity.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnetro.market.activity.scan.o2o.ScanO2OVerifyActivity;
import com.jalnetro.market.activity.scan.qrcode.ScanQrCodeActivity;
import com.jalnetro.market.activity.scan.qrcode.ScanTirePatchCodeActivity;
import com.jalnetro.market.base.BaseActivity;
import com.jalnetro.market.testsupport.DevicePictures;
import com.jalnetro.market.testsupport.ScannerDevice;
import com.google.zxing.BarcodeFormat;
import com.jalnetro.plugins.original.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;

import cn.bingoogolapple.qrcode.zbar.ZBarView;

/** scanQrCode, scanTirePatchCode and o2oVerify: the camera's code goes back to the plugin. */
@RunWith(RobolectricTestRunner.class)
public class ScanCodeScreensTest {

    @Before
    public void setUp() {
        // Runs before every test here.
        ScanSound.playable();
    }

    private static ZBarView camera(Activity a) {
        return a.findViewById(R.id.zbar_view);
    }

    /**
     * Returns null when no progress HUD text view has been created, so a missing message shows as
     * null instead of an exception.
     */
    private static String hud(BaseActivity<?> a) {
        return a.KProgressHUDTextView == null ? null : a.KProgressHUDTextView.getText().toString();
    }

    @Test
    public void scanQrCodeHandsTheCodeBack() {
        // needGallery and hasCameraPermission are extras the plugin passes; the title must appear
        // in the toolbar.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScanQrCodeActivity.class)
                .putExtra("title", "扫描门店码").putExtra("hintText", "对准二维码")
                .putExtra("needGallery", false).putExtra("hasCameraPermission", true);
        ScanQrCodeActivity screen = Robolectric.buildActivity(ScanQrCodeActivity.class, intent).setup().get();
        assertEquals("扫描门店码", ((TextView) screen.findViewById(R.id.toolbar_title)).getText().toString());

        // Skips the camera and feeds the decoded text as if a frame had been read.
        camera(screen).onCameraFrameDecoded("https://u.autoshop.example/store/42");

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("https://u.autoshop.example/store/42", shadowOf(screen).getResultIntent().getStringExtra("qrCode"));
    }

    /** 相册: a picture of a code, chosen on the picture selector's screen, is decoded and its code goes back. */
    @Test
    public void galleryPictureCodeGoesBack() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG at 100 is lossless, so the rendered code reaches the decoder without compression
        // artefacts.
        ScannerDevice.printed(BarcodeFormat.QR_CODE, "https://u.autoshop.example/store/42").compress(Bitmap.CompressFormat.PNG, 100, png);
        File picture = DevicePictures.add("code.png", png.toByteArray());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScanQrCodeActivity.class)
                .putExtra("needGallery", true).putExtra("hasCameraPermission", true);
        ScanQrCodeActivity screen = Robolectric.buildActivity(ScanQrCodeActivity.class, intent).setup().get();

        // The gallery entry, shown because needGallery is true, opens the picture selector that
        // pick() answers.
        screen.findViewById(R.id.select_photo_ll).performClick();
        DevicePictures.pick(screen, picture);

        assertTrue(screen.isFinishing());
        assertEquals("https://u.autoshop.example/store/42", shadowOf(screen).getResultIntent().getStringExtra("qrCode"));
    }

    @Test
    public void patchCouponCodeMustMatchAndTheCameraGoesOnAfterAWrongOne() {
        ScanTirePatchCodeActivity screen = Robolectric.buildActivity(ScanTirePatchCodeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ScanTirePatchCodeActivity.class)).setup().get();

        // The wrong code must leave the screen open with the failure text in the HUD, and the
        // camera still spotting.
        camera(screen).onCameraFrameDecoded("ABC12345678901");   // 14 characters
        assertFalse(screen.isFinishing());
        assertEquals("识别失败，请重试", hud(screen));
        assertTrue(camera(screen).isSpotting());

        // 15 characters: accepted and returned under the same "qrCode" key the QR screen uses.
        camera(screen).onCameraFrameDecoded("ABC123456789012");
        assertTrue(screen.isFinishing());
        assertEquals("ABC123456789012", shadowOf(screen).getResultIntent().getStringExtra("qrCode"));
    }

    @Test
    public void patchScreenHistoryButtonAnswersTheHistoryMarker() {
        ScanTirePatchCodeActivity screen = Robolectric.buildActivity(ScanTirePatchCodeActivity.class).setup().get();
        // The history button ends the screen with a marker in place of a scanned code.
        screen.findViewById(R.id.action_history).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The caller has to tell "action:history" apart from a real code, since both come back
        // under "qrCode".
        assertEquals("action:history", shadowOf(screen).getResultIntent().getStringExtra("qrCode"));
    }

    @Test
    public void o2oVerifyTakesATypedCodeOrACameraCode() {
        ScanO2OVerifyActivity typed = Robolectric.buildActivity(ScanO2OVerifyActivity.class).setup().get();
        typed.findViewById(R.id.btn_confirm).performClick();   // nothing typed: nothing happens
        assertFalse(typed.isFinishing());
        ((EditText) typed.findViewById(R.id.et_write_off_code)).setText("WO-88231");
        typed.findViewById(R.id.btn_confirm).performClick();
        assertTrue(typed.isFinishing());
        assertEquals("WO-88231", shadowOf(typed).getResultIntent().getStringExtra("result"));

        // A fresh screen, since the first one has already finished.
        ScanO2OVerifyActivity scanned = Robolectric.buildActivity(ScanO2OVerifyActivity.class).setup().get();
        camera(scanned).onCameraFrameDecoded("WO-11002");
        // A camera code returns at once with RESULT_OK, with no confirm click needed.
        assertEquals(Activity.RESULT_OK, shadowOf(scanned).getResultCode());
        assertEquals("WO-11002", shadowOf(scanned).getResultIntent().getStringExtra("result"));
    }
}
