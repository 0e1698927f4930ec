package com.jalnetro.market.deprecated.activity;

import com.jalnetro.market.view.activity.UniversalWebviewLoaderActivity;

/**
 * Declares nothing itself; behaves exactly as UniversalWebviewLoaderActivity does.
 */
@Deprecated
public class DJieCheDanActivity extends
		UniversalWebviewLoaderActivity {
}
