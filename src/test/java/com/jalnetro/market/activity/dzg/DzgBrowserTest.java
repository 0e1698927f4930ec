package com.jalnetro.market.activity.dzg;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.jalnetro.market.activity.FlutterHost;
import com.jalnetro.market.activity.dzg.client.DzgWebViewJavaScriptInterface;
import com.jalnetro.market.activity.scan.vin.VinScannerActivity;
import com.jalnetro.plugins.original.R;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** dzg: the page's bridge asks for a VIN scan; the scanned VIN goes back to the page's callback. */
@RunWith(RobolectricTestRunner.class)
public class DzgBrowserTest {
    private static final String PAGE = "https://wap.s.autoshop.example/dzg/order/new";

    @Test
    public void pageScansAVinAndGetsItInItsCallback() {
        FlutterHost.initReleaseAndLogin(RuntimeEnvironment.getApplication());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // as the plugin's openDzgBrowser builds it
        DzgBrowserActivity screen = Robolectric.buildActivity(DzgBrowserActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DzgBrowserActivity.class).putExtra("path", PAGE)).setup().get();
        WebView x5 = screen.findViewById(R.id.webView);
        ShadowWebView page = shadowOf((android.webkit.WebView) x5.getView());
        assertEquals(PAGE, page.getLastLoadedUrl());

        ((DzgWebViewJavaScriptInterface) page.getJavascriptInterface("android")).scanCarVin("onVin");
        Intent started = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(VinScannerActivity.class.getName(), started.getComponent().getClassName());

        shadowOf(screen).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("carVin", "LSVAU2180N2183294"));
        assertEquals("javascript:onVin('LSVAU2180N2183294')", page.getLastLoadedUrl());
    }
}
