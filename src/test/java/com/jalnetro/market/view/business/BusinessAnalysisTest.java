/*
 * Opens BusinessAnalysisActivity through its router path against the business data and checks both
 * tabs. On the business data tab it checks rows, the pie chart and the ranking. On the holding tab
 * it checks the specification list, its sort requests and the products dialog. Rows are read by
 * asking the adapter for a fresh view at a position, and list() finds a tab's shown fragment and
 * its lv list. Answers arrive asynchronously, so each check first waits with Await on a recorded
 * request or an adapter count.
 */
package com.jalnetro.market.view.business;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mzule.activityrouter.router.Routers;
import com.jalnetro.market.R;
import com.jalnetro.market.testsupport.Await;
import com.jalnetro.market.testsupport.StubBackend;
import com.jalnetro.market.view.business.analysis.BusinessAnalysisActivity;
import com.jalnetro.market.view.business.analysis.fragment.BusinessDataFragment;
import com.jalnetro.market.view.business.analysis.fragment.HoldingDataFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import lecho.lib.hellocharts.view.PieChartView;

/**
 * Each test starts from the activity opened in open(); requests go to the business data unless a
 * test serves another folder.
 */
@RunWith(RobolectricTestRunner.class)
public class BusinessAnalysisTest {

	private BusinessAnalysisActivity activity;

	@Before
	public void open() {
		// Served before the activity is built, so its first requests already go to this data.
		StubBackend.serve("src/test/data/business");
		Intent intent = Routers.resolve(RuntimeEnvironment.getApplication(), "jalnetro://business_analysis");
		activity = Robolectric.buildActivity(BusinessAnalysisActivity.class, intent).setup().get();
	}

