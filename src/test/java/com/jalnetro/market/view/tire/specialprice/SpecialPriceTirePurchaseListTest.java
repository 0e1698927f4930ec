/*
 * Tests for the special-price cart, its order creation and its purchase result page. The cart is
 * served from one fixture and opened through its router path. Groups and children are rendered
 * straight from the ExpandableListAdapter. Picking items goes through each child's select icon,
 * whose click changes the adapter's selection state, which the bottom buttons then read. The
 * result page is built from a bean placed in its intent.
 */
package com.jalnetro.market.view.tire.specialprice;

import static com.jalnetro.market.view.tire.TireScreens.awaitStarted;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.github.mzule.activityrouter.router.Routers;
import com.google.gson.Gson;
import com.jalnetro.market.R;
import com.jalnetro.market.RouterUtils;
import com.jalnetro.market.testsupport.Await;
import com.jalnetro.market.testsupport.StubBackend;
import com.jalnetro.market.view.tire.TireScreens;
import com.jalnetro.market.view.tire.specialprice.activity.SpecialPriceTirePurchaseListActivity;
import com.jalnetro.market.view.tire.specialprice.activity.SpecialPriceTirePurchaseResultActivity;
import com.jalnetro.market.view.tire.specialprice.bean.GsonUniversalSpecialPriceTireItemInfoBean;
import com.jalnetro.market.view.tire.specialprice.pay.confirm.SpecialPriceTireConfirmOrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SpecialPriceTirePurchaseListTest {

	/**
	 * Serves the cart fixture before building the activity, so the cartList request made during
	 * setup is answered from it.
	 */
	private static SpecialPriceTirePurchaseListActivity open() {
		StubBackend.serve("src/test/data/tire-special-cart");
		return Robolectric.buildActivity(SpecialPriceTirePurchaseListActivity.class,
				Routers.resolve(RuntimeEnvironment.getApplication(), RouterUtils.getSpecialPriceTirePurchaseListRouterPath())).setup().get();
	}

	/**
	 * Renders the group header fresh, expanded and without a convertView, and returns its batch
	 * label.
	 */
	private static String groupText(ExpandableListView list, int group) {
		View v = list.getExpandableListAdapter().getGroupView(group, true, null, list);
		return ((TextView) v.findViewById(R.id.batch_tv)).getText().toString();
	}

	/**
	 * The cart shows each batch with its count and amount (no amount once an item has no price;
	 * empty batches dropped); the items picked go into a purchase order, whose payment (open) is
	 * the confirm page of that order.
	 */
	@Test
	public void batchesTotalledAndSelectedItemsBecomeOrderToConfirm() {
		SpecialPriceTirePurchaseListActivity activity = open();
		ExpandableListView list = activity.findViewById(R.id.lv_tires);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		// The fixture yields two groups once empty batches are dropped.
		Await.until("cart loaded", () -> adapter.getGroupCount() == 2);
		// Batch B1 has an item without a price, so no amount appears. Batch B2 shows 4 items
		// totalling 600.00.
		assertEquals("3件商品(活动批次：B1)", groupText(list, 0));
		assertEquals("4件商品600.00元(活动批次：B2)", groupText(list, 1));

		TextView start = activity.findViewById(R.id.startPurchaseButton);
		assertEquals("请选择商品", start.getText().toString());
		// Item 203 is the first child of group 1. The click updates the shared selection, so the
		// activity's button text changes even though this view is not attached to the list.
		adapter.getChildView(1, 0, true, null, list).findViewById(R.id.select_item_iv).performClick();
		assertEquals("创建采购订单", start.getText().toString());
		start.performClick();

		// The confirm page receives the order number SO7 from the createOrder response and
		// purchOrder as the payment owner.
		Intent confirm = awaitStarted(activity, SpecialPriceTireConfirmOrderActivity.class);
		// The body lists only the picked ids, here the single item 203.
		assertEquals("{\"ids\":[203]}", StubBackend.requests("/api/tires/specialoffer/v2/createOrder").get(0).bodyText());
		assertEquals("SO7", confirm.getStringExtra("sn"));
		assertEquals("purchOrder", confirm.getStringExtra("paymentBelongType"));
		TireScreens.settle(activity);
	}

	/** Picking an item of another batch drops the first pick; delete sends the picked ids and reloads. */
	@Test
	public void pickStaysInOneBatchAndDeleteSendsPickedIds() {
		SpecialPriceTirePurchaseListActivity activity = open();
		ExpandableListView list = activity.findViewById(R.id.lv_tires);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		Await.until("cart loaded", () -> adapter.getGroupCount() == 2);
		adapter.getChildView(1, 0, true, null, list).findViewById(R.id.select_item_iv).performClick();
		// Picking from group 0 replaces the pick in group 1, so only item 201 remains selected.
		adapter.getChildView(0, 0, false, null, list).findViewById(R.id.select_item_iv).performClick();
		activity.findViewById(R.id.delete_btn).performClick();
		// Two cartList requests mean the first load plus the reload after deleting.
		Await.until("deleted and reloaded", () -> StubBackend.requests("/api/tires/specialoffer/v2/cartList").size() == 2);
		// The delete body lists only item 201, which shows the earlier pick from the other batch
		// was dropped.
		assertEquals("{\"ids\":[201]}", StubBackend.requests("/api/tires/specialoffer/v2/deleteItem").get(0).bodyText());
		TireScreens.settle(activity);
	}

	/** The purchase result page lists the tires bought with their counts. */
	@Test
	public void purchaseResultListsTiresBought() {
		// The bean is built by hand. Its item is parsed from JSON, with storeStock.buyNumber 4 as
		// the count bought.
		SpecialPriceTirePurchaseResultActivity.SpecialPriceTirePurchaseResultBean bought = new SpecialPriceTirePurchaseResultActivity.SpecialPriceTirePurchaseResultBean();
		bought.selectedItem = Arrays.asList(new Gson().fromJson(
				"{\"id\":203,\"name\":\"Tire C 185/60R15\",\"storeStock\":{\"buyNumber\":4}}", GsonUniversalSpecialPriceTireItemInfoBean.class));
		Intent intent = Routers.resolve(RuntimeEnvironment.getApplication(), RouterUtils.getSpecialPriceTirePurchaseResultRouterPath());
		// The extra's key is the bean class's simple name.
		intent.putExtra(SpecialPriceTirePurchaseResultActivity.SpecialPriceTirePurchaseResultBean.class.getSimpleName(), bought);
		SpecialPriceTirePurchaseResultActivity page = Robolectric.buildActivity(SpecialPriceTirePurchaseResultActivity.class, intent).setup().get();
		android.view.ViewGroup tires = page.findViewById(R.id.tire_ll);
		assertEquals(1, tires.getChildCount());
		// contains is used because the row's text also holds the count after the name.
		assertEquals(true, ((TextView) tires.getChildAt(0).findViewById(R.id.tire_name_tv)).getText().toString().contains("Tire C 185/60R15"));
		TireScreens.settle(page);
	}
}
