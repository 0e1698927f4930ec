/*
 * Tests the set-up methods of the jalnetro_plugin channel by sending calls through DartSide to a
 * freshly set-up MainActivity and checking the replies and the state the plugin changes. Most of
 * that state is the EnvConfiguration singleton and static fields such as JalnetroPlugin.predictor
 * and LogUtils.isDebug, which outlive a single test. Tests that check for a change therefore clear
 * the field they watch first.
 */
package com.jalnetro.market.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalnetro.market.base.config.HostConfigDebug;
import com.jalnetro.market.base.config.HostConfigRelease;
import com.jalnetro.market.base.config.HostConfigReleaseV2;
import com.jalnetro.market.base.config.ThirdPartyAppIdConfigDebug;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.plugins.original.JalnetroPlugin;
import com.jalnetro.plugins.original.base.AppMode;
import com.jalnetro.plugins.original.utils.EnvConfiguration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;

/** jalnetro_plugin's set-up methods, called as the Dart side calls them on the Flutter host. */
@RunWith(RobolectricTestRunner.class)
public class JalnetroSetupChannelTest {
    private static final String CHANNEL = "jalnetro_plugin";
    private MainActivity host;
    private DartSide dart;

    /**
     * Each test gets its own host activity and engine; the static state the plugin sets is not
     * reset here.
     */
    @Before
    public void startHost() {
        host = Robolectric.buildActivity(MainActivity.class).setup().get();
        dart = new DartSide(host);
    }

    @Test
    public void initUrlConfigChoosesTheHostsAndBuildsTheService() {
        EnvConfiguration env = EnvConfiguration.getInstance();
        // Cleared so the non-null check below proves this initUrlConfig call built the service,
        // not an earlier test.
        env.apiService = null;

        // The integer argument selects the mode; 0 gives debug hosts, debug app ids and debug
        // logging, as the checks that follow show.
        assertEquals(true, dart.call(CHANNEL, "initUrlConfig", 0).value);
        assertEquals(AppMode.DEBUG, env.mAppMode);
        assertTrue(env.hostConfig instanceof HostConfigDebug);
        assertTrue(env.mThirdPartyAppIdConfigBase instanceof ThirdPartyAppIdConfigDebug);
        assertNotNull(env.apiService);
        assertTrue(LogUtils.isDebug);

        // a mode the host does not know gets the release hosts
        assertEquals(true, dart.call(CHANNEL, "initUrlConfig", 7).value);
        assertEquals(AppMode.RELEASE, env.mAppMode);
        assertTrue(env.hostConfig instanceof HostConfigRelease);
        assertFalse(LogUtils.isDebug);

        // the direct switch to the second release host keeps the mode
        assertEquals(true, dart.call(CHANNEL, "initUrlReleaseDirect", null).value);
        assertTrue(env.hostConfig instanceof HostConfigReleaseV2);
        assertEquals(AppMode.RELEASE, env.mAppMode);

        // Only the true reply of init is checked; its effects are not examined.
        assertEquals(true, dart.call(CHANNEL, "init", 2).value);
    }

    @Test
    public void initSdkSetsUpTheEnginesAndTheOcrTokenStaysUnsetWithoutTheService() {
        // Release mode first, as the Flutter side sets hosts before initSDK.
        dart.call(CHANNEL, "initUrlConfig", 2);
        // Cleared so the non-null check after initSDK shows that call created the predictor.
        JalnetroPlugin.predictor = null;

        assertEquals(true, dart.call(CHANNEL, "initSDK", null).value);
        assertNotNull(JalnetroPlugin.predictor);
        // the OCR service is not reachable: its token never arrives
        DartSide.Reply token = dart.call(CHANNEL, "baiduOcrAccessToken", null);
        // Answered with a null value means the plugin replied with no token, as opposed to no
        // reply within DartSide's five seconds.
        assertTrue(token.answered);
        assertNull(token.value);
    }

    @Test
    public void changeAppIconStoresTheVipFlag() {
        // The same preference file the plugin writes, read back directly.
        SharedPreferences prefs = host.getSharedPreferences("LanrarioSharedPreferences", Context.MODE_PRIVATE);

        assertEquals(true, dart.call(CHANNEL, "changeAppIcon", Collections.singletonMap("enableVip", true)).value);
        assertTrue(prefs.getBoolean("APP_ICON_VIP", false));
        // no flag counts as false
        assertEquals(true, dart.call(CHANNEL, "changeAppIcon", Collections.emptyMap()).value);
        // The default is true, so a missing key would fail; the call must have written false.
        assertFalse(prefs.getBoolean("APP_ICON_VIP", true));
    }

    @Test
    public void getCacheSizeMeasuresTheCacheAndCleanCacheEmptiesIt() throws IOException {
        File cached = new File(host.getCacheDir(), "pictures/a.jpg");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // 3 × 1024 zero bytes make the reported size at least 3.0 KB; other cached files may
            // add to it, hence at least and not equal.
            out.write(new byte[3 * 1024]);
        }
        String size = (String) dart.call(CHANNEL, "getCacheSize", null).value;
        assertTrue(size, size.endsWith("KB") && Double.parseDouble(size.replace("KB", "")) >= 3.0);

        assertEquals(true, dart.call(CHANNEL, "cleanCache", null).value);
        assertFalse(cached.exists());
        // cleanCache deletes the contents but keeps the cache directory itself.
        assertTrue(host.getCacheDir().exists());
    }

    @Test
    public void logoutRemovesTheLoginCookies() {
        // The SSO host comes from whatever hostConfig the singleton holds at this point.
        String sso = EnvConfiguration.getInstance().hostConfig.BASE_SSO_HOST();
        com.jalnetro.market.base.utils.CookieUtils.setTicketCookie(host);
        // Checking the cookie exists first makes the null after logout a proof of removal.
        assertNotNull(com.tencent.smtt.sdk.CookieManager.getInstance().getCookie(sso));

        assertEquals(true, dart.call(CHANNEL, "logout", null).value);
        assertNull(com.tencent.smtt.sdk.CookieManager.getInstance().getCookie(sso));
        assertEquals(true, dart.call(CHANNEL, "dispose", null).value);
    }

    @Test
    public void anUnknownMethodIsAnError() {
        DartSide.Reply reply = dart.call(CHANNEL, "fly", null);
        // An unknown name comes back as an error reply with this code, not as not-implemented.
        assertEquals("Method unknown", reply.errorCode);
    }
}
