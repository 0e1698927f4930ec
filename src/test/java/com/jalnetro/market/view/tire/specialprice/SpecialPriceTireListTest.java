/*
 * Robolectric tests for the special-price tire list screen, run against StubBackend fixture data.
 * Each test serves its fixture before building the activity through its router path, so the
 * requests made once the screen starts are answered from that data. It then waits with Await until
 * the list fragment's adapter holds two rows. Rows are rendered straight from the adapter with
 * getView, and the tests assert their texts and the request bodies the stub recorded. The list →
 * detail → add-to-cart result hand-off is followed by passing the detail's result intent back into
 * the list by hand.
 */
package com.jalnetro.market.view.tire.specialprice;

import static com.jalnetro.market.view.tire.TireScreens.awaitStarted;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import com.jalnetro.market.view.tire.specialprice.activity.SpecialPriceTireAddToCartResultActivity;
import com.jalnetro.market.view.tire.specialprice.activity.SpecialPriceTireDetailActivity;
import com.jalnetro.market.view.tire.specialprice.activity.SpecialPriceTireListActivity;
import com.jalnetro.market.view.tire.specialprice.activity.SpecialPriceTirePurchaseListActivity;
import com.jalnetro.market.view.tire.specialprice.fragment.SpecialPriceTireListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SpecialPriceTireListTest {

	/**
	 * The list loads the campaign tabs, then the campaign's tires: the stock left (brand stock plus
	 * the store's bought count) and "go" or "too late" per tire. A tire opens its detail, where the
	 * count entered is added to the cart; back on the list the add-to-cart result page shows the
	 * tire and the count the server granted.
	 */
	@Test
	public void listDetailAddToCartAndResult() {
		SpecialPriceTireListActivity list = openTwoTireList("src/test/data/tire-special-list");
		ListView tires = listView(list);
		// The body is compared as raw text, so the order of its keys and its spacing matter here,
		// unlike the panicBuying body below, which goes through sorted first.
		assertEquals("{\"adId\":11,\"currentPage\":1}", StubBackend.requests("/api/tires/specialoffer/v2/list").get(0).bodyText());
		// A null convertView makes the adapter inflate a fresh row for each position. In this
		// fixture, row 0 still has stock and row 1 is sold out.
		View open = tires.getAdapter().getView(0, null, tires);
		View soldOut = tires.getAdapter().getView(1, null, tires);
		assertEquals("剩余：12条", ((TextView) open.findViewById(R.id.residual_count_tv)).getText().toString());
		assertEquals("去抢", ((TextView) open.findViewById(R.id.button)).getText().toString());
		assertEquals("来晚了", ((TextView) soldOut.findViewById(R.id.button)).getText().toString());
		TextView menu = list.findViewById(R.id.menu_button);
		assertEquals("购物车", menu.getText().toString());

		// The shadow records the started intent instead of launching anything, so the test builds
		// the detail activity itself from that intent.
		open.performClick();
		ShadowActivity.IntentForResult forDetail = shadowOf(list).getNextStartedActivityForResult();
		assertEquals(SpecialPriceTireDetailActivity.class.getName(), forDetail.intent.getComponent().getClassName());

		// The controller is kept, not just the activity, so the detail can be driven through
		// pause, stop and destroy at the end of the test.
		org.robolectric.android.controller.ActivityController<SpecialPriceTireDetailActivity> detailScreen =
				Robolectric.buildActivity(SpecialPriceTireDetailActivity.class, forDetail.intent).setup();
		SpecialPriceTireDetailActivity detail = detailScreen.get();
		TextView add = detail.findViewById(R.id.startPurchaseButton);
		// Both conditions are needed: the detail request must have been made and the button
		// enabled, or the click could land on a page that has not loaded yet.
		Await.until("detail loaded", () -> StubBackend.requests("/api/tires/specialoffer/v2/detail/101").size() > 0 && add.isEnabled());
		EditText count = detail.findViewById(R.id.numberEditText);
		count.setText("3");
		add.performClick();
		// The detail finishes itself once the add succeeds, so isFinishing marks the end of the
		// panicBuying call.
		Await.until("added to cart", detail::isFinishing);
		// sorted puts the keys in name order, so this check does not depend on the order in which
		// the app writes the fields.
		assertEquals("{\"all\":false,\"buyCount\":3,\"id\":101}",
				sorted(StubBackend.requests("/api/tires/specialoffer/v2/panicBuying").get(0).bodyText()));
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());

		// Separately built activities do not pass results to each other, so the detail's result
		// intent is handed to the list by hand. The list reacts by starting the add-to-cart result
		// page.
		shadowOf(list).receiveResult(forDetail.intent, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
		Intent result = awaitStarted(list, SpecialPriceTireAddToCartResultActivity.class);
		SpecialPriceTireAddToCartResultActivity page = Robolectric.buildActivity(SpecialPriceTireAddToCartResultActivity.class, result).setup().get();
		assertEquals("Tire A 205/55R16\u30003条", ((TextView) page.findViewById(R.id.tire_name_tv)).getText().toString());

		// The list's menu button, labelled 购物车 above, opens the purchase (cart) list.
		menu.performClick();
		awaitStarted(list, SpecialPriceTirePurchaseListActivity.class);
		TireScreens.settle(list, detail, page);
		detailScreen.pause().stop().destroy(); // ends its 5 s reload thread
	}

	/** A row that counted down a time-limited tire, reused for a tire without a time limit, keeps that tire's state. */
	@Test
	public void reusedRowDropsOldCountdown() {
		// The countdown fixture pairs a time-limited tire at row 0 with a tire without a time
		// limit at row 1.
		SpecialPriceTireListActivity list = openTwoTireList("src/test/data/tire-special-countdown");
		ListView tires = listView(list);
		View row = tires.getAdapter().getView(0, null, tires);
		// Passing row 0's view as convertView imitates ListView recycling: the view that showed
		// the time-limited tire is rebound to the other tire.
		row = tires.getAdapter().getView(1, row, tires);
		assertEquals("去抢", ((TextView) row.findViewById(R.id.button)).getText().toString());
		// Advancing the main looper by 10 seconds lets any countdown still attached to the reused
		// view tick. The label must stay 去抢 throughout.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10));
		assertEquals("去抢", ((TextView) row.findViewById(R.id.button)).getText().toString());
	}

	/** A tire without a time limit shows no countdown. */
	@Test
	public void tireWithoutTimeLimitShowsNoCountdown() {
		SpecialPriceTireListActivity list = openTwoTireList("src/test/data/tire-special-countdown");
		ListView tires = listView(list);
		View row = tires.getAdapter().getView(1, null, tires);
		// The check is exact: the countdown layout must be INVISIBLE, so GONE would fail it.
		assertEquals(View.INVISIBLE, row.findViewById(R.id.countDownLayout).getVisibility());
	}

	/** Recreated by the system (e.g. rotated), the list loads its campaign's tires again. */
	@Test
	public void recreatedListLoadsItsTires() {
		StubBackend.serve("src/test/data/tire-special-list");
		// recreate() destroys and rebuilds the activity as a configuration change would, and get()
		// returns the new instance, which must load the two tires on its own.
		SpecialPriceTireListActivity list = Robolectric.buildActivity(SpecialPriceTireListActivity.class,
				Routers.resolve(RuntimeEnvironment.getApplication(), RouterUtils.getSpecialPriceTireListRouterPath())).setup().recreate().get();
		Await.until("campaign tires loaded", () -> listView(list) != null && listView(list).getAdapter() != null
				&& listView(list).getAdapter().getCount() == 2);
		TireScreens.settle(list);
	}

	/**
	 * Returns the list of the first attached list fragment that has a view, or null until one
	 * exists. The Await conditions test for null before they touch the adapter.
	 */
	private static ListView listView(SpecialPriceTireListActivity activity) {
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (f instanceof SpecialPriceTireListFragment && f.getView() != null) return f.getView().findViewById(R.id.lv_tires);
		}
		return null;
	}

	/** The JSON object with its keys in name order. */
	static String sorted(String json) {
		// Gson reads the JSON into a Map, with every number as a double. A TreeMap then orders the
		// keys, and the map is written back out. The replace turns 3.0 back into 3, so this suits
		// bodies with whole numbers. For example, {"id":101,"buyCount":3,"all":false} becomes
		// {"all":false,"buyCount":3,"id":101}.
		return new com.google.gson.GsonBuilder().create().toJson(
				new java.util.TreeMap<>(new com.google.gson.Gson().fromJson(json, java.util.Map.class)))
				.replace(".0", "");
	}

	/** Opens the special-price list on the given data, once its two tires have loaded. */
	private static SpecialPriceTireListActivity openTwoTireList(String data) {
		// The fixture is served before the activity is built, so the campaign tab and list
		// requests made during setup are answered from it.
		StubBackend.serve(data);
		SpecialPriceTireListActivity list = Robolectric.buildActivity(SpecialPriceTireListActivity.class,
				Routers.resolve(RuntimeEnvironment.getApplication(), RouterUtils.getSpecialPriceTireListRouterPath())).setup().get();
		// Returns only once the adapter holds exactly two rows, so callers can index rows 0 and 1
		// directly.
		Await.until("campaign tires loaded", () -> listView(list) != null && listView(list).getAdapter() != null
				&& listView(list).getAdapter().getCount() == 2);
		return list;
	}
}
