/*
 * Drives the stock-in scan screen under Robolectric against a stub backend that answers from a
 * data directory and records each request. Decoded codes are pushed straight into the camera view,
 * a location fix is handed to the presenter's listener through ScanDevices, and the tests then
 * check the recorded requests and the draft list that LocalTempHelper keeps in local storage. Each
 * test opens the screen only after setUp has made beeps playable and logged in, and sends the
 * location fix before the first scan so the check request carries coordinates.
 */
package com.jalnetro.market.activity.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.jalnetro.market.activity.FlutterHost;
import com.jalnetro.market.activity.scan.base.utils.LocalTempHelper;
import com.jalnetro.market.activity.scan.storage.ScanInActivity;
import com.jalnetro.market.testsupport.Await;
import com.jalnetro.market.testsupport.StubBackend;
import com.jalnetro.plugins.original.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.bingoogolapple.qrcode.zbar.ZBarView;
import stubserver.StubServer.RecordedRequest;

/** tireScanIn: codes are checked with the backend and kept; submitting gets an order number that is polled to its result. */
@RunWith(RobolectricTestRunner.class)
public class ScanInTest {

    @Before
    public void setUp() {
        // Every data source gets a 200 ms media info with no preparing delay, so the beep played
        // on each scan can be prepared on the shadow media player.
        ScanSound.playable();
        // Gives the app a logged-in session; the check request's Authorization header is later
        // compared with FlutterHost.TOKEN.
        FlutterHost.initReleaseAndLogin(RuntimeEnvironment.getApplication());
    }

