/*
 * Base class for web-view screens that turns page events into native actions. On login,
 * onLoginSuccess clears the cached counters, badge and notification, stores the cookie in the
 * local login row under key 1024, deletes cached store row 0 and requests store info. Success and
 * failure both reach saveUserInfoAndJumpToMain, which saves whatever store data is usable and then
 * opens MainActivity. Other handlers update the stored cookie after a password change, pass JSON
 * to the stock scanning screens, or open a car model picker whose result goes back to the page
 * through loadJavaScriptFunction.
 */
package com.jalnetro.market.controller;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;
import com.jalnetro.market.R;
import com.jalnetro.market.bean.GsonBeanChecked.GsonStoreInfoBean;
import com.jalnetro.market.bean.greendao.AppLoginUserBean;
import com.jalnetro.market.bean.greendao.AppStoreInfoBean;
import com.jalnetro.market.common.APPApplication;
import com.jalnetro.market.common.SharePerferenceConstant;
import com.jalnetro.market.common.UmengConstant;
import com.jalnetro.market.common.field.FieldInterface;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.PhoneConfiguration;
import com.jalnetro.market.common.utils.SPUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.deprecated.activity.DTireStoragesScanCodeFromServiceOrderActivity;
import com.jalnetro.market.deprecated.activity.DTireWarehouseScanCodeFromServiceOrderActivity;
import com.jalnetro.market.greendao.gen.AppLoginUserBeanDao;
import com.jalnetro.market.greendao.gen.AppStoreInfoBeanDao;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.activity.BaseActivity;
import com.jalnetro.market.view.activity.MainActivity;
import com.jalnetro.market.view.activity.SelectCarBrandActivity;

import java.util.HashMap;

import me.leolin.shortcutbadger.ShortcutBadger;