	/**
	 * Returns the lv list of the first fragment of this class that has a view; a tab not yet
	 * created fails the test.
	 */
	private ListView list(Class<? extends Fragment> tab) {
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (tab.isInstance(f) && f.getView() != null) return f.getView().findViewById(R.id.lv);
		}
		throw new AssertionError(tab.getSimpleName() + " not shown");
	}

	/** Business data tab: the year's figures, the stock-out month line, the rim-size pie and the ranking, from index_1. */
	@Test
	public void businessDataTabShowsFiguresChartsAndRanking() {
		// It waits for the request and then again for the text, since rows fill in only after the
		// answer is handled.
		Await.until("business data loaded", () -> !StubBackend.requests("index_1.cgi").isEmpty());
		ListView lv = list(BusinessDataFragment.class);
		Await.until("insurance row filled", () -> "累计投保12单，当月投保2单".equals(
				((TextView) lv.getAdapter().getView(2, null, lv).findViewById(R.id.tire_insurance_count_tv)).getText().toString()));
		View sellRow = lv.getAdapter().getView(1, null, lv);
		assertEquals("年度销售情况，其中本月销售30条", ((TextView) sellRow.findViewById(R.id.sell_info_tv)).getText().toString());
		View sellAnalysis = lv.getAdapter().getView(4, null, lv);
		assertEquals(3, ((PieChartView) sellAnalysis.findViewById(R.id.chart)).getPieChartData().getValues().size());
		ViewGroup ranking = sellAnalysis.findViewById(R.id.list_ll);
		assertEquals(2, ranking.getChildCount());
		assertEquals("140条", ((TextView) ranking.getChildAt(0).findViewById(R.id.count_tv)).getText().toString());
	}

	/** Holding tab: specifications with their holding share; a specification with stock-ins opens the dialog of its products. */
	@Test
	public void holdingTabListsSpecificationsAndOpensTheirProducts() {
		((android.support.v4.view.ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
		// Paging to position 1 makes the holding tab request baoyouReport.cgi.
		Await.until("holding loaded", () -> !StubBackend.requests("baoyouReport.cgi").isEmpty());
		ListView lv = list(HoldingDataFragment.class);
		Await.until("specifications listed", () -> lv.getAdapter().getCount() == 3); // header + 2
		assertEquals("baoyouNum", StubBackend.requests("baoyouReport.cgi").get(0).form().get("order"));
		View first = lv.getAdapter().getView(1, null, lv);
		assertEquals("60%", ((TextView) first.findViewById(R.id.percent_tv)).getText().toString());

		// Clicking the stock-in count asks for the products of that row's specification.
		first.findViewById(R.id.year_stock_detail_count).performClick();
		Await.until("products asked for", () -> !StubBackend.requests("baoyouReportDetail.cgi").isEmpty());
		assertEquals("205/55R16", StubBackend.requests("baoyouReportDetail.cgi").get(0).form().get("specification"));
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView products = dialog.findViewById(R.id.lv);
		Await.until("products listed", () -> products.getAdapter().getCount() == 2); // header + 1
		View product = products.getAdapter().getView(1, null, products);
		assertEquals("Brand X Eco 205/55R16", ((TextView) product.findViewById(R.id.type_name_tv)).getText().toString());
	}

	/** A sort chosen while the next page of the previous order is on its way shows only the new order. */
	@Test
	public void holdingSortDropsThePendingPageOfTheOldOrder() {
		((android.support.v4.view.ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
		Await.until("holding loaded", () -> !StubBackend.requests("baoyouReport.cgi").isEmpty());
		ListView lv = list(HoldingDataFragment.class);
		Await.until("specifications listed", () -> lv.getAdapter().getCount() == 3);
		// The header is the list's first child, and its name and count cells are clicked as sort
		// buttons.
		View header = lv.getChildAt(0);

		// Sorted again the moment page 1 of the first new order is drawn, while its page 2 is on the way.
		boolean[] armed = {false}, sorted = {false};
		// Fires on every layout but acts at most once, only after armed is set and when the list
		// has three rows.
		lv.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
			if (!armed[0] || sorted[0] || lv.getAdapter().getCount() != 3) return;
			sorted[0] = true;
			// Waits, without running the main looper, until the server has the page 2 request.
			for (int i = 0; i < 250 && StubBackend.requests("baoyouReport.cgi").stream()
					.noneMatch(r -> "2".equals(r.form().get("pageNumber"))); i++) {
				try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
			}
			// The sorted data is served before the click, so the new order is answered from it;
			// the cleared record makes that request index 0.
			StubBackend.serve("src/test/data/business-holding-sorted");
			header.findViewById(R.id.count_tv).performClick();
		});
		// The paging data is served, and armed set, only now, so the listener ignores the layouts
		// of the first listing.
		StubBackend.serve("src/test/data/business-holding-paging");
		armed[0] = true;
		header.findViewById(R.id.type_name_tv).performClick();
		// Waits until the sort has happened and the list holds more than the header alone.
		Await.until("sorted and refilled", () -> sorted[0] && lv.getAdapter().getCount() != 1);
		assertEquals(2, lv.getAdapter().getCount()); // header + 1
		assertEquals("baoyouNum", StubBackend.requests("baoyouReport.cgi").get(0).form().get("order"));
		assertEquals("195/65R15", ((TextView) lv.getAdapter().getView(1, null, lv).findViewById(R.id.type_name_tv)).getText().toString());
	}

	/** Products asked for again before the first answer arrives are listed once. */
	@Test
	public void holdingProductsAskedTwiceAreListedOnce() {
		((android.support.v4.view.ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
		ListView lv = list(HoldingDataFragment.class);
		Await.until("specifications listed", () -> lv.getAdapter().getCount() == 3);
		View first = lv.getAdapter().getView(1, null, lv);
		// Dismissing and clicking again at once puts two detail requests out before the first
		// answer is handled.
		first.findViewById(R.id.year_stock_detail_count).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.dismiss();
		first.findViewById(R.id.year_stock_detail_count).performClick();
		ListView products = dialog.findViewById(R.id.lv);
		Await.until("both asked", () -> StubBackend.requests("baoyouReportDetail.cgi").size() == 2 && products.getAdapter().getCount() > 1);
		// After both are answered it waits another 500 ms, so a late duplicate would already be
		// listed when the count is checked.
		long settled = System.currentTimeMillis() + 500;
		Await.until("both answered", () -> System.currentTimeMillis() > settled);
		assertEquals(2, products.getAdapter().getCount()); // header + 1
	}
}
