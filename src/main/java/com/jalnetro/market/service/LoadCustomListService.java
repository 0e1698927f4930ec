/*
 * Keeps a local customer table for one store in step with the server. A start command records the
 * store id, registers a broadcast receiver on one action string and starts a background load. The
 * receiver and the load task talk over that same action, using an integer state extra. The
 * isLoading and loadSuccess flags are shared by the main thread, the receiver and the worker
 * thread, and refreshData starts a load only while isLoading is false.
 */
package com.jalnetro.market.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.jalnetro.market.R;
import com.jalnetro.market.view.helper.custom.bean.Customer;
import com.jalnetro.market.bean.GsonBeanChecked.GsonCustomerListBean;
import com.jalnetro.market.common.APPApplication;
import com.jalnetro.market.common.utils.HttpUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.db.DBHelper;
import com.jalnetro.market.protocol.URLInterface;

import java.util.HashMap;
import java.util.Map;

/**
 * 该service用于拉取该门店的全部客户，当距上次更新超过24小时时，重新拉取全部客户，时间小于24小时时，拉取上次更新时间之后的新客户和修改过的客户
 */

public class LoadCustomListService extends Service {
    public static final String TAG = LoadCustomListService.class.getSimpleName();
    /**
     * Store whose customers are loaded; falls back to "0" when no start intent has supplied one.
     */
    public String storeId;
    /**
     * True from refreshData until the load task ends or is cancelled; while true, refreshData does
     * nothing and a state 5 query answers 7.
     */
    public boolean isLoading;
    /**
     * Set by the load task once customers are stored; a state 5 query reads it to choose between
     * answering 6 and 8.
     */
    public boolean loadSuccess;
    /**
     * Kept so it can be unregistered on the next start and in onDestroy.
     */
    public CustomLoadFilterReceiver receiver;

    public LoadCustomListService() {
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // Binding returns null; the service is driven only by start commands and broadcasts.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // When the intent is null, storeId keeps whatever an earlier start left in this
            // instance.
            storeId = intent.getStringExtra(getResources().getString(R.string._custom_load_service_store_id_intent_key));
        }
        if (StringUtils.isBlank(storeId)) {
            storeId = "0";
        }
        LogUtils.e("Start LoadCustomListService");
        /**
         * start filter receiver
         */
        if (receiver != null) {
            // Each start registers a fresh receiver, so the one from an earlier start is
            // unregistered first; otherwise both would react to every broadcast.
            unregisterReceiver(receiver);
        }
        receiver = new CustomLoadFilterReceiver();
        IntentFilter receiveFilter = new IntentFilter();
        receiveFilter.addAction("com.jalnetro.market.service.custonload.filter");
        registerReceiver(receiver, receiveFilter);

        refreshData();
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 开启新线程刷新数据
     */
    public void refreshData() {
        if (!isLoading) {
            LogUtils.e("refreshData");
            // loadSuccess is cleared up front so a load that ends without storing anything reads
            // as failure to later status queries.
            loadSuccess = false;
            isLoading = true;
            CustomListLoadTask loadTask = new CustomListLoadTask();
            // doInBackground runs on the executor taken from
            // CheckForNewMessageService.PullDataTask.
            loadTask.executeOnExecutor(CheckForNewMessageService.PullDataTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    @SuppressLint("NewApi")
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        Log.e(TAG, "服务：onTaskRemoved");
        // Stopping here also runs onDestroy, which unregisters the receiver.
        this.stopSelf();
    }

    @Override
    public void onDestroy() {
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    /**
     * 通过broadcast控制service，只有在state为1时更新数据
     */
    protected class CustomLoadFilterReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                //donothing
            } else {
                // The service hears its own state broadcasts (6, 7, 8) on this action too; they
                // match no inner case and are ignored.
                switch (intent.getAction()) {
                    case "com.jalnetro.market.service.custonload.filter":
                        // State 1 starts a refresh, 4 stops the service and 5 asks for status; the
                        // default -1 and any other value do nothing.
                        int state = intent.getIntExtra(getResources().getString(R.string._custom_load_service_receiver_intent_key), -1);
                        switch (state) {
                            case 1:
                                refreshData();//开始刷新数据
                                break;
                            case 4:
                                LoadCustomListService.this.stopSelf();
                                break;
                            case 5://check状态，如果有数据读取中则返回7，否则如果登录后成功返回6，登录后失败返回8
                                if (isLoading) {
                                    Intent sendIntent = new Intent();
                                    sendIntent.setAction("com.jalnetro.market.service.custonload.filter");
                                    sendIntent.putExtra(getResources().getString(R.string._custom_load_service_receiver_intent_key), 7);
                                    LoadCustomListService.this.sendBroadcast(sendIntent);
                                } else if (loadSuccess) {
                                    Intent sendIntent = new Intent();
                                    sendIntent.setAction("com.jalnetro.market.service.custonload.filter");
                                    sendIntent.putExtra(getResources().getString(R.string._custom_load_service_receiver_intent_key), 6);
                                    LoadCustomListService.this.sendBroadcast(sendIntent);
                                } else {
                                    Intent sendIntent = new Intent();
                                    sendIntent.setAction("com.jalnetro.market.service.custonload.filter");
                                    sendIntent.putExtra(getResources().getString(R.string._custom_load_service_receiver_intent_key), 8);
                                    LoadCustomListService.this.sendBroadcast(sendIntent);
                                }
                                break;
                        }
                        break;
                }
            }
        }
    }

