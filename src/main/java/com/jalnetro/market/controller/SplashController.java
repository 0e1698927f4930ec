/*
 * Runs the splash-screen flow. onCreate records the start time and asks the server whether a build
 * newer than code 237 exists. If one does, the user is asked for storage permission and offered
 * the update, which UpdateService downloads while a progress dialog follows its broadcasts.
 * Otherwise, or once the user skips or finishes the update, startCheckLogged checks for a saved
 * login, refreshes missing store info and starts a timer that keeps the splash visible about three
 * seconds from onCreate before opening MainActivity or the login page. The fields isLogged and
 * hasDownloaded and the update bean carry state between these asynchronous callbacks.
 */
package com.jalnetro.market.controller;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.jalnetro.market.R;
import com.jalnetro.market.bean.GsonBeanChecked.GsonStoreInfoBean;
import com.jalnetro.market.bean.GsonBeanChecked.GsonUpdateInfoBean;
import com.jalnetro.market.bean.greendao.AppStoreInfoBean;
import com.jalnetro.market.common.APPApplication;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.HttpUtils;
import com.jalnetro.market.common.utils.PhoneConfiguration;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.service.UpdateService;
import com.jalnetro.market.view.activity.AppIntroductionActivity;
import com.jalnetro.market.view.activity.BaseActivity;
import com.jalnetro.market.view.activity.MainActivity;
import com.jalnetro.market.view.activity.UniversalWebviewLoaderActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class SplashController extends BaseActivity {

    /**
     * Set to true only in startCheckLogged when a usable saved login exists;
     * switchWhereToJumpAndThenJump reads it to choose the main screen or the login page.
     */
    private boolean isLogged = false;

    /**
     * Set when a progress broadcast reaches 100 while the download dialog is showing, so onResume
     * knows to continue or finish; startCheckLogged clears it so the resume path runs at most once
     * per completed download.
     */
    private boolean hasDownloaded;
    /**
     * Stays null until the user accepts an update, so onDestroy only unregisters a receiver that
     * was actually registered.
     */
    private DownloadProgressFilterReceiver downloadReceiver;
    /**
     * Taken in onCreate and used by startWaitTask to subtract time already spent on the update
     * check and login check from the three-second splash.
     */
    private long startTime;
    private APPApplication app;
    /**
     * Holds the server response only when it reports a newer version; the update dialogs and
     * onResume read its needForceUpdate flag.
     */
    private GsonUpdateInfoBean mGsonUpdateInfoBean;
    private AlertDialog downloadDialog;
    private ProgressBar downloadProgressBar;
    private TextView downloadProgressTextView;

    /**
     * Listens for download-progress broadcasts and mirrors the percentage into the download
     * dialog's bar and label.
     */
    protected class DownloadProgressFilterReceiver extends BroadcastReceiver {
        @Override
        @SuppressLint("SetTextI18n")
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                switch (intent.getAction()) {
                    case "UPDATE_SERVICE_DOWNLOAD_PROGRESS_RECEIVER":
                        // The progress arrives as a string extra, for example "42", which is
                        // parsed and shown as 42 on the bar and "42%" in the label.
                        String progress = intent.getStringExtra(getResources().getString(R.string._update_service_download_progress_intent_key));
                        if (!StringUtils.isBlank(progress)) {
                            int progressInt = Integer.parseInt(progress);
                            // Progress is applied only while the download dialog is on screen, so
                            // a dismissed or background download does not set hasDownloaded here.
                            if (downloadDialog != null && downloadDialog.isShowing()) {
                                if (downloadProgressBar != null && downloadProgressTextView != null) {
                                    downloadProgressBar.setProgress(progressInt);
                                    downloadProgressTextView.setText(progress + "%");
                                }
                                // A value of 100 or more marks the download as complete and closes
                                // the dialog; the next onResume then decides whether to exit or go
                                // on.
                                if (progressInt >= 100) {
                                    hasDownloaded = true;
                                    downloadDialog.dismiss();
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recorded before any network work so the splash delay counts from screen creation.
        startTime = System.currentTimeMillis();
        app = (APPApplication) getApplication();

        // Binds SingleMan to Dog.say through a method reference; the call only prints a fixed line
        // to standard output.
        SingleMan singleMan = new Dog()::say;
        singleMan.say();
        // The update check must come first because every later path, including login handling,
        // starts from its callbacks.
        checkUpdate(app);
    }

    @Override
    public void onDestroy() {
        // Guards against unregistering when the update dialog was never accepted, which would
        // otherwise throw.
        if (downloadReceiver != null)
            unregisterReceiver(downloadReceiver);
        super.onDestroy();
    }

    public void checkUpdate(APPApplication app) {
        Map<String, String> params = new HashMap<>();
        // The same 237 is compared with the server's newVersionCode in the response handler, so
        // both values must change together.
        params.put("appCode", String.valueOf(237));

        GsonRequest<GsonUpdateInfoBean> gsonRequest = new GsonRequest<>(
                Request.Method.GET,
                HttpUtils.SplitUrlWithparameters(URLInterface.Companion.getSITE_API_CHECK_UPDATE(), params),
                params,
                GsonUpdateInfoBean.class,
                (response) -> {
                    GsonUpdateInfoBean json = response;
                    // A response that is invalid, not newer, or a network error all fall through
                    // to startCheckLogged, so a failed update check never blocks the app.
                    if (FunctionUtils.isGsonDataVaildWithoutShowErrorWithOutJump(json, this)) {
                        // For example, a server code of 240 is greater than 237 and leads to the
                        // permission check, while 237 itself counts as no update.
                        if (json.data.newVersionCode > 237) {
                            mGsonUpdateInfoBean = json;
                            hasNewVersionCheckRight();
                        } else {
                            startCheckLogged();
                        }
                    } else {
                        startCheckLogged();
                    }
                }, (error) -> {
            startCheckLogged();
        }
        );

        addRequestToRequesrtQueue(gsonRequest, 15);
    }

    /**
     * Starts the timer that ends the splash; every branch of startCheckLogged finishes by calling
     * this exactly once.
     */
    public void startWaitTask() {
        long nowTime = System.currentTimeMillis();

        // The wait is the rest of three seconds since onCreate, floored at 1 ms: 1200 ms elapsed
        // waits 1800 ms, 3500 ms elapsed waits 1 ms, and exactly 3000 ms waits 0.
        WaitingForSplashShowTask mWaitingForSplashShowTask = new WaitingForSplashShowTask((nowTime - startTime) > 3000 ? 1 : (3000 - (nowTime - startTime)));
        mWaitingForSplashShowTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void startCheckLogged() {
        hasDownloaded = false;

        // A login counts as missing when there is no saved user, the store id is negative, or the
        // cookie is blank; any of these sends the user to the login page after the wait.
        if (app.getAppLoginUserBean() == null || app.getAppLoginUserBean().getStoreId() < 0
                || StringUtils.isBlank(app.getAppLoginUserBean().getCookie())) {
            //未登录，等待后跳转登录页
            startWaitTask();
        } else {
            // The cookie is copied into the shared PhoneConfiguration instance before the polling
            // service starts and before the store-info request is sent.
            PhoneConfiguration.getInstance().cookie = app.getAppLoginUserBean().getCookie();
            app.startPollingService();//启动轮询服务
            isLogged = true;
            AppStoreInfoBean mAppStoreInfoBean = app.getAppStoreInfoBean(app.getAppLoginUserBean().getStoreId());
            // Store info is treated as invalid when it is absent or has a blank name; the stale
            // row is deleted first so a failed refresh leaves no bad record behind.
            if (mAppStoreInfoBean == null || StringUtils.isBlank(mAppStoreInfoBean.getStoreName())) {
                //本地数据无效，尝试更新
                app.getAppStoreInfoBeanDao().deleteByKey(app.getAppLoginUserBean().getStoreId());

                //获取用户数据信息
                GsonRequest<GsonStoreInfoBean> gsonRequest = new GsonRequest<>(
                        URLInterface.Companion.getNATICE_API_STORE_INFO(),
                        null,
                        GsonStoreInfoBean.class,
                        (response) -> {
                            GsonStoreInfoBean json = response;
                            // Whether or not the response is valid, startWaitTask still runs, so
                            // the user reaches the main screen even with store info missing.
                            if (FunctionUtils.isGsonDataVaildWithoutShowError(json, this))
                                saveUserInfoAndJumpToMain(json);
                            startWaitTask();
                        }, (error) -> {
                    startWaitTask();
                }
                );

                addRequestToRequesrtQueue(gsonRequest);
            } else {//数据有效
                startWaitTask();
            }
        }
    }

    /**
     * Sleeps off the remaining splash time on the thread pool and then navigates on the main
     * thread; cancellation also navigates, so the splash cannot hang.
     */
    public class WaitingForSplashShowTask extends AsyncTask<Object, Object, Object> {
        private long waitMicroTime;

        public WaitingForSplashShowTask(long waitMicroTime) {
            this.waitMicroTime = waitMicroTime;
        }

        @Override
        protected Object doInBackground(Object... params) {
            try {
                // An interruption cuts the sleep short but still returns, and onPostExecute
                // navigates as usual.
                Thread.sleep(waitMicroTime);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return "";
        }

        @Override
        protected void onPostExecute(Object aVoid) {
            super.onPostExecute(aVoid);

            switchWhereToJumpAndThenJump();
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            switchWhereToJumpAndThenJump();
        }
    }

    public class CheckLoggedTask extends AsyncTask<String, String, String> {
        protected String doInBackground(String... param) {

            return null;
        }
    }


    /**
     * Saves the store record and links it to the login without navigating anywhere; the caller
     * starts the wait task afterwards.
     */
    public void saveUserInfoAndJumpToMain(GsonStoreInfoBean json) {
        APPApplication app = (APPApplication) getApplication();
        AppStoreInfoBean bean = new AppStoreInfoBean(Long.valueOf(json.id), json.loginName, json.storeLevel, json.mobilePhone, json.contactPhone
                , json.storeName, json.linkMan, json.blockName, json.storeAddress, json.distributorName, json.storeType, json.sn
                , json.distributorId);
        // The store record is stored only when it has a name, matching the validity test in
        // startCheckLogged that would otherwise delete it again.
        if (!StringUtils.isBlank(json.storeName))
            app.getAppStoreInfoBeanDao().save(bean);

        // Only a positive id replaces the saved store id; an id of 0 or less leaves the login
        // record unchanged.
        if (json.id > 0) {
            app.getAppLoginUserBean().setStoreId((long) json.id);
            app.getAppLoginUserBeanDao().update(app.getAppLoginUserBean());
        }
    }

    /**
     * 发现新版本
     */
    public void hasNewVersion(boolean hasRight) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String s = "";
        // A forced update gets different wording and, below, no negative button, so the user can
        // only accept.
        if (mGsonUpdateInfoBean.data.needForceUpdate)
            s = "发现新版本，APP必须更新后才能使用，请点击是进行更新";
        else
            s = "有新版本，是否现在更新";

        // When not on Wi-Fi, a notice about mobile data charges is appended to either message.
        if (!FunctionUtils.isWifi(this))
            s += "\n请注意:您当前未连接WIFI，将使用手机流量进行下载，运营商可能对您使用的流量收费";


        builder.setMessage(s);
        builder.setTitle("发现新版本");
        // The builder listener is a placeholder; the real handler is attached after show, because
        // an AlertDialog's built-in handlers dismiss it on any click.
        builder.setPositiveButton("是", (dialogInterface, i) -> {
            //do nothing
        });
        if (!mGsonUpdateInfoBean.data.needForceUpdate) {
            builder.setNegativeButton("否", (dialogInterface, i) -> {
                //do nothing
            });
        }
        AlertDialog dialog = builder.create();

        //显示对话框
        dialog.show();
        // Back presses and outside taps cannot close the dialog, so only the buttons decide what
        // happens next.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        //替换按钮点击事件，不点击后不消失
        Button pbutton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        // getButton returns the button only after show, which is why styling and the replacement
        // listener come after dialog.show().
        pbutton.setTextColor(getResources().getColor(R.color.colorDialogAccent));
        pbutton.setOnClickListener(view -> {
            // A fresh receiver is registered before the service starts so progress broadcasts from
            // the first moment are caught.
            downloadReceiver = new DownloadProgressFilterReceiver();
            IntentFilter receiveFilter = new IntentFilter();
            receiveFilter.addAction("UPDATE_SERVICE_DOWNLOAD_PROGRESS_RECEIVER");
            registerReceiver(downloadReceiver, receiveFilter);

            // An UpdateService already running is stopped first so the new start delivers this
            // version info and permission flag.
            if (FunctionUtils.isMyServiceRunning(this, UpdateService.class)) {
                Intent intent = new Intent(this, UpdateService.class);
                intent.setAction("COM.JALNETRO.MARKET.LANRARIO.CREATE.UPDATE.SERVICE");
                stopService(intent);
            }

            Intent mIntent = new Intent();
            mIntent.setClass(this, UpdateService.class);
            Bundle mBundle = new Bundle();
            mBundle.putSerializable(getResources().getString(R.string._intent_key_new_apk_version_json), mGsonUpdateInfoBean);
            // hasRight is true when write permission was granted and false when it was denied; the
            // download still starts either way.
            mBundle.putSerializable(getResources().getString(R.string._intent_key_new_apk_download_to_download), hasRight);
            mIntent.putExtras(mBundle);
            startService(mIntent);

            dialog.dismiss();
            showDownloadDialog();
        });

        if (!mGsonUpdateInfoBean.data.needForceUpdate) {
            Button nbutton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            nbutton.setTextColor(getResources().getColor(R.color.app_color_light_black_333333));
            // Declining an optional update closes the dialog and continues with the normal login
            // check.
            nbutton.setOnClickListener(view -> {
                dialog.dismiss();
                startCheckLogged();
            });
        }
    }

    public void hasNewVersionCheckRight() {
        // Without write permission, the request goes through AndPermission with code 204, and
        // onRequestPermissionsResult then calls hasNewVersion with the outcome.
        if (!AndPermission.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            AndPermission.with(this)
                    .requestCode(204)
                    .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .rationale((requestCode, rationale) -> {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setMessage("主人，下载新版本到手机需要写入权限，请点击弹窗中的允许按钮，拒绝后将导致文件无法写入");
                        builder.setTitle("权限提示");
                        builder.setPositiveButton("确认", (dialogInterface, i) -> {
                            //do nothing
                        });
                        AlertDialog dialog = builder.create();
                        //显示对话框
                        dialog.show();
                        //替换按钮点击事件，不点击后不消失
                        Button pbutton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                        pbutton.setTextColor(getResources().getColor(R.color.colorDialogAccent));
                        pbutton.setOnClickListener(view -> {
                            rationale.resume();
                            dialog.dismiss();
                        });
                    })
                    .send();
        } else {
            hasNewVersion(true);
        }
    }

    /**
     * 显示更新进度对话框
     */
    void showDownloadDialog() {
        // 构造软件下载对话框
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_download_progressbar, null, false);
        // The bar and label are kept in fields so the progress receiver can update them while this
        // dialog is showing.
        downloadProgressBar = (ProgressBar) v.findViewById(R.id.materialProgressBar);
        downloadProgressTextView = (TextView) v.findViewById(R.id.download_progress);
        downloadProgressBar.setProgress(0);
        downloadProgressTextView.setText("0%");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("正在下载最新版本");
        builder.setView(v);

        // Only optional updates can continue in the background; a forced update offers cancel
        // alone.
        if (!mGsonUpdateInfoBean.data.needForceUpdate)
            builder.setPositiveButton("后台下载", (di, i) -> {
                //do nothing
            });
        builder.setNegativeButton("取消下载", (di, i) -> {
            //do nothing
        });
        downloadDialog = builder.create();
        downloadDialog.show();
        downloadDialog.setCancelable(false);
        downloadDialog.setCanceledOnTouchOutside(false);
        //替换按钮点击事件，不点击后不消失
        Button nbutton = downloadDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        nbutton.setTextColor(getResources().getColor(R.color.app_color_light_black_333333));
        // Cancelling stops the service, then broadcasts a stop flag on the progress action so any
        // other listener on that action learns the download was abandoned.
        nbutton.setOnClickListener(view -> {

            try {
                Intent intent = new Intent(this, UpdateService.class);
                intent.setAction("COM.JALNETRO.MARKET.LANRARIO.CREATE.UPDATE.SERVICE");
                stopService(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }

            Intent mIntent = new Intent();
            mIntent.setAction("UPDATE_SERVICE_DOWNLOAD_PROGRESS_RECEIVER");
            mIntent.putExtra(getResources().getString(R.string._update_service_download_stop_intent_key), true);
            sendBroadcast(mIntent);

            downloadDialog.dismiss();

            // Cancelling a forced update closes the app rather than letting the user in with the
            // old version.
            if (mGsonUpdateInfoBean.data.needForceUpdate)
                finish();  //取消下载将直接退出，不在跳入主页
            else
                startCheckLogged();
        });

        if (!mGsonUpdateInfoBean.data.needForceUpdate) {
            Button pbutton = downloadDialog.getButton(DialogInterface.BUTTON_POSITIVE);
            pbutton.setTextColor(getResources().getColor(R.color.app_color_light_black_333333));
            // Background download leaves the service running and moves on to the login check while
            // the file keeps downloading.
            pbutton.setOnClickListener(view -> {
                downloadDialog.dismiss();
                startCheckLogged();
            });
        }
    }

    /**
     * Runs only after the splash wait, by which point startCheckLogged has set isLogged for this
     * launch.
     */
    protected void switchWhereToJumpAndThenJump() {
        if (isLogged)
            jumpToMain();
        else
            jumpToLogin();
    }

    /**
     * Opens the web view activity with the login URL as its page extra and finishes the splash so
     * Back does not return to it.
     */
    protected void jumpToLogin() {
        Intent mIntent = new Intent();
        mIntent.setClass(this, UniversalWebviewLoaderActivity.class);
        mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mIntent.putExtra(getResources().getString(R.string._intent_key_page_type_url), URLInterface.Companion.getSSO_URL_LOGIN());
        startActivity(mIntent);

        this.finish();
    }

    protected void jumpToMain() {


        Intent mIntent = new Intent();
        mIntent.setClass(this, MainActivity.class);
        mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mIntent);

        this.finish();

    }

    /**
     * Opens the introduction screen with the same clear-top flag and finishes the splash, like the
     * other jump methods.
     */
    protected void jumpToIntroductionPage() {

        Intent mIntent = new Intent();
        mIntent.setClass(this, AppIntroductionActivity.class);
        mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mIntent);

        this.finish();

    }

    @Override
    public void onResume() {
        super.onResume();
        // After a finished download, an optional update continues to the login check, while a
        // forced one finishes the activity; a null bean or null data counts as not forced.
        if (hasDownloaded) {
            //强制更新时下载完成后直接退出
            if (!(mGsonUpdateInfoBean != null && mGsonUpdateInfoBean.data != null
                    && mGsonUpdateInfoBean.data.needForceUpdate)) {
                startCheckLogged();
            } else {
                finish();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // AndPermission matches the result to its pending request and calls onSucceed or onFailed;
        // both use code 204 from hasNewVersionCheckRight.
        AndPermission.onRequestPermissionsResult(requestCode, permissions, grantResults,
                new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, List<String> grantPermissions) {
                        // Successfully.
                        if (requestCode == 204) {
                            hasNewVersion(true);
                        }
                    }

                    @Override
                    public void onFailed(int requestCode, List<String> deniedPermissions) {
                        // Failure.
                        if (requestCode == 204) {//不论拒绝与否，均进行下载(弹窗了解)
                            // A denied permission still opens the update dialog, passing false so
                            // the service knows writing is not allowed.
                            hasNewVersion(false);
                        }
                    }
                });
    }

    /**
     * Dog.say prints a fixed line to standard output; onCreate calls it through SingleMan.
     */
    public static class Dog {
        public void say() {
            System.out.println("汪!汪!汪!");
        }
    }

    /**
     * A single-method interface, so a no-argument void method reference such as Dog::say can
     * implement it.
     */
    public interface SingleMan {
        void say();
    }
}
