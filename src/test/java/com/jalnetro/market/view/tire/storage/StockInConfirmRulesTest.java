/*
 * Robolectric tests for the stock-in confirm step of the scan screen. ScannerDevice.setUp runs and
 * the fixture is served before each build of the activity. Confirming is triggered by calling
 * uploadAllCodeData directly. The tests read the outcome from the progress HUD text, the requests
 * StubBackend recorded and the dialog that lists codes not stored.
 */
package com.jalnetro.market.view.tire.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.github.mzule.activityrouter.router.Routers;
import com.jalnetro.market.R;
import com.jalnetro.market.RouterUtils;
import com.jalnetro.market.testsupport.Await;
import com.jalnetro.market.testsupport.ScannerDevice;
import com.jalnetro.market.testsupport.StubBackend;
import com.jalnetro.market.view.tire.storage.activity.TireStoragesScanCodeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** What confirming a stock-in rests on: something to confirm, and a result that names the codes not stored. */
@RunWith(RobolectricTestRunner.class)
public class StockInConfirmRulesTest {

	/**
	 * Built afresh by open before each test, so no scanned codes carry over.
	 */
	private TireStoragesScanCodeActivity activity;

	@Before
	public void open() {
		Application app = RuntimeEnvironment.getApplication();
		ScannerDevice.setUp(app);
		// The fixture's confirm answer leaves a code unstored, which the second test expects to
		// see listed.
		StubBackend.serve("src/test/data/tire-stock-in-partial");
		activity = Robolectric.buildActivity(TireStoragesScanCodeActivity.class,
				Routers.resolve(app, RouterUtils.getTireStockInScanCodeRouterPath())).setup().get();
	}

	@Test
	public void nothingScannedIsNotConfirmed() {
		// Called with no view, as a click handler would be called without one, and before any code
		// has been scanned.
		activity.uploadAllCodeData(null);
		// Idling the main looper lets the HUD message posted by the refusal be shown.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("请先扫描条码再确认入库", activity.KProgressHUDTextView.getText().toString());
		// With nothing scanned, no confirm request may reach the server.
		assertTrue(StubBackend.requests("confirmed_seven.cgi").isEmpty());
	}

	@Test
	public void codesNotStoredAreListed() {
		((TextView) activity.findViewById(R.id.codeInputTextView)).setText("A1234567890");
		// The count label reads 已添加1条 once the typed code has been accepted into the list, which
		// must happen before confirming.
		Await.until("code listed", () -> "已添加1条".equals(((TextView) activity.findViewById(R.id.countTextView)).getText().toString()));
		activity.uploadAllCodeData(null);
		Await.until("result shown", () -> notStored() != null);
		// Each unstored code is listed with its product name and code on separate lines.
		assertEquals("商品:Tyre 205/55R16\n条码:A1234567890", ((TextView) notStored().findViewById(R.id.contentTv)).getText().toString());
		// The screen stays open while the result dialog is shown, and only its positive button
		// closes the screen.
		assertFalse(activity.isFinishing());
		notStored().findViewById(R.id.positiveBtn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	/**
	 * Searches all dialogs shown so far but reads only those still showing, matching the result
	 * dialog by its title. Returns null until it appears, which lets Await keep polling.
	 */
	private static Dialog notStored() {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			TextView title = d.isShowing() ? d.findViewById(R.id.titleTv) : null;
			if (title != null && "以下商品未入库".equals(title.getText().toString())) return d;
		}
		return null;
	}
}
