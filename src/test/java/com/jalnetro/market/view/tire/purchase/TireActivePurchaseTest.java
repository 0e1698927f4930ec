/*
 * Robolectric tests of a tire purchase campaign: its product list, panic buying from a row, and
 * the product detail that adds a chosen count, fed from campaign fixtures. Both tests open the
 * list for campaign 9 through the router and take its product ListView once two products load;
 * rows are built straight from the adapter. The first test checks the panicBuying bodies in order.
 * The second checks that a recycled row keeps the label of its new product.
 */
package com.jalnetro.market.view.tire.purchase;

import static com.jalnetro.market.view.tire.TireScreens.awaitStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mzule.activityrouter.router.Routers;
import com.jalnetro.market.R;
import com.jalnetro.market.RouterUtils;
import com.jalnetro.market.testsupport.Await;
import com.jalnetro.market.testsupport.StubBackend;
import com.jalnetro.market.view.tire.TireScreens;
import com.jalnetro.market.view.tire.purchase.avtive.activity.TireActivePurchaseListActivity;
import com.jalnetro.market.view.tire.purchase.avtive.activity.TireActivePurchaseProductDetailActivity;
import com.jalnetro.market.view.tire.purchase.avtive.fragment.TireActivePurchaseProductViewFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TireActivePurchaseTest {

	/**
	 * A campaign's list fills from its products: one running ("加入购物车", panic buying sends the
	 * campaign with the count), one not started yet ("即将开始"). A product opens its campaign
	 * detail, which loads it and adds the count entered.
	 */
	@Test
	public void campaignListPanicBuysAndDetailAddsToCart() {
		StubBackend.serve("src/test/data/tire-active");
		TireActivePurchaseListActivity activity = Robolectric.buildActivity(TireActivePurchaseListActivity.class,
				Routers.resolve(RuntimeEnvironment.getApplication(), RouterUtils.getTirePurchaseRouterPath(9))).setup().get();
		ListView products = campaignProducts(activity);
		View running = products.getAdapter().getView(0, null, products);
		View waiting = products.getAdapter().getView(1, null, products);
		assertEquals("加入购物车", ((TextView) running.findViewById(R.id.btn_addtopurchasebox)).getText().toString());
		assertEquals("即将开始", ((TextView) waiting.findViewById(R.id.btn_addtopurchasebox)).getText().toString());
		// The route's campaign 9 reaches the server as activeId 9 in the search condition.
		assertTrue(StubBackend.requests("/store/goods/searchCondition").get(0).bodyText().contains("\"activeId\":9"));

		// The list button adds one of good 601, which the first panicBuying body records with
		// buyCount 1.
		running.findViewById(R.id.btn_addtopurchasebox).performClick();
		Await.until("panic buying sent", () -> StubBackend.requests("/store/goods/panicBuying").size() == 1);
		assertEquals("{\"activeId\":9,\"goodId\":601,\"addTo\":true,\"buyCount\":1}",
				StubBackend.requests("/store/goods/panicBuying").get(0).bodyText());

		running.performClick();
		Intent detailIntent = awaitStarted(activity, TireActivePurchaseProductDetailActivity.class);
		TireActivePurchaseProductDetailActivity detail = Robolectric.buildActivity(TireActivePurchaseProductDetailActivity.class, detailIntent).setup().get();
		TextView add = detail.findViewById(R.id.add_to_cart_btn);
		// The add button turns clickable only once the detail has loaded, so the wait is on that.
		Await.until("detail loaded", add::isClickable);
		// The detail is asked for by campaign and good: 9 and 601.
		assertEquals(1, StubBackend.requests("/store/goods/activeGoodDetail/9/601").size());
		((EditText) detail.findViewById(R.id.buy_amount_et)).setText("3");
		add.performClick();
		// The second panicBuying body carries the count typed into the detail, 3.
		Await.until("added from detail", () -> StubBackend.requests("/store/goods/panicBuying").size() == 2);
		assertEquals("{\"activeId\":9,\"goodId\":601,\"addTo\":true,\"buyCount\":3}",
				StubBackend.requests("/store/goods/panicBuying").get(1).bodyText());
		TireScreens.settle(activity, detail);
	}

	/** A row that counted down to a campaign's start, reused for a product out of stock, stays unable to add to the cart. */
	@Test
	public void reusedRowDropsOldCountdown() {
		StubBackend.serve("src/test/data/tire-active-countdown");
		TireActivePurchaseListActivity activity = Robolectric.buildActivity(TireActivePurchaseListActivity.class,
				Routers.resolve(RuntimeEnvironment.getApplication(), RouterUtils.getTirePurchaseRouterPath(9))).setup().get();
		ListView products = campaignProducts(activity);
		View row = products.getAdapter().getView(0, null, products);
		// Passing the first row as the convert view rebinds it for the out-of-stock product, as
		// list recycling would.
		row = products.getAdapter().getView(1, row, products);
		assertEquals("数量不足", ((TextView) row.findViewById(R.id.btn_addtopurchasebox)).getText().toString());
		// Advancing the main looper by ten seconds lets any countdown left from the first binding
		// fire before the label is read again.
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10));
		assertEquals("数量不足", ((TextView) row.findViewById(R.id.btn_addtopurchasebox)).getText().toString());
	}

	/** The campaign's product list, once its two products have loaded. */
	private static ListView campaignProducts(TireActivePurchaseListActivity activity) {
		ListView list = null;
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (f instanceof TireActivePurchaseProductViewFragment) list = f.getView().findViewById(R.id.lv_tirepurchases);
		}
		// list is reassigned in the loop, so the lambda cannot capture it; this final copy can. If
		// several matching fragments are attached, the last one wins.
		ListView products = list;
		Await.until("campaign products loaded", () -> products.getAdapter() != null && products.getAdapter().getCount() == 2);
		return products;
	}
}
