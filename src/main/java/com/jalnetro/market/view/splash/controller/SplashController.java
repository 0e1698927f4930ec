/*
 * Runs the splash startup: it asks the server whether a newer build exists, offers an update
 * downloaded by UpdateService, then checks the stored login and opens the main or login screen.
 * Control goes from onCreate to checkUpdate, then either to hasNewVersionCheckRight, hasNewVersion
 * and showDownloadDialog, or straight to startCheckLogged. startCheckLogged ends in startWaitTask,
 * whose WaitingForSplashShowTask calls switchWhereToJumpAndThenJump. The update dialogs and
 * onResume also hand off to startCheckLogged. Shared fields link these steps: isLogged is set
 * before the jump decision reads it, mGsonUpdateInfoBean is set before any dialog reads it, and
 * the progress receiver sets hasDownloaded for onResume to act on.
 */
package com.jalnetro.market.view.splash.controller;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.github.mzule.activityrouter.router.Routers;
import com.jalnetro.market.R;
import com.jalnetro.market.RouterUtils;
import com.jalnetro.market.common.APPApplication;
import com.jalnetro.market.dialog.IosThemeDialog;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.HttpUtils;
import com.jalnetro.market.common.utils.PermissionUtils;
import com.jalnetro.market.common.utils.PhoneConfiguration;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.service.UpdateService;
import com.jalnetro.market.view.base.activity.BaseActivity;
import com.jalnetro.market.view.main.MainActivity;
import com.jalnetro.market.view.splash.bean.GsonUpdateInfoBean;
import com.jalnetro.market.view.store.info.bean.AppStoreInfoBean;
import com.jalnetro.market.view.store.info.bean.GsonStoreInfoBean;

import java.util.HashMap;
import java.util.Map;

public abstract class SplashController extends BaseActivity {

    /**
     * Build code of this app; it is sent as the appCode query parameter and a server version code
     * must be strictly greater to count as new.
     */
    private static final int APP_CODE = 252;

    /**
     * Recorded in onCreate before the update request, so startWaitTask can measure how long the
     * splash has already shown.
     */
    private long startTime;
    private APPApplication app;
    /**
     * Set only by startCheckLogged once a usable login is found; switchWhereToJumpAndThenJump
     * reads it to choose main over login.
     */
    private boolean isLogged = false;
    private GsonUpdateInfoBean mGsonUpdateInfoBean;
    /**
     * Set by the progress receiver when the download reaches 100; onResume then resumes startup,
     * and startCheckLogged clears it so this happens once.
     */
    private boolean hasDownloaded;
    private DownloadProgressFilterReceiver downloadReceiver;
    private ProgressBar downloadProgressBar;
    private TextView downloadProgressTextView;
    private AlertDialog downloadDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startTime = System.currentTimeMillis();
        this.app = (APPApplication) getApplication();


        // The method reference binds Dog.say as the single method of SingleMan, so man.say()
        // prints Dog's text to standard output.
        Dog shidai = new Dog();
        SingleMan man = shidai::say;
        man.say();

