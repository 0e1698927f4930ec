/*
 * Robolectric tests of the tire insurance list, its detail page and the insurer phone button, all
 * against the tire-insurance fixtures. The setup opens the list through the router and waits for
 * its single policy row. Each test therefore starts with that row laid out and one protectionList
 * request already recorded. The tests read the views' text, the activities they start and the
 * requests StubBackend kept.
 */
package com.jalnetro.market.view.tire.insurance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mzule.activityrouter.router.Routers;
import com.jalnetro.market.R;
import com.jalnetro.market.RouterUtils;
import com.jalnetro.market.testsupport.Await;
import com.jalnetro.market.testsupport.StubBackend;
import com.jalnetro.market.view.tire.insurance.activity.TireInsuranceDetailActivity;
import com.jalnetro.market.view.tire.insurance.activity.TireInsuranceMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;



@RunWith(RobolectricTestRunner.class)
public class TireInsuranceTest {

	private Application app;
	/**
	 * Set before each test by openInsuranceList; list is the policy ListView of main.
	 */
	private TireInsuranceMainActivity main;
	private ListView list;

	@Before
	public void openInsuranceList() {
		app = RuntimeEnvironment.getApplication();
		StubBackend.serve("src/test/data/tire-insurance");
		main = Robolectric.buildActivity(TireInsuranceMainActivity.class, Routers.resolve(app, RouterUtils.getTireInsuranceRouterPath())).setup().get();
		list = main.findViewById(R.id.lv);
		// Rows appear only after the list answers, and later code reads getChildAt(0), so the
		// setup waits for exactly one row.
		Await.until("policy listed", () -> list.getChildCount() == 1);
	}

	/** The list shows the counts and each policy; the search sends the typed number and the picked review status. */
	@Test
	public void listAndSearch() {
		assertEquals("本月投保 2", ((TextView) main.findViewById(R.id.month_insurance_count_tv)).getText().toString());
		assertEquals("累计投保 9", ((TextView) main.findViewById(R.id.total_insurance_count_tv)).getText().toString());
		assertEquals("在保中", ((TextView) list.getChildAt(0).findViewById(R.id.status_tv)).getText().toString());
		assertEquals("有效期：2026-12-01 00:00:00至2027-12-01 00:00:00", ((TextView) list.getChildAt(0).findViewById(R.id.valid_time_tv)).getText().toString());

		// Opens the search panel, types the policy number, picks the examine status and confirms,
		// in that order.
		main.findViewById(R.id.search_btn).performClick();
		((EditText) main.findViewById(R.id.number_input_et)).setText("PK-778");
		main.findViewById(R.id.check_status_examine_btn).performClick();
		main.findViewById(R.id.confirmButton).performClick();
		// The setup's load is the first protectionList request, so the search is the second and is
		// read at index 1.
		Await.until("search sent", () -> StubBackend.requests("protectionList.cgi").size() == 2);
		String search = StubBackend.requests("protectionList.cgi").get(1).bodyText();
		assertTrue(search, search.contains("searchValue=PK-778") && search.contains("checkStatus=examine") && search.contains("pageNumber=1"));
	}

	/** A policy opens its detail with its claims; a refused claim shows as such. */
	@Test
	public void detailWithClaims() {
		shadowOf(list).performItemClick(0);
		// Robolectric records the started intent instead of launching it, so the detail activity
		// is built here from that intent.
		Intent toDetail = shadowOf(main).getNextStartedActivity();
		TireInsuranceDetailActivity detail = Robolectric.buildActivity(TireInsuranceDetailActivity.class, toDetail).setup().get();
		// Idling lets the detail's posted work run before its fields are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("已通过", ((TextView) detail.findViewById(R.id.status_tv)).getText().toString());
		assertEquals("PK-778", ((TextView) detail.findViewById(R.id.picc_insurance_sn_tv)).getText().toString());
		assertEquals("300.50", ((TextView) detail.findViewById(R.id.amount_tv)).getText().toString());

		ListView claims = (ListView) detail.findViewById(R.id.lv);
		// The claims are waited for separately, until both rows are present.
		Await.until("claims listed", () -> claims.getChildCount() == 2);
		assertEquals("已理赔", ((TextView) claims.getChildAt(0).findViewById(R.id.status_tv)).getText().toString());
		assertEquals("审核未通过", ((TextView) claims.getChildAt(1).findViewById(R.id.status_tv)).getText().toString());
		assertEquals("120.00元", ((TextView) claims.getChildAt(0).findViewById(R.id.amount_tv)).getText().toString());
	}

	/** Tapping the insurer dials it; the call is placed directly only with the call permission. */
	@Test
	public void callInsurer() {
		// Without CALL_PHONE granted, the tap only opens the dialer with the number.
		list.getChildAt(0).findViewById(R.id.picc_company_name_tv).performClick();
		Intent dial = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:95500", dial.getDataString());

		shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
		// The same row tapped after the grant now places the call directly.
		list.getChildAt(0).findViewById(R.id.picc_company_name_tv).performClick();
		assertEquals(Intent.ACTION_CALL, shadowOf(main).getNextStartedActivity().getAction());
	}
}
