/*
 * Checks where the splash goes when no login is stored and the stub reports an older server
 * version. The next started activity must be the web view loader, carrying the single-sign-on
 * login URL Base64-encoded in its urlPath extra. The test waits until any activity has started,
 * then decodes that extra with the default flags and compares it with the login URL from
 * URLInterface.
 */
package com.jalnetro.market.view.splash;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.Base64;

import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.testsupport.Await;
import com.jalnetro.market.testsupport.StubBackend;
import com.jalnetro.market.view.browser.UniversalWebViewLoaderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** With no stored login and an older server version, the splash hands over through the route table to the login page. */
@RunWith(RobolectricTestRunner.class)
public class SplashRouterHandOverTest {

	@Test
	public void noStoredLoginOpensTheLoginPageThroughTheBrowserRoute() {
		StubBackend.serve("src/test/data/splash-to-login");
		Robolectric.buildActivity(SplashActivity.class).setup();
		// peek leaves the intent queued, so getNextStartedActivity below still returns it.
		Await.until("next screen", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);

		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(UniversalWebViewLoaderActivity.class.getName(), next.getComponent().getClassName());
		String url = new String(Base64.decode(next.getStringExtra("urlPath"), Base64.DEFAULT));
		assertEquals(URLInterface.Companion.getSSO_URL_LOGIN(), url);
	}
}
