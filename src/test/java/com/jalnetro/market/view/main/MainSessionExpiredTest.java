/*
 * Checks that a code 5 answer to the main screen's popup-list request logs the user out. The test
 * stores a login with a cookie in both the DAO and PhoneConfiguration, then builds MainActivity.
 * It records each finished request URL and waits until the popup request has finished. It then
 * expects both cookies to be emptied, a UniversalWebViewLoaderActivity among the started
 * activities, and MainActivity finishing.
 */
package com.jalnetro.market.view.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.jalnetro.market.common.APPApplication;
import com.jalnetro.market.common.utils.PhoneConfiguration;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.testsupport.Await;
import com.jalnetro.market.testsupport.StubBackend;
import com.jalnetro.market.view.browser.UniversalWebViewLoaderActivity;
import com.jalnetro.market.view.store.info.bean.AppLoginUserBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class MainSessionExpiredTest {

	/** FunctionUtils.isGsonDataVaild: an answer with code 5 (here the start's popup list) clears the login and opens the login page. */
	@Test
	public void code5AnswerOnStartLogsOutToLoginPage() {
		StubBackend.serve("src/test/data/main-session-expired"); // agreement signed, popup list answers code 5
		APPApplication app = (APPApplication) RuntimeEnvironment.getApplication();
		app.getAppLoginUserBeanDao().insertOrReplace(new AppLoginUserBean(APPApplication.LOGIN_USER_ID, 7L, "c00kie"));
		PhoneConfiguration.getInstance().cookie = "c00kie";

		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
		List<String> finished = new CopyOnWriteArrayList<>();
		// The listener is added after create but before start, so requests that finish during
		// start, resume and later are all recorded. The list is copy-on-write because the queue
		// may call back on another thread while the test polls it.
		controller.get().getRequestQueue().addRequestFinishedListener(request -> finished.add(request.getUrl()));
		MainActivity activity = controller.start().postCreate(null).resume().visible().get();
		Await.until("popup answer handled", () -> finished.contains(URLInterface.Companion.getNATIVE_API_MAIN_HOME_POPUP()));

		assertEquals("", PhoneConfiguration.getInstance().cookie);
		// Clearing the DAO's cached entities makes the next load read the row back from the
		// database instead of returning the object inserted above.
		app.getAppLoginUserBeanDao().detachAll();
		assertEquals("", app.getAppLoginUserBeanDao().load(APPApplication.LOGIN_USER_ID).getCookie());
		Intent login = null;
		// Started intents are drained in order until the login page turns up or none are left,
		// since the main screen may start other activities first.
		for (Intent i = shadowOf(activity).getNextStartedActivity(); i != null && login == null; i = shadowOf(activity).getNextStartedActivity()) {
			if (UniversalWebViewLoaderActivity.class.getName().equals(i.getComponent().getClassName())) {
				login = i;
			}
		}
		assertTrue("login page started", login != null);
		assertTrue(activity.isFinishing());
	}
}
