/*
 * Walks the app from its splash screen through at most five screens in a Robolectric run, printing
 * for each screen its visible texts, any dialog on top and the activity it starts next. The
 * backend is served from the folder named by the start.data property, and storage permission is
 * granted before the first screen is built. For each screen the main looper is idled in 50 ms
 * steps for up to six seconds, until a dialog shows or a start is recorded. The recorded intent
 * then builds the next screen; a crash while idling, a screen that starts nothing, or an intent
 * with no component ends the run.
 */
package com.jalnetro.market;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnetro.market.testsupport.StubBackend;
import com.jalnetro.market.view.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The start example (README): launches the manifest's launcher activity against the backend
 * stand-in, serving the data folder named by -Dstart.data, and prints which screen shows and what
 * it says, following each screen the app starts. Not part of the test suite (run with -Dtest=StartApp).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		// Falls back to examples/start-data when the property is unset, so a plain run still has
		// data to serve.
		String data = System.getProperty("start.data", "examples/start-data");
		StubBackend.serve(data);
		System.out.println("Backend stand-in serving " + data);
		// As a user who allows storage when asked (the update download needs it)
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// setup() runs create, start and resume, so the splash screen's own start-up work is
		// queued before the loop first idles.
		Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// The counter caps the walk at five activities, so screens that keep starting one another
		// cannot loop forever.
		for (int screens = 0; screen != null && screens < 5; screens++) {
			Dialog shown = null;
			Intent next = null;
			long end = System.currentTimeMillis() + 6000;
			// Waiting ends at the first shown dialog or recorded start; a screen that does neither
			// is still printed once the six seconds run out.
			while (System.currentTimeMillis() < end && shown == null && next == null) {
				try {
					// idle() runs the tasks posted to the main thread; an exception from app code
					// surfaces here and ends the run with a message instead of a test failure.
					shadowOf(Looper.getMainLooper()).idle();
				} catch (RuntimeException e) {
					System.out.println("The app stopped on " + screen.getClass().getSimpleName() + ": " + e);
					return;
				}
				// The latest dialog may already be dismissed, so only one that is still showing
				// counts.
				Dialog latest = ShadowDialog.getLatestDialog();
				if (latest != null && latest.isShowing()) {
					shown = latest;
				}
				// Reading the next started activity consumes it, so each start is seen once.
				next = shadowOf(screen).getNextStartedActivity();
				// The pause lets work on other threads post results to the main looper before the
				// next idle.
				Thread.sleep(50);
			}
			System.out.println("Screen: " + screen.getClass().getName());
			System.out.println("  says: " + texts(screen.getWindow().getDecorView()));
			if (shown != null) {
				System.out.println("Dialog says: " + texts(shown.getWindow().getDecorView()));
			}
			// An intent without a component cannot be built into an activity here, so it ends the
			// walk as no start would.
			if (next == null || next.getComponent() == null) {
				return;
			}
			System.out.println("Starts: " + next.getComponent().getClassName());
			// The next screen is built with the exact intent the app sent, so its extras reach it
			// as on a device.
			screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		}
	}

	/**
	 * Collects text depth first in child order; a hidden view returns before its children are
	 * visited, so everything under it is skipped. For example, a visible layout holding "A" and a
	 * gone TextView "B" gives [A]. Empty texts are left out.
	 */
	private static List<String> texts(View view) {
		List<String> out = new ArrayList<>();
		if (view.getVisibility() != View.VISIBLE) {
			return out;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				out.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return out;
	}
}
