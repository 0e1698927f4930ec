/*
 * Finishes the login and password-change flows reported by a hosted web page, and bridges sharing
 * and car-model selection between that page and native screens. On login it resets the local
 * counters and notification, stores the cookie in the row keyed 1024, then requests store info;
 * both the success and the error callback continue in saveUserInfoAndJumpToMain, which persists
 * what came back and opens the main route. A car-model pick is started with
 * REQUEST_CODE_SELECT_CAR_MODEL and its result is sent back to the page as an escaped JavaScript
 * call through the subclass's loadJavaScriptFunction.
 */
package com.jalnetro.market.view.browser.controller;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.github.mzule.activityrouter.router.Routers;
import com.umeng.analytics.MobclickAgent;
import com.jalnetro.market.R;
import com.jalnetro.market.RouterUtils;
import com.jalnetro.market.common.APPApplication;
import com.jalnetro.market.common.SharePerferenceConstant;
import com.jalnetro.market.common.UmengConstant;
import com.jalnetro.market.common.field.FieldInterface;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.PhoneConfiguration;
import com.jalnetro.market.common.utils.SPUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.db.greendao.gen.AppLoginUserBeanDao;
import com.jalnetro.market.db.greendao.gen.AppStoreInfoBeanDao;
import com.jalnetro.market.db.greendao.gen.DbSystemDialogBeanDao;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.base.activity.BaseActivity;
import com.jalnetro.market.view.browser.listener.UniversalWebViewLoaderListener;
import com.jalnetro.market.view.show.common.util.ShareUtils;
import com.jalnetro.market.view.store.info.bean.AppLoginUserBean;
import com.jalnetro.market.view.store.info.bean.AppStoreInfoBean;
import com.jalnetro.market.view.store.info.bean.GsonStoreInfoBean;

import java.util.HashMap;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * Base activity that implements the web-view listener callbacks with native effects and leaves
 * page-state callbacks (title, errors, loading, history, script evaluation) to subclasses.
 */
public abstract class UniversalWebViewLoaderController extends BaseActivity implements FieldInterface, UniversalWebViewLoaderListener {

    /**
     * Ties the request made in selectCarModels to the branch in onActivityResult; both must use
     * this same value.
     */
    private static final int REQUEST_CODE_SELECT_CAR_MODEL = 199;
    private boolean isSharing = false;

    public UniversalWebViewLoaderController() {
    }

    @Override
    public void onLoginSuccess(String cookie) {
        // Resets the stored cart and message counts to 0 and clears the launcher badge and the
        // notification, so no counts from a previous session remain.
        LogUtils.e("onLoginSuccess:" + cookie);
        SPUtils.put(UniversalWebViewLoaderController.this, SharePerferenceConstant.AUTOSPACE_SHOP_SHOPPING_CART_COUNT.toString(), 0);
        SPUtils.put(UniversalWebViewLoaderController.this, SharePerferenceConstant.MESSAGE_COUNT.toString(), 0);
        ShortcutBadger.removeCount(this);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(getResources().getInteger(R.integer.notification_flag_id));
        // When there is no application there is no database session, so nothing is persisted and
        // no store-info request is sent.
        APPApplication application = ((APPApplication) getApplication());
        if (application == null) {
            return;
        }
        // Polling starts as soon as the user is logged in, before the store-info response arrives.
        application.startPollingService();
        AppLoginUserBeanDao appLoginUserBeanDao = application.getSession().getAppLoginUserBeanDao();
        // The login row always uses key 1024; storeId is reset to 0 here and only set to a real id
        // later, once store info is known.
        AppLoginUserBean appLoginUserBean = appLoginUserBeanDao.load(1024L);
        if (appLoginUserBean == null) {
            appLoginUserBean = new AppLoginUserBean(1024L, 0L/*storeId*/, cookie);
        } else {
            appLoginUserBean.setStoreId(0L);
            appLoginUserBean.setCookie(cookie);
        }
        appLoginUserBeanDao.insertOrReplace(appLoginUserBean);
        // Drops the store-info row keyed 0 before new store info is saved.
        application.getSession().getAppStoreInfoBeanDao().deleteByKey(0L);
        // Both outcomes end in saveUserInfoAndJumpToMain, so the screen leaves for the main route
        // whether or not the store request succeeds.
        GsonRequest gsonRequest = new GsonRequest<GsonStoreInfoBean>(
                URLInterface.Companion.getNATIVE_API_STORE_INFO(),
                null,
                GsonStoreInfoBean.class,
                gsonStoreInfoBean -> {
                    saveUserInfoAndJumpToMain(gsonStoreInfoBean);

                }
                , error -> {
            // On a failed request null is passed, which goes to the validity check at the top of
            // saveUserInfoAndJumpToMain.
            saveUserInfoAndJumpToMain(null);
        }
        );
        addRequestToRequestQueue(gsonRequest);
        LogUtils.e("startLoadStoreInfo");
    }

