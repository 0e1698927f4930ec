/*
 * Tests the payment and speech methods of jalnetro_plugin on a MainActivity set up, through
 * FlutterHost, with the release configuration and the login token, calling them through DartSide.
 * The cpcnPayYSFPay path is followed through the pay page's own result, while cpcnPayAliPay and
 * speechRecognition answer without a page.
 */
package com.jalnetro.market.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import com.unionpay.uppay.PayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Collections;
import java.util.Map;

/** jalnetro_plugin's CPCN payments (stand-ins that answer unpaid) and speech recognition. */
@RunWith(RobolectricTestRunner.class)
public class PaySpeechChannelTest {
    private static final String CHANNEL = "jalnetro_plugin";
    private MainActivity host;
    private DartSide dart;

    @Before
    public void startHost() {
        FlutterHost.initReleaseAndLogin(RuntimeEnvironment.getApplication());
        host = Robolectric.buildActivity(MainActivity.class).setup().get();
        dart = new DartSide(host);
    }

    @Test
    public void alipayThroughCpcnRepliesUnpaid() {
        Map<?, ?> result = (Map<?, ?>) dart.call(CHANNEL, "cpcnPayAliPay", Collections.singletonMap("authCode", "order=77&sign=x")).value;
        // payResult 1 with this message marks an incomplete payment.
        assertEquals(1, result.get("payResult"));
        assertEquals("支付未完成", result.get("message"));
    }

    @Test
    public void unionPayRepliesWhenThePayPageReturns() {
        // send, because the reply waits until the pay page returns.
        DartSide.Reply reply = dart.send(CHANNEL, "cpcnPayYSFPay", Collections.singletonMap("authCode", "tn-20261215"));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        // 100 is the request code, and the authCode value reaches the pay page as the tn extra.
        assertEquals(100, started.requestCode);
        assertEquals("tn-20261215", started.intent.getStringExtra("tn"));
        assertFalse(reply.answered);

        // The pay page is built from the very intent the plugin sent and sets its result on its
        // own, here a cancel.
        ActivityController<PayActivity> pay = Robolectric.buildActivity(PayActivity.class, started.intent).setup();
        Intent back = shadowOf(pay.get()).getResultIntent();
        assertEquals("cancel", back.getStringExtra("pay_result"));
        // Handing the page's result code and data back resolves the pending call.
        shadowOf(host).receiveResult(started.intent, shadowOf(pay.get()).getResultCode(), back);
        // the reply only says the pay page came back
        assertEquals(true, reply.value);
    }

    @Test
    public void speechRecognitionRepliesEmptyTextWhenTheEngineFails() {
        // Granted first, so the plugin does not stop at a microphone permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // the recognizer's cloud engine can't be reached here: the plugin answers with empty text
        assertEquals("", dart.call(CHANNEL, "speechRecognition", null).value);
    }
}