    /** As the plugin's doTireScanIn builds it. */
    private static ScanInActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScanInActivity.class).putExtra("showHistoryButton", true);
        // setup() runs create, start, postCreate, resume and visible, so the presenter and camera
        // view exist once this returns.
        return Robolectric.buildActivity(ScanInActivity.class, intent).setup().get();
    }

    /** Before the location consent is given the location client can't be built: the screen still opens, pauses and resumes. */
    @Test
    public void screenWorksWithoutLocationConsent() {
        // Consent is switched off only for this test and switched back on in finally, so a failing
        // assertion still leaves the location client buildable for the tests that follow.
        com.amap.api.location.AMapLocationClient.updatePrivacyAgree(RuntimeEnvironment.getApplication(), false);
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScanInActivity.class);
            // Pausing and resuming run the lifecycle callbacks that start and stop location
            // updates, which must cope with no location client.
            ScanInActivity screen = Robolectric.buildActivity(ScanInActivity.class, intent).setup().pause().resume().get();
            assertTrue(!screen.isFinishing());
        } finally {
            com.amap.api.location.AMapLocationClient.updatePrivacyAgree(RuntimeEnvironment.getApplication(), true);
        }
    }

    @Test
    public void scannedCodeIsCheckedKeptSubmittedAndPolled() {
        // Backend answers come from the files in this directory, so the check, complete and
        // result_query replies are fixed.
        StubBackend.serve("src/test/data/scan-in");
        ScanInActivity screen = open();
        // The fix must come before the scan: the check body is asserted to carry lat 31.2304.
        ScanDevices.locationFix(screen, 31.2304, 121.4737);

        ((ZBarView) screen.findViewById(R.id.zbar_view)).onCameraFrameDecoded("A1234567890");
        // The check request is sent off the main thread, so the test polls the recorded requests
        // instead of asserting at once.
        Await.until("the code check", () -> !StubBackend.requests("/store/scan/in/batchQuery").isEmpty());
        RecordedRequest check = StubBackend.requests("/store/scan/in/batchQuery").get(0);
        assertEquals(FlutterHost.TOKEN, check.header("Authorization"));
        assertTrue(check.bodyText(), check.bodyText().contains("\"barcode\":\"A1234567890\""));
        assertTrue(check.bodyText(), check.bodyText().contains("\"lat\":31.2304"));
        // The kept list is read back from local storage; a size of 1 shows the checked code was
        // stored exactly once.
        Await.until("the kept list", () -> LocalTempHelper.getLocalScanInTemp(screen).mScanInCodeListTemp != null
                && LocalTempHelper.getLocalScanInTemp(screen).mScanInCodeListTemp.size() == 1);

        // Confirm sends every kept code to the complete endpoint, whose reply carries the order
        // number used for polling.
        screen.findViewById(R.id.confirm_btn).performClick();
        Await.until("the submit", () -> !StubBackend.requests("/store/scan/in/complete").isEmpty());
        assertTrue(StubBackend.requests("/store/scan/in/complete").get(0).bodyText().contains("A1234567890"));
        // The screen finishes only once the polled result has come back, so finishing marks the
        // end of the whole submit.
        Await.until("the polled result", screen::isFinishing);
        RecordedRequest poll = StubBackend.requests("/store/scan/in/result_query").get(0);
        // The number polled for is the one the stub's complete reply returned, sent as the
        // storeStockInId form field.
        assertEquals("SI-20261215-0007", poll.form().get("storeStockInId"));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // A successful stock-in empties the kept list, so a reopened screen does not offer the
        // same codes again.
        assertTrue(LocalTempHelper.getLocalScanInTemp(screen).mScanInCodeListTemp.isEmpty());
    }

    @Test
    public void refusedCodeStaysUnsubmittableAndIsNotAskedTwice() {
        // This data set refuses the code, so nothing becomes submittable.
        StubBackend.serve("src/test/data/scan-in-refused");
        ScanInActivity screen = open();
        ScanDevices.locationFix(screen, 31.2304, 121.4737);
        ZBarView camera = screen.findViewById(R.id.zbar_view);

        camera.onCameraFrameDecoded("A1234567890");
        // The refusal shows as the HUD text, which the test waits for because the check reply
        // arrives asynchronously.
        Await.until("the refusal", () -> "该条码不属于本店".equals(hud(screen)));

        screen.findViewById(R.id.confirm_btn).performClick();
        // With no accepted code, confirm only shows this prompt, synchronously, and sends no
        // complete request.
        assertEquals("请先扫描可入库的条码再确认入库", hud(screen));
        assertTrue(StubBackend.requests("/store/scan/in/complete").isEmpty());

        camera.onCameraFrameDecoded("A1234567890");
        assertEquals("条码已扫", hud(screen));
        // The repeated scan is answered from the screen's own record of scanned codes: the count
        // of check requests stays at 1.
        assertEquals(1, StubBackend.requests("/store/scan/in/batchQuery").size());
    }

    @Test
    public void keptListComesBackWithinTheHourAndIsRefreshed() {
        StubBackend.serve("src/test/data/scan-in");
        android.content.Context app = RuntimeEnvironment.getApplication();
        com.jalnetro.market.activity.scan.storage.bean.ScanInListTemp draft = new com.jalnetro.market.activity.scan.storage.bean.ScanInListTemp();
        com.jalnetro.market.activity.scan.storage.bean.ScanInCodeStatusBean kept = new com.jalnetro.market.activity.scan.storage.bean.ScanInCodeStatusBean();
        kept.barcode = "A1234567890";
        kept.qrcode = "";
        kept.lat = 31.2304;
        kept.lng = 121.4737;
        draft.mScanInCodeListTemp = new java.util.ArrayList<>(java.util.Collections.singletonList(kept));
        // A draft saved through the helper counts as recent, so opening the screen brings it back.
        LocalTempHelper.saveScanInListPhone(app, draft);

        ScanInActivity screen = open();
        // Opening the screen re-checks the kept codes with the backend, which is the refresh
        // awaited here.
        Await.until("the refresh", () -> !StubBackend.requests("/store/scan/in/batchQuery").isEmpty());
        assertTrue(StubBackend.requests("/store/scan/in/batchQuery").get(0).bodyText().contains("\"barcode\":\"A1234567890\""));

        // a draft saved more than an hour ago is dropped
        draft.mScanInCodeListTemp = new java.util.ArrayList<>(java.util.Collections.singletonList(kept));
        // Two hours back is 2 × 60 × 60 × 1000 = 7,200,000 ms, past the one-hour limit.
        draft.lastSaveTime = System.currentTimeMillis() - 2 * 60 * 60 * 1000L;
        // Written straight to preferences rather than through saveScanInListPhone, so the stale
        // lastSaveTime is what gets read back.
        gov.lanrario.lunzi.util.LanrarioSPUtils.put(app, "lanrario.scan_in_local_temp_v3", new com.google.gson.Gson().toJson(draft));
        // Either a null or an empty list counts as the draft having been dropped.
        assertTrue(LocalTempHelper.getLocalScanInTemp(app).mScanInCodeListTemp == null
                || LocalTempHelper.getLocalScanInTemp(app).mScanInCodeListTemp.isEmpty());
    }

    private static String hud(ScanInActivity screen) {
        // Null until the screen has created its HUD text view, so the wait predicates can compare
        // without a null check.
        return screen.KProgressHUDTextView == null ? null : screen.KProgressHUDTextView.getText().toString();
    }
}
