package com.jalnetro.market.activity.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.jalnetro.market.activity.FlutterHost;
import com.jalnetro.market.activity.feedback.interfaces.FeedbackWebViewJavaScriptInterface;
import com.jalnetro.plugins.original.R;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** feedback: the feedback page opens without toolbar, with the login; its bridge closes it. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackPageTest {
    private static final String PAGE = "https://u.autoshop.example/feedback/new";

    @Test
    public void feedbackPageLoadsWithLoginAndClosesFromThePage() {
        FlutterHost.initReleaseAndLogin(RuntimeEnvironment.getApplication());
        // as the plugin's openFeedbackBrowser builds it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class)
                .putExtra("path", PAGE).putExtra("noToolbar", true);
        FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
        assertEquals(View.GONE, screen.findViewById(R.id.frame).getVisibility());

        WebView x5 = screen.findViewById(R.id.webView);
        ShadowWebView page = shadowOf((android.webkit.WebView) x5.getView());
        assertEquals(PAGE, page.getLastLoadedUrl());
        assertEquals(FlutterHost.TOKEN, page.getLastAdditionalHttpHeaders().get("Authorization"));

        ((FeedbackWebViewJavaScriptInterface) page.getJavascriptInterface("android")).finish();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }
}
