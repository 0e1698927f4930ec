/*
 * Abstract fragment base that handles callbacks from an embedded web page. After a web login it
 * clears cached counts and the notification, starts polling, and stores the cookie in login row
 * 1024. It then fetches store info through the hosting activity's request queue and opens the main
 * screen whatever the outcome. It also refreshes the cookie after a password change, builds
 * platform-specific shares, and runs a car-model picker whose result goes back to the page as a
 * JavaScript call. Subclasses supply the refresh indicator and script execution.
 */
package com.jalnetro.market.view.browser.fragment;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.android.volley.VolleyError;
import com.github.mzule.activityrouter.router.Routers;
import com.tencent.smtt.sdk.WebView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.jalnetro.market.R;
import com.jalnetro.market.RouterUtils;
import com.jalnetro.market.common.APPApplication;
import com.jalnetro.market.common.SharePerferenceConstant;
import com.jalnetro.market.common.UmengConstant;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.PhoneConfiguration;
import com.jalnetro.market.common.utils.SPUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.db.greendao.gen.AppLoginUserBeanDao;
import com.jalnetro.market.db.greendao.gen.AppStoreInfoBeanDao;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.base.activity.BaseActivity;
import com.jalnetro.market.view.base.fragment.BaseFragment;
import com.jalnetro.market.view.browser.listener.UniversalWebViewLoaderListener;
import com.jalnetro.market.view.store.info.bean.AppLoginUserBean;
import com.jalnetro.market.view.store.info.bean.AppStoreInfoBean;
import com.jalnetro.market.view.store.info.bean.GsonStoreInfoBean;

import java.util.HashMap;

import me.leolin.shortcutbadger.ShortcutBadger;

public abstract class UniversalWebViewLoaderFragmentController extends BaseFragment implements UniversalWebViewLoaderListener {

    /**
     * Set to true when a share starts (see the listener's onStart); this class never sets it back.
     */
    protected boolean isSharing;

    /**
     * Hosting activity used to queue requests, show toasts and save tags; it is not assigned in
     * this class, and onLoginSuccess skips the store-info request while it is null.
     */
    BaseActivity mController;

    /**
     * Request code that ties selectCarModels to the matching branch of onActivityResult.
     */
    protected static final int REQUEST_CODE_SELECT_CAR_MODEL = 199;

    /**
     * Zeroes the cart and message counts, removes the launcher badge and cancels the app
     * notification so the previous session's state disappears. It then stores the new cookie and
     * requests the store info, whose success and failure callbacks both lead to
     * saveUserInfoAndJumpToMain.
     */
    @Override
    public void onLoginSuccess(String cookiValue) {
        LogUtils.e("onLoginSuccess:" + cookiValue);
        SPUtils.put(getContext(), SharePerferenceConstant.AUTOSPACE_SHOP_SHOPPING_CART_COUNT.toString(), 0);
        SPUtils.put(getContext(), SharePerferenceConstant.MESSAGE_COUNT.toString(), 0);
        ShortcutBadger.removeCount(getContext());
        NotificationManager manager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(getResources().getInteger(R.integer.notification_flag_id));

        // A null application ends the method before polling starts or anything is written to the
        // database.
        APPApplication app = (APPApplication) getActivity().getApplication();
        if (app == null) {
            return;
        }

        app.startPollingService();

        AppLoginUserBeanDao appLoginUserBeanDao = app.getSession().getAppLoginUserBeanDao();
        // Key 1024 is the single login row that every method in this class reads and writes.
        AppLoginUserBean appLoginUserBean = appLoginUserBeanDao.load(1024L);
        if (appLoginUserBean == null) {
            appLoginUserBean = new AppLoginUserBean(1024L, 0L, cookiValue);
        } else {
            // The store id is reset to 0 until the store-info response supplies a real one in
            // saveUserInfoAndJumpToMain.
            appLoginUserBean.setStoreId(0L);
            appLoginUserBean.setCookie(cookiValue);

        }
        appLoginUserBeanDao.insertOrReplace(appLoginUserBean);
        AppStoreInfoBeanDao appStoreInfoBeanDao = app.getSession().getAppStoreInfoBeanDao();
        // Removes any store-info row kept under key 0 before the new response is saved.
        appStoreInfoBeanDao.deleteByKey(0L);

        GsonRequest<GsonStoreInfoBean> storeInfoRequest = new GsonRequest<GsonStoreInfoBean>(
                URLInterface.Companion.getNATIVE_API_STORE_INFO(),
                null,
                GsonStoreInfoBean.class, (GsonStoreInfoBean gsonStoreInfoBean) -> {
            saveUserInfoAndJumpToMain(gsonStoreInfoBean);
        }, (VolleyError volleyError) -> {
            // Passing null makes the validity check fail, so a network error still sends the user
            // to the main screen.
            saveUserInfoAndJumpToMain(null);

        });
        // The request is built but only sent when mController is set; without it no callback fires
        // and no navigation happens.
        if (mController == null) {
            return;
        }
        mController.addRequestToRequestQueue(storeInfoRequest);
        LogUtils.e("startLoadStoreInfo");


    }

