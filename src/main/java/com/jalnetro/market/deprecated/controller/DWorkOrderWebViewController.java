/*
 * Base activity for web-view screens that turns page callbacks (login, password change, stock-out,
 * car-model pick) into native actions. After a login it clears badge and notification counts,
 * starts polling, stores the cookie, then requests store info with Volley. The success path and
 * the error path both end in saveUserInfoAndJumpToMain, which opens MainActivity and finishes this
 * screen. Car-model picking starts SelectCarBrandActivity with request code 199, and
 * onActivityResult sends the chosen names and ids back to the page through the subclass's
 * loadJavaScriptFunction. Subclasses also supply the page lifecycle hooks at the end.
 */
package com.jalnetro.market.deprecated.controller;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;
import com.jalnetro.market.R;
import com.jalnetro.market.bean.GsonBeanChecked.GsonStoreInfoBean;
import com.jalnetro.market.common.APPApplication;
import com.jalnetro.market.common.SharePerferenceConstant;
import com.jalnetro.market.common.UmengConstant;
import com.jalnetro.market.common.field.FieldInterface;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.PhoneConfiguration;
import com.jalnetro.market.common.utils.SPUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.deprecated.activity.DTireWarehouseScanCodeFromServiceOrderActivity;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.service.LoadCustomListService;
import com.jalnetro.market.view.activity.BaseActivity;
import com.jalnetro.market.view.activity.MainActivity;
import com.jalnetro.market.view.activity.SelectCarBrandActivity;
import com.jalnetro.market.view.activity.UniversalWebviewLoaderActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;

import me.leolin.shortcutbadger.ShortcutBadger;

@Deprecated
public abstract class DWorkOrderWebViewController extends BaseActivity implements FieldInterface {
    /**
     * Implemented by the subclass to run script in its page; onActivityResult hands it a complete
     * call expression, names and ids included.
     */
    public abstract void loadJavaScriptFunction(String functionName);

    /**
     * 相应登陆成功事件
     */
    public void onSuccessLoginJumpToWorkOrder(String source) {
        Intent mIntent = new Intent();
        Bundle mBundle = new Bundle();
        // The fixed page address goes under the page-type key that UniversalWebviewLoaderActivity
        // reads; finish() follows so Back does not return to this screen.
        mBundle.putString(getResources().getString(R.string._intent_key_page_type_url), "http://wap.shop.example/");
        mIntent.putExtras(mBundle);
        mIntent.setClass(this, UniversalWebviewLoaderActivity.class);
        startActivity(mIntent);
        finish();
    }

    /**
     * 相应登录成功事件
     */
    public void onLoginSuccess(String source) {
        LogUtils.e("onLoginSuccess:" + source);
        //设置未读消息的数量为0
        SPUtils.put(this, SharePerferenceConstant.AUTOSPACE_SHOP_SHOPPING_CART_COUNT.toString(), 0);
        SPUtils.put(this, SharePerferenceConstant.MESSAGE_COUNT.toString(), 0);
        ShortcutBadger.removeCount(this);//角标清空
        //设置通知栏消息为0
        int NOTIFICATION_FLAG = getResources().getInteger(R.integer.notification_flag_id);
        try {
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(this.NOTIFICATION_SERVICE);
            Notification.Builder builder = new Notification.Builder(getApplicationContext()).setSmallIcon(R.mipmap.ic_launcher);
            Notification notification = builder.getNotification();
            // The code looks up a declared extraNotification field and its setMessageCount(int)
            // method by reflection; if any step throws, the catch block cancels the notification
            // with this id instead.
            Field field = notification.getClass().getDeclaredField("extraNotification");
            Object extraNotification = field.get(notification);
            Method method = extraNotification.getClass().getDeclaredMethod("setMessageCount", int.class);
            method.invoke(extraNotification, 0);
            // Posting under the fixed id replaces any notification already shown with that id.
            mNotificationManager.notify(NOTIFICATION_FLAG, notification);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(e.getMessage());
            NotificationManager notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
            notificationManager.cancel(NOTIFICATION_FLAG);
        }

        //启动轮询服务
        APPApplication app = ((APPApplication) getApplication());
        // The polling service is started only when the application object is present.
        if (app != null) {
            app.startPollingService();
        }
        //刷新全局cookie
        PhoneConfiguration.getInstance().cookie = source;
        /**从服务器获取店铺信息*/
        GsonRequest<GsonStoreInfoBean> getStoreInfoRequest = new GsonRequest<>(
                URLInterface.Companion.getNATICE_API_STORE_INFO(),
                null,
                GsonStoreInfoBean.class,
                gsonStoreInfoBean -> {//由于有值传回
                    // Invalid data takes the same fallback as a network error: placeholder texts,
                    // id -1 and empty sn and distributor; -1 also keeps the custom-list service
                    // below from starting.
                    if (!FunctionUtils.isGsonDataVaild(gsonStoreInfoBean, DWorkOrderWebViewController.this)) {
                        saveUserInfoAndJumpToMain("未知名称", "未知号码", "未知等级", -1, "", "");
                        return;
                    }
                    // Empty fields get placeholder texts, so the analytics calls and the save
                    // below always receive non-empty values.
                    if (StringUtils.isEmpty(gsonStoreInfoBean.storeName)) {
                        gsonStoreInfoBean.storeName = "未知名称";
                    }
                    if (StringUtils.isEmpty(gsonStoreInfoBean.mobilePhone)) {
                        gsonStoreInfoBean.mobilePhone = "未知号码";
                    }
                    if (StringUtils.isEmpty(gsonStoreInfoBean.storeLevel)) {
                        gsonStoreInfoBean.storeLevel = "未知等级";
                    }
                    // The analytics sign-in uses the store name, then a login event records name,
                    // id and the current time in milliseconds.
                    MobclickAgent.onProfileSignIn(gsonStoreInfoBean.storeName);//登录成功后，添加用户统计
                    HashMap<String, String> userLogin = new HashMap<>();
                    userLogin.put("storeName", gsonStoreInfoBean.storeName);
                    userLogin.put("storeId", String.valueOf(gsonStoreInfoBean.id));
                    userLogin.put("loginTime", String.valueOf(System.currentTimeMillis()));
                    MobclickAgent.onEvent(DWorkOrderWebViewController.this, UmengConstant.login_clink.toString(), userLogin);
                    // This starts MainActivity and finishes this screen; the service check below
                    // still runs because it is in the same callback.
                    saveUserInfoAndJumpToMain(gsonStoreInfoBean.storeName, gsonStoreInfoBean.mobilePhone, gsonStoreInfoBean.storeLevel, gsonStoreInfoBean.id, gsonStoreInfoBean.sn, gsonStoreInfoBean.distributorId);

                    // The service starts only for a positive id and only if it is not already
                    // running, so repeated logins do not start a second copy.
                    if (gsonStoreInfoBean.id > 0 && !FunctionUtils.isMyServiceRunning(DWorkOrderWebViewController.this, LoadCustomListService.class)) {
                        if (app != null) {
                            app.startLoadCustomListService(gsonStoreInfoBean.id + "");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed request still takes the user to the main screen, with the same
                        // placeholder values as invalid data.
                        saveUserInfoAndJumpToMain("未知名称", "未知号码", "未知等级", -1, "", "");
                    }
                }
        );
        // The request runs asynchronously; the callbacks above run when it completes, after this
        // method returns.
        addRequestToRequesrtQueue(getStoreInfoRequest);//请求店铺信息
        LogUtils.e("startLoadStoreInfo");
    }


    public void saveUserInfoAndJumpToMain(String storeName, String storeMobilePhone, String storeLevel, int storeId, String sn, String distributor) {
        // The distributor id is kept in the shared PhoneConfiguration instance for later use.
        PhoneConfiguration.getInstance().dealerId = distributor;

        Intent mIntent = new Intent();
        mIntent.setClass(this, MainActivity.class);
        // With FLAG_ACTIVITY_CLEAR_TOP, if MainActivity is already in the task, the activities
        // above it are cleared instead of a new one being stacked.
        mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mIntent);
        finish();
    }

