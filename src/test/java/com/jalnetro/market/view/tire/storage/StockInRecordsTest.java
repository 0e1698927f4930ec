/*
 * Robolectric tests for the stock-in records screen, opened once from the scan screen's menu and
 * once directly through its router path. Both tests serve the records fixture and wait until the
 * first record's serial number is shown. They then check the rendered rows, the paging field of
 * the request, and, after recreation, the fragments in the container.
 */
package com.jalnetro.market.view.tire.storage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.github.mzule.activityrouter.router.Routers;
import com.jalnetro.market.R;
import com.jalnetro.market.RouterUtils;
import com.jalnetro.market.testsupport.Await;
import com.jalnetro.market.testsupport.StubBackend;
import com.jalnetro.market.view.tire.storage.activity.TireStoragesRecordsListActivity;
import com.jalnetro.market.view.tire.storage.activity.TireStoragesScanCodeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StockInRecordsTest {

	/** The scan screen's menu opens the stock-in records, which list each stock-in with its tires and codes. */
	@Test
	public void recordsOpenFromScanMenuAndListStockIns() {
		Application app = RuntimeEnvironment.getApplication();
		StubBackend.serve("src/test/data/tire-stock-in-records");
		TireStoragesScanCodeActivity scan = Robolectric.buildActivity(TireStoragesScanCodeActivity.class,
				Routers.resolve(app, RouterUtils.getTireStockInScanCodeRouterPath())).setup().get();
		// Clicking the menu item runs the activity's menu handling. The records screen is not
		// launched; its intent is recorded by the shadow.
		shadowOf(scan).clickMenuItem(R.id.action_storage_recordlist);
		// The intent is taken from the shadow and used to build the records activity by hand.
		Intent next = shadowOf(scan).getNextStartedActivity();
		assertEquals(TireStoragesRecordsListActivity.class.getName(), next.getComponent().getClassName());

		TireStoragesRecordsListActivity records = Robolectric.buildActivity(TireStoragesRecordsListActivity.class, next).setup().get();
		Await.until("stock-in listed", () -> text(records, R.id.tvPurchaseSn).equals("流水号:SI-0001"));
		assertEquals("Tyre 205/55R16", text(records, R.id.tireNameTextView));
		assertEquals("2条", text(records, R.id.numberTextView));
		// The regex pulls the pageNumber value out of the form body. The first request asks for
		// page 1.
		assertEquals("1", StubBackend.requests("code_list.cgi").get(0).bodyText().replaceAll(".*pageNumber=(\\d+).*", "$1"));
	}

	/** Recreated (e.g. rotated), the records screen holds one tire-model and one time fragment, not the restored ones too. */
	@Test
	public void recreatedRecordsHoldOnePairOfFragments() {
		StubBackend.serve("src/test/data/tire-stock-in-records");
		// setup().recreate() rebuilds the activity as a configuration change would, with the
		// fragment manager restoring the fragments it held.
		TireStoragesRecordsListActivity records = Robolectric.buildActivity(TireStoragesRecordsListActivity.class,
				Routers.resolve(RuntimeEnvironment.getApplication(), RouterUtils.getTireStorageRecordListRouterPath())).setup().recreate().get();
		Await.until("stock-in listed", () -> text(records, R.id.tvPurchaseSn).equals("流水号:SI-0001"));
		// Restored fragments plus newly added ones would give more than two in fragment_container,
		// so the count must stay at exactly two.
		assertEquals(2, records.getSupportFragmentManager().getFragments().stream().filter(f -> f.getId() == R.id.fragment_container).count());
	}

	/**
	 * Walks only the list's laid-out children and returns the text of the first view with the
	 * given id. Returns an empty string while the list is missing or has no children, so the Await
	 * conditions keep polling instead of failing.
	 */
	private static String text(android.app.Activity a, int id) {
		ExpandableListView list = a.findViewById(R.id.lv_records);
		if (list == null || list.getChildCount() == 0) return "";
		for (int i = 0; i < list.getChildCount(); i++) {
			View v = list.getChildAt(i).findViewById(id);
			if (v != null) return ((TextView) v).getText().toString();
		}
		return "";
	}
}