        // Every outcome of this request, including a network error or invalid data, leads on to
        // either the update prompt or startCheckLogged.
        checkUpdate(app);
    }

    @Override
    public void onDestroy() {

        // The receiver exists only after the user accepted an update, so it is unregistered only
        // in that case.
        if (downloadReceiver != null) {
            this.unregisterReceiver(downloadReceiver);
        }
        super.onDestroy();
    }

    public void checkUpdate(APPApplication app) {
        Map<String, String> params = new HashMap<>();
        params.put("appCode", String.valueOf(APP_CODE));
        addRequestToRequestQueue(new GsonRequest<>(Request.Method.GET, HttpUtils.SplitUrlWithparameters(URLInterface.Companion.getSITE_API_CHECK_UPDATE(), params), params, GsonUpdateInfoBean.class, (Response.Listener<GsonUpdateInfoBean>) mGsonUpdateInfoBean -> {
            if (FunctionUtils.isGsonDataVaildWithoutShowErrorWithOutJump(mGsonUpdateInfoBean, SplashController.this)) {
                // Example: a server code of 253 is newer than 252 and stores the response for the
                // dialogs; 252 or lower goes straight to the login check.
                if (mGsonUpdateInfoBean.data.newVersionCode > APP_CODE) {
                    SplashController.this.mGsonUpdateInfoBean = mGsonUpdateInfoBean;
                    hasNewVersionCheckRight();
                } else {
                    startCheckLogged();
                }
            } else {
                startCheckLogged();
            }
        }, (Response.ErrorListener) error -> startCheckLogged()), 15);
    }

    public void startWaitTask() {
        long endTime = System.currentTimeMillis();
        // Keeps the splash up for at least 3000 ms in total: 1200 ms elapsed gives a 1800 ms wait.
        // Past 3000 ms the wait is 1 ms, and exactly 3000 ms gives 0.
        new WaitingForSplashShowTask(endTime - startTime > 3000 ? 1 : 3000 - (endTime - startTime)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    public void startCheckLogged() {
        // Cleared so a later onResume does not start this check a second time.
        hasDownloaded = false;
        // A login counts only with a stored user, a store id of 0 or more and a non-blank cookie;
        // otherwise isLogged stays false and the wait task leads to login.
        if (app.getAppLoginUserBean() == null || app.getAppLoginUserBean().getStoreId() < 0 || StringUtils.isBlank(app.getAppLoginUserBean().getCookie())) {
            startWaitTask();
            return;
        }
        // Copies the cookie into the shared PhoneConfiguration instance before the polling service
        // starts and the store-info request runs.
        PhoneConfiguration.getInstance().cookie = app.getAppLoginUserBean().getCookie();

        app.startPollingService();
        isLogged = true;
        AppStoreInfoBean bean = app.getAppStoreInfoBean(app.getAppLoginUserBean().getStoreId());

        // With no cached store or a blank store name, the stale row is deleted and the store info
        // is fetched again; success and error both still call startWaitTask, so the screen moves
        // on either way.
        if (bean == null || StringUtils.isBlank(bean.getStoreName())) {
            app.getAppStoreInfoBeanDao().deleteByKey(app.getAppLoginUserBean().getStoreId());
            addRequestToRequestQueue(new GsonRequest<>(URLInterface.Companion.getNATIVE_API_STORE_INFO(), null, GsonStoreInfoBean.class, (Response.Listener<GsonStoreInfoBean>) storeInfoBean -> {
                        if (FunctionUtils.isGsonDataVaildWithoutShowError(storeInfoBean, SplashController.this)) {
                            saveUserInfoAndJumpToMain(storeInfoBean);
                        }
                        startWaitTask();
                    },
                    (Response.ErrorListener) error -> {
                        startWaitTask();
                    }));
        } else {
            startWaitTask();
        }
    }

    /**
     * Only stores data and tags despite the name; the jump itself comes from the startWaitTask
     * that the caller runs afterwards.
     */
    public void saveUserInfoAndJumpToMain(GsonStoreInfoBean bean) {
        APPApplication app = (APPApplication) getApplication();

        AppStoreInfoBean storeInfoToSave = new AppStoreInfoBean(Long.valueOf(bean.id), bean.loginName, bean.storeLevel, bean.mobilePhone, bean.contactPhone, bean.storeName, bean.linkMan, bean.blockName, bean.storeAddress, bean.distributorName, bean.storeType, bean.sn, bean.distributorId, bean.storeSignStr, bean.storePic);
        // A store row is written only with a non-blank name, so a blank name is fetched again on
        // the next launch.
        if (!StringUtils.isBlank(bean.storeName)) {
            app.getAppStoreInfoBeanDao().save(storeInfoToSave);
        }

        // The login record's store id changes only for a positive server id; zero or negative ids
        // keep the stored value.
        if (bean.id > 0) {
            app.getAppLoginUserBean().setStoreId((long) bean.id);
            app.getAppLoginUserBeanDao().update(app.getAppLoginUserBean());
        }

        FunctionUtils.saveStoreTag(this, bean.umengTags);
    }

    public void hasNewVersion(boolean hasRight) {
        String showMessage;
        if (mGsonUpdateInfoBean.data.needForceUpdate) {
            showMessage = "发现新版本，APP必须更新后才能使用，请点击是进行更新";
        } else {
            showMessage = "有新版本，是否现在更新";
        }
        // Appends a mobile-data warning when the device is not on Wi-Fi.
        if (!FunctionUtils.isWifi(SplashController.this)) {
            showMessage += "\n请注意:您当前未连接WIFI，将使用手机流量进行下载，运营商可能对您使用的流量收费";
        }

        // The dialog cannot be cancelled, and the "否" button is hidden when an update is forced,
        // so the user must accept or stay on the dialog.
        new IosThemeDialog(SplashController.this).cancelable(false).cancelOutside(false).titleNeedShow(true).titleString("发现新版本").contentNeedShow(true).contentString(showMessage).positiveNeedShow(true).positiveString("是").negativeNeedShow(!mGsonUpdateInfoBean.data.needForceUpdate).negativeString("否").setListener(new IosThemeDialog.OnDialogStateListener() {
            @Override
            public void onPositiveClick(IosThemeDialog dialog) {
                // The receiver is registered before the service starts so that no progress
                // broadcast is missed.
                downloadReceiver = new DownloadProgressFilterReceiver();
                IntentFilter filter = new IntentFilter();
                filter.addAction("UPDATE_SERVICE_DOWNLOAD_PROGRESS_RECEIVER");
                SplashController.this.registerReceiver(downloadReceiver, filter);
                //判断服务是否开启
                if (FunctionUtils.isMyServiceRunning(SplashController.this, UpdateService.class)) {
                    //服务启动了，停止他
                    Intent i = new Intent(SplashController.this, UpdateService.class);
                    i.setAction("COM.JALNETRO.MARKET.LANRARIO.CREATE.UPDATE.SERVICE");
                    SplashController.this.stopService(i);
                }
                //启动服务
                Intent updateService = new Intent();
                updateService.setClass(SplashController.this, UpdateService.class);
                Bundle downloadBundle = new Bundle();
                // The response bean and the permission flag go to the service under keys taken
                // from string resources, which the service must read with the same keys.
                downloadBundle.putSerializable(SplashController.this.getResources().getString(R.string._intent_key_new_apk_version_json), mGsonUpdateInfoBean);
                downloadBundle.putSerializable(SplashController.this.getResources().getString(R.string._intent_key_new_apk_download_to_download), hasRight);
                updateService.putExtras(downloadBundle);
                SplashController.this.startService(updateService);
                dialog.dismiss();
                showDownloadDialog();
            }

            @Override
            public void onNegativeClick(IosThemeDialog dialog) {
                startCheckLogged();
            }

            @Override
            public void onDismiss(IosThemeDialog dialog) {

            }
        }).build().show();
    }

    /**
     * hasNewVersion runs only from the granted callback, so the update prompt appears only once
     * write access is confirmed.
     */
    public void hasNewVersionCheckRight() {
        PermissionUtils.checkPermission(SplashController.this, "主人，下载新版本到手机需要写入权限，请点击弹窗中的允许按钮，拒绝后将导致文件无法写入", new PermissionUtils.PermissionCallbackListener() {
            @Override
            public void hasPermission() {
                hasNewVersion(true);
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    void showDownloadDialog() {
        View contentView = LayoutInflater.from(SplashController.this).inflate(R.layout.dialog_download_progressbar, null, false);
        downloadProgressBar = (ProgressBar) contentView.findViewById(R.id.materialProgressBar);
        downloadProgressTextView = (TextView) contentView.findViewById(R.id.download_progress);
        // Progress starts at 0 and the receiver raises it; the views are stored in fields for that
        // receiver.
        downloadProgressBar.setProgress(0);
        downloadProgressTextView.setText("0%");

        // The background-download button is hidden for forced updates; when shown, it continues
        // startup while the service keeps downloading.
        downloadDialog = new IosThemeDialog(SplashController.this).cancelable(false).cancelOutside(false).titleNeedShow(true).titleString("正在下载最新版本").contentNeedShow(false).customView(contentView).positiveNeedShow(!mGsonUpdateInfoBean.data.needForceUpdate).positiveString("后台下载").negativeNeedShow(true).negativeString("取消下载").setListener(new IosThemeDialog.OnDialogStateListener() {

            @Override
            public void onPositiveClick(IosThemeDialog dialog) {
                startCheckLogged();
            }

            @Override
            public void onNegativeClick(IosThemeDialog dialog) {
                try {
                    // Stop errors are caught and logged so that the stop broadcast and the exit or
                    // continue step below still run.
                    Intent i = new Intent(SplashController.this, UpdateService.class);
                    i.setAction("COM.JALNETRO.MARKET.LANRARIO.CREATE.UPDATE.SERVICE");
                    SplashController.this.stopService(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The stop request goes out on the same action the progress receiver listens to,
                // with a boolean extra under the stop key.
                Intent intent = new Intent();
                intent.setAction("UPDATE_SERVICE_DOWNLOAD_PROGRESS_RECEIVER");
                intent.putExtra(SplashController.this.getResources().getString(R.string._update_service_download_stop_intent_key), true);
                SplashController.this.sendBroadcast(intent);
                // Cancelling a forced update closes the activity; an optional one continues normal
                // startup.
                if (mGsonUpdateInfoBean.data.needForceUpdate) {
                    //退出程序
                    finish();
                } else {
                    startCheckLogged();
                }
            }

            @Override
            public void onDismiss(IosThemeDialog dialog) {

            }
        }).build();
        downloadDialog.show();
    }

    protected void switchWhereToJumpAndThenJump() {
        // isLogged is set only in startCheckLogged, so it is read here after the wait task ends.
        if (isLogged) {
            jumpToMain();
        } else {
            jumpToLogin();
        }
    }

    protected void jumpToLogin() {
        // Opens the login screen through the router, and finish keeps the splash off the back
        // stack.
        Intent intent = Routers.resolve(this, RouterUtils.getBrowserRouterPath(URLInterface.Companion.getSSO_URL_LOGIN()));
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        SplashController.this.startActivity(intent);
        SplashController.this.finish();
    }

    protected void jumpToMain() {
        Intent mainIntent = Routers.resolve(this, RouterUtils.getMainRouterPath());
        // Falls back to an explicit MainActivity intent when the router resolves nothing for the
        // main path.
        if (mainIntent == null) {
            mainIntent = new Intent();
            mainIntent.setClass(this, MainActivity.class);
        }
        // setFlags replaces any flags the router set and leaves only FLAG_ACTIVITY_CLEAR_TOP.
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        SplashController.this.startActivity(mainIntent);
        SplashController.this.finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Acts only after a finished download: a forced update closes the app, and otherwise
        // startup continues.
        if (hasDownloaded) {
            if (mGsonUpdateInfoBean != null && mGsonUpdateInfoBean.data != null && mGsonUpdateInfoBean.data.needForceUpdate) {
                finish();
                return;
            }
            startCheckLogged();
        }
    }

    /**
     * Handles progress broadcasts from UpdateService, sent as percent strings, while the download
     * dialog is shown.
     */
    protected class DownloadProgressFilterReceiver extends BroadcastReceiver {

        @Override
        @SuppressLint("SetTextI18n")
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;
            //得到广播中得到的数据，并显示出来
            String action = intent.getAction();

            switch (action) {
                case "UPDATE_SERVICE_DOWNLOAD_PROGRESS_RECEIVER":
                    String progress = intent.getStringExtra(SplashController.this.getResources().getString(R.string._update_service_download_progress_intent_key));
                    if(!StringUtils.isBlank(progress)) {
                        // The extra is a decimal string such as "42", shown as "42%"; broadcasts
                        // arriving after the dialog has closed are ignored.
                        int progressCode = Integer.parseInt(progress);
                        if (downloadDialog != null && downloadDialog.isShowing()) {
                            if (downloadProgressBar != null && downloadProgressTextView != null) {
                                downloadProgressBar.setProgress(progressCode);
                                downloadProgressTextView.setText(progress + "%");
                            }
                            // The first value of 100 or more marks the download done and closes
                            // the dialog; startup then resumes in onResume.
                            if (progressCode >= 100) {
                                hasDownloaded = true;
                                downloadDialog.dismiss();
                            }
                        }
                    }
                    break;
            }
        }
    }

    public class CheckLoggedTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            return null;
        }
    }

    /**
     * Sleeps on a pool thread so the UI thread stays free, then makes the jump on the UI thread.
     */
    public class WaitingForSplashShowTask extends AsyncTask<Object, Object, Object> {
        /**
         * Passed straight to Thread.sleep, so it is in milliseconds.
         */
        private long waitMicroTime;

        public WaitingForSplashShowTask(long waitMicroTime) {
            this.waitMicroTime = waitMicroTime;
        }

        @Override
        protected Object doInBackground(Object... objects) {
            try {
                Thread.sleep(waitMicroTime);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return "";
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            switchWhereToJumpAndThenJump();
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // A cancelled task still makes the jump, so the splash never stays on screen without a
            // next screen.
            switchWhereToJumpAndThenJump();
        }

    }

    /**
     * Has a single abstract method, so the method reference in onCreate can implement it.
     */
    public interface SingleMan {
        public void say();
    }

    public static class Dog {
        public void say() {
            // Writes fixed text to standard output.
            System.out.println("汪!汪!汪!");
        }
    }

}
