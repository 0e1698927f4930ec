/*
 * Checks the update dialog the splash shows when the stub reports a newer version, once as an
 * optional and once as a forced update. A shared helper serves the given data folder, grants
 * storage permission, launches the splash, waits for a showing dialog and checks the version
 * request's query. The tests then look up dialog views by resource name and compare the title, the
 * content and which buttons are visible.
 */
package com.jalnetro.market.view.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.jalnetro.market.testsupport.Await;
import com.jalnetro.market.testsupport.StubBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashUpdateTest {

	private Dialog launchSplashAndWaitForUpdateDialog(String data) {
		StubBackend.serve(data);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Robolectric.buildActivity(SplashActivity.class).setup();
		Await.until("update dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		// The version request's query must be exactly appCode=252, with no other parameters.
		assertEquals("appCode=252", StubBackend.requests("getLatestVersion.json").get(0).query);
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * getIdentifier returns 0 for an unknown name, so a mistyped id makes findViewById give null.
	 */
	private static int id(String name) {
		return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", "com.jalnetro.market");
	}

	@Test
	public void newerVersionIsOfferedWithYesAndNo() {
		Dialog dialog = launchSplashAndWaitForUpdateDialog("src/test/data/update-optional");
		assertEquals("发现新版本", ((TextView) dialog.findViewById(id("titleTv"))).getText().toString());
		assertEquals(View.VISIBLE, dialog.findViewById(id("positiveBtn")).getVisibility());
		assertEquals(View.VISIBLE, dialog.findViewById(id("negativeBtn")).getVisibility());
	}

	@Test
	public void forcedUpdateHasNoNoButton() {
		Dialog dialog = launchSplashAndWaitForUpdateDialog("src/test/data/update-forced");
		assertTrue(((TextView) dialog.findViewById(id("contentTv"))).getText().toString().startsWith("发现新版本，APP必须更新"));
		// Only requires the no button not to be VISIBLE, so either GONE or INVISIBLE passes.
		assertTrue(dialog.findViewById(id("negativeBtn")).getVisibility() != View.VISIBLE);
	}
}
