/*
 * Shows a web page in a WebView whose URL comes from the launching intent, and links page events
 * to the hooks of the controller superclass. onCreate reads the URL and drops the session cookie
 * when it is the login page. initView then sets up the view and loads the URL through loadUrl,
 * which adds the stored cookie as a header. APPWebViewClient handles navigation: tel links open
 * the dialer, and every other link loads in the same view. The JavaScript bridge lets page scripts
 * call the controller hooks. The isError flag tracks when the error view is shown and changes how
 * Back behaves.
 */
package com.jalnetro.market.deprecated.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebViewClient;
import com.jalnetro.market.R;
import com.jalnetro.market.common.utils.HttpUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.PhoneConfiguration;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.common.views.DisLongPressWebview;
import com.jalnetro.market.deprecated.controller.DWorkOrderWebViewController;
import com.jalnetro.market.protocol.URLInterface;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

@Deprecated
public class DWorkOrderWebViewActivity extends DWorkOrderWebViewController{
	
	private DisLongPressWebview mWebView;
	/**
	 * Starts as the intent URL and is replaced by onLoadUrl on every navigation the client
	 * intercepts.
	 */
	private String nowLoadingUrl;
	/**
	 * Set by onReceivedError and cleared by refreshData or a history step back; while it is set,
	 * Back always walks history.
	 */
	private boolean isError;
	private View error_view;
	private static String TAG = DWorkOrderWebViewActivity.class.getSimpleName();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_work_order_webview);
		
		if (getIntent()!=null) {
			// The extra key is a string resource; a missing extra gives "", and loadUrl ignores
			// that.
			nowLoadingUrl=getIntent().getExtras().getString(getResources().getString(R.string._intent_key_page_type_url),"");
		}

		// The match is a case-insensitive substring test against the login URL, so a login URL
		// with a query string still clears the session cookie.
		if(StringUtils.nullStrToEmpty(nowLoadingUrl).toLowerCase().contains(URLInterface.Companion.getSSO_URL_LOGIN().toLowerCase())){
			HttpUtils.removeSessionCookie(this);
		}
		LogUtils.e(TAG, nowLoadingUrl);
	}
	
	@Override
	protected void initView() {
		super.initView();
		error_view = (View) findViewById(R.id.error_view);
		initWebView();
		// initWebView runs before this load, although loadUrl would also build the view on demand.
		loadUrl(nowLoadingUrl);

	}

	@SuppressLint({ "AddJavascriptInterface", "SetJavaScriptEnabled" })
	private void initWebView() {
		// The guard keeps a single set of settings, clients and bridge across repeated calls.
		if (mWebView==null) {
			mWebView = (DisLongPressWebview) findViewById(R.id.webview);
		    WebSettings mWebSettings = mWebView.getSettings();
		    mWebSettings.setJavaScriptEnabled(true);
		    mWebSettings.setSupportZoom(false);
		    mWebSettings.setBuiltInZoomControls(false);
		    mWebSettings.setUseWideViewPort(true);
		    mWebSettings.setLoadWithOverviewMode(true);
		    mWebView.setLongClickable(false);
		    // Returning true consumes the long press, so the view's default long-press handling
		    // never runs.
		    mWebView.setOnLongClickListener(v -> { return true; });
		    mWebView.setHorizontalScrollBarEnabled(false);
		    mWebView.setVerticalScrollBarEnabled(false);
		    // Page scripts reach WebViewJavaScriptInterface as window.android, e.g.
		    // android.finish() closes this activity.
		    mWebView.addJavascriptInterface(new WebViewJavaScriptInterface(), "android");
		    mWebView.setWebViewClient(new APPWebViewClient(this));
		    APPWebChromeClient mAPPWebChromeClient=new APPWebChromeClient();
		    mWebView.setWebChromeClient(mAPPWebChromeClient);

		    mWebView.requestFocus(View.FOCUS_DOWN);
		}
	}
	
	public void loadUrl(String url){
		// Only URLs that begin, in lower case, with the R.string.http prefix are loaded; any other
		// value does nothing.
		if (!StringUtils.isEmpty(url) && url.toLowerCase().startsWith(getResources().getString(R.string.http))) {
			if (mWebView==null) {
				initWebView();
			}
			// If the URL equals the current page ignoring case, the page is reloaded instead of
			// loaded again, and the error view is hidden too.
			if (!StringUtils.isEmpty(mWebView.getUrl()) && url.toLowerCase().equals(mWebView.getUrl().toLowerCase())) {
				refreshData();
			}else {
				String cookie = PhoneConfiguration.getInstance().cookie;// HEAD中加入cookie信息
				// With no cookie the plain overload is used, so no empty header is sent.
				if (!StringUtils.isEmpty(cookie)) {
					Map<String, String> map = new HashMap<String, String>();
					map.put(getResources().getString(R.string.webview_header_key), cookie);
					mWebView.loadUrl(url, map);
				}else{
					mWebView.loadUrl(url);
				}
				// Starts the refresh indicator; onPageFinished stops it through
				// onPageLoadFinished.
				onPageStartingLoading();
			}
		}
	}
	
	@Override
	public void refreshData() {
		isError=false;
		error_view.setVisibility(View.GONE);
		mWebView.reload();
	}

	private class APPWebViewClient extends WebViewClient{
		
		private String TAG = com.jalnetro.market.common.webviewtools.APPWebViewClient.class.getSimpleName();
		private final Context mContext;
		
		public APPWebViewClient(Context mContext) {
			this.mContext = mContext;
		}
		
		@Override
		public void onReceivedError(com.tencent.smtt.sdk.WebView view,
				int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// connect, host lookup, unknown, timeout, io, redirect loop
			if (errorCode==-6||errorCode==-2||errorCode==-1||errorCode==-8||errorCode==-7||errorCode==-9) {
				DWorkOrderWebViewActivity.this.onReceivedError();
			}
		}

		
		@Override
		public void onReceivedSslError(com.tencent.smtt.sdk.WebView view,
				SslErrorHandler handler, SslError error) {
			// Every certificate error cancels the request, so that page never loads.
			handler.cancel();
		}
		
		@Override
		public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView view, String origurl) {
			// The lower-case copy is only used for the scheme checks; the unchanged origurl is
			// what gets loaded, so path case is kept.
			String url = origurl.toLowerCase(Locale.US);
			if (url.startsWith("tel://")) {
				if (mContext == null) {
					return true;
				}
				final String phoneNumber = StringUtils.getPhoneNumberFromUrl(url);
				Uri uri = Uri.parse("tel:" + phoneNumber);
				// Both branches start the same ACTION_DIAL intent, which opens the dialer with the
				// number filled in, so the outcome does not depend on the permission.
				if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
					Intent intent = new Intent(Intent.ACTION_DIAL);
					intent.setData(uri);
					mContext.startActivity(intent);
				} else {
					Intent intent = new Intent(Intent.ACTION_DIAL);
					intent.setData(uri);
					mContext.startActivity(intent);

				}
			}else if (url.startsWith("tel:")) {
				if (mContext == null) {
					return true;
				}
				Uri uri = Uri.parse(url);
				if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
					Intent intent = new Intent(Intent.ACTION_DIAL);
					intent.setData(uri);
					mContext.startActivity(intent);
				} else {
					Intent intent = new Intent(Intent.ACTION_DIAL);
					intent.setData(uri);
					mContext.startActivity(intent);

				}
			}else {
				// Other links stay in this view: the indicator starts, nowLoadingUrl is updated,
				// then the page loads; returning true tells the view the client handled the link.
				onPageStartingLoading();
				onLoadUrl(origurl);
				loadurl(view, origurl);
			}
			return true;
		}
		
	    void loadurl(com.tencent.smtt.sdk.WebView view, String url){  
	        String cookie = PhoneConfiguration.getInstance().cookie;// HEAD中加入cookie信息
	        // The cookie header goes only to the host of the current page, e.g. a.example/x to
	        // a.example/y sends it but a.example to b.example does not.
	        if (!StringUtils.isEmpty(cookie) && isSameHost(view.getUrl(), url)) {
	            Map<String, String> map = new HashMap<String, String>();
	            map.put(mContext.getResources().getString(R.string.webview_header_key), cookie);
	            view.loadUrl(url,map);
			}else{
				view.loadUrl(url);
			}  
	    }

		private boolean isSameHost(String currentUrl, String targetUrl) {
			// A null URL on either side, or a current URL with no host, counts as a different
			// host, so a plain load follows.
			if (currentUrl == null || targetUrl == null) {
				return false;
			}
			String currentHost = Uri.parse(currentUrl).getHost();
			return currentHost != null && currentHost.equalsIgnoreCase(Uri.parse(targetUrl).getHost());
		}

		@Override
		public void onPageFinished(com.tencent.smtt.sdk.WebView view, String url) {
			onPageLoadFinished();
			super.onPageFinished(view, url);
		}
	}
	
	private class APPWebChromeClient extends WebChromeClient{
		
		@Override
		public void onReceivedTitle(com.tencent.smtt.sdk.WebView view, String title) {
			super.onReceivedTitle(view, title);
		}
	}

	@Override
	public void onPageLoadFinished() {
		stopSwipeRefreshing();
	}

	@Override
	public void onPageStartingLoading() {
		startSwipeRefreshing();
	}

	@Override
	public void onReceivedTitle(String title) {

	}

	@Override
	public void onLoadUrl(String url) {
		this.nowLoadingUrl = url;
	}

	private class WebViewJavaScriptInterface {
		private String TAG = WebViewJavaScriptInterface.class.getCanonicalName();

		@JavascriptInterface
		public void onSuccessLogin(String ticket, String cookie) {
			// Only the cookie is passed on; the ticket argument is not used.
			DWorkOrderWebViewActivity.this.onLoginSuccess(cookie);

		}

		@JavascriptInterface
		public void onSuccessLoginJumpToWorkOrder(String ticket) {
			DWorkOrderWebViewActivity.this.onSuccessLoginJumpToWorkOrder(ticket);
		}
		
		@JavascriptInterface
		public void getCarTypeData() {
			selectCarModels();
		}
		
		@JavascriptInterface
		public void onChangePasswordSuccess(String ticket) {
			DWorkOrderWebViewActivity.this.onChangePasswordSuccess(ticket);
			Log.e(TAG, "ticket");
		}
		
		@JavascriptInterface
		public void goStockOut(String json) {
			onGoStockOut(json);
			Log.e(TAG, StringUtils.nullStrToEmpty(json));
		}

		@JavascriptInterface
		public void finish() {
			LogUtils.e("FINISH -- ");
			DWorkOrderWebViewActivity.this.finish();
		}

	}
	
	@Override
	public void onBackPressed() {
		// Back first walks the WebView history and leaves the activity only when there is none.
		if (mWebView.canGoBack()) {
			if (!urlCanGoBack()) {
				// On the reception add and edit pages, Back is refused and a toast tells the user
				// to use the top-left back button.
				showErrorToast("请使用左上角的返回键");
			}else {
				isError=false;
				error_view.setVisibility(View.GONE);
				mWebView.goBack();
			}
		}else {
			super.onBackPressed();
		}
	}
	
	private boolean urlCanGoBack(){
		boolean isReturn = true;
		// While the error view is shown, Back is always allowed; otherwise the current URL is
		// checked case-insensitively for the two blocked paths.
		if (!isError) {
			if (mWebView.getUrl().toLowerCase().contains("reception/add".toLowerCase())) {
				isReturn=false;
			}else if (mWebView.getUrl().toLowerCase().contains("reception/edit".toLowerCase())) {
				isReturn=false;
			}
		}
		return isReturn;
		
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The WebView history is saved into the same bundle; it is restored below only if the view
		// already exists.
		mWebView.saveState(outState);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (mWebView!=null && savedInstanceState!=null) {
			mWebView.restoreState(savedInstanceState);
		}
	}
	
	/**
	 * This overload has the signature of an XML onClick handler and just reloads.
	 */
	public void refreshData(View view) {
		refreshData();
	}

	@Override
	public void onReceivedError() {
		// The error view stays up until refreshData or a step back in history hides it.
		isError=true;
		error_view.setVisibility(View.VISIBLE);
	}

	@Override
	public void loadJavaScriptFunction(String js) {
		LogUtils.e(""+js);
		if (mWebView!=null) {
			// Runs the script as a javascript: URL; calls made before the view exists are dropped.
			mWebView.loadUrl("javascript:"+js);
		}
	}
}
