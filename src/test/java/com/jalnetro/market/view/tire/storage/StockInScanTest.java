/*
 * Drives the tire stock-in scan screen under Robolectric, with StubBackend serving one data
 * folder. The @Before step grants both location permissions and sets a last known GPS fix, so the
 * code check can send coordinates. The test types a code, waits for the count label and checks the
 * code-check request. It then confirms the listed codes and waits for the screen to finish.
 * StubBackend's recorded requests, found by path fragment, prove what was sent at each step.
 */
package com.jalnetro.market.view.tire.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import com.github.mzule.activityrouter.router.Routers;
import com.jalnetro.market.R;
import com.jalnetro.market.RouterUtils;
import com.jalnetro.market.testsupport.Await;
import com.jalnetro.market.testsupport.StubBackend;
import com.jalnetro.market.view.tire.storage.activity.TireStoragesScanCodeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class StockInScanTest {

	/**
	 * Set again before each test and shared with it, so the intent and the location shadow use the
	 * same application.
	 */
	private Application app;

	@Before
	public void deviceWithLocation() {
		app = RuntimeEnvironment.getApplication();
		// Both permissions are granted so that code asking for the device location on this
		// shadowed application is not refused.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(30.25);
		fix.setLongitude(120.16);
		// The test later expects latitude 30.25 in the check request, so this fix is the only
		// source of that value.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
	}

	/** A typed code is checked with the location, listed, confirmed and polled to "stored". */
	@Test
	public void typedCodeIsCheckedConfirmedAndPolled() {
		StubBackend.serve("src/test/data/tire-stock-in");
		// The intent comes from the route path, as the app's own navigation would build it, rather
		// than naming the activity class.
		Intent intent = Routers.resolve(app, RouterUtils.getTireStockInScanCodeRouterPath());
		TireStoragesScanCodeActivity activity = Robolectric.buildActivity(TireStoragesScanCodeActivity.class, intent).setup().get();

		((TextView) activity.findViewById(R.id.codeInputTextView)).setText("A1234567890");
		// Setting the text is enough to start the check. The wait ends only on the exact label
		// "已添加1条", with no spaces, which differs from the stock-out screen's "已添加 1 条".
		Await.until("code listed", () -> "已添加1条".equals(((TextView) activity.findViewById(R.id.countTextView)).getText().toString()));
		RecordedRequest check = StubBackend.requests("code_query_seven.cgi").get(0);
		assertTrue(check.bodyText(), check.bodyText().contains("barCode=A1234567890"));
		assertTrue(check.bodyText(), check.bodyText().contains("latitude=30.25"));

		// The handler is called directly, with null in place of the clicked view.
		activity.uploadAllCodeData(null);
		// Finishing is taken as the end of both the confirm request and the result poll. The
		// poll's request must carry the stock-in serial SI-0001, checked two lines down.
		Await.until("stored and closed", activity::isFinishing);
		RecordedRequest confirm = StubBackend.requests("confirmed_seven.cgi").get(0);
		assertTrue(confirm.bodyText(), confirm.bodyText().contains("A1234567890"));
		assertTrue(StubBackend.requests("result_query.cgi").get(0).bodyText().contains("storeStockInSn=SI-0001"));
	}
}
