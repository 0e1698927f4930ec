/*
 * Tests the in-app browser screen, opened with the same extras the plugin uses, under Robolectric.
 * Each test reads the ShadowWebView behind the X5 wrapper to see which URL and headers were
 * loaded. setUp logs in before every test, so FlutterHost.TOKEN is the Authorization value the
 * assertions expect. The three tests reach the screen in three ways: through the page's JavaScript
 * bridge, through the WebViewClient's link handling, and through the app-wide finish broadcast.
 */
package com.jalnetro.market.activity.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.jalnetro.market.activity.FlutterHost;
import com.jalnetro.market.activity.browser.interfaces.WebViewJavaScriptInterface;
import com.jalnetro.plugins.original.R;
import com.tencent.smtt.sdk.WebView;

import gov.lanrario.lunzi.util.LanrarioSPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.util.HashMap;
import java.util.Map;

/** inAppBrowser / closeInAppBrowser: the page loads with the login, its bridge answers the plugin, the finish broadcast closes it. */
@RunWith(RobolectricTestRunner.class)
public class InAppBrowserTest {
    /**
     * The link test treats this host as the page's own site, so a second path on it must still
     * carry the login.
     */
    private static final String PAGE = "https://s.d.autoshop.example/store/activity/7";

    @Before
    public void setUp() {
        // Runs before each test; without it the Authorization assertions would have no token to
        // compare against.
        FlutterHost.initReleaseAndLogin(RuntimeEnvironment.getApplication());
    }

    /** As the plugin's openInAppBrowser builds it. */
    private static BrowserActivity open(boolean noToolbar) {
        // A caller-supplied header. The tests expect it on every load, including links to other
        // sites, unlike Authorization.
        HashMap<String, String> headers = new HashMap<>();
        headers.put("X-Store", "8801");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrowserActivity.class)
                .putExtra("path", PAGE).putExtra("headers", headers).putExtra("noToolbar", noToolbar);
        // setup() drives create, start and resume, so the first page load has already been
        // requested when the activity is returned.
        return Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
    }

    private static ShadowWebView page(BrowserActivity browser) {
        // The layout holds the X5 wrapper. Its getView() is cast to the framework WebView, whose
        // shadow records each loadUrl call and its headers.
        WebView x5 = browser.findViewById(R.id.webView);
        return shadowOf((android.webkit.WebView) x5.getView());
    }

    @Test
    public void pageLoadsWithLoginAndBridgeHandsTheNewTicketBack() {
        BrowserActivity browser = open(false);
        ShadowWebView page = page(browser);
        assertEquals(PAGE, page.getLastLoadedUrl());
        Map<String, String> sent = page.getLastAdditionalHttpHeaders();
        // The intent carried only X-Store, so Authorization must have been added by the screen
        // from the login.
        assertEquals(FlutterHost.TOKEN, sent.get("Authorization"));
        assertEquals("8801", sent.get("X-Store"));
        // With noToolbar false the frame view stays visible; the broadcast test checks the
        // opposite case.
        assertEquals(View.VISIBLE, browser.findViewById(R.id.frame).getVisibility());

        // The bridge object is looked up under the name "android", the name the page script calls
        // it by.
        WebViewJavaScriptInterface bridge = (WebViewJavaScriptInterface) page.getJavascriptInterface("android");
        // Called directly, as the page script would. The screen is then expected to finish with
        // RESULT_OK and return the ticket under the "ticket" extra.
        bridge.onChangePasswordSuccess("Bearer tk-new-1");

        assertTrue(browser.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(browser).getResultCode());
        assertEquals("Bearer tk-new-1", shadowOf(browser).getResultIntent().getStringExtra("ticket"));
        // The new ticket must also be saved under the stored token key, so a later load would send
        // it instead of the old login.
        assertEquals("Bearer tk-new-1", LanrarioSPUtils.get(browser, "flutter.saved_access_token_v4", ""));
    }

    /** A link on the same site keeps the login; a link to another site gets no token. */
    @Test
    public void linksCarryTheLoginOnlyOnThePageSite() {
        BrowserActivity browser = open(false);
        ShadowWebView page = page(browser);
        android.webkit.WebView web = (android.webkit.WebView) ((WebView) browser.findViewById(R.id.webView)).getView();

        // The client hook is called by hand. The test expects the screen to load the link itself,
        // with its headers, instead of leaving it to the WebView.
        page.getWebViewClient().shouldOverrideUrlLoading(web, "https://s.d.autoshop.example/store/activity/8");
        assertEquals("https://s.d.autoshop.example/store/activity/8", page.getLastLoadedUrl());
        assertEquals(FlutterHost.TOKEN, page.getLastAdditionalHttpHeaders().get("Authorization"));

        // Another host: the test expects the same load path, but with Authorization dropped and
        // X-Store kept.
        page.getWebViewClient().shouldOverrideUrlLoading(web, "https://www.example.com/news");
        assertEquals("https://www.example.com/news", page.getLastLoadedUrl());
        assertFalse(page.getLastAdditionalHttpHeaders().containsKey("Authorization"));
        assertEquals("8801", page.getLastAdditionalHttpHeaders().get("X-Store"));
    }

    @Test
    public void finishBroadcastClosesTheBrowser() {
        // noToolbar true hides the frame view. isFinishing is checked first so the later assertion
        // shows the broadcast caused the close.
        BrowserActivity browser = open(true);
        assertEquals(View.GONE, browser.findViewById(R.id.frame).getVisibility());
        assertFalse(browser.isFinishing());

        // what closeInAppBrowser sends
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent("gov.lanrario.yd.browser.activity.finish").putExtra("finish", true));
        // The broadcast is delivered through the main looper. Without idling it, the receiver
        // never runs and isFinishing stays false.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertTrue(browser.isFinishing());
    }
}
