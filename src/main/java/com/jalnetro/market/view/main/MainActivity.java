package com.jalnetro.market.view.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.ashokvarma.bottomnavigation.ShapeBadgeItem;
import com.ashokvarma.bottomnavigation.TextBadgeItem;
import com.github.mzule.activityrouter.annotation.Router;
import com.github.mzule.activityrouter.router.Routers;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.common.inter.ITagManager;
import com.jalnetro.market.R;
import com.jalnetro.market.RouterUtils;
import com.jalnetro.market.common.APPApplication;
import com.jalnetro.market.dialog.IosThemeDialog;
import com.jalnetro.market.common.utils.DensityUtils;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.PermissionUtils;
import com.jalnetro.market.common.utils.PhoneConfiguration;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.common.views.MaxHeightDisLongPressWebView;
import com.jalnetro.market.common.views.NoAnimationViewPager;
import com.jalnetro.market.common.webviewtools.APPWebChromeClient;
import com.jalnetro.market.common.webviewtools.ResizeJavaScriptInterface;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.base.adapter.BaseViewPagerAdapter;
import com.jalnetro.market.view.base.bean.BaseGsonFormat;
import com.jalnetro.market.view.browser.listener.UniversalWebViewLoaderListener;
import com.jalnetro.market.view.main.bean.AppAgreementBean;
import com.jalnetro.market.view.main.bean.GsonPopupBean;
import com.jalnetro.market.view.main.bean.GsonUniversalSellerCountBean;
import com.jalnetro.market.view.main.controller.MainController;
import com.jalnetro.market.view.main.fragment.MainActivityFindFragment;
import com.jalnetro.market.view.main.fragment.MainActivityHomeFragment;
import com.jalnetro.market.view.main.fragment.MainActivityMineFragment;
import com.jalnetro.market.view.main.fragment.MainActivityShopFragment;
import com.jalnetro.market.view.store.info.bean.AppStoreInfoBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 主页：首页、商城、发现、我的
 */
@Router("main")
public class MainActivity extends MainController {

    private NoAnimationViewPager viewPager;
    private BottomNavigationBar mBottomNavigationBar;