    /**
     * Invalid or null data skips saving and goes straight to the main screen. Valid data logs an
     * analytics event with store name, id and time, updates the login row and store table, saves
     * tags, then navigates. FLAG_ACTIVITY_CLEAR_TOP reuses an existing main screen and removes
     * activities above it, and finishing the current activity takes the login page off the stack.
     */
    public void saveUserInfoAndJumpToMain(GsonStoreInfoBean gsonStoreInfoBean) {
        if (!FunctionUtils.isGsonDataVaild(gsonStoreInfoBean, getContext())) {
            Intent intent = Routers.resolve(getContext(), RouterUtils.getMainRouterPath());
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            if (getActivity() != null) {
                getActivity().finish();
            }
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("storeName", gsonStoreInfoBean.storeName);
        map.put("storeId", String.valueOf(gsonStoreInfoBean.id));
        map.put("loginTime", String.valueOf(System.currentTimeMillis()));
        MobclickAgent.onEvent(getContext(), UmengConstant.login_clink.toString(), map);
        APPApplication app = (APPApplication) getActivity().getApplication();
        // With no application object there is nowhere to save, so only the navigation is
        // attempted, and any exception from it is printed instead of thrown.
        if (app == null) {
            try {
                Intent intent = Routers.resolve(getContext(), RouterUtils.getMainRouterPath());
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                if (getActivity() != null) {
                    getActivity().finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return;
        }
        AppLoginUserBeanDao appLoginUserBeanDao = app.getSession().getAppLoginUserBeanDao();
        AppLoginUserBean appLoginUserBean;
        AppStoreInfoBeanDao appStoreInfoBeanDao = app.getSession().getAppStoreInfoBeanDao();

        // An id of 0 or less leaves the store id at the 0 written by onLoginSuccess.
        if (gsonStoreInfoBean.id > 0) {
            appLoginUserBean = appLoginUserBeanDao.load(1024L);
            appLoginUserBean.setStoreId((long) gsonStoreInfoBean.id);
            appLoginUserBeanDao.insertOrReplace(appLoginUserBean);
        }
        // Store info is saved only when the name is non-blank, keyed by the server id; for
        // example, id 57 with name "A" writes row 57.
        if (!StringUtils.isBlank(gsonStoreInfoBean.storeName)) {

            appStoreInfoBeanDao.insertOrReplace(new AppStoreInfoBean(
                    Long.valueOf(gsonStoreInfoBean.id),
                    gsonStoreInfoBean.loginName,
                    gsonStoreInfoBean.storeLevel,
                    gsonStoreInfoBean.mobilePhone,
                    gsonStoreInfoBean.contactPhone,
                    gsonStoreInfoBean.storeName,
                    gsonStoreInfoBean.linkMan,
                    gsonStoreInfoBean.blockName,
                    gsonStoreInfoBean.storeAddress,
                    gsonStoreInfoBean.distributorName,
                    gsonStoreInfoBean.storeType,
                    gsonStoreInfoBean.sn,
                    gsonStoreInfoBean.distributorId,
                    gsonStoreInfoBean.storeSignStr,
                    gsonStoreInfoBean.storePic));
        }
        // Tags from the response are saved through the hosting activity.
        FunctionUtils.saveStoreTag(mController, gsonStoreInfoBean.umengTags);

        Intent intent = Routers.resolve(getContext(), RouterUtils.getMainRouterPath());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Shows a success toast, puts the new cookie in the shared PhoneConfiguration instance and in
     * login row 1024, then closes the activity. Unlike onLoginSuccess, it calls update on the
     * loaded row rather than creating one. With no application object it only closes the activity.
     */
    @Override
    public void onChangePasswordSuccess(String cookVal) {
        mController.showSimpleToast("修改密码成功");
        LogUtils.e(cookVal);
        PhoneConfiguration.getInstance().cookie = cookVal;
        APPApplication app = (APPApplication) mController.getApplication();
        if (app == null) {
            mController.finish();
            return;
        }
        AppLoginUserBeanDao appLoginUserBeanDao = app.getSession().getAppLoginUserBeanDao();
        AppLoginUserBean appLoginUserBean = appLoginUserBeanDao.load(1024L);
        appLoginUserBean.setCookie(cookVal);
        appLoginUserBeanDao.update(appLoginUserBean);
        mController.finish();
    }

    /**
     * Page-start, title and progress events are ignored here; subclasses may override them.
     */
    @Override
    public void onPageStartingLoading() {

    }

    @Override
    public void onReceivedTitle(String title) {

    }


    @Override
    public void onProgressChanged(WebView webView, int newProgress) {

    }

    /**
     * Builds a web share with a thumbnail taken from shareImage, or from the launcher icon when
     * that is blank, and turns off the share edit screen. It then picks the platform from
     * shareMethod. A missing client app shows an error toast and returns before share is called.
     */
    @Override
    public void doShare(String shareMethod, String shareImage, String shareUrl, String shareTitle, String shareContent) {
        UMShareConfig config = new UMShareConfig();
        config.isOpenShareEditActivity(false);
        UMShareAPI.get(getContext()).setShareConfig(config);
        UMWeb web = new UMWeb(shareUrl);
        if (!StringUtils.isBlank(shareImage)) {
            UMImage urlImage = new UMImage(getContext(), shareImage);
            urlImage.setThumb(new UMImage(getContext(), shareImage));
            urlImage.compressStyle = UMImage.CompressStyle.SCALE;
            web.setThumb(urlImage);
        } else {
            UMImage urlImage = new UMImage(getContext(), R.mipmap.ic_launcher);
            urlImage.setThumb(new UMImage(getContext(), R.mipmap.ic_launcher));
            urlImage.compressStyle = UMImage.CompressStyle.SCALE;
            web.setThumb(urlImage);
        }
        web.setTitle(shareTitle);//标题
        web.setDescription(shareContent);//描述
        ShareAction shareAction = new ShareAction(getActivity()).withMedia(web);
        String methodName = "";

        // Lower-casing makes the match case-insensitive, so "WeChat_Friend" selects the WeChat
        // friend branch; an unmatched value sets no platform and leaves methodName empty.
        switch (shareMethod.toLowerCase()) {
            case "qzone":
                //QQ空间
                methodName = "QQ";
                // Sharing to QZONE aborts only when neither QZONE nor QQ reports as installed.
                if (!UMShareAPI.get(getContext()).isInstall(getActivity(), SHARE_MEDIA.QZONE) && !UMShareAPI.get(getContext()).isInstall(getActivity(), SHARE_MEDIA.QQ)) {
                    methodName = "QQ";
                    mController.showErrorToast("请先安装" + methodName + "客户端再分享");
                    return;
                }
                shareAction.setPlatform(SHARE_MEDIA.QZONE);
                break;
            case "qq":
                //QQ好友
                methodName = "QQ";
                if (!UMShareAPI.get(getContext()).isInstall(getActivity(), SHARE_MEDIA.QQ)) {
                    methodName = "QQ";
                    mController.showErrorToast("请先安装" + methodName + "客户端再分享");
                    return;
                }
                shareAction.setPlatform(SHARE_MEDIA.QQ);
                break;
            case "wechat_friend":
                //微信好友
                methodName = "微信";
                if (!UMShareAPI.get(getContext()).isInstall(getActivity(), SHARE_MEDIA.WEIXIN)) {
                    methodName = "微信";
                    mController.showErrorToast("请先安装" + methodName + "客户端再分享");
                    return;
                }
                shareAction.setPlatform(SHARE_MEDIA.WEIXIN);
                break;
            case "wechat_memory":
                //朋友圈
                methodName = "微信";
                // Sharing to moments aborts only when both the moments target and WeChat report as
                // not installed.
                if (!UMShareAPI.get(getContext()).isInstall(getActivity(), SHARE_MEDIA.WEIXIN_CIRCLE) && !UMShareAPI.get(getContext()).isInstall(getActivity(), SHARE_MEDIA.WEIXIN)) {
                    methodName = "微信";
                    mController.showErrorToast("请先安装" + methodName + "客户端再分享");
                    return;
                }
                shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            // Weibo has no install check and always proceeds to share.
            case "weibo":
                //微博
                methodName = "微博";
                shareAction.setPlatform(SHARE_MEDIA.SINA);
                break;
        }

        // The anonymous listener can only capture an effectively final variable, and methodName is
        // reassigned above, so it is copied here.
        final String finalMethod = methodName;
        shareAction.setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                isSharing = true;
                // For example, a WeChat share shows "正在打开微信" while the client opens.
                mController.showLoadingToast("正在打开" + finalMethod);
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                mController.showSuccessToast("分享成功", false);
                // Result, error and cancel all stop the activity's swipe refresh, not this
                // fragment's abstract one; an error toast appears only when a throwable is given.
                mController.stopSwipeRefreshing();
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                mController.stopSwipeRefreshing();
                if (throwable != null)
                    mController.showErrorToast(throwable.getMessage());
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                mController.stopSwipeRefreshing();
                mController.showErrorToast("已取消分享");
            }
        }).share();
    }

    /**
     * Opens the car-brand picker with the "maintenance" path for a result under code 199; a
     * detached fragment does nothing.
     */
    @Override
    public void selectCarModels() {
        if (getActivity() == null)
            return;
        Routers.openForResult(getActivity(), RouterUtils.getSelectCarBrandRouterPath("maintenance"), REQUEST_CODE_SELECT_CAR_MODEL);
    }

    /**
     * Subclasses show and hide their own refresh indicator through these two hooks.
     */
    protected abstract void startSwipeRefreshing();


    protected abstract void stopSwipeRefreshing();

    /**
     * Accepts only request 199 with RESULT_OK and extras engineId, fullName and timeId present.
     * brandId and sortId are not checked, so a missing one is concatenated as the text null.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SELECT_CAR_MODEL && resultCode == Activity.RESULT_OK && data.hasExtra("engineId") && data.hasExtra("fullName") && data.hasExtra("timeId")) {
            LogUtils.e("onActivityResult", "有数据返回");
            String brandId = data.getStringExtra("brandId");
            String sortId = data.getStringExtra("sortId");
            String engineId = data.getStringExtra("engineId");
            String timeId = data.getStringExtra("timeId");
            String fullName = data.getStringExtra("fullName");
            LogUtils.e(fullName + "");
            // escape the name so it stays inside the single-quoted JavaScript string
            String safeFullName = fullName == null ? null : fullName.replace("\\", "\\\\").replace("'", "\\'");
            // Ids are inserted unquoted, so numeric ids reach the script as numbers. For example,
            // fullName A'B with ids 3,5,7,9 gives onSelectCarModelsResponse('A\'B',3,5,7,9).
            String callback = "onSelectCarModelsResponse('" + safeFullName + "'," + brandId + "," + sortId + "," + engineId + "," + timeId + ")";
            loadJavaScriptFunction(callback);

        }
    }

    /**
     * Subclasses run the given script string in their web view; onActivityResult uses it to
     * deliver the selected car model.
     */
    public abstract void loadJavaScriptFunction(String callback);
}
