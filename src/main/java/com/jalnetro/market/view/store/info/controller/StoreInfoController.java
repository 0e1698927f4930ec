/*
 * Base screen logic for showing and editing a store's profile, signature and service settings,
 * with subclasses rendering through writeToPage, writeSignToPage and writeStoreServiceInfoToPage.
 * refreshData always requests service info. It fills store info from the cached database row when
 * that row has a store name, and otherwise fetches it from the server, where saveUserInfo stores
 * the reply. The service reply is kept in mGsonStoreServiceInfoBean, survives recreation through
 * the saved instance state, and is what commitStoreServiceInfo uploads. Opening the user-center
 * web page sets a flag, so the next onResume reloads store info from the server.
 */
package com.jalnetro.market.view.store.info.controller;

import android.os.Bundle;
import android.view.View;

import com.github.mzule.activityrouter.router.Routers;
import com.google.gson.Gson;
import com.jalnetro.market.RouterUtils;
import com.jalnetro.market.common.APPApplication;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.PhoneConfiguration;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.db.greendao.gen.AppLoginUserBeanDao;
import com.jalnetro.market.db.greendao.gen.AppStoreInfoBeanDao;
import com.jalnetro.market.protocol.GsonPostJsonRequest;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.base.activity.BaseActivity;
import com.jalnetro.market.view.base.bean.BaseGsonFormat;
import com.jalnetro.market.view.store.info.bean.AppLoginUserBean;
import com.jalnetro.market.view.store.info.bean.AppStoreInfoBean;
import com.jalnetro.market.view.store.info.bean.ChangeStoreServiceUploadBean;
import com.jalnetro.market.view.store.info.bean.GsonStoreInfoBean;
import com.jalnetro.market.view.store.info.bean.GsonStoreServiceInfoBean;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("HungarianNotation")
public abstract class StoreInfoController extends BaseActivity {

    public static final String INTENT_KEY_IS_EDIT_SIGN = "isEditSign";

    /**
     * Holds the last accepted service reply. It stays null until a reply arrives or is restored,
     * and commitStoreServiceInfo reports a null value as an error.
     */
    protected GsonStoreServiceInfoBean mGsonStoreServiceInfoBean;

    /**
     * Read from the launching intent in onCreate for use by subclasses; it is false when the extra
     * is missing.
     */
    protected boolean isEditSign;

    /**
     * 刚进入去修改店铺相关信息的web页面
     */
    private boolean isGoToChangeStoreInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isEditSign = getIntent().getBooleanExtra(INTENT_KEY_IS_EDIT_SIGN, false);
        if (savedInstanceState != null) {
            // Keyed by the class's simple name to match onSaveInstanceState. Restoring it lets a
            // recreated screen draw and commit service info before a new reply arrives.
            mGsonStoreServiceInfoBean = (GsonStoreServiceInfoBean) savedInstanceState.getSerializable(GsonStoreServiceInfoBean.class.getSimpleName());
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(GsonStoreServiceInfoBean.class.getSimpleName(), mGsonStoreServiceInfoBean);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before reloading, so only the first resume after
        // goToChangeStorePhoneH5Page fetches store info again.
        if (isGoToChangeStoreInfo) {
            isGoToChangeStoreInfo = false;
            loadStoreInfo();
        }
    }

    @Override
    public void refreshData() {
        //--------------获取门店服务信息---------------------
        loadStoreServiceInfo();

        // Service info is requested before this check, so it loads even when the method returns
        // early here.
        final APPApplication application = (APPApplication) getApplication();
        if (application == null) {
            return;
        }
        // The store id comes from the logged-in user. A cached row with a non-blank store name is
        // turned into a GsonStoreInfoBean with code 0, so writeToPage gets the same shape as a
        // server reply and no network call for store info is made.
        AppStoreInfoBean appStoreInfoBean = application.getAppStoreInfoBean(application.getAppLoginUserBean().getStoreId());
        if (appStoreInfoBean != null && !StringUtils.isBlank(appStoreInfoBean.getStoreName())) {
            GsonStoreInfoBean result = new GsonStoreInfoBean();
            result.code = 0;
            result.loginName = appStoreInfoBean.getLoginName();
            result.mobilePhone = appStoreInfoBean.getMobilePhone();
            result.storeLevel = appStoreInfoBean.getStoreLevel();
            result.storeName = appStoreInfoBean.getStoreName();
            result.linkMan = appStoreInfoBean.getLinkMan();
            result.blockName = appStoreInfoBean.getBlockName();
            result.storeAddress = appStoreInfoBean.getStoreAddress();
            result.distributorName = appStoreInfoBean.getDistributorName();
            result.storeType = appStoreInfoBean.getStoreType();
            result.sn = appStoreInfoBean.getSn();
            result.storeSignStr = appStoreInfoBean.getStoreSign();
            result.storePic = appStoreInfoBean.getStoreThumb();
            result.contactPhone = appStoreInfoBean.getContactPhone();
            writeToPage(result);
            stopSwipeRefreshing();
        } else {
            // With no usable cache, the base refresh runs and store info is fetched; the callbacks
            // in loadStoreInfo stop the refresh indicator.
            super.refreshData();
            loadStoreInfo();
        }

    }

