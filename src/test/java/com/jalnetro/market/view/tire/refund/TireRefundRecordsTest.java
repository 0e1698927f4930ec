/*
 * Tests the tire refund records screen under Robolectric with a stub backend serving fixture
 * answers. The screen holds two fragments: one lists records filtered by tire model, and the other
 * filters them by month. Tests find each fragment through the fragment manager and read its
 * private popupWindow by reflection to pick conditions. The filters a page applies are checked in
 * the form of the latest records list request. Each step waits with Await, because both the
 * records and the conditions load asynchronously.
 */
package com.jalnetro.market.view.tire.refund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.github.mzule.activityrouter.router.Routers;
import com.jalnetro.market.R;
import com.jalnetro.market.RouterUtils;
import com.jalnetro.market.testsupport.Await;
import com.jalnetro.market.testsupport.StubBackend;
import com.jalnetro.market.view.tire.TireScreens;
import com.jalnetro.market.view.tire.refund.activity.TireRefundRecordsListActivity;
import com.jalnetro.market.view.tire.refund.fragment.TireRefundRecordsListSelectTimeFragment;
import com.jalnetro.market.view.tire.refund.fragment.TireRefundRecordsListSelectTireModelFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class TireRefundRecordsTest {

	private static TireRefundRecordsListActivity open() {
		StubBackend.serve("src/test/data/tire-refund");
		return Robolectric.buildActivity(TireRefundRecordsListActivity.class,
				Routers.resolve(RuntimeEnvironment.getApplication(), RouterUtils.getTireRefundRecordListRouterPath())).setup().get();
	}

	/**
	 * Returns the first attached fragment of the given type. If none is attached, the test fails
	 * and the type's simple name is given as the message.
	 */
	private static Fragment fragment(TireRefundRecordsListActivity activity, Class<? extends Fragment> type) {
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) return f;
		}
		throw new AssertionError(type.getSimpleName());
	}

	private static View fragmentView(TireRefundRecordsListActivity activity, Class<? extends Fragment> type) {
		return fragment(activity, type).getView();
	}

	/** The popup the page shows now (its popupWindow field). */
	private static PopupWindow popup(Fragment page) {
		try {
			java.lang.reflect.Field f = page.getClass().getDeclaredField("popupWindow");
			f.setAccessible(true);
			PopupWindow w = (PopupWindow) f.get(page);
			// Fails at once when the last click opened no popup, or when the popup is hidden,
			// instead of letting a later pick click rows no one can see.
			assertTrue(w != null && w.isShowing());
			return w;
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Form of the latest records request. With none recorded, the index is -1 and get throws, so
	 * tests wait for a request before calling this.
	 */
	private static Map<String, String> lastListRequest() {
		List<RecordedRequest> r = StubBackend.requests("/store/returns/list.cgi");
		return r.get(r.size() - 1).form();
	}

	/** Picks the row of the open tire-model condition popup at this position. */
	private static void pickCondition(Fragment page, int position) {
		PopupWindow popup = popup(page);
		RecyclerView rv = popup.getContentView().findViewById(R.id.popwindow_listview);
		RecyclerView.Adapter adapter = rv.getAdapter();
		// Robolectric does not lay out popup content, so a holder is created and bound for the
		// position by hand before its item view is clicked.
		RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(position));
		adapter.bindViewHolder(holder, position);
		holder.itemView.performClick();
	}

	/** The records list groups the returned tires by day and lists each tire's bar codes. */
	@Test
	public void recordsShowGroupedByDayWithBarCodes() {
		TireRefundRecordsListActivity activity = open();
		ExpandableListView list = fragmentView(activity, TireRefundRecordsListSelectTireModelFragment.class).findViewById(R.id.lv_records);
		// The adapter is set only after the records arrive, so it is checked for null before the
		// group count. One group means all the fixture's records fall on one day.
		Await.until("records loaded", () -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 1);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		assertEquals(2, adapter.getChildrenCount(0));
		// The day group comes out expanded on load, without any click.
		assertTrue(list.isGroupExpanded(0));
		View first = adapter.getChildView(0, 0, false, null, list);
		assertEquals("Tire A 205/55R16", ((TextView) first.findViewById(R.id.tireNameTextView)).getText().toString());
		// The count text matches the two bar codes listed under this tire.
		assertEquals("2条", ((TextView) first.findViewById(R.id.numberTextView)).getText().toString());
		ViewGroup codes = first.findViewById(R.id.codeLL);
		assertEquals(2, codes.getChildCount());
		// The second code row, at index 1, carries the second bar code.
		assertEquals("条码：BC2", ((TextView) codes.getChildAt(1).findViewById(R.id.code_tv)).getText().toString());
		// The first records request asks for page 1, so paging starts at 1 rather than 0.
		assertEquals("1", StubBackend.requests("/store/returns/list.cgi").get(0).form().get("pageNumber"));
		TireScreens.settle(activity);
	}

	/** Brand and width picked from the condition popups narrow the records request to them. */
	@Test
	public void tireModelFiltersAreSentWithTheRecordsRequest() {
		TireRefundRecordsListActivity activity = open();
		View page = fragmentView(activity, TireRefundRecordsListSelectTireModelFragment.class);
		// With these fixtures, startup sends one conditions request and two records requests
		// before any pick, and both counts are awaited.
		Await.until("conditions loaded", () -> StubBackend.requests("/store/all_tire_wds.cgi").size() == 1
				&& StubBackend.requests("/store/returns/list.cgi").size() == 2);
		// The answers must have reached the screen, not only the server the requests.
		TireScreens.settle(activity);

		// The first condition popup is the brand one. Its row 1 is brand id 7, named BrandX in the
		// fixtures.
		page.findViewById(R.id.rl_tire_con1).performClick();
		pickCondition(fragment(activity, TireRefundRecordsListSelectTireModelFragment.class), 1);
		Await.until("brand query", () -> "7".equals(lastListRequest().get("brandId")));
		assertEquals("BrandX", ((TextView) page.findViewById(R.id.tv_tire_con1)).getText().toString());

		// The second condition popup is the width one, and its row 2 is width 215. The brand stays
		// in the request and no year is added, so the model filters add up and carry no time
		// filter.
		page.findViewById(R.id.rl_tire_con2).performClick();
		pickCondition(fragment(activity, TireRefundRecordsListSelectTireModelFragment.class), 2);
		Await.until("width query", () -> "215".equals(lastListRequest().get("tireWidth")));
		assertEquals("7", lastListRequest().get("brandId"));
		assertEquals(null, lastListRequest().get("year"));
		TireScreens.settle(activity);
	}

	/** The time selector asks for this month's records, and a month picked from it for that month's. */
	@Test
	public void timeFilterAsksForTheChosenMonth() {
		TireRefundRecordsListActivity activity = open();
		// The menu action switches to the time fragment, which then asks for records by month.
		shadowOf(activity).clickMenuItem(R.id.action_tirestorage_records_time_selector);
		View page = fragmentView(activity, TireRefundRecordsListSelectTimeFragment.class);
		Await.until("time page shown", () -> page.getVisibility() == View.VISIBLE);
		Calendar now = Calendar.getInstance();
		// Calendar.MONTH counts from zero, so 1 is added to match the month as sent; for example,
		// April is 3 and goes out as "4". All recorded requests are scanned, because the month
		// request may not be the last one.
		Await.until("this month asked", () -> StubBackend.requests("/store/returns/list.cgi").stream()
				.anyMatch(r -> String.valueOf(now.get(Calendar.MONTH) + 1).equals(r.form().get("month"))));

		PopupWindow months = popup(fragment(activity, TireRefundRecordsListSelectTimeFragment.class));
		ListView monthList = months.getContentView().findViewById(R.id.lv_tire_purch_condition);
		// The month popup offers twelve months.
		assertEquals(12, monthList.getAdapter().getCount());
		// Row 1 is the month before the current one. The expected month is found with
		// Calendar.add(-1), so in January it rolls back to December, and the year check covers the
		// earlier year.
		monthList.performItemClick(null, 1, 1);
		Calendar last = Calendar.getInstance();
		last.add(Calendar.MONTH, -1);
		Await.until("last month asked", () -> String.valueOf(last.get(Calendar.MONTH) + 1).equals(lastListRequest().get("month")));
		assertEquals(String.valueOf(last.get(Calendar.YEAR)), lastListRequest().get("year"));
		// The month request carries no brand, so the time filter does not pick up the model
		// filters.
		assertEquals(null, lastListRequest().get("brandId"));
		assertTrue(activity.getTitle().toString().endsWith("月的退货记录"));
		TireScreens.settle(activity);
	}
}
