/*
 * Each test builds PushRouterActivity through its full lifecycle with an intent carrying a path
 * extra, then reads from its shadow the activity it started, if any. A web path goes to the
 * browser with the URL Base64-encoded in urlPath, and an app-scheme path goes to the matching
 * screen with its query values as extras. In every case the router finishes itself.
 */
package com.jalnetro.market.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;

import com.jalnetro.market.view.browser.UniversalWebViewLoaderActivity;
import com.jalnetro.market.view.wallet.activity.MyWalletTirePurchasePointActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A push message opens its path: the push service starts PushRouterActivity with the message's "path" extra. */
@RunWith(RobolectricTestRunner.class)
public class PushRouterActivityTest {

	@Test
	public void webPathOpensTheBrowser() {
		// An upper-case scheme still counts as a web path.
		Activity push = deliver("HTTPS://m.autoshop.example/news/1");
		Intent next = shadowOf(push).getNextStartedActivity();
		assertEquals(UniversalWebViewLoaderActivity.class.getName(), next.getComponent().getClassName());
		// Decoding urlPath gives back the exact path, case included.
		assertEquals("HTTPS://m.autoshop.example/news/1", new String(Base64.decode(next.getStringExtra("urlPath"), Base64.DEFAULT)));
		assertTrue(push.isFinishing());
	}

	@Test
	public void appPathOpensItsScreen() {
		Activity push = deliver("jalnetro://wallet_tire_purchase_point?count=12");
		Intent next = shadowOf(push).getNextStartedActivity();
		assertEquals(MyWalletTirePurchasePointActivity.class.getName(), next.getComponent().getClassName());
		// The query value count=12 arrives as the string extra "12".
		assertEquals("12", next.getStringExtra("count"));
		assertTrue(push.isFinishing());
	}

	/** No path, or one of another kind, opens nothing. */
	@Test
	public void otherPathsOpenNothing() {
		// deliver leaves the extra unset for null, while the blank and ftp paths are present but
		// refused.
		for (String path : new String[]{null, "  ", "ftp://files.autoshop.example/a"}) {
			Activity push = deliver(path);
			assertNull(path, shadowOf(push).getNextStartedActivity());
			assertTrue(push.isFinishing());
		}
	}

	private static Activity deliver(String path) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PushRouterActivity.class);
		if (path != null) intent.putExtra("path", path);
		// setup() runs the lifecycle through resume, so starting the target and finishing have
		// happened before the asserts.
		return Robolectric.buildActivity(PushRouterActivity.class, intent).setup().get();
	}
}
