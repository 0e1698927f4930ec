/*
 * Robolectric tests for the two screens of past special offers: the expired cart items and the
 * ended-offer history. Both are served from the same fixture and opened through their router
 * paths. Each test waits until the adapter reaches the fixture's row count, then renders rows with
 * getView and asserts their texts and the requests StubBackend recorded.
 */
package com.jalnetro.market.view.tire.specialprice;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mzule.activityrouter.router.Routers;
import com.jalnetro.market.R;
import com.jalnetro.market.RouterUtils;
import com.jalnetro.market.testsupport.Await;
import com.jalnetro.market.testsupport.StubBackend;
import com.jalnetro.market.view.tire.TireScreens;
import com.jalnetro.market.view.tire.specialprice.activity.SpecialPriceHistoryTireListActivity;
import com.jalnetro.market.view.tire.specialprice.activity.SpecialPriceTireExpiredListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SpecialPriceTirePastListsTest {

	/** Expired cart items show count and total; deleting one asks, sends its id and drops the row. */
	@Test
	public void expiredListShowsTotalsAndDeletesAfterAsking() {
		StubBackend.serve("src/test/data/tire-special-past");
		SpecialPriceTireExpiredListActivity activity = Robolectric.buildActivity(SpecialPriceTireExpiredListActivity.class,
				Routers.resolve(RuntimeEnvironment.getApplication(), RouterUtils.getSpecialPriceTireExpiredListRouterPath())).setup().get();
		ListView list = activity.findViewById(R.id.lv_tires);
		// The expired fixture holds two items, and the delete check below relies on the count
		// dropping from two to one.
		Await.until("expired loaded", () -> list.getAdapter().getCount() == 2);
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("共：4 件商品 600.00元", ((TextView) first.findViewById(R.id.total_count_tv)).getText().toString());

		assertEquals("删除", ((TextView) first.findViewById(R.id.submit_btn)).getText().toString());
		// Clicking delete only opens a confirmation dialog. Nothing is sent until its positive
		// button is pressed.
		first.findViewById(R.id.submit_btn).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		ask.findViewById(R.id.positiveBtn).performClick();
		// The item id 301 travels in the request path, not in a body. The wait ends once exactly
		// one such request exists.
		Await.until("deleted", () -> StubBackend.requests("/api/tires/specialoffer/v2/expiredDelete/301").size() == 1);
		// The row is dropped from the adapter after the delete, leaving one.
		assertEquals(1, list.getAdapter().getCount());
		TireScreens.settle(activity);
	}

	/** Past offers show how many there were and each one as ended, with its total amount. */
	@Test
	public void historyListShowsCountAndEndedOffers() {
		StubBackend.serve("src/test/data/tire-special-past");
		SpecialPriceHistoryTireListActivity activity = Robolectric.buildActivity(SpecialPriceHistoryTireListActivity.class,
				Routers.resolve(RuntimeEnvironment.getApplication(), RouterUtils.getSpecialPriceTireHistoryTireListRouterPath())).setup().get();
		ListView list = activity.findViewById(R.id.lv_tires);
		Await.until("history loaded", () -> list.getAdapter().getCount() == 1);
		// The header counts the offers in the history, matching the single row loaded.
		assertEquals("1款商品", ((TextView) activity.findViewById(R.id.totalCountTextView)).getText().toString());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("结束了", ((TextView) row.findViewById(R.id.button)).getText().toString());
		// In the history, the row's count field shows the offer's total amount instead of the
		// stock left.
		assertEquals("总量：80条", ((TextView) row.findViewById(R.id.residual_count_tv)).getText().toString());
		// The history request carries only the page number, with no campaign id, unlike the live
		// list request.
		assertEquals("{\"currentPage\":1}", StubBackend.requests("/api/tires/specialoffer/v2/overList").get(0).bodyText());
		TireScreens.settle(activity);
	}
}
