/*
 * Sends jalnetro_plugin's web-screen methods through DartSide and checks the screen each one
 * starts, its request code and extras, and what Dart gets back. Methods that wait for a screen
 * keep one pending reply at a time: a second such call while one is open gets already_active, and
 * a pending call older than ten seconds is dropped on the next attempt, which the tests reach by
 * rewinding the plugin's lastCallTime. The browser is also built from the started intent, so its
 * JavaScript bridge and its closing can be driven for real.
 */
package com.jalnetro.market.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.jalnetro.market.R;
import com.jalnetro.market.activity.browser.BrowserActivity;
import com.jalnetro.market.activity.browser.bean.OfficialActiveInfo;
import com.jalnetro.market.activity.browser.interfaces.WebViewJavaScriptInterface;
import com.jalnetro.market.activity.dzg.DzgBrowserActivity;
import com.jalnetro.market.activity.esign.ESignBrowserActivity;
import com.jalnetro.market.activity.feedback.FeedbackActivity;
import com.jalnetro.plugins.original.JalnetroPlugin;
import com.tencent.smtt.sdk.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

/** jalnetro_plugin's web screens: the intent each method starts and the result handed back to Dart. */
@RunWith(RobolectricTestRunner.class)
public class WebScreenChannelTest {
    private static final String CHANNEL = "jalnetro_plugin";
    /**
     * Reused by the browser tests; it must come back unchanged as the path extra.
     */
    private static final String PAGE = "https://s.d.autoshop.example/store/activity/7";
    private MainActivity host;
    private DartSide dart;

    @Before
    public void startHost() {
        FlutterHost.initReleaseAndLogin(RuntimeEnvironment.getApplication());
        host = Robolectric.buildActivity(MainActivity.class).setup().get();
        dart = new DartSide(host);
    }

    /**
     * One-key argument map; the methods here take their target page under "url".
     */
    private static Map<String, Object> url(String url) {
        Map<String, Object> args = new HashMap<>();
        args.put("url", url);
        return args;
    }