    private ShapeBadgeItem mShapeBadgeItem;
    private TextBadgeItem mTextBadgeItem;
    private BottomNavigationItem findBottomNavigationItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Every user reaching the main page is tagged "LoginUser" for push. The tag result is
        // ignored.
        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.getTagManager().addTags((boolean isSuccess, ITagManager.Result result) -> {

        }, new String[]{"LoginUser"});
        // Further push tags come from locally stored data.
        FunctionUtils.setUmengTagsFromDb(MainActivity.this);
        APPApplication appApplication = (APPApplication) getApplication();
        if(appApplication == null){
            return;
        }
        // The push alias is the store's mobile phone, set only when one is known.
        AppStoreInfoBean appStoreInfoBean = appApplication.getAppStoreInfoBean(appApplication.getAppLoginUserBean().getStoreId());
        if (appStoreInfoBean != null && !StringUtils.isBlank(appStoreInfoBean.getMobilePhone())) {
            mPushAgent.setAlias(appStoreInfoBean.getMobilePhone(), "jalnetro_store", new UTrack.ICallBack() {
                @Override
                public void onMessage(boolean isSuccess, String message) {
                    LogUtils.e(StringUtils.nullStrToEmpty(message));
                }
            });
        }
        Map<String, String> params = new HashMap<>();
        // The push device token is posted to the server under the key "iosDeviceToken". Success
        // and failure are both ignored.
        params.put("iosDeviceToken", appApplication.getDeviceToken());
        addRequestToRequestQueue(new GsonRequest<>(URLInterface.Companion.getNATIVE_API_BIND_DEVICE_TOKEN(), params,
                BaseGsonFormat.class, response -> {

        }, error -> {

        }));
    }

    @Override
    @SuppressLint("InlinedApi")
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Permissions are requested after creation. The granted callback does nothing, so a
        // refusal only limits the features that need them.
        PermissionUtils.checkPermission(this, "主人，APP的运行需要相关权限，请点击弹窗中的允许按钮，拒绝后将导致部分功能无法正常使用", () ->{

        }, new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CALL_PHONE});
    }

    @Override
    protected void initView() {
        super.initView();

        mBottomNavigationBar = (BottomNavigationBar) findViewById(R.id.bottom_navigation);

        mBottomNavigationBar.setTabSelectedListener(new BottomNavigationBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position) {
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabUnselected(int position) {

            }

            @Override
            public void onTabReselected(int position) {

            }
        });

        // Both badges start hidden and stay visible when their tab is selected. Only one of them
        // is attached to the Find item at a time.
        mTextBadgeItem = new TextBadgeItem()
                .setBackgroundColorResource(R.color.background_F43531)
                .setTextColorResource(android.R.color.white)
                .setHideOnSelect(false)
                .hide();
        mShapeBadgeItem = new ShapeBadgeItem()
                .setShape(ShapeBadgeItem.SHAPE_OVAL)
                .setShapeColorResource(R.color.red)
                .setSizeInDp(this, 8, 8)
                .setEdgeMarginInDp(this, 6)
                .setGravity(Gravity.TOP|Gravity.END)
                .setHideOnSelect(false)
                .hide();
        // The Find item is kept in a field so badges can be attached to it later.
        findBottomNavigationItem = new BottomNavigationItem(R.mipmap.ic_main_bottom_find_active, "发现").setInactiveIconResource(R.mipmap.ic_main_bottom_find_normal);
        mBottomNavigationBar.setMode(BottomNavigationBar.MODE_FIXED);// 切换到 FIXED 模式
        // 背景样式
        mBottomNavigationBar.setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_STATIC);// 静态背景样式
        // 添加 item
        mBottomNavigationBar.addItem(new BottomNavigationItem(R.mipmap.ic_main_bottom_home_active, "首页").setInactiveIconResource(R.mipmap.ic_main_bottom_home_normal))
                .addItem(new BottomNavigationItem(R.mipmap.ic_main_bottom_shop_active, "商城").setInactiveIconResource(R.mipmap.ic_main_bottom_shop_normal))
                .addItem(findBottomNavigationItem)
                .addItem(new BottomNavigationItem(R.mipmap.ic_main_bottom_mine_active, "我的").setInactiveIconResource(R.mipmap.ic_main_bottom_mine_normal))
                .setFirstSelectedPosition(0)// 初始化时第一个选中
                .initialise();

        viewPager = (NoAnimationViewPager) findViewById(R.id.viewpager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                list.get(position).setUserVisibleHint(true);
                list.get((position + 1) % 4).setUserVisibleHint(false);
                list.get((position + 2) % 4).setUserVisibleHint(false);
                list.get((position + 3) % 4).setUserVisibleHint(false);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        setupViewPager(viewPager);
        loadIfNeedSignAgreement();
    }

    private void setupViewPager(ViewPager viewPager) {
        // The order here fixes the tab indexes used elsewhere: 0 home, 1 shop, 2 find, 3 mine.
        list.add(MainActivityHomeFragment.getInstance(this));
        list.add(MainActivityShopFragment.getInstance(this));
        list.add(MainActivityFindFragment.getInstance(this));
        list.add(MainActivityMineFragment.getInstance(this));

        String[] nameList = {"首页", "商城", "发现", "我的"};
        viewPager.setAdapter(new BaseViewPagerAdapter(getSupportFragmentManager(), list, nameList));
        // Only one page on each side is kept alive. Visibility is not left to the pager: it is
        // pushed by hand in onPageSelected above.
        viewPager.setOffscreenPageLimit(1);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        // Back first returns to the home tab. On the home tab the home fragment may consume it,
        // and only then does the activity finish.
        if (mBottomNavigationBar.getCurrentSelectedPosition() != 0) {
            mBottomNavigationBar.selectTab(0);
            return;
        }
        if (list.get(0).onBackPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void writeSellerShowMessageCountToPage(GsonUniversalSellerCountBean.Data data) {
        // Index 2 is the Find fragment, fixed by the order in setupViewPager. It receives the data
        // before the tab badge is updated.
        if(list.get(2) != null){
            ((MainActivityFindFragment)list.get(2)).writeSellerShowMessageCountToPage(data);
        }
         // With null data both badges are hidden. No badge item is attached here, so the bar is
         // not rebuilt.
         if(data == null){
            if(mTextBadgeItem != null) {
                mTextBadgeItem.hide();
            }
            if(mShapeBadgeItem != null) {
                mShapeBadgeItem.hide();
            }
        }else if(data.count > 0){
            if(mShapeBadgeItem != null)
            {
                mShapeBadgeItem.hide();
            }
            if(mTextBadgeItem != null){
                // Counts above 99 are capped. For example, 150 shows "99+" and 7 shows "7".
                mTextBadgeItem.show().setText(data.count > 99 ? "99+" : String.valueOf(data.count));
            }
            findBottomNavigationItem.setBadgeItem(mTextBadgeItem);
            // Re-initialising rebuilds the tabs so the swapped badge item takes effect. Passing
            // the current position keeps the user on their tab instead of falling back to the
            // first one.
            mBottomNavigationBar.setFirstSelectedPosition(mBottomNavigationBar.getCurrentSelectedPosition()).initialise();
        }else if(data.haveNew){
            if(mShapeBadgeItem != null)
            {
                mShapeBadgeItem.show();
            }
            if(mTextBadgeItem != null){
                mTextBadgeItem.hide();
            }
            findBottomNavigationItem.setBadgeItem(mShapeBadgeItem);
            mBottomNavigationBar.setFirstSelectedPosition(mBottomNavigationBar.getCurrentSelectedPosition()).initialise();
        }else{
            if(mTextBadgeItem != null) {
                mTextBadgeItem.hide();
            }
            if(mShapeBadgeItem != null) {
                mShapeBadgeItem.hide();
            }
        }
    }

    @Override
    public void removeNewSellerShowBadge() {
        boolean needDo = false;
        if (mTextBadgeItem != null && !mTextBadgeItem.isHidden()) {
            mTextBadgeItem.hide();
            needDo = true;
        }
        if (mShapeBadgeItem != null && !mShapeBadgeItem.isHidden()) {
            mShapeBadgeItem.hide();
            needDo = true;
        }
        // The bar is rebuilt only when a badge was actually visible, so repeated calls with
        // nothing showing do no work.
        if (needDo) {
            mBottomNavigationBar.setFirstSelectedPosition(mBottomNavigationBar.getCurrentSelectedPosition()).initialise();
        }
    }

    /**
     * Nothing is written to the bundle, not even the framework's fragment state. A recreated
     * activity therefore gets no saved fragments, and setupViewPager builds all four pages anew.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    protected void onSaveInstanceState(Bundle bundle) {
    }

    @Override
    protected void showCannotUseDialog() {
        new IosThemeDialog(this)
                .cancelOutside(false)
                .cancelable(false)
                .titleNeedShow(false)
                .titleString("")
                .contentNeedShow(true)
                .contentString("当前门店协议未签订，请联系经销商业务员")
                .positiveNeedShow(true)
                .positiveString("确定")
                .negativeNeedShow(false)
                .setListener(new IosThemeDialog.OnDialogStateListener() {
                    @Override
                    public void onDismiss(IosThemeDialog dialog) {
                        // The dialog cannot be cancelled, so dismissing it through its only button
                        // always ends in logout.
                        doLogout();
                    }

                    @Override
                    public void onPositiveClick(IosThemeDialog dialog) {

                    }

                    @Override
                    public void onNegativeClick(IosThemeDialog dialog) {

                    }
                })
                .build().show();
    }

    /**
     * These flags are shared with the callbacks of the agreement dialog and are reset each time it
     * is shown. Ticking the box needs both: the page has finished loading and the user has reached
     * its bottom.
     */
    private boolean hasScrollToBottom;
    private boolean isAgreementPageLoadFinished;
    @Override
    protected void showAgreementDialog(AppAgreementBean.Data data) {
        final View view = LayoutInflater.from(this).inflate(R.layout.dialog_main_agreement, null, false);
        final View errorView = view.findViewById(R.id.error_view);
        final TextView errorTextView = (TextView) view.findViewById(R.id.error_textview);
        final CheckBox agreementCheckBox = (CheckBox) view.findViewById(R.id.agreement_cb);
        agreementCheckBox.setEnabled(true);
        agreementCheckBox.setChecked(false);
        hasScrollToBottom = false;
        isAgreementPageLoadFinished = false;
        final MaxHeightDisLongPressWebView mWebView = (MaxHeightDisLongPressWebView) view.findViewById(R.id.webView);
        final WebSettings webSettings = mWebView.getSettings();
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLoadWithOverviewMode(true);

        mWebView.setLongClickable(false);
        // 屏蔽长按
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        mWebView.setHorizontalScrollBarEnabled(false);//水平不显示
        mWebView.setVerticalScrollBarEnabled(false); //垂直不显示

        UniversalWebViewLoaderListener loaderListener;
        loaderListener = new UniversalWebViewLoaderListener() {
            @Override
            public void onChangePasswordSuccess(String s) {

            }

            @Override
            public void selectCarModels() {

            }

            @Override
            public void onLoadUrl(String currentUrl) {

            }

            @Override
            public void clearHistory() {

            }

            @Override
            public void doShare(String s, String s1, String s2, String s3, final String string) {

            }

            @Override
            public void onLoginSuccess(String s) {

            }

            @Override
            public void onPageStartingLoading() {

            }

            @Override
            public void onPageLoadFinished() {

            }

            @Override
            public void onReceivedError() {

            }

            @Override
            public void onProgressChanged(WebView webView, int progress) {
                LogUtils.e("Progress=>" + progress);
                // Progress 100 counts as loaded. The page is then asked to report its body height
                // to MyApp.resize, which is the interface registered under "MyApp" below. The JS
                // name and the registered name must match.
                if(progress >= 100) {
                    isAgreementPageLoadFinished = true;
                    // 当 HTML 加载结束时
                    mWebView.loadUrl("javascript:MyApp.resize(document.body.getBoundingClientRect().height)");

                }

            }

            @Override
            public void onReceivedTitle(String s1) {

            }
        };

        // The dialog's web view is capped at 60% of screen height, matching the 0.6f given to the
        // resize interface. For example, 1920 px gives a 1152 px cap.
        mWebView.setMaxHeight((int) (DensityUtils.getYPixels(this) * 0.6));
        mWebView.setWebChromeClient(new APPWebChromeClient(this, loaderListener));
        mWebView.addJavascriptInterface(new ResizeJavaScriptInterface(this, mWebView, 0.6f, new ResizeJavaScriptInterface.OnResizeListener() {
            @Override
            public void isAtBottom() {
                // Reaching the bottom can be reported either by the page through the JS interface
                // or by the scroll listener further down.
                hasScrollToBottom = true;
            }
        }), "MyApp");
        mWebView.requestFocus(View.FOCUS_DOWN);

        // If no cookie is cached yet, it is taken from the logged-in user and cached globally.
        // Without an application object the dialog is not shown at all.
        String cookie = PhoneConfiguration.getInstance().cookie;
        if (StringUtils.isBlank(cookie)) {
            APPApplication appApplication = (APPApplication) getApplication();
            if (appApplication == null) {
                return;
            }
            PhoneConfiguration.getInstance().cookie = appApplication.getAppLoginUserBean().getCookie();
            cookie = PhoneConfiguration.getInstance().cookie;
        }
        Map<String, String> appKeyMap = new HashMap<>();
        // These version values travel as extra HTTP headers on the page load.
        appKeyMap.put("versionCode", String.valueOf(252));
        appKeyMap.put("versionName", "2.5.2");
        // The cookie header is only added when a cookie exists. Its header name comes from
        // resources.
        if (!StringUtils.isEmpty(cookie)) {
            appKeyMap.put(getResources().getString(R.string.webview_header_key), cookie);
        }

        mWebView.loadUrl(URLInterface.Companion.getNATIVE_API_MAIN_HOME_AGREEMENT_PAGE(), appKeyMap);


        mWebView.setOnScrollChangeListener(new MaxHeightDisLongPressWebView.OnScrollChangeListener() {
            @Override
            public void onPageEnd(int l, int t, int oldl, int oldt) {
                // Hitting the bottom counts only after loading finished. This way a page that is
                // still empty, and so already "at the end", cannot satisfy the scroll requirement.
                if (isAgreementPageLoadFinished) {
                    hasScrollToBottom = true;
                }
            }

            @Override
            public void onPageTop(int l, int t, int oldl, int oldt) {

            }

            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {

            }
        });

        // Positive presses must not close the dialog on their own. It stays open while the checks
        // below fail and is dismissed explicitly only after acceptance.
        final IosThemeDialog builder = new IosThemeDialog(this)
                .cancelOutside(false)
                .cancelable(false)
                .customView(view)
                .titleString(data.title)
                .titleNeedShow(!StringUtils.isBlank(data.title))
                .negativeString("取消")
                .negativeNeedShow(true)
                .positiveString("同意")
                .positiveNeedShow(true)
                .autoDismissWhenPositivePress(false)
                .setListener(new IosThemeDialog.OnDialogStateListener() {
                    @Override
                    public void onPositiveClick(final IosThemeDialog dialog) {
                        // The load check comes before the checkbox check, so an unloaded page
                        // always reports waiting first.
                        if (!isAgreementPageLoadFinished) {
                            errorTextView.setText("请等待协议加载完成");
                            errorView.setVisibility(View.VISIBLE);
                            // After 1.5 seconds both buttons are made clickable again and the
                            // error line is hidden.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    MainActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (dialog.getPositiveBtn() != null) {
                                                dialog.getPositiveBtn().setClickable(true);
                                            }
                                            if (dialog.getNegativeBtn() != null) {
                                                dialog.getNegativeBtn().setClickable(true);
                                            }
                                            errorView.setVisibility(View.GONE);
                                        }
                                    });
                                }
                            }, 1500);
                            return;
                        }
                        if (!agreementCheckBox.isChecked()) {
                            errorTextView.setText("请点击确认我已阅读并同意以上条款");
                            errorView.setVisibility(View.VISIBLE);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    MainActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (dialog.getPositiveBtn() != null) {
                                                dialog.getPositiveBtn().setClickable(true);
                                            }
                                            if (dialog.getNegativeBtn() != null) {
                                                dialog.getNegativeBtn().setClickable(true);
                                            }
                                            errorView.setVisibility(View.GONE);
                                        }
                                    });
                                }
                            }, 1500);
                            return;
                        }
                        // The agreement is confirmed before the dialog closes.
                        confirmAgreement();
                        dialog.dismiss();
                    }

                    @Override
                    public void onDismiss(IosThemeDialog dialog) {

                    }

                    @Override
                    public void onNegativeClick(IosThemeDialog dialog) {
                        // Declining the agreement logs the user out.
                        MainActivity.this.doLogout();
                    }
                });

        builder.build().show();
        agreementCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click has already toggled the box when this runs. Each failed check un-ticks
                // it again, so the box can only stay ticked once the page is loaded and scrolled
                // to the bottom.
                if (!isAgreementPageLoadFinished) {
                    errorTextView.setText("请等待协议加载完成");
                    errorView.setVisibility(View.VISIBLE);
                    // The error hint clears itself after 1.5 seconds; the buttons are not touched
                    // here.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MainActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    errorView.setVisibility(View.GONE);
                                }
                            });
                        }
                    }, 1500);
                    agreementCheckBox.setChecked(false);
                    return;
                }
                if (!hasScrollToBottom) {
                    errorTextView.setText("请滑动合同到最下方方可勾选");
                    errorView.setVisibility(View.VISIBLE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MainActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    errorView.setVisibility(View.GONE);
                                }
                            });
                        }
                    }, 1500);
                    agreementCheckBox.setChecked(false);
                    return;
                }
            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void showPopupWindow(final GsonPopupBean.Data data) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_main_system_popup, null, false);
        MaxHeightDisLongPressWebView mWebView = (MaxHeightDisLongPressWebView) view.findViewById(R.id.webView);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLoadWithOverviewMode(true);

        mWebView.setLongClickable(false);
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        mWebView.setHorizontalScrollBarEnabled(false);//水平不显示
        mWebView.setVerticalScrollBarEnabled(false); //垂直不显示

        UniversalWebViewLoaderListener loaderListener;
        loaderListener = new UniversalWebViewLoaderListener() {
            @Override
            public void onChangePasswordSuccess(String s) {

            }

            @Override
            public void selectCarModels() {

            }

            @Override
            public void onLoadUrl(String currentUrl) {

            }

            @Override
            public void clearHistory() {

            }

            @Override
            public void doShare(String s, String s1, String s2, String s3, final String string) {

            }

            @Override
            public void onLoginSuccess(String s) {

            }

            @Override
            public void onPageStartingLoading() {

            }

            @Override
            public void onPageLoadFinished() {

            }

            @Override
            public void onReceivedError() {

            }

            @Override
            public void onProgressChanged(WebView webView, int progress) {
                LogUtils.e("Progress=>" + progress);
                if(progress >= 100) {
                    // 当 HTML 加载结束时
                    mWebView.loadUrl("javascript:MyApp.resize(document.body.getBoundingClientRect().height)");

                }

            }

            @Override
            public void onReceivedTitle(String s1) {

            }
        };

        // Popups may use up to 75% of screen height, matching the 0.75f below. For example, 1920
        // px gives 1440 px.
        mWebView.setMaxHeight((int) (DensityUtils.getYPixels(this) * 0.75));
        mWebView.setWebChromeClient(new APPWebChromeClient(this, loaderListener));
        // No scroll-to-bottom listener is passed: popups have nothing to accept.
        mWebView.addJavascriptInterface(new ResizeJavaScriptInterface(this, mWebView, 0.75f, null), "MyApp");
        mWebView.requestFocus(View.FOCUS_DOWN);

        String cookie = PhoneConfiguration.getInstance().cookie;
        if (StringUtils.isBlank(cookie)) {
            APPApplication appApplication = (APPApplication) getApplication();
            if (appApplication == null) {
                return;
            }
            PhoneConfiguration.getInstance().cookie = appApplication.getAppLoginUserBean().getCookie();
            cookie = PhoneConfiguration.getInstance().cookie;
        }
        Map<String, String> appKeyMap = new HashMap<>();
        appKeyMap.put("versionCode", String.valueOf(252));
        appKeyMap.put("versionName", "2.5.2");
        if (!StringUtils.isEmpty(cookie)) {
            appKeyMap.put(getResources().getString(R.string.webview_header_key), cookie);
        }

        // The popup page address is the base path with the popup id appended.
        mWebView.loadUrl(URLInterface.Companion.getNATIVE_API_MAIN_HOME_POPUP_CONTENT_PATH() + data.getId(), appKeyMap);

        new IosThemeDialog(this)
                .cancelOutside(false)
                .cancelable(false)
                .customView(view)
                .titleString(data.getTitle())
                .titleNeedShow(!StringUtils.isBlank(data.getTitle()))
                .negativeString("关闭")
                .negativeNeedShow(true)
                .positiveString("前往")
                .positiveNeedShow(!StringUtils.isBlank(data.getRedirectUrl()))
                .setListener(new IosThemeDialog.OnDialogStateListener() {
                    @Override
                    public void onPositiveClick(IosThemeDialog dialog) {
                        // The "http" prefix also covers "https". Web links open in the in-app
                        // browser route; the shop route switches to tab 1 in place; anything else
                        // is opened as a router path.
                        if (data.getRedirectUrl().toLowerCase().startsWith("http")) {
                            Routers.open(MainActivity.this, RouterUtils.getBrowserRouterPath(data.getRedirectUrl()));
                        } else if (RouterUtils.getMainShopRouterPath().equals(data.getRedirectUrl())) {
                            if (mBottomNavigationBar != null) {
                                // 商城 Tab
                                mBottomNavigationBar.selectTab(1);
                            }
                        } else {
                            Routers.open(MainActivity.this, data.getRedirectUrl());
                        }
                    }

                    @Override
                    public void onDismiss(IosThemeDialog dialog) {

                    }

                    @Override
                    public void onNegativeClick(IosThemeDialog dialog) {

                    }
                })
                .build().show();
    }
}
