/*
 * Checks the account-manager screen under Robolectric. Once the served data arrives, each manager
 * row shows a name and number, and each message button starts an SMS intent to that row's number.
 * A second test opens the screen with the none data folder and no route intent. There the message
 * button only shows a toast and starts nothing. The private text helper reads a TextView's text by
 * id.
 */
package com.jalnetro.market.view.store.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.github.mzule.activityrouter.router.Routers;
import com.jalnetro.market.R;
import com.jalnetro.market.RouterUtils;
import com.jalnetro.market.testsupport.Await;
import com.jalnetro.market.testsupport.StubBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The store's account managers (route store_customer_manager): names, phone and SMS. */
@RunWith(RobolectricTestRunner.class)
public class StoreCustomerManagerTest {

	@Test
	public void managersAreShownAndReachedBySms() {
		StubBackend.serve("src/test/data/customer");
		Intent intent = Routers.resolve(RuntimeEnvironment.getApplication(), RouterUtils.getStoreCustomerManagerLPath());
		CustomerManagerActivity page = Robolectric.buildActivity(CustomerManagerActivity.class, intent).setup().get();
		// The test waits on the first row's text because the data loads after setup; the other
		// rows are then read without waiting.
		Await.until("managers", () -> "北方轮胎经销".equals(text(page, R.id.upCustomerTv)));
		assertEquals("刘经理   13700004444", text(page, R.id.onlyCustomerTv));
		// No name: the row stays blank although the number is known
		assertEquals("", text(page, R.id.factoryCustomerTv));

		page.findViewById(R.id.onlyMessageTv).performClick();
		// ACTION_SENDTO with an smsto: URI opens a message addressed to the number without sending
		// anything.
		Intent sms = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:13700004444", sms.getDataString());
		// The factory row's button still texts its number even though its name label is blank.
		page.findViewById(R.id.factoryMessageTv).performClick();
		assertEquals("smsto:13700005555", shadowOf(page).getNextStartedActivity().getDataString());
	}

	/** Before the managers are known there is no number to call or text. */
	@Test
	public void withoutDataThereIsNoNumber() {
		StubBackend.serve("src/test/data/none");
		// With no intent and the none data, the screen never learns a number, so the button can
		// only show the toast.
		CustomerManagerActivity page = Robolectric.buildActivity(CustomerManagerActivity.class).setup().get();
		page.findViewById(R.id.onlyMessageTv).performClick();
		assertEquals("暂无手机号", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(page).getNextStartedActivity());
	}

	/**
	 * Casts the view found by id to TextView, so the id must belong to a TextView or the cast
	 * throws.
	 */
	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
