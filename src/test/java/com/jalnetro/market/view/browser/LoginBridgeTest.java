/*
 * Opens the browser screen on the SSO login URL through the router, then calls the WebView's
 * "android" JavaScript interface from a thread named JavaBridge, as a page script would. After
 * onSuccessLogin, the store_info.cgi request must carry the token as its ticket header. The store
 * info, the login row and the global cookie are then read back from the application. An error
 * answer and a missing endpoint must both leave the token saved with no store and an error text in
 * the latest dialog. A tel: link passed to the WebViewClient is checked as well.
 */
package com.jalnetro.market.view.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.github.mzule.activityrouter.router.Routers;
import com.jalnetro.market.RouterUtils;
import com.jalnetro.market.base.view.DisLongPressWebView;
import com.jalnetro.market.common.APPApplication;
import com.jalnetro.market.common.utils.PhoneConfiguration;
import com.jalnetro.market.common.webviewtools.WebViewJavaScriptInterface;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.testsupport.Await;
import com.jalnetro.market.testsupport.StubBackend;
import com.jalnetro.market.view.store.info.bean.AppLoginUserBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;

/** The login page's JS bridge call onSuccessLogin stores the login and fetches the store info. */
@RunWith(RobolectricTestRunner.class)
public class LoginBridgeTest {

	/**
	 * The success data's store must have this id, since the saved store is looked up by it and the
	 * login row is expected to hold it.
	 */
	private static final String TOKEN = "tk-5f2a9c";
	private static final long STORE_ID = 8801L;

	/**
	 * Served as data, this empty folder gives no answer file for any request.
	 */
	@Rule
	public TemporaryFolder noData = new TemporaryFolder();

	private static APPApplication app() {
		return (APPApplication) RuntimeEnvironment.getApplication();
	}

	/** Opens the login page as splash/logout do (browser route with the SSO login URL). */
	private static Activity openLoginPage() {
		// A fresh process: nobody logged in yet (the sandbox keeps statics between tests).
		PhoneConfiguration.getInstance().cookie = "";
		// Routers.resolve turns the browser route into the intent the screen is built with.
		return Robolectric.buildActivity(UniversalWebViewLoaderActivity.class, Routers.resolve(app(),
				RouterUtils.getBrowserRouterPath(URLInterface.Companion.getSSO_URL_LOGIN()))).setup().get();
	}

	/** The page's JS calls android.onSuccessLogin(uid, token) on the WebView's JavaBridge thread. */
	private static void pageCallsOnSuccessLogin(Activity page) throws InterruptedException {
		// The id is looked up by name in the app's package; getView gives the
		// android.webkit.WebView whose shadow holds the registered interfaces.
		DisLongPressWebView x5 = page.findViewById(page.getResources().getIdentifier("webview", "id", "com.jalnetro.market"));
		WebViewJavaScriptInterface bridge = (WebViewJavaScriptInterface)
				shadowOf((android.webkit.WebView) x5.getView()).getJavascriptInterface("android");
		AtomicReference<Throwable> failure = new AtomicReference<>();
		// An exception thrown on another thread would not fail the test, so it is kept here and
		// rethrown on the test thread after join.
		Thread jsThread = new Thread(() -> {
			try {
				bridge.onSuccessLogin("10086", TOKEN);
			} catch (Throwable t) {
				failure.set(t);
			}
		}, "JavaBridge");
		jsThread.start();
		jsThread.join();
		if (failure.get() != null) throw new AssertionError(failure.get());
	}

	@Test
	public void onSuccessLoginStoresLoginAndFetchesStoreInfo() throws Exception {
		StubBackend.serve("src/test/data/login-store-info");
		Activity page = openLoginPage();

		pageCallsOnSuccessLogin(page);
		// The store info arrives asynchronously; Await runs the main looper until it is saved
		// under STORE_ID.
		Await.until("store info saved", () -> app().getAppStoreInfoBean(STORE_ID) != null);

		assertEquals(TOKEN, StubBackend.requests("store_info.cgi").get(0).header("ticket"));
		assertEquals("Ringwood Tyres", app().getAppStoreInfoBean(STORE_ID).getStoreName());
		AppLoginUserBean login = app().getAppLoginUserBean();
		assertEquals(TOKEN, login.getCookie());
		assertEquals(STORE_ID, (long) login.getStoreId());
		// The token also lands in PhoneConfiguration's cookie, which openLoginPage resets before
		// each opening.
		assertEquals(TOKEN, PhoneConfiguration.getInstance().cookie);
	}

	@Test
	public void storeInfoNotUsableShowsErrorAndSavesNoStore() throws Exception {
		// the server answers an error code: its message is shown
		StubBackend.serve("src/test/data/login-store-info-error");
		Activity page = openLoginPage();
		pageCallsOnSuccessLogin(page);
		// In the error cases the page finishes; waiting for that makes the dialog and the saved
		// login ready to read.
		Await.until("page hands over", page::isFinishing);
		assertLoginKeptWithoutStore("门店不存在");

		// no answer (the stand-in has no store_info.cgi: 404): a generic error is shown
		StubBackend.serve(noData.getRoot().toPath());
		page = openLoginPage();
		pageCallsOnSuccessLogin(page);
		Await.until("page hands over", page::isFinishing);
		assertEquals(1, StubBackend.requests("store_info.cgi").size());
		assertLoginKeptWithoutStore("数据错误");
	}

	/** A page's phone link opens the dialer with the number, even with the call permission granted. */
	@Test
	public void pagePhoneLinkOpensTheDialer() {
		// With CALL_PHONE granted, the link must still open the dialer rather than place a call.
		shadowOf(app()).grantPermissions(android.Manifest.permission.CALL_PHONE);
		Activity page = openLoginPage();
		DisLongPressWebView x5 = page.findViewById(page.getResources().getIdentifier("webview", "id", "com.jalnetro.market"));
		android.webkit.WebView web = (android.webkit.WebView) x5.getView();

		// The client is called directly with the link, as the WebView would call it for a
		// navigation.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:4008001234");

		android.content.Intent dial = shadowOf(app()).getNextStartedActivity();
		assertEquals(android.content.Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4008001234", dial.getDataString());
	}

	/**
	 * Finds the latest dialog's textView by resource name and checks its text, then checks that no
	 * store was saved and the token was kept with store id 0.
	 */
	private static void assertLoginKeptWithoutStore(String shownError) {
		Dialog hud = ShadowDialog.getLatestDialog();
		assertTrue(hud.isShowing());
		assertEquals(shownError, ((TextView) hud.findViewById(
				hud.getContext().getResources().getIdentifier("textView", "id", "com.jalnetro.market"))).getText().toString());
		assertNull(app().getAppStoreInfoBean(STORE_ID));
		assertEquals(TOKEN, app().getAppLoginUserBean().getCookie());
		assertEquals(0L, (long) app().getAppLoginUserBean().getStoreId());
	}
}
