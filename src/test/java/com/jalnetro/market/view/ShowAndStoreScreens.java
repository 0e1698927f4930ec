package com.jalnetro.market.view;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.jalnetro.market.R;

import org.robolectric.shadows.ShadowDialog;

/** Test helpers for the seller-show, gallery and store screens. */
public final class ShowAndStoreScreens {

	private ShowAndStoreScreens() {
	}

	/** The text of the newest result/loading HUD (BaseActivity's toasts), or null. */
	public static String hudText() {
		Dialog d = ShadowDialog.getLatestDialog();
		if (d == null || !d.isShowing()) {
			return null;
		}
		TextView t = d.findViewById(R.id.textView);
		return t == null ? null : t.getText().toString();
	}

	/** The next started activity's intent whose component is this class, or null. */
	public static Intent nextStarted(Activity from, Class<? extends Activity> target) {
		for (Intent i = shadowOf(from).getNextStartedActivity(); i != null; i = shadowOf(from).getNextStartedActivity()) {
			if (i.getComponent() != null && target.getName().equals(i.getComponent().getClassName())) {
				return i;
			}
		}
		return null;
	}
}
