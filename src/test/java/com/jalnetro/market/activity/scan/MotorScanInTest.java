/*
 * Tests the motor-tire scan-in screen end to end against StubBackend. A decoded code triggers a
 * check request that carries the location fix and the login. The code is then kept in the local
 * temp list; confirm submits it, and the screen polls for the result until it finishes. Each Await
 * waits for network or background work, and the order matters: the confirm click only makes sense
 * after the kept list holds the code.
 */
package com.jalnetro.market.activity.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.jalnetro.market.activity.FlutterHost;
import com.jalnetro.market.activity.scan.base.utils.LocalTempHelper;
import com.jalnetro.market.activity.scan.motorstorage.MotorScanInActivity;
import com.jalnetro.market.testsupport.Await;
import com.jalnetro.market.testsupport.StubBackend;
import com.jalnetro.plugins.original.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.bingoogolapple.qrcode.zbar.ZBarView;
import stubserver.StubServer.RecordedRequest;

/** tireScanIn with isMotorTire: the motor tire scan-in checks each code with its location, submits and polls. */
@RunWith(RobolectricTestRunner.class)
public class MotorScanInTest {

    @Test
    public void motorCodeIsCheckedWithLocationKeptSubmittedAndPolled() {
        ScanSound.playable();
        FlutterHost.initReleaseAndLogin(RuntimeEnvironment.getApplication());
        // Backend answers for this test come from files in this directory; requests are recorded
        // for the assertions below.
        StubBackend.serve("src/test/data/motor-scan-in");
        // as the plugin's doTireScanIn builds it for a motor tire
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MotorScanInActivity.class).putExtra("showHistoryButton", true);
        MotorScanInActivity screen = Robolectric.buildActivity(MotorScanInActivity.class, intent).setup().get();
        // The check request below must send this latitude, formatted as "30.2741".
        ScanDevices.locationFix(screen, 30.2741, 120.1551);

        ((ZBarView) screen.findViewById(R.id.zbar_view)).onCameraFrameDecoded("M1234567890");
        // The check goes out on the network off the main thread, so the test waits for the stub to
        // record it.
        Await.until("the code check", () -> !StubBackend.requests("/store/scan/in/bicycleQuery").isEmpty());
        RecordedRequest check = StubBackend.requests("/store/scan/in/bicycleQuery").get(0);
        assertEquals("M1234567890", check.form().get("barcode"));
        assertEquals("30.2741", check.form().get("lat"));
        assertEquals(FlutterHost.TOKEN, check.header("Authorization"));
        // The confirm click must wait until the checked code is stored in the local temp list,
        // with exactly one entry.
        Await.until("the kept list", () -> LocalTempHelper.getMotorLocalScanInTemp(screen).mScanInCodeListTemp != null
                && LocalTempHelper.getMotorLocalScanInTemp(screen).mScanInCodeListTemp.size() == 1);

        screen.findViewById(R.id.confirm_btn).performClick();
        // The submit is awaited first, then the poll; the screen is expected to finish only once
        // the poll gives a result.
        Await.until("the submit", () -> !StubBackend.requests("/store/scan/in/completeBicycle").isEmpty());
        Await.until("the polled result", screen::isFinishing);
        // The first poll request must carry the stock-in id from the stub data; the result code
        // shows the scan-in succeeded.
        assertEquals("SI-M-20261215-3", StubBackend.requests("/store/scan/in/result_query").get(0).form().get("storeStockInId"));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }
}