public abstract class UniversalWebviewLoaderController extends
        BaseActivity implements FieldInterface {

    /**
     * Implemented by the concrete web-view screen. Of these hooks, this class calls only
     * loadJavaScriptFunction, from onActivityResult, to hand a result back to the page.
     */
    public abstract void onLoadUrl(String url);

    public abstract void onReceivedError();

    public abstract void onReceivedTitle(String Title);

    public abstract void onPageStartingLoading();

    public abstract void onPageLoadFinished();

    public abstract void loadJavaScriptFunction(String javaScriptFunction);


    /**
     * The cart and message counters and the launcher badge are reset to 0 before the login row is
     * touched, so a new session starts with no unread counts.
     */
    public void onLoginSuccess(final String Cookie) {
        LogUtils.e("onLoginSuccess:" + Cookie);
        //初始化通知推送的设置
        SPUtils.put(UniversalWebviewLoaderController.this, SharePerferenceConstant.AUTOSPACE_SHOP_SHOPPING_CART_COUNT.toString(), 0);
        SPUtils.put(UniversalWebviewLoaderController.this, SharePerferenceConstant.MESSAGE_COUNT.toString(), 0);

        ShortcutBadger.removeCount(UniversalWebviewLoaderController.this);
        NotificationManager nMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels only the one notification whose id comes from the notification_flag_id resource.
        nMgr.cancel(getResources().getInteger(R.integer.notification_flag_id));


        //更新登录用户的cookie
        final APPApplication app = (APPApplication) getApplication();
        if (app != null) {

            app.startPollingService();

            AppLoginUserBeanDao mAppLoginUserBeanDao = app.getSession().getAppLoginUserBeanDao();

            // The login user is always kept under primary key 1024. A missing row is created with
            // store id 0, and an existing row gets its store id reset to 0 and the new cookie.
            // insertOrReplace writes the row in either case.
            AppLoginUserBean mAppLoginUserBean = mAppLoginUserBeanDao.load(1024L);
            if (mAppLoginUserBean == null) {
                mAppLoginUserBean = new AppLoginUserBean(Long.valueOf(1024L), Long.valueOf(0L), Cookie);
            } else {
                mAppLoginUserBean.setStoreId(0L);
                mAppLoginUserBean.setCookie(Cookie);
            }
            mAppLoginUserBeanDao.insertOrReplace(mAppLoginUserBean);

            AppStoreInfoBeanDao mAppStoreInfoBeanDao = app.getSession().getAppStoreInfoBeanDao();
            // Removes the store row under key 0 before the new store info is fetched.
            mAppStoreInfoBeanDao.deleteByKey(0L);


            // Both listeners call saveUserInfoAndJumpToMain, the error path with null, so the user
            // moves on to the main screen whether or not the store request succeeds.
            GsonRequest<GsonStoreInfoBean> gsonRequest =
                    new GsonRequest<>(URLInterface.Companion.getNATICE_API_STORE_INFO(),
                            null, GsonStoreInfoBean.class, new Response.Listener<GsonStoreInfoBean>() {

                        @Override
                        public void onResponse(GsonStoreInfoBean response) {
                            saveUserInfoAndJumpToMain(response);
                        }

                    }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            saveUserInfoAndJumpToMain(null);
                        }

                    });
            addRequestToRequesrtQueue(gsonRequest);
            LogUtils.e("startLoadStoreInfo");
        }
    }

    /**
     * If FunctionUtils.isGsonDataVaild rejects the response, nothing is saved and MainActivity
     * opens at once. Otherwise the store data is saved first. Every branch opens MainActivity with
     * FLAG_ACTIVITY_CLEAR_TOP and finishes this screen.
     */
    public void saveUserInfoAndJumpToMain(GsonStoreInfoBean json) {
        if (!FunctionUtils.isGsonDataVaild(json, this)) {
            Intent mIntent = new Intent();
            mIntent.setClass(this, MainActivity.class);
            mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(mIntent);
            finish();
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put("storeName", json.storeName);
            params.put("storeId", String.valueOf(json.id));
            // The analytics parameters are the store name, the store id as text and the current
            // epoch milliseconds as the login time.
            params.put("loginTime", String.valueOf(
                    System.currentTimeMillis()));
            //U-MENG登陆统计
            MobclickAgent.onEvent(UniversalWebviewLoaderController.this, UmengConstant.login_clink.toString(), params);

            APPApplication app = (APPApplication) getApplication();
            if (app == null) {
                try {
                    Intent mIntent = new Intent();
                    mIntent.setClass(UniversalWebviewLoaderController.this,
                            MainActivity.class);
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(mIntent);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                AppLoginUserBeanDao mAppLoginUserBeanDao = app.getSession().getAppLoginUserBeanDao();

                AppStoreInfoBeanDao mAppStoreInfoBeanDao = app.getSession().getAppStoreInfoBeanDao();

                // The store id is written only when it is positive, into the row that
                // onLoginSuccess wrote under key 1024. For a response with id 57, the stored store
                // id goes from 0 to 57.
                if (json.id > 0) {
                    AppLoginUserBean mAppLoginUserBean = mAppLoginUserBeanDao.load(1024L);
                    mAppLoginUserBean.setStoreId((long) json.id);
                    mAppLoginUserBeanDao.insertOrReplace(mAppLoginUserBean);
                }

                // Store details are cached only when the name is not blank, keyed by the store id
                // from the response.
                if (!StringUtils.isBlank(json.storeName)) {
                    AppStoreInfoBean bean = new AppStoreInfoBean(
                            Long.valueOf((long) json.id), json.loginName,
                            json.storeLevel, json.mobilePhone,
                            json.contactPhone, json.storeName,
                            json.linkMan, json.blockName,
                            json.storeAddress, json.distributorName,
                            json.storeType, json.sn, json.distributorId);
                    mAppStoreInfoBeanDao.insertOrReplace(bean);
                }

                Intent mIntent = new Intent();
                mIntent.setClass(UniversalWebviewLoaderController.this,
                        MainActivity.class);
                mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(mIntent);
                finish();
            }
        }
    }

    /**
     * The new cookie is stored both in the PhoneConfiguration singleton and in the login row under
     * key 1024, and then the screen closes. This uses update, not insertOrReplace, so the row must
     * already exist from an earlier login.
     */
    public void onChangePasswordSuccess(final String Cookie) {
        showSimpleToast("修改密码成功");
        LogUtils.e(Cookie);
        //更新登录用户的cookie
        PhoneConfiguration.getInstance().cookie = Cookie;
        final APPApplication app = (APPApplication) getApplication();
        if (app == null) {
            finish();
        } else {
            AppLoginUserBeanDao mAppLoginUserBeanDao = app.getSession().getAppLoginUserBeanDao();

            AppLoginUserBean mAppLoginUserBean = mAppLoginUserBeanDao.load(1024L);
            mAppLoginUserBean.setCookie(Cookie);
            mAppLoginUserBeanDao.update(mAppLoginUserBean);
            finish();
        }
    }

    public void onGoStockOut(final String json) {
        Intent mIntent = new Intent();
        mIntent.setClass(this, DTireWarehouseScanCodeFromServiceOrderActivity.class);

        // The JSON goes in an extra whose key is read from a string resource. goStockIn uses the
        // same key for its scan screen.
        mIntent.putExtra(getResources().getString(R.string._intent_key_tire_scan_code_receive_json), json);
        startActivity(mIntent);
    }

    public void goStockIn(final String json) {
        Intent mIntent = new Intent();
        mIntent.setClass(this, DTireStoragesScanCodeFromServiceOrderActivity.class);
        mIntent.putExtra(getResources().getString(R.string._intent_key_tire_scan_code_receive_json), json);
        startActivity(mIntent);
    }

    public void selectCarModels() {
        Intent mIntent = new Intent(this, SelectCarBrandActivity.class)
                .putExtra("type", "maintenance");
        startActivityForResult(mIntent, 199);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts on any OK result that carries engineId, fullName and timeId, whatever its request
        // code. brandId and sortId are not checked, so a missing one is written into the call as
        // the text null.
        if (resultCode == RESULT_OK && data.hasExtra("engineId")
                && data.hasExtra("fullName")
                && data.hasExtra("timeId")) {
            LogUtils.e("onActivityResult", "有数据返回");
            String brandId = data.getStringExtra("brandId");
            String sortId = data.getStringExtra("sortId");
            String engineId = data.getStringExtra("engineId");
            String timeId = data.getStringExtra("timeId");
            String fullName = data.getStringExtra("fullName");
            LogUtils.e(fullName + "");
            // escape the name so it stays inside the JavaScript string literal
            String escapedName = fullName == null ? null : fullName.replace("\\", "\\\\").replace("'", "\\'");
            // Only the name is quoted. The four ids are spliced in bare and reach the script as
            // literals, for example onSelectCarModelsResponse('X5',1,2,3,4).
            loadJavaScriptFunction("onSelectCarModelsResponse('" + escapedName + "'," + brandId + "," + sortId + "," + engineId + "," + timeId + ")");
        }
    }

}
