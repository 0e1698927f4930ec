/*
 * Robolectric test that starts ResultActivity with a failure intent, then checks the labels, the
 * static status in PayResultStore, and the activity result after a button click.
 */
package com.garvira.pay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.garvira.pay.R;
import com.garvira.pay.core.result.PayResultStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest {

	/** A failed payment shows and stores the failure with the SDK's reason; "pay again" closes with OK. */
	@Test
	public void failedResultShowsReasonAndPayAgainClosesWithOk() {
		// The test expects result_type 1 to show the failure screen, and ret_msg carries the
		// reason for the detail view.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultActivity.class)
				.putExtra("result_type", 1).putExtra("ret_msg", "余额不足");
		// setup runs create, start and resume, so the views are filled before the checks.
		ResultActivity activity = Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
		assertEquals("支付失败", ((TextView) activity.findViewById(R.id.tv_result)).getText().toString());
		TextView detail = activity.findViewById(R.id.tv_fail_detail);
		assertEquals(View.VISIBLE, detail.getVisibility());
		assertEquals("余额不足", detail.getText().toString());
		// resultStatus is read by reflection, so renaming that static field breaks this test
		// without a compile error.
		assertEquals("FAILURE", ReflectionHelpers.getStaticField(PayResultStore.class, "resultStatus"));

		activity.findViewById(R.id.bt_pay_again).performClick();
		// isFinishing is true once finish has been called, which shows the click closed the
		// screen.
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
	}
}
