/*
 * Drives the tire purchase cart screen under Robolectric against a stub backend loaded from a
 * fixture folder, then checks both what the screen shows and what requests it sent. Each test
 * opens the cart through the app's router path and uses Await to wait for the asynchronous loads
 * to reach the views. It then clicks through the UI and reads the recorded requests back from
 * StubBackend by path. Each test ends with TireScreens.settle once the screen has been driven.
 */
package com.jalnetro.market.view.tire.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.github.mzule.activityrouter.router.Routers;
import com.jalnetro.market.R;
import com.jalnetro.market.RouterUtils;
import com.jalnetro.market.testsupport.Await;
import com.jalnetro.market.testsupport.StubBackend;
import com.jalnetro.market.view.tire.TireScreens;
import com.jalnetro.market.view.tire.purchase.activity.TirePurchaseCartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TirePurchaseCartTest {

	/**
	 * The fixtures are served before the activity is built, so the requests sent during setup
	 * already reach the stub; the intent comes from the router, so the activity gets the extras a
	 * real navigation would give it.
	 */
	private static TirePurchaseCartActivity open() {
		StubBackend.serve("src/test/data/tire-cart");
		return Robolectric.buildActivity(TirePurchaseCartActivity.class,
				Routers.resolve(RuntimeEnvironment.getApplication(), RouterUtils.getTirePurchaseCartRouterPath())).setup().get();
	}

	private static String text(TirePurchaseCartActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * The cart lists its groups with the default address; all selected, the totals take the
	 * campaign's full-cut off its group (990 - 50 + 320) and name the cut and the gift; the order
	 * goes out with the address and each group's picked items, and the cart closes.
	 */
	@Test
	public void selectedCartTotalsCampaignRulesAndOrdersWithAddress() {
		TirePurchaseCartActivity activity = open();
		ExpandableListView list = activity.findViewById(R.id.lv_tirepurchases_car);
		// The groups and the receiver line fill from separate answers, so both are awaited before
		// select-all; clicking earlier would total a cart that is not yet loaded.
		Await.until("cart and address loaded", () -> list.getExpandableListAdapter().getGroupCount() == 2
				&& "收货人：王五".equals(text(activity, R.id.tv_tire_receiver_name)));
		activity.findViewById(R.id.iv_tirepurchcar_select_all).performClick();
		// Worked total: the full-cut of 50 applies only to the campaign group of 990, giving 940,
		// and the other group's 320 is added unchanged, giving 1260.
		assertEquals("¥1260.00", text(activity, R.id.total_price_tv));
		assertEquals("商品：2种", text(activity, R.id.total_goods_model_count_tv));
		assertEquals("数量：4件", text(activity, R.id.total_goods_count_tv));
		assertEquals("(满减活动已减50.00)\n(满送活动已送气门嘴)", text(activity, R.id.promotion_tv));

		activity.findViewById(R.id.btn_create_tire_record).performClick();
		// Placing the order closes the activity, so isFinishing marks that the create-order answer
		// has arrived and the request can be read.
		Await.until("order created", activity::isFinishing);
		Map<String, String> form = StubBackend.requests("/store/goods/createOrder").get(0).form();
		assertEquals("1", form.get("isCreate"));
		// The cart info holds one entry per group, in list order: the campaign group carries
		// campaign id 9, the group outside any campaign carries 0, and each entry lists only its
		// picked item ids.
		assertEquals("{\"receiverId\":55,\"items\":[{\"activeId\":9,\"itemIds\":[901]},{\"activeId\":0,\"itemIds\":[902]}]}", form.get("cartinfo"));
		TireScreens.settle(activity);
	}

	/** A changed count is sent for that item; deleting sends the picked items' ids and drops them. */
	@Test
	public void changeCountAndDeletePicked() {
		TirePurchaseCartActivity activity = open();
		ExpandableListView list = activity.findViewById(R.id.lv_tirepurchases_car);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		Await.until("cart loaded", () -> adapter.getGroupCount() == 2);

		// The row is built straight from the adapter, because the list is never laid out, so the
		// clicks go to a fresh row bound to group 1, child 0.
		View item = adapter.getChildView(1, 0, true, null, list);
		((EditText) item.findViewById(R.id.buy_amount_et)).setText("2");
		item.findViewById(R.id.change_buy_number).performClick();
		// The count change goes out with activeId 0 and addTo false, and the count sent is the
		// typed 2.
		Await.until("count changed", () -> StubBackend.requests("/store/goods/panicBuying").size() == 1);
		assertEquals("{\"activeId\":0,\"goodId\":501,\"addTo\":false,\"buyCount\":2}",
				StubBackend.requests("/store/goods/panicBuying").get(0).bodyText());

		// Only the first group's item is picked, so the delete sends id 901 alone and the group
		// count drops from 2 to 1.
		adapter.getChildView(0, 0, true, null, list).findViewById(R.id.select_item_iv).performClick();
		activity.findViewById(R.id.btn_del_car_tire).performClick();
		Await.until("deleted", () -> adapter.getGroupCount() == 1);
		assertEquals("901", StubBackend.requests("/store/goods/deleteCartItem").get(0).form().get("ids"));
		assertTrue(adapter.getGroupCount() == 1);
		TireScreens.settle(activity);
	}
}