    /**
     * 加载门店信息
     */
    private void loadStoreInfo() {
        // Both callbacks stop the swipe indicator first. An invalid reply is handled by
        // FunctionUtils and leaves the page and database unchanged, while a valid one is saved
        // before it is rendered.
        GsonRequest<GsonStoreInfoBean> gsonRequest = new GsonRequest<>(URLInterface.Companion.getNATIVE_API_STORE_INFO(), null, GsonStoreInfoBean.class, json -> {
            stopSwipeRefreshing();
            if (!FunctionUtils.isGsonDataVaild(json, StoreInfoController.this)) {
                return;
            }
            saveUserInfo(json);
            writeToPage(json);
        }, error -> {
            showErrorToast("加载门店信息错误");
            stopSwipeRefreshing();
        });
        addRequestToRequestQueue(gsonRequest);
    }

    @SuppressWarnings("HungarianNotation")
    public void saveUserInfo(GsonStoreInfoBean json) {
        // The distributor id is written to the shared PhoneConfiguration before the application
        // check, so it is set even if nothing reaches the database.
        PhoneConfiguration.getInstance().dealerId = json.distributorId;
        APPApplication application = (APPApplication) getApplication();
        if (application == null) {
            return;
        }
        AppLoginUserBeanDao appLoginUserBeanDao = application.getSession().getAppLoginUserBeanDao();
        AppStoreInfoBeanDao appStoreInfoBeanDao = application.getSession().getAppStoreInfoBeanDao();

        // Only a positive id updates the login user row loaded with key 1024L. An id missing from
        // the JSON stays 0 in this int field, so the old store id is kept.
        if (json.id > 0) {
            LogUtils.e("saveUserInfo@json.id");
            AppLoginUserBean appLoginUserBean = appLoginUserBeanDao.load(1024L);
            appLoginUserBean.setStoreId((long) json.id);
            appLoginUserBeanDao.insertOrReplace(appLoginUserBean);
        }
        // The row is keyed by json.id, so insertOrReplace overwrites the row for the same store id
        // instead of adding another.
        if (!StringUtils.isBlank(json.storeName)) {
            LogUtils.e("saveUserInfo@json.storeName");
            AppStoreInfoBean appStoreInfoBean = new AppStoreInfoBean(
                    Long.valueOf(json.id), json.loginName, json.storeLevel,
                    json.mobilePhone, json.contactPhone, json.storeName, json.linkMan,
                    json.blockName, json.storeAddress, json.distributorName,
                    json.storeType, json.sn, json.distributorId, json.storeSignStr, json.storePic);
            appStoreInfoBeanDao.insertOrReplace(appStoreInfoBean);
        }
        // Tags are saved on every call, even when neither database write happened.
        FunctionUtils.saveStoreTag(this, json.umengTags);
        LogUtils.e("saveUserInfo@Controller");
    }

    /**
     * Receives either a live server reply or one rebuilt from the cache in refreshData, so
     * implementations must handle both.
     */
    public abstract void writeToPage(GsonStoreInfoBean result);

    /**
     * 保存门店签名
     */
    public void saveStoreSign(final String storeSign) {
        Map<String, String> params = new HashMap<>(1);
        params.put("storeSign", storeSign);
        // The database and page are updated only after the server accepts the signature. A
        // rejected or failed request calls showLoadError and changes nothing locally.
        final GsonRequest<BaseGsonFormat> gsonRequest = new GsonRequest<>(URLInterface.Companion.getNATIVE_API_SET_STORE_SIGN(), params, BaseGsonFormat.class, json -> {
            if (FunctionUtils.isGsonDataVaild(json, StoreInfoController.this)) {
                saveStoreSignToDb(storeSign);
            } else {
                showLoadError();
            }
        }, error -> showLoadError());
        showLoadingToast("正在设置签名");
        addRequestToRequestQueue(gsonRequest);
    }

