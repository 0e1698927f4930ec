/*
 * Sets up the lower page of the goods detail screen as a com.tencent.smtt web view. It enables
 * JavaScript, zoom, a wide viewport, caches and storage, and turns off long press and scroll bars.
 * An over-scroll listener asks the shared detail controller to go back to page 0 when the user
 * pulls past the top. moveToTop scrolls the web view back to the origin.
 */
package com.jalnetro.market.view.shop.detail.fragment;

import android.annotation.SuppressLint;
import android.view.View;

import com.tencent.smtt.sdk.WebSettings;
import com.jalnetro.market.R;
import com.jalnetro.market.common.utils.DensityUtils;
import com.jalnetro.market.base.view.DisLongPressWebView;
import com.jalnetro.market.view.shop.detail.controller.AutoSpaceShopGoodsDetailController;
import com.jalnetro.market.view.shop.detail.controller.AutoSpaceShopGoodsDetailWebViewFragmentController;

import lib.phenix.com.swipetorefresh.OnViewPollListener;
import lib.phenix.com.swipetorefresh.OverScrollLayout;

public class AutoSpaceShopGoodsDetailWebViewFragment extends AutoSpaceShopGoodsDetailWebViewFragmentController {
    /**
     * Same factory pattern as the info fragment: the controller is stored as both mController and
     * mContext in plain fields.
     */
    public static AutoSpaceShopGoodsDetailWebViewFragment getInstance(AutoSpaceShopGoodsDetailController mController) {
        AutoSpaceShopGoodsDetailWebViewFragment fragment = new AutoSpaceShopGoodsDetailWebViewFragment();
        fragment.mController = mController;
        fragment.mContext = mController;
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_autospace_shop_goods_detail_webview;
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void initView(View rootView) {
        super.initView(rootView);

        // Without a controller, bottomWebView is never assigned, so moveToTop does nothing.
        if (mController == null) {
            return;
        }

        /*
        ==============================================================================================
    	相关布局
    	==============================================================================================
    	*/
        bottomWebView = (DisLongPressWebView) rootView.findViewById(R.id.webview);
        WebSettings settings = bottomWebView.getSettings();
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        // Pinch zoom stays available through the built-in controls, while the on-screen zoom
        // buttons are hidden.
        settings.setDisplayZoomControls(false);
        // A wide viewport together with overview mode below loads the page zoomed out to fit the
        // view's width.
        settings.setUseWideViewPort(true);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);//开启本地DOM存储
        settings.setDatabaseEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setLoadWithOverviewMode(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        bottomWebView.setLongClickable(false);
        // The listener returns true, consuming every long press so no default long-press handling
        // runs.
        bottomWebView.setOnLongClickListener(v -> true);
        bottomWebView.setHorizontalScrollBarEnabled(false);//隐藏水平滚动条
        bottomWebView.setVerticalScrollBarEnabled(false);//隐藏垂直滚动条

        bottomWebView.requestFocus(View.FOCUS_UP);

        /*
        ==============================================================================================
    	相关事件
    	==============================================================================================
    	*/
        OverScrollLayout overScrollLayout = (OverScrollLayout) rootView.findViewById(R.id.overscroll);
        // The threshold is 5% of DensityUtils.getXPixels, a third of the info page's 15%; for
        // example, 1080 gives (int) 54.0 = 54.
        overScrollLayout.setOnViewPollListener(new OnViewPollListener() {
            @Override
            public void moveTop() {
                if (mController == null) {
                    return;
                }
                // Page 0 is the info page, which moves here with moveToPage(1).
                mController.moveToPage(0);
            }

            @Override
            public void moveBottom() {
            }
        }, (int) (0.05 * DensityUtils.getXPixels(mController)));
    }

    @Override
    public void moveToTop() {
        // bottomWebView stays null until initView assigns it.
        if (bottomWebView == null) {
            return;
        }

        bottomWebView.scrollTo(0, 0);
    }
}
