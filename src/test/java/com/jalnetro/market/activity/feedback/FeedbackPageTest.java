/*
 * Tests the feedback screen: it opens without a toolbar and with the login, and the page's bridge
 * closes it. It also checks how the page's image input is answered. For an input, the test calls
 * onShowFileChooser with an ImageInput and captures what reaches the page's callback in a one-slot
 * array. The pick test puts a large noisy JPEG into MediaStore and expects a smaller copy from the
 * compression cache. The refusal test grants no storage permission, so a dialog appears, and its
 * negative button must answer the page with null.
 */
package com.jalnetro.market.activity.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.jalnetro.market.activity.FlutterHost;
import com.jalnetro.market.activity.feedback.interfaces.FeedbackWebViewJavaScriptInterface;
import com.jalnetro.market.testsupport.DevicePictures;
import com.jalnetro.plugins.original.R;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Random;

/** feedback: the feedback page opens without toolbar, with the login; its bridge closes it; its image input gets a picked picture. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackPageTest {
    /**
     * Opened with and without the noToolbar extra; only the first test checks the toolbar.
     */
    private static final String PAGE = "https://u.autoshop.example/feedback/new";

    @Test
    public void feedbackPageLoadsWithLoginAndClosesFromThePage() {
        // Each test logs in itself; the class has no @Before.
        FlutterHost.initReleaseAndLogin(RuntimeEnvironment.getApplication());
        // as the plugin's openFeedbackBrowser builds it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class)
                .putExtra("path", PAGE).putExtra("noToolbar", true);
        FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
        // noToolbar true must leave the frame view GONE.
        assertEquals(View.GONE, screen.findViewById(R.id.frame).getVisibility());

        WebView x5 = screen.findViewById(R.id.webView);
        ShadowWebView page = shadowOf((android.webkit.WebView) x5.getView());
        assertEquals(PAGE, page.getLastLoadedUrl());
        // The intent carries no headers, so Authorization comes from the login alone.
        assertEquals(FlutterHost.TOKEN, page.getLastAdditionalHttpHeaders().get("Authorization"));

        ((FeedbackWebViewJavaScriptInterface) page.getJavascriptInterface("android")).finish();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }

    /** The page's image input: the picture selector opens, a picture in MediaStore is picked, and the page gets its compressed copy to upload. */
    @Test
    public void pageImageInputGetsTheCompressedPicture() throws Exception {
        FlutterHost.initReleaseAndLogin(RuntimeEnvironment.getApplication());
        // Both permissions are granted so the selector opens directly. The refusal test grants
        // neither, to force the dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Puts the JPEG in the device's picture store, where the picture selector lists it.
        File picture = DevicePictures.add("receipt.jpg", photo());
        FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class).putExtra("path", PAGE)).setup().get();
        android.webkit.WebView web = (android.webkit.WebView) ((WebView) screen.findViewById(R.id.webView)).getView();
        // A one-element array lets the lambda store the answer, since a captured local must be
        // effectively final.
        Uri[][] upload = {null};

        // Starts the selector the way the page's file input would.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> upload[0] = uris, new ImageInput());
        // Picks the stored picture on the selector's screen opened by the call above.
        DevicePictures.pick(screen, picture);

        // One picture was picked, so exactly one URI is expected, even though the input allows
        // several.
        assertEquals(1, upload[0].length);
        File sent = new File(upload[0][0].getPath());
        // The copy sent to the page must be a real file in the luban_disk_cache directory, not the
        // original picture.
        assertTrue(sent.getPath(), sent.isFile() && sent.getParentFile().getName().equals("luban_disk_cache"));
        // Compressed output must be smaller than the source; the message shows both sizes on
        // failure.
        assertTrue(sent.length() + " < " + picture.length(), sent.length() < picture.length());
    }

    /** Refusing the permission dialog answers the page's image input with nothing, so the page can ask again. */
    @Test
    public void refusedPermissionAnswersThePageImageInput() {
        FlutterHost.initReleaseAndLogin(RuntimeEnvironment.getApplication());
        FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class).putExtra("path", PAGE)).setup().get();
        android.webkit.WebView web = (android.webkit.WebView) ((WebView) screen.findViewById(R.id.webView)).getView();
        // Stays false unless the callback is called with null.
        boolean[] answered = {false};

        // Any non-null answer, or no answer at all, leaves the flag false.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> answered[0] = uris == null, new ImageInput());
        // With no permissions granted a dialog is expected. Its button id comes from
        // com.jalnetro.market.R, not the plugin R used elsewhere.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.jalnetro.market.R.id.negativeBtn).performClick();

        assertTrue(answered[0]);
    }

    /** A camera-sized photo (noise, so that JPEG can't make it small): well over the 100 KB the compress engine leaves alone. */
    private static byte[] photo() {
        // A fixed seed produces the same bytes on every run, so the size comparison is repeatable.
        Random random = new Random(7);
        // 1600 × 1200 = 1,920,000 pixels, one int each.
        int[] pixels = new int[1600 * 1200];
        for (int i = 0; i < pixels.length; i++) {
            // Full alpha with a random 24-bit RGB value, so every pixel is opaque and independent
            // of its neighbours.
            pixels[i] = 0xFF000000 | random.nextInt(0x1000000);
        }
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // Quality 95 keeps the noise, so the file stays large and compression has something to
        // shrink.
        Bitmap.createBitmap(pixels, 1600, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 95, jpeg);
        return jpeg.toByteArray();
    }

    /** The page's <input type="file" accept="image/*">. */
    private static class ImageInput extends android.webkit.WebChromeClient.FileChooserParams {
        /**
         * Multiple mode matches a page input that allows several files.
         */
        @Override public int getMode() { return MODE_OPEN_MULTIPLE; }
        @Override public String[] getAcceptTypes() { return new String[]{"image/*"}; }
        @Override public boolean isCaptureEnabled() { return false; }
        @Override public CharSequence getTitle() { return null; }
        @Override public String getFilenameHint() { return null; }
        /**
         * Returns null, so the screen cannot use the input's own intent and opens its picture
         * selector instead.
         */
        @Override public Intent createIntent() { return null; }
    }
}
