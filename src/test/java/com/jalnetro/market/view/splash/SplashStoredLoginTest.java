package com.jalnetro.market.view.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.jalnetro.market.common.APPApplication;
import com.jalnetro.market.common.utils.PhoneConfiguration;
import com.jalnetro.market.service.CheckForNewMessageService;
import com.jalnetro.market.testsupport.Await;
import com.jalnetro.market.testsupport.StubBackend;
import com.jalnetro.market.view.main.MainActivity;
import com.jalnetro.market.view.store.info.bean.AppLoginUserBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class SplashStoredLoginTest {

	private static final String COOKIE = "c00kie-of-store-7";

	/** Stores a login for store 7, launches the splash (no update offered) and waits until it starts the next screen. */
	private APPApplication launchWithStoredLogin() {
		StubBackend.serve("src/test/data/stored-login");
		APPApplication app = (APPApplication) RuntimeEnvironment.getApplication();
		app.getAppLoginUserBeanDao().insertOrReplace(new AppLoginUserBean(APPApplication.LOGIN_USER_ID, 7L, COOKIE));
		// The holder lives for the whole process: an earlier session's value must be replaced.
		PhoneConfiguration.getInstance().cookie = "cookie-of-an-earlier-session";
		Robolectric.buildActivity(SplashActivity.class).setup();
		Await.until("next screen", () -> shadowOf(app).peekNextStartedActivity() != null);
		return app;
	}

	@Test
	public void storedLoginRestoresCookieStartsPollingFetchesAndKeepsStoreAndOpensMain() {
		long launched = System.currentTimeMillis();
		APPApplication app = launchWithStoredLogin();

		assertTrue(System.currentTimeMillis() - launched >= 3000);
		assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertEquals(COOKIE, PhoneConfiguration.getInstance().cookie);
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(CheckForNewMessageService.class.getName(), service.getComponent().getClassName());
		RecordedRequest storeInfo = StubBackend.requests("store_info.cgi").get(0);
		assertEquals("api.s.d.autoshop.example", storeInfo.host);
		// GsonRequest sends the login cookie in the key/ticket/user headers, not as a Cookie.
		assertEquals(COOKIE, storeInfo.header("key"));
		// The valid answer is kept, so the next start needs no fetch
		assertEquals("Ring Road Tires", app.getAppStoreInfoBean(7L).getStoreName());
	}
}
