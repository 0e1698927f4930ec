/*
 * Exercises the order list screen, which holds one AutoSpaceShopOrderListFragment per order-state
 * tab. The fixture waits for at least five order queries and for three rows in the all-orders tab
 * (mode 0). It then creates that ListView's child views so rows can be read and clicked. list
 * finds a tab's ListView by the fragment's mode, and state reads the state text of a row in mode
 * 0. The tests check the status filters each tab sends, the row actions that call the backend and
 * redraw their rows, and the row click that opens the detail.
 */
package com.jalnetro.market.view.shop.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mzule.activityrouter.router.Routers;
import com.jalnetro.market.R;
import com.jalnetro.market.RouterUtils;
import com.jalnetro.market.testsupport.Await;
import com.jalnetro.market.testsupport.StubBackend;
import com.jalnetro.market.view.shop.order.detail.AutoSpaceShopOrderDetailActivity;
import com.jalnetro.market.view.shop.order.list.AutoSpaceShopOrderListActivity;
import com.jalnetro.market.view.shop.order.list.fragment.AutoSpaceShopOrderListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import stubserver.StubServer.RecordedRequest;

/** Order list: a tab per order state, cancel and confirm receipt on the rows, a row opens the detail. */
@RunWith(RobolectricTestRunner.class)
public class OrderListTest {

	private AutoSpaceShopOrderListActivity orders;

	@Before
	public void open() {
		StubBackend.serve("src/test/data/shop-orders");
		orders = Robolectric.buildActivity(AutoSpaceShopOrderListActivity.class,
				Routers.resolve(RuntimeEnvironment.getApplication(), RouterUtils.getAutoSpaceShopOrderListRouterPath())).setup().get();
		// At least five queries, one for each tab's first page, plus three rows in the all-orders
		// tab, so every tab has asked before any test reads the requests.
		Await.until("all tabs loaded", () -> StubBackend.requests("/v1/orderQuery.do").size() >= 5 && list(0).getAdapter() != null
				&& list(0).getAdapter().getCount() == 3);
		// Under Robolectric a ListView has no child views until they are populated. This call
		// creates them, so that getChildAt works in state and in the tests.
		shadowOf(list(0)).populateItems();
	}

	/**
	 * Throws AssertionError when no tab has this mode. The matching fragment must already have its
	 * view, or getView() gives null.
	 */
	private ListView list(int mode) {
		for (Fragment f : orders.getSupportFragmentManager().getFragments()) {
			if (f instanceof AutoSpaceShopOrderListFragment && ((AutoSpaceShopOrderListFragment) f).getMode() == mode) {
				return f.getView().findViewById(R.id.order_listview);
			}
		}
		throw new AssertionError("no tab of mode " + mode);
	}

	/**
	 * Reads the state text of a child row in the all-orders tab; it is only valid after
	 * populateItems has created the rows.
	 */
	private String state(int row) {
		return ((TextView) list(0).getChildAt(row).findViewById(R.id.order_state_tv)).getText().toString();
	}

	@Test
	public void eachTabAsksForItsStates() {
		int unpaidTabs = 0;
		int toReceiveTabs = 0;
		// Every tab asks for page 1. The unpaid tab is the only one sending paymentStatus unpaid,
		// and it must pair that with orderStatus unconfirmed. The to-receive tab is recognised by
		// shippingStatus shipped together with orderStatus confirmed. Each must occur exactly
		// once.
		for (RecordedRequest r : StubBackend.requests("/v1/orderQuery.do")) {
			Map<String, String> form = r.form();
			assertEquals("1", form.get("pageNumber"));
			if ("unpaid".equals(form.get("paymentStatus"))) {
				unpaidTabs++;
				assertEquals("unconfirmed", form.get("orderStatus"));
			}
			if ("shipped".equals(form.get("shippingStatus")) && "confirmed".equals(form.get("orderStatus"))) {
				toReceiveTabs++;
			}
		}
		assertEquals(1, unpaidTabs);
		assertEquals(1, toReceiveTabs);
		// The all-orders tab derives each row's state from its statuses.
		assertEquals("待付款", state(0));
		assertEquals("待收货", state(1));
		assertEquals("交易完成", state(2));
		// A completed order's row hides its whole button bar.
		assertEquals(View.GONE, list(0).getChildAt(2).findViewById(R.id.bottom_button_relattive_layout).getVisibility());
	}

	@Test
	public void cancelAndConfirmReceiptChangeTheRows() {
		// Row 0 is the unpaid order. Its cancel button opens a dialog, and the positive button
		// sends the cancel request with that order's number as sn.
		list(0).getChildAt(0).findViewById(R.id.cancel_order_button).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveBtn).performClick();
		Await.until("cancelled", () -> !StubBackend.requests("/v1/orderCancel.do").isEmpty());
		assertEquals("SO20261215001", StubBackend.requests("/v1/orderCancel.do").get(0).form().get("sn"));
		// The rows are rebuilt inside the wait because the adapter's data changes once the
		// response arrives, and the old child views would still show the previous state.
		Await.until("row cancelled", () -> {
			shadowOf(list(0)).populateItems();
			return "已取消".equals(state(0));
		});

		// Row 1 is the shipped order. Confirming receipt there moves that row to the completed
		// state.
		list(0).getChildAt(1).findViewById(R.id.comfirm_receiving_button).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveBtn).performClick();
		Await.until("received", () -> !StubBackend.requests("/v1/receiveConfirm.do").isEmpty());
		assertEquals("SO20261201002", StubBackend.requests("/v1/receiveConfirm.do").get(0).form().get("sn"));
		Await.until("row completed", () -> {
			shadowOf(list(0)).populateItems();
			return "交易完成".equals(state(1));
		});
	}

	@Test
	public void aRowOpensItsOrderDetail() {
		// Clicking row 1 starts the detail screen with the order number as the orderSn extra.
		shadowOf(list(0)).performItemClick(1);
		Intent detail = shadowOf(orders).getNextStartedActivity();
		assertEquals(AutoSpaceShopOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("SO20261201002", detail.getStringExtra("orderSn"));
	}
}
