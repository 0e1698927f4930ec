/*
 * Activity whose goToUseApp ends the introduction. It stores false under the introduction-page
 * flag, opens the browser screen on the SSO login address and then closes itself.
 */
package com.jalnetro.market.controller;

import android.content.Intent;
import android.util.Base64;

import com.jalnetro.market.R;
import com.jalnetro.market.common.SharePerferenceConstant;
import com.jalnetro.market.common.utils.SPUtils;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.base.activity.BaseActivity;
import com.jalnetro.market.view.browser.UniversalWebViewLoaderActivity;

public class AppIntroductionController extends BaseActivity {
    public void goToUseApp() {
        SPUtils.put(this, SharePerferenceConstant.NEW_VERSION_NEED_TO_SHOW_INTRODUCTION_PAGE.toString(), false);
        Intent mIntent = new Intent();
        mIntent.setClass(this, UniversalWebViewLoaderActivity.class);
        // CLEAR_TOP removes any activities above an existing browser instance in the task instead
        // of stacking another one on top.
        mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The browser screen reads its page from "urlPath", Base64-encoded (RouterUtils.getBrowserRouterPath).
        mIntent.putExtra("urlPath", Base64.encodeToString(URLInterface.Companion.getSSO_URL_LOGIN().getBytes(), Base64.DEFAULT));

        startActivity(mIntent);
        // Finishing drops the introduction from the back stack, so Back from the browser does not
        // return here.
        finish();
    }
}