    @Test
    public void inAppBrowserOpensThePageAndRepliesTheTicketItHandsBack() {
        Map<String, Object> args = url(PAGE);
        HashMap<String, String> headers = new HashMap<>();
        headers.put("X-Store", "8801");
        args.put("headers", headers);
        Map<String, Object> active = new HashMap<>();
        active.put("title", "春季换胎节");
        active.put("id", 7);
        // activeInfo is a plain map on the Dart side and reaches the browser as a serialized
        // OfficialActiveInfo; headers go as a serializable map.
        args.put("activeInfo", active);
        DartSide.Reply reply = dart.send(CHANNEL, "inAppBrowser", args);
        // The start is posted to the main looper, so the looper must be idled before the started
        // intent can be read.
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(4005, started.requestCode);
        Intent intent = started.intent;
        assertEquals(BrowserActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(PAGE, intent.getStringExtra("path"));
        assertEquals("8801", ((Map<?, ?>) intent.getSerializableExtra("headers")).get("X-Store"));
        // No noToolbar key was sent, so the browser gets false; getBooleanExtra's default of true
        // would show up if the extra were missing.
        assertFalse(intent.getBooleanExtra("noToolbar", true));
        assertEquals("春季换胎节", ((OfficialActiveInfo) intent.getSerializableExtra("activeInfo")).title);
        // The reply stays open for as long as the browser is up.
        assertFalse(reply.answered);

        // the page's bridge changes the login and closes the browser with the new ticket
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        WebView x5 = browser.findViewById(R.id.webView);
        // The X5 WebView wraps a platform WebView. That view's shadow holds the interface
        // registered under the name "android", which is the object the page calls.
        WebViewJavaScriptInterface bridge = (WebViewJavaScriptInterface) shadowOf((android.webkit.WebView) x5.getView()).getJavascriptInterface("android");
        // The bridge sets the browser's result. The result code and intent are then passed to the
        // host through receiveResult, because the two activities are not linked here.
        bridge.onChangePasswordSuccess("Bearer tk-new-2");
        shadowOf(host).receiveResult(intent, shadowOf(browser).getResultCode(), shadowOf(browser).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Bearer tk-new-2", reply.value);
    }

    @Test
    public void aCancelledBrowserRepliesNull() {
        DartSide.Reply reply = dart.send(CHANNEL, "inAppBrowser", url(PAGE));
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        // A cancel with no data still answers the call, with null as the value.
        shadowOf(host).receiveResult(intent, Activity.RESULT_CANCELED, null);
        assertTrue(reply.answered);
        assertNull(reply.value);
    }

    @Test
    public void aSecondBrowserCallWhileOneIsOpenIsRejected() {
        DartSide.Reply first = dart.send(CHANNEL, "inAppBrowser", url(PAGE));
        // Sent straight after the first call, before any idle: the first call already counts as
        // open, so this one is refused at once.
        DartSide.Reply second = dart.call(CHANNEL, "inAppBrowser", url(PAGE));
        assertEquals("already_active", second.errorCode);
        assertFalse(first.answered);
        // the first call still gets its reply
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        // The first call's screen was started, and a ticket extra in its result becomes that
        // call's reply.
        shadowOf(host).receiveResult(intent, Activity.RESULT_OK, new Intent().putExtra("ticket", "t-1"));
        assertEquals("t-1", first.value);
    }

    @Test
    public void aCallLeftUnansweredForTenSecondsStopsBlocking() {
        dart.send(CHANNEL, "dzg", url("https://dzg.example/shop"));
        JalnetroPlugin plugin = (JalnetroPlugin) host.getFlutterEngine().getPlugins().get(JalnetroPlugin.class);
        // Moves the time of the pending call eleven seconds back, past the ten-second limit.
        ReflectionHelpers.setField(plugin, "lastCallTime", System.currentTimeMillis() - 11_000);

        // still rejected, but the stale call is dropped: the next one opens the screen again
        assertEquals("already_active", dart.call(CHANNEL, "dzg", url("https://dzg.example/shop")).errorCode);
        dart.send(CHANNEL, "dzg", url("https://dzg.example/shop"));
        shadowOf(Looper.getMainLooper()).idle();
        // Two starts are recorded, one for the call sent before the rewind and one for this call,
        // so both are read off in turn.
        assertEquals(DzgBrowserActivity.class.getName(), shadowOf(host).getNextStartedActivityForResult().intent.getComponent().getClassName());
        assertEquals(DzgBrowserActivity.class.getName(), shadowOf(host).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void closeInAppBrowserClosesTheOpenBrowser() {
        dart.send(CHANNEL, "inAppBrowser", url(PAGE));
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        assertFalse(browser.isFinishing());

        // closeInAppBrowser replies true and finishes the browser opened by the earlier call;
        // isFinishing only changes after the looper is idled.
        assertEquals(true, dart.call(CHANNEL, "closeInAppBrowser", null).value);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(browser.isFinishing());
    }

    @Test
    public void eSignBrowserOpensAndRepliesAtOnce() {
        // eSignBrowser uses a plain start, not one for result, and replies true without waiting
        // for the screen to close.
        assertEquals(true, dart.call(CHANNEL, "eSignBrowser", url("https://esign.example/sign/1")).value);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(ESignBrowserActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://esign.example/sign/1", started.getStringExtra("path"));
    }

    @Test
    public void dzgAndFeedbackReplyTrueWhenTheirScreenCloses() {
        DartSide.Reply dzg = dart.send(CHANNEL, "dzg", url("https://dzg.example/shop"));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult dzgStarted = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(4013, dzgStarted.requestCode);
        assertEquals(DzgBrowserActivity.class.getName(), dzgStarted.intent.getComponent().getClassName());
        assertEquals("https://dzg.example/shop", dzgStarted.intent.getStringExtra("path"));
        // dzg replies true even when its screen is cancelled with no data.
        shadowOf(host).receiveResult(dzgStarted.intent, Activity.RESULT_CANCELED, null);
        assertEquals(true, dzg.value);

        DartSide.Reply feedback = dart.send(CHANNEL, "feedback", url("https://s.d.autoshop.example/feedback"));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult feedbackStarted = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(4023, feedbackStarted.requestCode);
        assertEquals(FeedbackActivity.class.getName(), feedbackStarted.intent.getComponent().getClassName());
        // The feedback screen gets noToolbar true, unlike the browser; an OK result with no data
        // still replies true.
        assertTrue(feedbackStarted.intent.getBooleanExtra("noToolbar", false));
        shadowOf(host).receiveResult(feedbackStarted.intent, Activity.RESULT_OK, null);
        assertEquals(true, feedback.value);
    }
}
