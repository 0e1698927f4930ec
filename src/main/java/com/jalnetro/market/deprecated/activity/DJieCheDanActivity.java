package com.jalnetro.market.deprecated.activity;

import com.jalnetro.market.view.browser.UniversalWebViewLoaderActivity;

/**
 * Declares nothing itself; behaves exactly as UniversalWebViewLoaderActivity does.
 */
@Deprecated
public class DJieCheDanActivity extends
		UniversalWebViewLoaderActivity {
}
