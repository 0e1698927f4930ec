/*
 * Drives LoadCustomListService end to end under Robolectric. Each test points the stub backend at
 * a data folder, stores a login row with a cookie, has the application start the service, and
 * builds the started intent into a real service. Progress is read from broadcasts on the
 * custom-load action, whose int extra under a resource-named key holds a state. lastState takes
 * the latest such state, and send broadcasts one on the same action. Await runs the main looper
 * until the wanted state shows, so the assertions run after the load's requests and database
 * writes.
 */
package com.jalnetro.market.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.jalnetro.market.R;
import com.jalnetro.market.common.APPApplication;
import com.jalnetro.market.db.DBHelper;
import com.jalnetro.market.testsupport.Await;
import com.jalnetro.market.testsupport.StubBackend;
import com.jalnetro.market.view.helper.custom.bean.Customer;
import com.jalnetro.market.view.store.info.bean.AppLoginUserBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;

/** The store's customer list: the service loads it into the local database, where it is listed and searched. */
@RunWith(RobolectricTestRunner.class)
public class LoadCustomListServiceTest {

	@Test
	public void customersAreLoadedIntoTheDatabaseAndFoundByKey() {
		// serve also clears the request record, so the first all_customer.cgi request below is
		// this test's own.
		StubBackend.serve("src/test/data/customer-service");
		APPApplication app = (APPApplication) RuntimeEnvironment.getApplication();
		// The cookie stored here is what the first assertion expects the service to send as its
		// key header.
		app.getAppLoginUserBeanDao().insertOrReplace(new AppLoginUserBean(APPApplication.LOGIN_USER_ID, 7L, "c00kie"));

		// Robolectric only records the started service; the intent is taken back from the shadow
		// and built into the service by hand.
		app.startLoadCustomListService("7");
		Intent started = shadowOf(app).getNextStartedService();
		ServiceController<LoadCustomListService> service =
				Robolectric.buildService(LoadCustomListService.class, started).create().startCommand(0, 1);
		String key = app.getString(R.string._custom_load_service_receiver_intent_key);
		// 6 is the state this test waits on as finished; the service is destroyed only after it.
		Await.until("load finished", () -> lastState(app, key) == 6);
		service.destroy();

		assertEquals("c00kie", StubBackend.requests("all_customer.cgi").get(0).header("key"));
		assertNull("first load is a full one", StubBackend.requests("all_customer.cgi").get(0).queryParams().get("lastUpdateTime"));
		// Both customers from the data are saved under store "7"; searching by the key "b2"
		// narrows them to one.
		Customer[] all = DBHelper.Companion.getInstance(app).getAllCustomer("7");
		assertEquals(2, all.length);
		Customer[] found = DBHelper.Companion.getInstance(app).getCustomersByKey("7", "b2");
		assertEquals(1, found.length);
		assertEquals("孙丽", found[0].name);
	}

	@Test
	public void failedLoadLeavesNextLoadFullAndIncrementalLoadAnswersSuccess() {
		// The unparsable data makes the first load end in state 8, which the test waits on as
		// failed.
		StubBackend.serve("src/test/data/customer-service-unparsable");
		APPApplication app = (APPApplication) RuntimeEnvironment.getApplication();
		app.getAppLoginUserBeanDao().insertOrReplace(new AppLoginUserBean(APPApplication.LOGIN_USER_ID, 7L, "c00kie"));
		app.startLoadCustomListService("8"); // another store than above: DBHelper keeps its database between tests
		ServiceController<LoadCustomListService> service = Robolectric.buildService(LoadCustomListService.class,
				shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		String key = app.getString(R.string._custom_load_service_receiver_intent_key);
		Await.until("load failed", () -> lastState(app, key) == 8);

		// Switching to good data also clears the record, so index 0 in the next assertion is the
		// retry's request.
		StubBackend.serve("src/test/data/customer-service");
		// After send, lastState returns the 1 just sent until the service broadcasts again, so the
		// earlier 6 cannot satisfy the wait.
		send(app, key, 1);
		Await.until("full load finished", () -> lastState(app, key) == 6);
		assertNull("a failed load leaves the next one full", StubBackend.requests("all_customer.cgi").get(0).queryParams().get("lastUpdateTime"));

		// The second request follows a successful load and, unlike the first, carries
		// lastUpdateTime.
		send(app, key, 1);
		Await.until("incremental load finished", () -> lastState(app, key) == 6);
		assertNotNull(StubBackend.requests("all_customer.cgi").get(1).queryParams().get("lastUpdateTime"));
		// lastState also sees this 5, so the wait ends only when the service's own answer is the
		// newest broadcast.
		send(app, key, 5);
		Await.until("status answered", () -> lastState(app, key) != 5);
		assertEquals("status after a successful incremental load", 6, lastState(app, key));
		service.destroy();
	}

	private static void send(APPApplication app, String key, int state) {
		app.sendBroadcast(new Intent("com.jalnetro.market.service.custonload.filter").putExtra(key, state));
	}

	/**
	 * Iterates over a copy of the recorded broadcasts and keeps the state of the last one on the
	 * custom-load action; it returns -1 when there is none or the extra is missing.
	 */
	private static int lastState(APPApplication app, String key) {
		int state = -1;
		for (Intent i : new ArrayList<>(shadowOf(app).getBroadcastIntents())) {
			if ("com.jalnetro.market.service.custonload.filter".equals(i.getAction())) {
				state = i.getIntExtra(key, -1);
			}
		}
		return state;
	}
}