    /**
     * 把签名保存到数据库
     *
     * @param storeSign 签名
     */
    protected void saveStoreSignToDb(final String storeSign) {
        // The signature is URL-encoded, with null turned into an empty string, before it is stored
        // and rendered, so the cached value and the page both hold the encoded form.
        String newStoreSign = URLEncoder.encode(StringUtils.nullStrToEmpty(storeSign));
        APPApplication application = (APPApplication) getApplication();
        if (application == null) {
            return;
        }
        AppStoreInfoBean appUserBean = application.getAppStoreInfoBean(application.getAppLoginUserBean().getStoreId());
        // Without a complete cached row, store info is fetched from the server instead of the
        // signature being written. The encoded signature is still passed to the page in both
        // cases.
        if (appUserBean != null && !StringUtils.isBlank(appUserBean.getStoreName())) {
            appUserBean.setStoreSign(newStoreSign);
            application.getSession().getAppStoreInfoBeanDao().insertOrReplace(appUserBean);
        } else {
            loadStoreInfo();
        }
        writeSignToPage(newStoreSign);
    }

    protected abstract void writeSignToPage(String newStoreSign);

    /**
     * 前往修改店铺各种信息页面
     */

    public void goToChangeStorePhoneH5Page(View v) {
        // Set before navigation so that the next onResume reloads store info and picks up changes
        // made on the web page.
        isGoToChangeStoreInfo = true;
        // A blank shared cookie is refilled from the stored login user, because the URL passes it
        // as auth_token.
        if (StringUtils.isBlank(PhoneConfiguration.getInstance().cookie)) {
            APPApplication app = APPApplication.Companion.getInstance();
            PhoneConfiguration.getInstance().cookie = app.getAppLoginUserBean().getCookie();
        }
        Routers.open(this, RouterUtils.getBrowserRouterPath(URLInterface.Companion.getBASE_USER_CENTER_URL() + "user/info?auth_token=" + PhoneConfiguration.getInstance().cookie + "&redirectUrl=app"));
    }

    /**
     * 加载店铺服务信息
     */
    protected void loadStoreServiceInfo() {
        // The page is drawn first from whatever mGsonStoreServiceInfoBean already holds, whether
        // null or restored, and redrawn when a reply arrives. Invalid replies, replies without
        // data and network errors keep the current state and show no message.
        writeStoreServiceInfoToPage();
        //获取 获取服务、营业时间
        GsonRequest<GsonStoreServiceInfoBean> gsonRequest = new GsonRequest<>(URLInterface.Companion.getNATIVE_API_STORE_SERVICE_BASE_INFO(), null,
                GsonStoreServiceInfoBean.class, gsonStoreServiceInfoBean -> {
            if (FunctionUtils.isGsonDataVaildWithoutShowErrorWithOutJump(gsonStoreServiceInfoBean, StoreInfoController.this)) {
                if (gsonStoreServiceInfoBean.data == null) {
                    return;
                }
                mGsonStoreServiceInfoBean = gsonStoreServiceInfoBean;
                writeStoreServiceInfoToPage();
            }

        }, error -> {
        });
        addRequestToRequestQueue(gsonRequest);

    }

    /**
     * 将店铺服务信息写入页面
     */
    protected abstract void writeStoreServiceInfoToPage();


    /**
     * 提交维修点服务信息
     */
    protected void commitStoreServiceInfo() {
        // Converting the stored reply also replaces its null lists with empty ones. A missing
        // reply or missing data yields null, which stops here with an error toast.
        ChangeStoreServiceUploadBean changeStoreServiceUploadBean = mGsonStoreServiceInfoBean == null
                ? null : mGsonStoreServiceInfoBean.getChangeStoreServiceUploadBean();
        if (changeStoreServiceUploadBean == null) {
            showErrorToast("门店服务信息加载有误，请返回重试");
            return;
        }


        // The upload bean is sent as a JSON body. The reply is checked without the utility's own
        // error display, so this method shows the success or error message itself.
        Gson gson = new Gson();
        final String json = gson.toJson(changeStoreServiceUploadBean);
        GsonPostJsonRequest gsonRequest = new GsonPostJsonRequest<>(
                URLInterface.Companion.getNATIVE_API_STORE_SERVICE_BASE_INFO_UPDATE(), json, BaseGsonFormat.class,
                baseGsonFormat -> {
                    if (FunctionUtils.isGsonDataVaildWithoutShowErrorWithOutJump(baseGsonFormat, StoreInfoController.this)) {
                        showSuccessToast("修改成功", false);
                    } else {
                        showLoadError();
                    }
                }, error -> {
            showLoadError();
        });
        showLoadingToast("正在修改门店服务信息");
        addRequestToRequestQueue(gsonRequest);
    }

}
