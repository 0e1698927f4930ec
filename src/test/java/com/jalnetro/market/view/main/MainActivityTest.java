/*
 * Robolectric tests start the main screen as a logged-in user and check four things against canned
 * backend data: the four tabs, logout, the start-up agreement check, and a once-a-day popup.
 * Before each test a login row is stored in the app database and the in-memory cookie is cleared,
 * so the screen must pick the cookie up from storage. Every logout path is checked the same way.
 * The cookie must be empty in memory and in the database, the store id reset to -1, the login page
 * opened in the browser activity with clear-top, and the main screen finishing. The popup test
 * uses one database row across three launches and moves its last-shown time back to exercise the
 * day rule.
 */
package com.jalnetro.market.view.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.jalnetro.market.R;
import com.jalnetro.market.common.APPApplication;
import com.jalnetro.market.common.SharePerferenceConstant;
import com.jalnetro.market.common.utils.PhoneConfiguration;
import com.jalnetro.market.common.utils.SPUtils;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.testsupport.Await;
import com.jalnetro.market.testsupport.StubBackend;
import com.jalnetro.market.view.browser.UniversalWebViewLoaderActivity;
import com.jalnetro.market.view.main.bean.DbSystemDialogBean;
import com.jalnetro.market.view.store.info.bean.AppLoginUserBean;
import com.jalnetro.market.view.store.info.bean.AppStoreInfoBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private APPApplication app;

	@Before
	public void storeLogin() {
		app = (APPApplication) RuntimeEnvironment.getApplication();
		// A logout clears this row, so a test that launches again afterwards must store it anew.
		app.getAppLoginUserBeanDao().insertOrReplace(new AppLoginUserBean(APPApplication.LOGIN_USER_ID, 7L, "c00kie"));
		// A new process: no cookie held yet (Robolectric keeps statics between test classes)
		PhoneConfiguration.getInstance().cookie = "";
	}

	@Test
	public void fourTabsShowTheServedData() {
		// Each test chooses its own served data folder.
		StubBackend.serve("src/test/data/main-start");
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		// The tabs fill asynchronously, so each check polls for the served value rather than
		// asserting once.
		Await.until("home function icon name", () -> "Tyre deals".equals(text(activity, R.id.functionText0)));
		selectTab(activity, 1);
		Await.until("shop category grid", () -> {
			GridView grid = activity.findViewById(R.id.gv_popular_category);
			return grid.getAdapter() != null && grid.getAdapter().getCount() == 3; // 2 categories + "all"
		});
		selectTab(activity, 2);
		Await.until("find seller show thumb", () -> activity.findViewById(R.id.sellerShowThumbImageView).getVisibility() == View.VISIBLE);
		selectTab(activity, 3);
		Await.until("mine store name", () -> "Lucky Tyres".equals(text(activity, R.id.storeNameTextView)));
		// The store-info request carries the stored cookie in its key header, which shows the
		// cookie was read from the database.
		assertEquals("c00kie", StubBackend.requests("store_info.cgi").get(0).header("key"));
	}

	@Test
	public void mineTabLogoutClearsLoginAndOpensLoginPage() {
		StubBackend.serve("src/test/data/main-start");
		// The counts are set to non-zero values first, so the zeros after logout show that logout
		// reset them.
		SPUtils.put(app, SharePerferenceConstant.MESSAGE_COUNT.toString(), 3);
		SPUtils.put(app, SharePerferenceConstant.AUTOSPACE_SHOP_SHOPPING_CART_COUNT.toString(), 4);
		// The store info kept at login: the mine tab shows its name
		app.getAppStoreInfoBeanDao().insertOrReplace(new AppStoreInfoBean(7L, "ring", "1", "", "", "Ring Road Tires",
				"", "", "", "", "1", "S7", "77", "", ""));
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		selectTab(activity, 3);
		Await.until("mine store name", () -> "Ring Road Tires".equals(text(activity, R.id.storeNameTextView)));

		activity.findViewById(R.id.goToLogOutButton).performClick();

		assertLoggedOutToLoginPage(activity);
		// The -1 default would appear if logout had removed the key instead of setting it to 0.
		assertEquals(0, SPUtils.get(app, SharePerferenceConstant.MESSAGE_COUNT.toString(), -1));
		assertEquals(0, SPUtils.get(app, SharePerferenceConstant.AUTOSPACE_SHOP_SHOPPING_CART_COUNT.toString(), -1));
	}

	/** The agreement check on start: status 2 blocks use (its dialog ends in logout); a failed check logs out. */
	@Test
	public void agreementBlockedOrUncheckableEndsInLogout() {
		StubBackend.serve("src/test/data/main-agreement-blocked");
		MainActivity blocked = Robolectric.buildActivity(MainActivity.class).setup().get();
		Await.until("cannot-use dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& "当前门店协议未签订，请联系经销商业务员".equals(text(ShadowDialog.getLatestDialog(), R.id.contentTv)));
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveBtn).performClick();
		// Idling the main looper runs whatever the button click queued before logout is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertLoggedOutToLoginPage(blocked);

		// The first logout emptied the login row, so it is stored again before the second launch.
		app.getAppLoginUserBeanDao().insertOrReplace(new AppLoginUserBean(APPApplication.LOGIN_USER_ID, 7L, "c00kie"));
		StubBackend.serve("src/test/data/main-no-data-served"); // no such folder: every request answers 404
		MainActivity failed = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The failed check logs out asynchronously, so the test polls until the screen is
		// finishing.
		Await.until("logout after failed agreement check", failed::isFinishing);
		assertLoggedOutToLoginPage(failed);
	}

	/** PopupNumberEnum.dayOnce: shown on first sight, not again the same day, again on a later day. */
	@Test
	public void dayOncePopupShowsOncePerDay() {
		StubBackend.serve("src/test/data/main-popup");
		Dialog first = launchAndAwaitPopupAnswer();
		assertEquals("Spring sale", text(first, R.id.titleTv));
		// The shown popup is recorded in the dialog table under id 9.
		DbSystemDialogBean row = app.getDbSystemDialogBeanDao().load(9L);
		assertNotNull(row);

		// A launch that shows nothing leaves the earlier dialog as the latest one, and assertSame
		// catches any new dialog.
		assertSame("no popup again the same day", first, launchAndAwaitPopupAnswer());

		// Moving the last-shown time back 24 hours makes the row look as if it was shown on an
		// earlier day.
		long yesterday = System.currentTimeMillis() - 24L * 60 * 60 * 1000;
		row.setLastShowTime(yesterday);
		app.getDbSystemDialogBeanDao().update(row);
		Dialog next = launchAndAwaitPopupAnswer();
		assertNotSame(first, next);
		assertEquals("Spring sale", text(next, R.id.titleTv));
		// Showing the popup again stamps a newer last-shown time.
		assertTrue(app.getDbSystemDialogBeanDao().load(9L).getLastShowTime() > yesterday);
	}

	/** Launches MainActivity and waits until the app has handled the popup endpoint's answer; gives the latest dialog. */
	private Dialog launchAndAwaitPopupAnswer() {
		// Only create() runs here, so the listener is in place before start, resume and visible.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
		// Registered before the main looper first runs, so no answer is delivered before it.
		List<String> finished = new CopyOnWriteArrayList<>();
		// Records each finished request's URL in a copy-on-write list, so the listener's adds and
		// the polling reads do not interfere.
		controller.get().getRequestQueue().addRequestFinishedListener(request -> finished.add(request.getUrl()));
		controller.start().postCreate(null).resume().visible();
		// The wait is for the popup URL in particular, so the latest dialog is read only after the
		// app has handled that answer.
		Await.until("popup answer handled", () -> finished.contains(URLInterface.Companion.getNATIVE_API_MAIN_HOME_POPUP()));
		return ShadowDialog.getLatestDialog();
	}

	private void assertLoggedOutToLoginPage(MainActivity activity) {
		assertEquals("", PhoneConfiguration.getInstance().cookie);
		// detachAll drops the entities the DAO has cached, so load reads the row from the database
		// again.
		app.getAppLoginUserBeanDao().detachAll();
		AppLoginUserBean login = app.getAppLoginUserBeanDao().load(APPApplication.LOGIN_USER_ID);
		assertEquals("", login.getCookie());
		assertEquals(-1L, (long) login.getStoreId());

		Intent started = startedLoginPage(activity);
		assertEquals(URLInterface.Companion.getSSO_URL_LOGIN(), new String(Base64.decode(started.getStringExtra("urlPath"), Base64.DEFAULT)));
		// The flags must equal clear-top exactly, with no other flag set.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, started.getFlags());
		assertTrue(activity.isFinishing());
	}

	/** The started intent for the browser page (the permission page may be started around it). */
	private static Intent startedLoginPage(MainActivity activity) {
		List<String> started = new ArrayList<>();
		// Drains the started intents until the browser one, collecting the others for the failure
		// message.
		for (Intent i = shadowOf(activity).getNextStartedActivity(); i != null; i = shadowOf(activity).getNextStartedActivity()) {
			if (UniversalWebViewLoaderActivity.class.getName().equals(i.getComponent().getClassName())) {
				return i;
			}
			started.add(i.getComponent().getClassName());
		}
		throw new AssertionError("login page not started; started: " + started);
	}

	private static void selectTab(MainActivity activity, int position) {
		((BottomNavigationBar) activity.findViewById(R.id.bottom_navigation)).selectTab(position);
	}

	private static String text(MainActivity activity, int id) {
		TextView view = activity.findViewById(id);
		// Returns null when the id is absent, so a missing view fails as a mismatch.
		return view == null ? null : view.getText().toString();
	}

	private static String text(Dialog dialog, int id) {
		// Same null-on-absent rule, searched in the dialog's own views.
		TextView view = dialog.findViewById(id);
		return view == null ? null : view.getText().toString();
	}
}
