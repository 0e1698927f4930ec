/*
 * Tests the dzg browser screen by calling its JavaScript bridge the way the page would. Each test
 * then checks that the page's named callback is loaded as a javascript: URL carrying the result.
 * The VIN test fakes VinScannerActivity's result with receiveResult. The plate test binds a real
 * RecogService, swaps in a stub recogniser, and feeds a photo through DevicePictures. tearDown
 * clears that static recogniser so the stub does not carry into other tests.
 */
package com.jalnetro.market.activity.dzg;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;

import com.jalnetro.market.activity.FlutterHost;
import com.jalnetro.market.activity.dzg.client.DzgWebViewJavaScriptInterface;
import com.jalnetro.market.activity.scan.vin.VinScannerActivity;
import com.jalnetro.market.testsupport.Await;
import com.jalnetro.market.testsupport.DevicePictures;
import com.kernal.plateid.RecogService;
import com.jalnetro.plugins.original.R;
import com.tencent.smtt.sdk.WebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.File;

/** dzg: the page's bridge asks for a VIN scan or a plate photo; the VIN or plate goes back to the page's callback. */
@RunWith(RobolectricTestRunner.class)
public class DzgBrowserTest {
    /**
     * Only loaded and compared; the bridge calls do not depend on its content.
     */
    private static final String PAGE = "https://wap.s.autoshop.example/dzg/order/new";

    @After
    public void tearDown() {
        // The recogniser is static, so clearing it after every test keeps one test's stub out of
        // the others.
        RecogService.setRecognizer(null);
    }

    @Test
    public void pageScansAVinAndGetsItInItsCallback() {
        FlutterHost.initReleaseAndLogin(RuntimeEnvironment.getApplication());
        // Camera permission is granted before the bridge call. The test then expects the scanner
        // activity to be the next one started.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // as the plugin's openDzgBrowser builds it
        DzgBrowserActivity screen = Robolectric.buildActivity(DzgBrowserActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DzgBrowserActivity.class).putExtra("path", PAGE)).setup().get();
        WebView x5 = screen.findViewById(R.id.webView);
        ShadowWebView page = shadowOf((android.webkit.WebView) x5.getView());
        assertEquals(PAGE, page.getLastLoadedUrl());

        ((DzgWebViewJavaScriptInterface) page.getJavascriptInterface("android")).scanCarVin("onVin");
        // The bridge argument names the page callback; the scan itself is expected to run in
        // VinScannerActivity, started for a result.
        Intent started = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(VinScannerActivity.class.getName(), started.getComponent().getClassName());

        // The result uses the "carVin" key. The callback name is wrapped as javascript:onVin('…')
        // with the VIN quoted inside.
        shadowOf(screen).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("carVin", "LSVAU2180N2183294"));
        assertEquals("javascript:onVin('LSVAU2180N2183294')", page.getLastLoadedUrl());
    }

    /** Plate: the picture selector's camera mode takes a photo, the plate in it is read, and it goes to the page's callback. */
    @Test
    public void pagePhotographsAPlateAndGetsItInItsCallback() throws Exception {
        FlutterHost.initReleaseAndLogin(RuntimeEnvironment.getApplication());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // bindService for RecogService resolves to the binder of a service Robolectric actually
        // created, so the activity's binding connects in the test.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), RecogService.class),
                Robolectric.setupService(RecogService.class).onBind(null));
        // The stub answers only when the photo path names an existing file, and then returns the
        // plate with a trailing ';'. The callback assertion expects the ';' to be stripped.
        RecogService.setRecognizer(picture -> new File(picture).isFile() ? "沪A12345;" : null);
        DzgBrowserActivity screen = Robolectric.buildActivity(DzgBrowserActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DzgBrowserActivity.class).putExtra("path", PAGE)).setup().get();
        ShadowWebView page = shadowOf((android.webkit.WebView) ((WebView) screen.findViewById(R.id.webView)).getView());

        ((DzgWebViewJavaScriptInterface) page.getJavascriptInterface("android")).scanCarNumber("onPlate");
        ByteArrayOutputStream photo = new ByteArrayOutputStream();
        // A blank 640x480 JPEG at quality 90. Its pixels do not matter, because the stub
        // recogniser checks only that the file exists.
        Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, photo);
        // Passes the bytes as the photo taken in the picture selector's camera mode.
        DevicePictures.takePhoto(screen, photo.toByteArray());

        // Recognition runs through the bound service and finishes later, so the test polls instead
        // of asserting at once.
        Await.until("plate in the page's callback", () -> "javascript:onPlate('沪A12345')".equals(page.getLastLoadedUrl()));
    }
}