    /**
     * 拉取全部客户信息线程
     */
    public class CustomListLoadTask extends AsyncTask<Object, Object, GsonCustomerListBean> {
        @Override
        protected GsonCustomerListBean doInBackground(Object... objects) {

            // State 7 (loading) is announced as soon as the worker starts, before any network
            // work.
            Intent sendIntent = new Intent();
            sendIntent.setAction("com.jalnetro.market.service.custonload.filter");
            sendIntent.putExtra(getResources().getString(R.string._custom_load_service_receiver_intent_key), 7);
            LoadCustomListService.this.sendBroadcast(sendIntent);

            GsonCustomerListBean userList = null;

            LogUtils.e("doInBackground");
            APPApplication app = (APPApplication) getApplication();
            if (app == null) {
                stopSelf();
            } else {
                String cookie = app.getAppLoginUserBean().getCookie();
                // Without a login cookie nothing is fetched and no result broadcast is sent; only
                // isLoading is cleared.
                if (StringUtils.isBlank(cookie)) {
                    isLoading = false;
                } else {
                    String lastUpdateTime = DBHelper.Companion.getInstance(getApplicationContext()).getLastUpdateTime(String.valueOf(storeId));
                    Long lastUpdateTimeLong = 0L;
                    try {
                        // A missing or non-numeric stored time leaves 0, which forces a full
                        // reload below.
                        lastUpdateTimeLong = Long.parseLong(lastUpdateTime);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Map<String, String> params = new HashMap<>();
                    boolean allReloadMode = true;
                    // Times are in seconds. Example: stored 1000 and now 80000 give 79000 < 86400,
                    // so only changes since 1000 are requested; now 90000 gives 89000, so the
                    // whole list is fetched again.
                    if ((System.currentTimeMillis() / 1000L - lastUpdateTimeLong) < (24 * 3600)) {
                        //间隔时间小于24小时，不重新拉取全部的，只拉取经过修改的数据
                        allReloadMode = false;
                        params.put("lastUpdateTime", lastUpdateTime);
                    }
                    String dealerId = null;
                    // dealerId is the distributor of the logged-in user's store; it stays null
                    // when the user has no store id or no store info exists for it.
                    if (app.getAppLoginUserBean().getStoreId() != null && app.getAppStoreInfoBean(app.getAppLoginUserBean().getStoreId()) != null) {
                        dealerId = app.getAppStoreInfoBean(app.getAppLoginUserBean().getStoreId()).distributorId;
                    }
                    LogUtils.e(HttpUtils.SplitUrlWithparameters(URLInterface.Companion.getALL_CUSTOMER(), params));
                    // The request carries the optional lastUpdateTime query parameter, the login
                    // cookie and the dealer id.
                    String js = HttpUtils.getHtml(HttpUtils.SplitUrlWithparameters(URLInterface.Companion.getALL_CUSTOMER(), params), cookie, dealerId);
                    if (!StringUtils.isEmpty(js)) {
                        LogUtils.e(js);
                        userList = GsonCustomerListBean.parseGsonCustomerList(js);
                    }
                    // An empty or unparsable response ends as failure: state 8 is broadcast and
                    // the stored time is left unchanged, so the next load starts from the same
                    // point.
                    if (userList == null) {
                        isLoading = false;
                        // This is the same intent already sent with state 7; only its state extra
                        // is replaced before sending again.
                        sendIntent.setAction("com.jalnetro.market.service.custonload.filter");
                        sendIntent.putExtra(getResources().getString(R.string._custom_load_service_receiver_intent_key), 8);
                        LoadCustomListService.this.sendBroadcast(sendIntent);
                    } else {
                        // The timestamp is saved only after a response has been parsed.
                        DBHelper.Companion.getInstance(getApplicationContext())
                                .setLastUpdateTime(storeId, String.valueOf(System.currentTimeMillis() / 1000L));
                        if (allReloadMode) {
                            // A full reload wipes this store's stored customers before saving the
                            // new list, so customers no longer returned by the server are removed
                            // locally.
                            DBHelper.Companion.getInstance(getApplicationContext()).clearTableDatas(storeId);
                            if (userList.data != null && userList.data.length > 0) {
                                DBHelper.Companion.getInstance(getApplicationContext()).saveCustomers(storeId, userList.data);
                                loadSuccess = true;
                            }
                        } else {
                            // The incremental path saves customers one at a time and marks the
                            // load successful, so later status queries answer 6.
                            loadSuccess = true;
                            if (userList.data != null && userList.data.length > 0) {
                                for (Customer customer : userList.data) {
                                    DBHelper.Companion.getInstance(getApplicationContext()).saveCusotmer(storeId, customer);
                                }
                            }
                        }
                        // isLoading is cleared before the success broadcast, so a state 5 query
                        // sent in reply finds the load finished.
                        isLoading = false;
                        sendIntent.setAction("com.jalnetro.market.service.custonload.filter");
                        sendIntent.putExtra(getResources().getString(R.string._custom_load_service_receiver_intent_key), 6);
                        LoadCustomListService.this.sendBroadcast(sendIntent);
                    }
                }
            }
            return userList;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // Both flags are cleared so refreshData can start a new load and a status query
            // answers 8.
            isLoading = false;
            loadSuccess = false;
        }
    }
}
