package com.jalnetro.market.view.tire;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.jalnetro.market.R;
import com.jalnetro.market.testsupport.Await;
import com.jalnetro.market.view.base.activity.BaseActivity;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** Looks at what the tire screens start and show. */
public final class TireScreens {

	private TireScreens() {
	}

	/** Waits until activity has started this screen, and gives its intent. */
	public static Intent awaitStarted(Activity activity, Class<?> screen) {
		Intent[] found = new Intent[1];
		Await.until(screen.getSimpleName() + " started", () -> {
			for (Intent i = shadowOf(activity).getNextStartedActivity(); i != null; i = shadowOf(activity).getNextStartedActivity()) {
				if (i.getComponent() != null && screen.getName().equals(i.getComponent().getClassName())) {
					found[0] = i;
					return true;
				}
			}
			return false;
		});
		return found[0];
	}

	/** The showing pay type dialog of the special price payments, or null. */
	public static Dialog payTypeDialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() && d.findViewById(R.id.type_debit_card) != null ? d : null;
	}

	/** The view showing exactly this text (e.g. a layout button wired by android:onClick). */
	public static View byText(View root, String text) {
		ArrayList<View> found = new ArrayList<>();
		root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		if (found.isEmpty()) throw new AssertionError("no view shows " + text);
		return found.get(0);
	}

	/**
	 * Waits until none of these screens has a request in flight, so no answer is delivered after
	 * the test has ended (into the next test's main looper).
	 */
	public static void settle(BaseActivity... screens) {
		Await.until("requests settled", () -> {
			int[] pending = {0};
			for (BaseActivity s : screens) {
				s.getRequestQueue().cancelAll(request -> {
					pending[0]++;
					return false;
				});
			}
			return pending[0] == 0;
		});
	}
}
