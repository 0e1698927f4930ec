/*
 * Drives the stock-out scan screen under Robolectric against a stub backend that records requests.
 * Opening the screen first fetches the day's allowed quantity; each scan is then checked against
 * that limit, against codes already refused, and finally with the backend, and accepted codes are
 * kept in local storage through LocalTempHelper. Tests wait for the quantity reply, by request or
 * by the presenter field it fills, before scanning, because a scan made earlier would not see the
 * limit. Confirming ends the screen with a flag that asks the caller for the photo step.
 */
package com.jalnetro.market.activity.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnetro.market.activity.FlutterHost;
import com.jalnetro.market.activity.scan.base.utils.LocalTempHelper;
import com.jalnetro.market.activity.scan.warehouse.ScanOutActivity;
import com.jalnetro.market.testsupport.Await;
import com.jalnetro.market.testsupport.StubBackend;
import com.jalnetro.plugins.original.R;

import gov.lanrario.lunzi.util.LanrarioSPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.bingoogolapple.qrcode.zbar.ZBarView;
import stubserver.StubServer.RecordedRequest;

/** tireScanOut: each code is checked with the backend and kept; confirming hands over to the photo step. */
@RunWith(RobolectricTestRunner.class)
public class ScanOutTest {

    @Before
    public void setUp() {
        // Every data source gets a 200 ms media info so the scan beep can be prepared on the
        // shadow media player.
        ScanSound.playable();
        FlutterHost.initReleaseAndLogin(RuntimeEnvironment.getApplication());
    }

    /** As the plugin's doTireScanOut builds it. */
    private static ScanOutActivity open() {
        // setup() runs the full start-up lifecycle, which sends the daily quantity request.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScanOutActivity.class).putExtra("showHistoryButton", true);
        return Robolectric.buildActivity(ScanOutActivity.class, intent).setup().get();
    }

    /**
     * Hands the text to the camera view's decode callback as if a frame had been decoded, with no
     * camera involved.
     */
    private static void scan(Activity screen, String code) {
        ((ZBarView) screen.findViewById(R.id.zbar_view)).onCameraFrameDecoded(code);
    }

    /**
     * True only when the latest dialog is still showing and some TextView inside its window
     * contains the text.
     */
    private static boolean dialogSays(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && contains(dialog.getWindow().getDecorView(), text);
    }

    /**
     * Depth-first search through the view tree; a TextView whose text contains the given string
     * ends the search with true.
     */
    private static boolean contains(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (contains(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void checkedCodeIsKeptAndConfirmGoesToThePhotoStep() {
        StubBackend.serve("src/test/data/scan-out");
        ScanOutActivity screen = open();
        // Scanning before the quantity reply arrives would be checked without the day's limit.
        Await.until("the daily quantity", () -> !StubBackend.requests("/store/scan/out/quantity").isEmpty());

        // The scanned text is a link carrying the barcode as a parameter; the check request sends
        // only the barcode, B1234567890.
        scan(screen, "https://u.autoshop.example/t?barcode=B1234567890");
        Await.until("the code check", () -> !StubBackend.requests("/store/scan/out/query").isEmpty());
        RecordedRequest check = StubBackend.requests("/store/scan/out/query").get(0);
        assertEquals("B1234567890", check.form().get("barcode"));
        assertEquals(FlutterHost.TOKEN, check.header("Authorization"));
        Await.until("the kept list", () -> LocalTempHelper.getLocalScanOutTemp(screen).mScanOutCodeListTemp != null
                && LocalTempHelper.getLocalScanOutTemp(screen).mScanOutCodeListTemp.size() == 1);
        // The tire name comes from the stub's query reply and is stored with the kept code.
        assertEquals("225/45R17 94W", LocalTempHelper.getLocalScanOutTemp(screen).mScanOutCodeListTemp.get(0).tiresName);

        screen.findViewById(R.id.confirm_btn).performClick();
        // Confirm finishes the screen synchronously, so there is no wait before these checks.
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(shadowOf(screen).getResultIntent().getBooleanExtra("takePhotoAndSelectCustomer", false));
    }

    @Test
    public void dailyLimitStopsScanningWithoutAsking() {
        StubBackend.serve("src/test/data/scan-out-limit");
        ScanOutActivity screen = open();
        // The presenter field is read by reflection; once it is non-null the quantity reply has
        // been taken in.
        Await.until("the daily quantity", () -> ScanDevices.presenterField(screen, "mScanOutDailyCount") != null);

        // the day's quantity is 0: nothing more may go out, and nothing is asked
        scan(screen, "B1234567890");
        // The stub's quantity is 0, so the limit dialog appears before any request is made.
        assertTrue(dialogSays("您今天的出库数量已达上限"));
        assertTrue(StubBackend.requests("/store/scan/out/query").isEmpty());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void refusedCodeIsNotKeptAndIsRefusedAgainWithoutAsking() {
        StubBackend.serve("src/test/data/scan-out-refused");
        ScanOutActivity screen = open();
        Await.until("the daily quantity", () -> ScanDevices.presenterField(screen, "mScanOutDailyCount") != null);

        scan(screen, "B1234567890");
        // The refusal shows as HUD text, set when the check reply comes back.
        Await.until("the refusal", () -> "该条码已出库".equals(hud(screen)));
        assertEquals(1, StubBackend.requests("/store/scan/out/query").size());

        // Clearing the text makes the next assertion prove that the rescan sets the refusal again
        // rather than leaving the old text in place.
        screen.KProgressHUDTextView.setText("");
        scan(screen, "B1234567890");
        assertEquals("该条码已出库", hud(screen));
        // Still one check request: the refused code is recognised locally and refused without
        // asking the backend again.
        assertEquals(1, StubBackend.requests("/store/scan/out/query").size());
        // A null or an empty kept list both mean the refused code was not stored.
        assertTrue(LocalTempHelper.getLocalScanOutTemp(screen).mScanOutCodeListTemp == null
                || LocalTempHelper.getLocalScanOutTemp(screen).mScanOutCodeListTemp.isEmpty());
    }

    private static String hud(ScanOutActivity screen) {
        // Null until the HUD text view has been created.
        return screen.KProgressHUDTextView == null ? null : screen.KProgressHUDTextView.getText().toString();
    }

    @Test
    public void expiredLoginLogsOutAndClosesTheScreen() {
        // This data set answers the check with an expired login.
        StubBackend.serve("src/test/data/scan-out-expired");
        ScanOutActivity screen = open();
        Await.until("the daily quantity", () -> ScanDevices.presenterField(screen, "mScanOutDailyCount") != null);

        scan(screen, "B1234567890");
        // On the expired reply the screen logs out and finishes, which is the end state awaited
        // here.
        Await.until("the logout", screen::isFinishing);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        // The saved token reads as the default "" afterwards, so it has been cleared or removed.
        assertEquals("", LanrarioSPUtils.get(screen, "flutter.saved_access_token_v4", ""));
    }
}