    public void saveUserInfoAndJumpToMain(GsonStoreInfoBean gsonStoreInfoBean) {
        // When the response fails the validity check, nothing is saved and the user still goes to
        // the main route; CLEAR_TOP removes activities stacked above an existing main screen.
        if (!FunctionUtils.isGsonDataVaild(gsonStoreInfoBean, UniversalWebViewLoaderController.this)) {
            Intent data = Routers.resolve(UniversalWebViewLoaderController.this, RouterUtils.getMainRouterPath());
            data.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(data);
            finish();
            return;
        }
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("storeName", gsonStoreInfoBean.storeName);
        hashMap.put("storeId", String.valueOf(gsonStoreInfoBean.id));
        hashMap.put("loginTime", String.valueOf(System.currentTimeMillis()));
        // Records the login as an analytics event with store name, id and the current time in
        // milliseconds.
        MobclickAgent.onEvent(UniversalWebViewLoaderController.this, UmengConstant.login_clink.toString(), hashMap);
        APPApplication application = ((APPApplication) getApplication());
        // A missing application means no database; the jump to main still runs, with any exception
        // only printed.
        if (application == null) {
            try {
                Intent data = Routers.resolve(UniversalWebViewLoaderController.this, RouterUtils.getMainRouterPath());
                data.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(data);
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        DbSystemDialogBeanDao dialogBeanDao = application.getDbSystemDialogBeanDao();

        // Deletes every stored dialog flagged ShowEveryLogin, in bulk, without loading the
        // entities first.
        dialogBeanDao.queryBuilder().where(DbSystemDialogBeanDao.Properties.ShowEveryLogin.eq(true))
                .buildDelete().executeDeleteWithoutDetachingEntities();


        AppLoginUserBeanDao appLoginUserBeanDao = application.getSession().getAppLoginUserBeanDao();
        AppStoreInfoBeanDao appStoreInfoBeanDao = application.getSession().getAppStoreInfoBeanDao();
        // A store id of 0 or less leaves the storeId 0 written by onLoginSuccess; this load
        // expects the row keyed 1024 that onLoginSuccess inserted.
        if (gsonStoreInfoBean.id > 0) {
            AppLoginUserBean appLoginUserBean = appLoginUserBeanDao.load(1024L);
            appLoginUserBean.setStoreId((long) gsonStoreInfoBean.id);
            appLoginUserBeanDao.insertOrReplace(appLoginUserBean);
        }
        // Store details are saved only when a non-blank store name came back, keyed by the store
        // id.
        if (!StringUtils.isBlank(gsonStoreInfoBean.storeName)) {
            AppStoreInfoBean appStoreInfoBean = new AppStoreInfoBean(
                    (long) gsonStoreInfoBean.id,//storeId
                    gsonStoreInfoBean.loginName,//loginName
                    gsonStoreInfoBean.storeLevel,//storeLevel
                    gsonStoreInfoBean.mobilePhone,//mobilePhone
                    gsonStoreInfoBean.contactPhone,//contactPhone
                    gsonStoreInfoBean.storeName,//storeName
                    gsonStoreInfoBean.linkMan,//linkMan
                    gsonStoreInfoBean.blockName,//blockName
                    gsonStoreInfoBean.storeAddress,//storeAddress
                    gsonStoreInfoBean.distributorName,//distributorName
                    gsonStoreInfoBean.storeType,//storeType
                    gsonStoreInfoBean.sn,//sn
                    gsonStoreInfoBean.distributorId,//distributorId
                    gsonStoreInfoBean.storeSignStr,
                    gsonStoreInfoBean.storePic
            );
            appStoreInfoBeanDao.insertOrReplace(appStoreInfoBean);
        }

        //保存新的StoreTag到sp
        FunctionUtils.saveStoreTag(UniversalWebViewLoaderController.this, gsonStoreInfoBean.umengTags);
        // Navigation and finish come last, so all database and preference writes above run before
        // leaving.
        Intent data = Routers.resolve(UniversalWebViewLoaderController.this, RouterUtils.getMainRouterPath());
        data.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(data);
        finish();
    }

    @Override
    public abstract void onReceivedTitle(String title);

    /**
     * After a password change, the new cookie replaces the one in PhoneConfiguration and the one
     * in the stored login row, then the screen closes; update expects the row keyed 1024 to
     * already exist.
     */
    @Override
    public void onChangePasswordSuccess(String cookie) {
        showSimpleToast("修改密码成功");
        LogUtils.e(cookie);
        PhoneConfiguration.getInstance().cookie = cookie;
        APPApplication application = ((APPApplication) getApplication());
        if (application == null) {
            finish();
            return;
        }
        AppLoginUserBeanDao appLoginUserBeanDao = application.getSession().getAppLoginUserBeanDao();
        AppLoginUserBean appLoginUserBean = appLoginUserBeanDao.load(1024L);
        appLoginUserBean.setCookie(cookie);
        appLoginUserBeanDao.update(appLoginUserBean);
        finish();
    }

    @Override
    public abstract void onReceivedError();

    @Override
    public abstract void onPageStartingLoading();

    @Override
    public abstract void onLoadUrl(String url);

    @Override
    public abstract void onPageLoadFinished();

    @Override
    public abstract void clearHistory();

    /**
     * Runs the given JavaScript source in the page; onActivityResult uses it to deliver the
     * car-model choice.
     */
    public abstract void loadJavaScriptFunction(String str);

    /**
     * The platform key is matched after lowercasing, so a mixed-case key finds the same case; each
     * known key maps to a fixed share type, and any other key becomes -1.
     */
    @Override
    public void doShare(String platForm, String title, String summary, String content, String path) {
        int shareType;
        switch (platForm.toLowerCase()) {
            case "qq":
                shareType = 1;
                break;
            case "qzone":
                shareType = 2;
                break;
            case "wechat_memory":
                shareType = 4;
                break;
            case "wechat_friend":
                shareType = 3;
                break;
            case "weibo":
                shareType = 5;
                break;
            default:
                shareType = -1;
        }
        // Unknown platforms stop here with an error toast and never reach ShareUtils.
        if (shareType < 1) {
            showErrorToast("未知的分享平台");
            return;
        }
        ShareUtils.doShare(this, shareType, null, content, path, title, R.mipmap.ic_launcher, summary);
    }

    /**
     * Opens the car-brand picker in "maintenance" mode for a result, which arrives in
     * onActivityResult under REQUEST_CODE_SELECT_CAR_MODEL.
     */
    @Override
    public void selectCarModels() {
        Routers.openForResult(UniversalWebViewLoaderController.this, RouterUtils.getSelectCarBrandRouterPath("maintenance"), REQUEST_CODE_SELECT_CAR_MODEL);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The page is called only for this request, a RESULT_OK code and an intent holding
        // engineId, fullName and timeId; brandId and sortId are read without a presence check.
        if (REQUEST_CODE_SELECT_CAR_MODEL == requestCode && RESULT_OK == resultCode && intent.hasExtra("engineId") && intent.hasExtra("fullName") && intent.hasExtra("timeId")) {
            LogUtils.e("onActivityResult", "有数据返回");
            String brandId = intent.getStringExtra("brandId");
            String sortId = intent.getStringExtra("sortId");
            String engineId = intent.getStringExtra("engineId");
            String timeId = intent.getStringExtra("timeId");
            String fullName = intent.getStringExtra("fullName");
            LogUtils.e(fullName + "");
            StringBuilder stringBuilder = new StringBuilder("onSelectCarModelsResponse('");
            stringBuilder.append(escapeJavaScriptString(String.valueOf(fullName))).append("',");
            stringBuilder.append(brandId).append(",");
            stringBuilder.append(sortId).append(",");
            stringBuilder.append(engineId).append(",");
            stringBuilder.append(timeId).append(")");
            loadJavaScriptFunction(stringBuilder.toString());
        }
    }

    private static String escapeJavaScriptString(String value) {
        StringBuilder builder = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c < 0x20 || c == '\'' || c == '"' || c == '\\' || c == '<' || c == '>' || c == '%'
                    || c == '\u2028' || c == '\u2029') {
                builder.append("\\u").append(Integer.toHexString(c | 0x10000).substring(1));
            } else {
                builder.append(c);
            }
        }
        return builder.toString();
    }
}
