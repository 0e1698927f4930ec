/*
 * Robolectric tests of the tire order records screen, opened through the router on its first tab
 * and fed from the tire-orders fixtures. The helpers find a tab's ListView by its fragment class
 * and build a row straight from the adapter, so rows can be checked and clicked whether or not the
 * list has laid them out. The pay buttons are checked by the activity each one starts and its
 * extras. The cancel flow is checked by the requests StubBackend recorded. Each test ends by
 * settling the activity through TireScreens.
 */
package com.jalnetro.market.view.tire.order;

import static com.jalnetro.market.view.tire.TireScreens.awaitStarted;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mzule.activityrouter.router.Routers;
import com.jalnetro.market.R;
import com.jalnetro.market.RouterUtils;
import com.jalnetro.market.testsupport.Await;
import com.jalnetro.market.testsupport.StubBackend;
import com.jalnetro.market.view.tire.TireScreens;
import com.jalnetro.market.view.tire.order.activity.TireOrdersRecordsActivity;
import com.jalnetro.market.view.tire.order.fragment.TireDealerInvoiceListFragment;
import com.jalnetro.market.view.tire.order.fragment.TirePurchaseOrderListFragment;
import com.jalnetro.market.view.tire.order.fragment.TireWaitToPayBalanceListFragment;
import com.jalnetro.market.view.tire.specialprice.pay.confirm.SpecialPriceTireConfirmOrderActivity;
import com.jalnetro.market.view.tire.specialprice.pay.last.SpecialPriceTirePayLastParagraphActivity;
import com.jalnetro.market.view.tire.ultra.special.offer.pay.UltraSpecialOfferPayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TireOrdersRecordsTest {

	/**
	 * Returns the lv_tireorders list of the first attached fragment of the given class, and fails
	 * the test when that tab's fragment is not attached.
	 */
	private static ListView list(TireOrdersRecordsActivity activity, Class<? extends Fragment> tab) {
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (tab.isInstance(f)) return f.getView().findViewById(R.id.lv_tireorders);
		}
		throw new AssertionError(tab.getSimpleName() + " not shown");
	}

	/** The row the list shows at this adapter position (header rows counted). */
	private static View row(ListView list, int position) {
		ListAdapter adapter = list.getAdapter();
		// A null convert view makes the adapter build a fresh row on each call instead of reusing
		// one.
		return adapter.getView(position, null, list);
	}

	private static TireOrdersRecordsActivity open() {
		Intent intent = Routers.resolve(RuntimeEnvironment.getApplication(), RouterUtils.getTireOrderRecordRouterPath(0));
		return Robolectric.buildActivity(TireOrdersRecordsActivity.class, intent).setup().get();
	}

	/**
	 * The three tabs fill from their lists; each unpaid special order's pay button opens its own
	 * payment: the confirm page for a special price order, the ultra offer payment for an ultra
	 * order, the balance payment for a balance due.
	 */
	@Test
	public void threeTabsFillAndPayButtonsOpenTheirPayments() {
		StubBackend.serve("src/test/data/tire-orders");
		TireOrdersRecordsActivity activity = open();
		ListView orders = list(activity, TirePurchaseOrderListFragment.class);
		ListView balances = list(activity, TireWaitToPayBalanceListFragment.class);
		ListView invoices = list(activity, TireDealerInvoiceListFragment.class);
		// Waits for all three tabs together: 2 orders, 2 balances and 1 invoice.
		Await.until("tabs loaded", () -> orders.getAdapter().getCount() == 2
				&& balances.getAdapter().getCount() == 2 && invoices.getAdapter().getCount() == 1);

		View special = row(orders, 0);
		assertEquals("订单号:SO1", ((TextView) special.findViewById(R.id.tv_orderCode)).getText().toString());
		assertEquals("待付款(返利抵¥50.00,还需付¥250.00)", ((TextView) special.findViewById(R.id.info_tv)).getText().toString());
		assertEquals("去付款", ((TextView) special.findViewById(R.id.info_btn)).getText().toString());
		// For a special price order this opens its confirm page, with the order SN and purchOrder
		// as the payment owner.
		special.findViewById(R.id.special_price_order_view).performClick();
		Intent confirm = awaitStarted(activity, SpecialPriceTireConfirmOrderActivity.class);
		assertEquals("SO1", confirm.getStringExtra("sn"));
		assertEquals("purchOrder", confirm.getStringExtra("paymentBelongType"));

		// The second order is an ultra offer, so the same click opens its payment with SN US1.
		row(orders, 1).findViewById(R.id.special_price_order_view).performClick();
		assertEquals("US1", awaitStarted(activity, UltraSpecialOfferPayActivity.class).getStringExtra("sn"));

		// The balance at position 1 opens the balance payment with SN DO1 and distributorOut as
		// the payment owner.
		View balance = row(balances, 1);
		assertEquals("待付款(返利抵¥50.00,还需付¥150.00)", ((TextView) balance.findViewById(R.id.info_tv)).getText().toString());
		balance.findViewById(R.id.special_price_order_view).performClick();
		Intent last = awaitStarted(activity, SpecialPriceTirePayLastParagraphActivity.class);
		assertEquals("DO1", last.getStringExtra("sn"));
		assertEquals("distributorOut", last.getStringExtra("paymentBelongType"));

		assertEquals("订单号:SO8", ((TextView) row(invoices, 0).findViewById(R.id.tv_orderCode)).getText().toString());
		TireScreens.settle(activity);
	}

	/** Cancelling a cancelable special order asks first, posts the cancel and reloads the list. */
	@Test
	public void cancelOrderAsksPostsCancelAndReloads() {
		StubBackend.serve("src/test/data/tire-orders");
		TireOrdersRecordsActivity activity = open();
		ListView orders = list(activity, TirePurchaseOrderListFragment.class);
		Await.until("orders loaded", () -> orders.getAdapter().getCount() == 2);

		// The cancel button sits inside the ll_tires part of the first row and must be visible for
		// a cancelable order.
		View cancel = row(orders, 0).findViewById(R.id.ll_tires).findViewById(R.id.cancel_btn);
		assertEquals(View.VISIBLE, cancel.getVisibility());
		cancel.performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		ask.findViewById(R.id.common_dialog_confirm).performClick();
		// Two list requests are the first load and the reload after the cancel.
		Await.until("list reloaded", () -> StubBackend.requests("/store/purch_order/list.cgi").size() == 2);
		// The cancel path carries the order SN, SO1, and is posted once.
		assertEquals(1, StubBackend.requests("/store/special/cancel/SO1").size());
		// The reload must refill the list with its two orders.
		Await.until("orders shown again", () -> orders.getAdapter().getCount() == 2);
		TireScreens.settle(activity);
	}
}
