package com.jalnetro.market.activity.esign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.jalnetro.market.activity.FlutterHost;
import com.jalnetro.plugins.original.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** eSignBrowser: the signing page loads; its links copy text and close the screen. */
@RunWith(RobolectricTestRunner.class)
public class ESignBrowserTest {
    /**
     * The signing page. Its content is never read; only the load of this URL is checked.
     */
    private static final String PAGE = "https://s.d.autoshop.example/esign/contract/51";

    @Before
    public void setUp() {
        // Runs before each test, although only the first test checks anything about the page load.
        FlutterHost.initReleaseAndLogin(RuntimeEnvironment.getApplication());
    }

    @Test
    public void signingPageLoadsAndItsLinksCopyAndClose() {
        // as the plugin's openESignBrowser builds it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ESignBrowserActivity.class).putExtra("path", PAGE);
        ESignBrowserActivity screen = Robolectric.buildActivity(ESignBrowserActivity.class, intent).setup().get();
        WebView web = screen.findViewById(R.id.webView);
        ShadowWebView page = shadowOf(web);
        assertEquals(PAGE, page.getLastLoadedUrl());

        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(web, "copy://HT-2026-0051"));
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("HT-2026-0051", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // The finish link closes without setting a result, so the result code stays
        // RESULT_CANCELED.
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(web, "lanrario://finish"));
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }

    /** A pay link goes to the Alipay app as the page wrote it, upper case included. */
    @Test
    public void alipayLinkOpensUnchanged() {
        // The intent has no component. buildActivity supplies the class, so only the "path" extra
        // matters here.
        ESignBrowserActivity screen = Robolectric.buildActivity(ESignBrowserActivity.class,
                new Intent().putExtra("path", PAGE)).setup().get();
        WebView web = screen.findViewById(R.id.webView);
        // Mixed case and percent-encoding are both present, so any lowercasing or decoding of the
        // link would fail the exact comparison below.
        String pay = "alipays://platformapi/startApp?appId=20000067&url=https%3A%2F%2Fpay.example%2Fo%3Fid%3DAbC9";

        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, pay));

        // The whole link is expected as the data of the started intent, character for character.
        assertEquals(pay, shadowOf(screen).getNextStartedActivity().getDataString());
    }

    @Test
    public void finishBroadcastClosesTheSigningPage() {
        ESignBrowserActivity screen = Robolectric.buildActivity(ESignBrowserActivity.class,
                new Intent().putExtra("path", PAGE)).setup().get();
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent("gov.lanrario.yd.browser.activity.finish").putExtra("finish", true));
        // The receiver runs only when the main looper is idled.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void faceCheckRecordsAVideoWithTheFrontCamera() {
        ESignBrowserActivity screen = Robolectric.buildActivity(ESignBrowserActivity.class,
                new Intent().putExtra("path", PAGE)).setup().get();
        WebView web = screen.findViewById(R.id.webView);
        android.webkit.WebChromeClient.FileChooserParams video = new android.webkit.WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return MODE_OPEN; }
            @Override public String[] getAcceptTypes() { return new String[]{"video/*"}; }
            @Override public boolean isCaptureEnabled() { return true; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return null; }
        };

        // Returning true means the screen took the callback and will answer the page later; the
        // empty lambda ignores that answer.
        assertTrue(shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> { }, video));

        Intent record = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.MediaStore.ACTION_VIDEO_CAPTURE, record.getAction());
        // Defaults to 0 when the extra is absent, so the screen must set the facing extra to 1 for
        // this to pass.
        assertEquals(1, record.getIntExtra("android.intent.extras.CAMERA_FACING", 0));
    }
}
