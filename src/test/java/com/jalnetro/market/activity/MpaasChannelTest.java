/*
 * Tests the mpaas_flutter channel, which drives the mini-app container, by calling its methods
 * through DartSide on a fresh MainActivity and checking the activities started and the container
 * state. The user id, the privacy consent and the registered bridges are read back through static
 * calls on the SDK classes, not through the host. Starts are read from the host's shadow, and each
 * read consumes the intent it returns.
 */
package com.jalnetro.market.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alipay.android.phone.scancode.export.adapter.MPScanActivity;
import com.alipay.mobile.framework.quinoxless.QuinoxlessPrivacyUtil;
import com.mpaas.mas.adapter.api.MPLogger;
import com.mpaas.mriver.api.engine.MriverEngine;
import com.mpaas.mriver.api.integration.MriverAppActivity;

import gov.lanrario.plugins.mpaasflutter.JalnetroApiBridgeExtension;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** The mpaas_flutter channel: the mini-app container. */
@RunWith(RobolectricTestRunner.class)
public class MpaasChannelTest {
    private static final String CHANNEL = "mpaas_flutter";
    private MainActivity host;
    private DartSide dart;

    @Before
    public void startHost() {
        host = Robolectric.buildActivity(MainActivity.class).setup().get();
        dart = new DartSide(host);
    }

    @Test
    public void initSdkRecordsConsentAndRegistersTheAppBridge() {
        assertEquals(true, dart.call(CHANNEL, "initSDK", null).value);
        // initSDK stores the privacy consent, read back here through the host context.
        assertTrue(QuinoxlessPrivacyUtil.isUserAgreed(host));
        // The bridge extension is registered by its class with the mini-app engine.
        assertTrue(MriverEngine.getRegisteredBridges().contains(JalnetroApiBridgeExtension.class));
        // updateAll is only checked for its true reply.
        assertEquals(true, dart.call(CHANNEL, "updateAll", null).value);
    }

    @Test
    public void loginSetsTheLoggedUserAndLogoutClearsIt() {
        assertEquals(true, dart.call(CHANNEL, "login", "store-88").value);
        // login hands the id to the logger as its user id.
        assertEquals("store-88", MPLogger.getUserId());
        // an empty id leaves the user as it is
        assertEquals(true, dart.call(CHANNEL, "login", "").value);
        assertEquals("store-88", MPLogger.getUserId());
        assertEquals(true, dart.call(CHANNEL, "logout", null).value);
        // logout clears the id to null, not to an empty string.
        assertNull(MPLogger.getUserId());
    }

    @Test
    public void startMpaasOpensTheMiniAppAtItsPageWithTheQuery() {
        // LinkedHashMap keeps insertion order, which the expected query string below depends on.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("a", 1);
        params.put("b", "x y");
        Map<String, Object> call = new HashMap<>();
        call.put("appId", "2021000000000001");
        call.put("pagePath", "pages/index/index");
        call.put("params", params);

        assertEquals(true, dart.call(CHANNEL, "startMpaas", call).value);

        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(MriverAppActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("2021000000000001", started.getStringExtra("appId"));
        assertEquals("pages/index/index", started.getStringExtra("page"));
        // Each pair is key=value with the value percent-encoded (a space becomes %20), and every
        // pair, the last included, ends with &.
        assertEquals("a=1&b=x%20y&", started.getStringExtra("query"));
    }

    @Test
    public void startMpaasGivesANullParamAnEmptyValue() {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("a", 1);
        params.put("c", null);
        Map<String, Object> call = new HashMap<>();
        call.put("appId", "2021000000000001");
        call.put("params", params);

        assertEquals(true, dart.call(CHANNEL, "startMpaas", call).value);
        // A null value becomes an empty one, so c still appears, as c=.
        assertEquals("a=1&c=&", shadowOf(host).getNextStartedActivity().getStringExtra("query"));
    }

    @Test
    public void startMpaasWithoutAppIdRepliesOnceAndOpensNothing() {
        // Without an appId the call still replies true, and no activity is started.
        DartSide.Reply reply = dart.call(CHANNEL, "startMpaas", new HashMap<>());
        assertEquals(true, reply.value);
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void openDebugMiniAppOpensTheScannedDebugLink() {
        Map<String, Object> call = new HashMap<>();
        call.put("pagePath", "pages/debug/debug");
        // openDebugMiniApp first opens the scanner; the page path is kept until the scanned link
        // comes back.
        assertEquals(true, dart.call(CHANNEL, "openDebugMiniApp", call).value);

        Intent scan = shadowOf(host).getNextStartedActivity();
        assertEquals(MPScanActivity.class.getName(), scan.getComponent().getClassName());
        ActivityController<MPScanActivity> scanner = Robolectric.buildActivity(MPScanActivity.class, scan).setup();
        // The scan page's first child is a LinearLayout holding the link field and then the
        // button, taken by position.
        LinearLayout page = (LinearLayout) ((android.view.ViewGroup) scanner.get().findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) page.getChildAt(0)).setText("https://mriver.example/debug?appId=2021000000000001");
        ((Button) page.getChildAt(1)).performClick();
        // Idling delivers the scanned link to the host, which then starts the debug mini-app.
        shadowOf(Looper.getMainLooper()).idle();

        Intent debug = shadowOf(host).getNextStartedActivity();
        assertEquals(MriverAppActivity.class.getName(), debug.getComponent().getClassName());
        // The scanned text passes through unchanged as the debug URI, with the page path from the
        // first call attached.
        assertEquals("https://mriver.example/debug?appId=2021000000000001", debug.getStringExtra(MriverAppActivity.EXTRA_DEBUG_URI));
        assertEquals("pages/debug/debug", debug.getStringExtra("page"));
    }

    @Test
    public void anUnknownMethodIsAnError() {
        // closeMpaas is not a method this channel knows.
        assertEquals("Method unknown", dart.call(CHANNEL, "closeMpaas", null).errorCode);
    }
}
