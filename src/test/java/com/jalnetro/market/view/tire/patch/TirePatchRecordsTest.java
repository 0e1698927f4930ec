/*
 * Robolectric test of the tire patch records list and a coupon's detail, fed from the
 * tire-patch-records fixtures. It opens the list through the router, filters it by a month picked
 * from the condition popup, and opens the first coupon's detail, checking text and the requests
 * StubBackend recorded.
 */
package com.jalnetro.market.view.tire.patch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mzule.activityrouter.router.Routers;
import com.jalnetro.market.R;
import com.jalnetro.market.RouterUtils;
import com.jalnetro.market.testsupport.Await;
import com.jalnetro.market.testsupport.StubBackend;
import com.jalnetro.market.view.tire.patch.detail.TirePatchDetailActivity;
import com.jalnetro.market.view.tire.patch.list.TirePatchListActivity;

import com.jalnetro.market.view.tire.TireScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TirePatchRecordsTest {

	/** The patch records list the coupons and points, filter by a served month, and open a coupon's detail. */
	@Test
	public void listByMonthAndDetail() {
		Application app = RuntimeEnvironment.getApplication();
		StubBackend.serve("src/test/data/tire-patch-records");
		TirePatchListActivity records = Robolectric.buildActivity(TirePatchListActivity.class,
				Routers.resolve(app, RouterUtils.getTirePatchListRouterPath())).setup().get();
		ListView list = records.findViewById(R.id.lv_info);
		// Also waits for the conditions request, since the month popup is filled from its answer.
		Await.until("coupons listed", () -> list.getChildCount() == 1 && !StubBackend.requests("coupon/conditions").isEmpty());
		assertEquals("等待结算积分15", ((TextView) list.getChildAt(0).findViewById(R.id.integralTv)).getText().toString());
		// The three point counters are joined with bars to compare in one assertion: 40 expected,
		// 15 waiting, 120 gained.
		assertEquals("40|15|120", text(records, R.id.expect_point_tv) + "|" + text(records, R.id.wait_point_tv) + "|" + text(records, R.id.got_point_tv));

		// The month conditions' answer must have reached the screen, not only the server the request.
		assertEquals("本月", text(records, R.id.tv_time_con1)); // the first list asks for the current month
		TireScreens.settle(records);
		records.findViewById(R.id.rl_time_con1).performClick();
		// The popup is reached through the latest popup window the shadow application saw.
		ListView months = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.lv_pop_condition);
		assertEquals(4, months.getAdapter().getCount()); // this month, all, and the two served months
		shadowOf(months).performItemClick(2);
		// Two coupon/list requests are the first load and the filtered one, read at index 1.
		Await.until("month asked", () -> StubBackend.requests("coupon/list").size() == 2);
		assertTrue(StubBackend.requests("coupon/list").get(1).bodyText().contains("date=2026-11"));
		assertEquals("2026-11", text(records, R.id.tv_time_con1));

		// The filtered answer must refill the list with one coupon before it is clicked.
		Await.until("list reloaded", () -> list.getChildCount() == 1);
		shadowOf(list).performItemClick(0);
		Intent toDetail = shadowOf(records).getNextStartedActivity();
		TirePatchDetailActivity detail = Robolectric.buildActivity(TirePatchDetailActivity.class, toDetail).setup().get();
		// The detail refreshes from store/coupon, so the wait is on the text changing instead of a
		// single check.
		Await.until("detail refreshed", () -> "已经获得积分15".equals(text(detail, R.id.expect_point_tv)));
		assertTrue(StubBackend.requests("store/coupon").get(0).bodyText().contains("id=31"));
		assertEquals("券码: 123456789012", text(detail, R.id.code_tv));
		assertEquals("浙A12345\nVW Golf", text(detail, R.id.car_number_and_tire_name_tv));
	}

	/**
	 * Reads a TextView's text by id; the cast fails if the view is not a TextView.
	 */
	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