    /**
     * 处理修改密码成功时，处理事件
     */
    public void onChangePasswordSuccess(String source) {
        // The new cookie replaces the global one before finish() returns to the previous screen.
        showSimpleToast("修改密码成功");
        LogUtils.e(source);

        //刷新手机全局cookie
        PhoneConfiguration.getInstance().cookie = source;
        finish();
    }


    /**
     * 跳转到出库页面
     */
    public void onGoStockOut(String source) {
        Intent mIntent = new Intent();
        mIntent.setClass(this, DTireWarehouseScanCodeFromServiceOrderActivity.class);
        // The raw string from the page is passed unchanged under the scan-code JSON key for the
        // stock-out screen to parse.
        mIntent.putExtra(getResources().getString(R.string._intent_key_tire_scan_code_receive_json), source);
        startActivity(mIntent);
    }


    /**
     * 选择车型
     */
    public void selectCarModels() {
        Intent intent = new Intent(this, SelectCarBrandActivity.class).putExtra("type", "maintenance");
        // onActivityResult recognises this result by RESULT_OK plus the engineId, fullName and
        // timeId extras.
        startActivityForResult(intent, 199);
    }

    /**
     * 接收车型选择结果，并回传到页面的JavaScript
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data.hasExtra("engineId") && data.hasExtra("fullName") && data.hasExtra("timeId")) {
            LogUtils.e("onActivityResult", "有数据返回");
            String brandId = data.getStringExtra("brandId");
            String sortId = data.getStringExtra("sortId");
            String engineId = data.getStringExtra("engineId");
            String timeId = data.getStringExtra("timeId");

            String brand_name = data.getStringExtra("brandName");
            String sort_name = data.getStringExtra("nickName");
            String engine_name = data.getStringExtra("engineName");
            String time_name = data.getStringExtra("timeName");
            LogUtils.e("" + brand_name);
            // Names are escaped and single-quoted, while ids go in as raw text; e.g. names a, b,
            // c, d and ids 1–4 give onSelectCarModelsResponse('a','b','c','d',1,2,3,4), and a
            // missing name becomes 'null'.
            loadJavaScriptFunction("onSelectCarModelsResponse('" + escapeJsString(brand_name) + "','" + escapeJsString(sort_name) + "','" + escapeJsString(engine_name) + "','" + escapeJsString(time_name) + "'," + brandId + "," + sortId + "," + engineId + "," + timeId + ")");

        }
    }

    /**
     * 转义单引号字符串中的特殊字符，避免破坏JavaScript调用
     */
    private static String escapeJsString(String value) {
        if (value == null) {
            return "null";
        }
        // Backslashes are doubled first so the backslashes added by later replacements are not
        // doubled again; e.g. it's becomes it\'s and a\b becomes a\\b.
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }


    /**
     * Hooks each subclass implements to follow its web view's page loading, title and errors.
     */
    public abstract void onPageStartingLoading();

    public abstract void onPageLoadFinished();

    public abstract void onReceivedTitle(String title);


    public abstract void onReceivedError();


    public abstract void onLoadUrl(String url);//主界面决定加载的url
}
