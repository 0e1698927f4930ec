/*
 * Renders the bottom half of the goods detail screen as a web view, paired with the info fragment
 * above it. The factory stores the controller as both mController and mContext. initView
 * configures the inherited bottomWebView: JavaScript, pinch zoom, wide viewport, DOM, database and
 * app cache storage, and file access. It also blocks long presses and hides scrollbars. Pulling
 * past the top asks the controller for page 0, which is the reverse of the info fragment's pull to
 * page 1. moveToTop scrolls the web view back to its origin.
 */
package com.jalnetro.market.view.fragment;

import android.annotation.SuppressLint;
import android.view.View;

import com.tencent.smtt.sdk.WebSettings;
import com.jalnetro.market.R;
import com.jalnetro.market.common.utils.DensityUtils;
import com.jalnetro.market.common.views.DisLongPressWebview;
import com.jalnetro.market.controller.AutoSpaceShopGoodsDetailWebViewFragmentController;
import com.jalnetro.market.view.shop.detail.controller.AutoSpaceShopGoodsDetailController;

import lib.phenix.com.swipetorefresh.OnViewPollListener;
import lib.phenix.com.swipetorefresh.OverScrollLayout;

/**
 * @Description: 商品详情webview
 */
public class AutoSpaceShopGoodsDetailWebViewFragment extends AutoSpaceShopGoodsDetailWebViewFragmentController {
    public static AutoSpaceShopGoodsDetailWebViewFragment getInstance(AutoSpaceShopGoodsDetailController mController) {
        AutoSpaceShopGoodsDetailWebViewFragment mAutoSpaceShopGoodsDetailWebViewFragment = new AutoSpaceShopGoodsDetailWebViewFragment();
        mAutoSpaceShopGoodsDetailWebViewFragment.mController = mController;
        mAutoSpaceShopGoodsDetailWebViewFragment.mContext = mController;
        return mAutoSpaceShopGoodsDetailWebViewFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_autospace_shop_goods_detail_webview;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        if (mController != null) {
            // bottomWebView is not declared here; it is inherited from the controller superclass,
            // so other code can reach the same instance.
            bottomWebView = (DisLongPressWebview) rootView.findViewById(R.id.webview);
            WebSettings mWebSettings = bottomWebView.getSettings();
            mWebSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            mWebSettings.setJavaScriptEnabled(true);
            mWebSettings.setSupportZoom(true);
            // Pinch zoom stays available, but the next line hides the on-screen zoom buttons.
            mWebSettings.setBuiltInZoomControls(true);
            mWebSettings.setDisplayZoomControls(false);
            mWebSettings.setUseWideViewPort(true);
            mWebSettings.setAppCacheEnabled(true);
            mWebSettings.setDomStorageEnabled(true);
            mWebSettings.setDatabaseEnabled(true);
            mWebSettings.setAllowFileAccess(true);
            mWebSettings.setLoadWithOverviewMode(true);
            mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            bottomWebView.setLongClickable(false);
            // Returning true consumes the long click, so the web view's default long-press
            // handling never runs.
            bottomWebView.setOnLongClickListener(v -> true);
            bottomWebView.setHorizontalScrollBarEnabled(false);
            bottomWebView.setVerticalScrollBarEnabled(false);
            bottomWebView.requestFocus(View.FOCUS_UP);
            OverScrollLayout overscroll = (OverScrollLayout) rootView.findViewById(R.id.overscroll);
            // The threshold is 5% of DensityUtils.getXPixels, smaller than the info fragment's
            // 15%; for a value of 1080 it is 54.
            overscroll.setOnViewPollListener(new OnViewPollListener() {
                @Override
                public void moveTop() {
                    if (mController != null) {
                        // Page 0 is the info fragment, so pulling down at the top returns the user
                        // to the banner and price view.
                        mController.moveToPage(0);
                    }
                }

                @Override
                public void moveBottom() {

                }
            }, (int) (DensityUtils.getXPixels(mController) * 0.05));
        }
    }

    @Override
    public void moveToTop() {
        // This is null when initView skipped setup because there was no controller.
        if (bottomWebView != null) {
            bottomWebView.scrollTo(0, 0);
        }
    }
}
