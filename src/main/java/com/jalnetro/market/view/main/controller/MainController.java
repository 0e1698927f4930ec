/*
 * Base activity for the main screen. On creation it deletes leftover update packages, fetches a
 * licence-plate code script and starts polling the message count every 30 seconds. While the
 * activity is paused, the poll keeps rescheduling itself without making a request; onDestroy stops
 * it. Subclasses supply the UI hooks for message counts, backend popups and agreement dialogs. The
 * agreement check leads to one of three outcomes: logout, a blocking dialog, or the popup list,
 * whose display frequency is tracked in a local DAO keyed by popup id.
 */
package com.jalnetro.market.view.main.controller;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.github.mzule.activityrouter.router.Routers;
import com.google.zxing.WriterException;
import com.umeng.analytics.MobclickAgent;
import com.jalnetro.market.R;
import com.jalnetro.market.RouterUtils;
import com.jalnetro.market.common.APPApplication;
import com.jalnetro.market.dialog.IosThemeDialog;
import com.jalnetro.market.common.utils.DensityUtils;
import com.jalnetro.market.common.utils.FileUtils;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.PhoneConfiguration;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.db.greendao.gen.AppLoginUserBeanDao;
import com.jalnetro.market.db.greendao.gen.AppStoreInfoBeanDao;
import com.jalnetro.market.db.greendao.gen.DbSystemDialogBeanDao;
import com.jalnetro.market.parser.GsonAssetsNativeCarNumberProvinceLetterDataParse;
import com.jalnetro.market.protocol.CustomStringRequest;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.base.activity.BaseActivity;
import com.jalnetro.market.view.base.bean.BaseGsonFormat;
import com.jalnetro.market.view.main.bean.AppAgreementBean;
import com.jalnetro.market.view.main.bean.DbSystemDialogBean;
import com.jalnetro.market.view.main.bean.GsonPopupBean;
import com.jalnetro.market.view.main.bean.GsonUniversalSellerCountBean;
import com.jalnetro.market.view.main.bean.PopupNumberEnum;
import com.jalnetro.market.view.main.fragment.BaseMainNaviFragment;
import com.jalnetro.market.view.main.fragment.MainActivityHomeFragment;
import com.jalnetro.market.view.store.info.bean.AppLoginUserBean;
import com.jalnetro.market.view.store.info.bean.AppStoreInfoBean;
import com.jalnetro.market.view.store.info.bean.GsonStoreInfoBean;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

/**
 * Subclasses must fill list with the navigation fragments; the message-badge hooks below look only
 * at element 0.
 */
public abstract class MainController extends BaseActivity {
    /**
     * Counts back presses since the last exit or resume; onResume resets it so the exit
     * confirmation starts over.
     */
    public int backPressTimes = 0;
    public long lastBackPressTimeStamp = 0;
    //fragments of the main navigation
    protected List<BaseMainNaviFragment> list = new ArrayList<>();
    /**
     * Set in onPause and cleared in onResume; while true, polling reschedules without sending
     * requests, and the next resume triggers a one-off refresh.
     */
    protected boolean isPaused;
    /**
     * Volatile because the poll's worker thread reads it after sleeping, while onDestroy sets it
     * on the main thread.
     */
    private volatile boolean pollStopped;
    private PollHandler pollHandler = new PollHandler(this);

    /**
     * Each message starts one poll cycle: a new thread sleeps 30 seconds, then calls
     * readSellerShowMessageCount(true), which posts the next message. The weak reference lets a
     * message that arrives after the controller has been collected end the loop.
     */
    private static class PollHandler extends Handler {
        private final WeakReference<MainController> mController;

        private PollHandler(MainController controller) {
            mController = new WeakReference<>(controller);
        }

        @Override
        public void handleMessage(final Message msg) {
            final MainController controller = mController.get();
            // Checked here and again after the sleep, so a destroy during the 30-second wait still
            // ends the loop.
            if (controller == null || controller.pollStopped) {
                return;
            }
            new Thread(() -> {
                try {
                    Thread.sleep(30000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (controller.pollStopped) {
                    return;
                }
                controller.readSellerShowMessageCount(true);
            }).start();
            super.handleMessage(msg);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Removes update packages left in Downloads, named with this version code, both the
            // "-ok" and plain forms. Any failure is ignored so startup goes on.
            String versionInfoRemove = String.valueOf(getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS).versionCode);
            String originFileVersionRemove = "jalnetro-" + versionInfoRemove + "-ok.apk";
            FileUtils.deleteFile(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), originFileVersionRemove).getAbsolutePath());
            FileUtils.deleteFile(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "jalnetro-" + versionInfoRemove + ".apk").getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
        }
        //load car license codes and save them locally
        loadProvinceCityCarLicenseCodeTask();
        // Starts the polling loop; every call with true leads to exactly one further handler
        // message, whether the request succeeds, fails or is skipped while paused.
        readSellerShowMessageCount(true);
    }

    /**
     * load province and car license plate code from js file
     */
    private void loadProvinceCityCarLicenseCodeTask() {
        CustomStringRequest carCodeRequest = new CustomStringRequest(
                Request.Method.GET,
                URLInterface.Companion.getPROVINCE_CITY_CAR_LICENSE_CODE_JS(),
                "UTF-8",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (StringUtils.isBlank(response)) {
                            return;
                        }
                        // A payload such as "var carNumber={...};" becomes "{...}". Every
                        // semicolon is removed, including any inside the data, before it is
                        // checked and saved locally.
                        String localData = response.replaceAll("var carNumber=", "").replaceAll(";", "");
                        GsonAssetsNativeCarNumberProvinceLetterDataParse.checkAndSaveLocalCarNumberStringText(localData, MainController.this);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Failures are only logged, so startup does not depend on this script.
                        LogUtils.e(error.getMessage());
                    }
                });
        addRequestToRequestQueue(carCodeRequest);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passing false refreshes once without posting a handler message, so the existing
        // 30-second loop is not doubled.
        if (isPaused) {
            readSellerShowMessageCount(false);
        }
        isPaused = false;
        backPressTimes = 0;
    }

    @Override
    public void onBackPressed() {
        // The second press within 1500 * 10 = 15000 ms exits. A press at t=0 and another at
        // t=14000 exits; a second press at t=16000 only shows the toast again and increments the
        // counter.
        if (backPressTimes > 0 && System.currentTimeMillis() - lastBackPressTimeStamp <= 1500 * 10) {
            backPressTimes = 0;
            super.onBackPressed();
            return;
        }
        lastBackPressTimeStamp = System.currentTimeMillis();
        showSimpleToast("再按一次退出程序");
        backPressTimes++;
    }

    @Override
    protected void hasNewSystemMessage() {
        // Both hooks do the same thing: the home fragment re-reads and displays the count itself,
        // whether or not a message exists.
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        if (!(list.get(0) instanceof MainActivityHomeFragment)) {
            return;
        }
        MainActivityHomeFragment mainActivityHomeFragment = (MainActivityHomeFragment) list.get(0);
        mainActivityHomeFragment.writeMessageCountToMenuItem();
    }

    @Override
    protected void hasNoSystemMessage() {
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        if (!(list.get(0) instanceof MainActivityHomeFragment)) {
            return;
        }
        MainActivityHomeFragment mainActivityHomeFragment = (MainActivityHomeFragment) list.get(0);
        mainActivityHomeFragment.writeMessageCountToMenuItem();
    }

    @SuppressLint("InflateParams")
    public void showStroeQRCode() {
        final APPApplication mApplication = (APPApplication) getApplication();
        AppStoreInfoBean appStoreInfoBean = mApplication.getAppStoreInfoBean(mApplication.getAppLoginUserBean().getStoreId());
        final String oldCookie = mApplication.getAppLoginUserBean().getCookie();
        // If the shared configuration lost its cookie, the one saved with the login user is
        // restored. When both are blank the user is told to log in and nothing is shown.
        if (StringUtils.isBlank(PhoneConfiguration.getInstance().cookie)) {
            if (StringUtils.isBlank(oldCookie)) {
                showErrorToast("未登录，请登录后再试");
                return;
            }
            PhoneConfiguration.getInstance().cookie = oldCookie;
        }
        // With incomplete store data, a fetch is started and the method returns; the user has to
        // open the QR code again once the data is saved.
        if (appStoreInfoBean == null || appStoreInfoBean.getId() < 1 || StringUtils.isBlank(appStoreInfoBean.getSn())) {
            showErrorToast("请等待门店信息加载完成");
            loadStoreInfo();
            return;
        }
        View userXggfDialogView = LayoutInflater.from(this).inflate(R.layout.dialog_main_qrcode, null, false);
        final ImageView mQRImageView = userXggfDialogView.findViewById(R.id.qr_code_iv);
        final TextView storeNameTextView = userXggfDialogView.findViewById(R.id.storeNameTextView);
        // For example, id 42 and sn "AB12" give the share base URL followed by "42/AB12".
        String sellerShowUrl = URLInterface.Companion.getSITE_URL_STORE_SHARE()
                + appStoreInfoBean.getId() + "/" + appStoreInfoBean.getSn();
        Bitmap logoBmp;
        try {
            logoBmp = BitmapFactory.decodeResource(getResources(), R.drawable.qr_center_logo);
            // The QR side is 75% of the screen width in pixels, so a 1080-pixel-wide screen gives
            // 810, with the logo bitmap placed in the centre.
            mQRImageView.setImageBitmap(sp.phone.utils.BitmapUtils.createQRCode(sellerShowUrl, (int) (DensityUtils.getXPixels(this) * 0.75), 0, logoBmp));
        } catch (WriterException e) {
            e.printStackTrace();
            showErrorToast("二维码生成失败");
            return;
        }
        // Falls back to a fixed title when the store name is blank.
        storeNameTextView.setText(appStoreInfoBean == null || StringUtils.isBlank(appStoreInfoBean.getStoreName()) ? "我的店铺二维码" : appStoreInfoBean.getStoreName());
        new IosThemeDialog(this).cancelable(true).cancelOutside(true)
                .positiveNeedShow(false).negativeNeedShow(false).customView(userXggfDialogView).build().show();
    }

    /**
     * Fetches the store profile, signs the analytics profile in under the store name (or a
     * placeholder on invalid data or error) and persists valid data through saveUserInfo.
     */
    private void loadStoreInfo() {
        GsonRequest<GsonStoreInfoBean> gsonRequest = new GsonRequest<>(
                URLInterface.Companion.getNATIVE_API_STORE_INFO(),
                null,
                GsonStoreInfoBean.class,
                gson -> {
                    if (!FunctionUtils.isGsonDataVaild(gson, this)) {
                        MobclickAgent.onProfileSignIn("未知名称");
                        return;
                    }
                    MobclickAgent.onProfileSignIn(gson.storeName);
                    saveUserInfo(gson);
                },
                error -> MobclickAgent.onProfileSignIn("未知名称"));
        addRequestToRequestQueue(gsonRequest);
    }

    /**
     * @param b the bean return by server
     */
    public void saveUserInfo(GsonStoreInfoBean b) {
        // The dealer id is written to the shared configuration before the application check, so it
        // is updated even if the database writes are skipped.
        PhoneConfiguration.getInstance().dealerId = b.distributorId;
        //save app user to db
        APPApplication mApplication = (APPApplication) getApplication();
        if (mApplication == null) {
            return;
        }
        final AppLoginUserBeanDao appLoginUserBeanDao = mApplication.getSession().getAppLoginUserBeanDao();
        AppStoreInfoBeanDao appStoreInfoBeanDao = mApplication.getSession().getAppStoreInfoBeanDao();

        //更新主用户的storeId
        if (b.id > 0) {
            // The main user row uses the fixed key 1024; its storeId is replaced only when the
            // server returns a positive store id.
            AppLoginUserBean appLoginUserBean = appLoginUserBeanDao.load(1024L);
            appLoginUserBean.setStoreId((long) b.id);
            appLoginUserBeanDao.insertOrReplace(appLoginUserBean);
        }

        // The store row, keyed by the server id, is written only when a store name is present,
        // replacing any earlier row with that id.
        if (!StringUtils.isBlank(b.storeName)) {
            AppStoreInfoBean appStoreInfoBean = new AppStoreInfoBean(
                    (long) b.id,
                    b.loginName,
                    b.storeLevel,
                    b.mobilePhone,
                    b.contactPhone,
                    b.storeName,
                    b.linkMan,
                    b.blockName,
                    b.storeAddress,
                    b.distributorName,
                    b.storeType,
                    b.sn,
                    b.distributorId,
                    b.storeSignStr,
                    b.storePic
            );
            appStoreInfoBeanDao.insertOrReplace(appStoreInfoBean);
        }

        // Tags are saved on every call, even when neither database row was written.
        FunctionUtils.saveStoreTag(this, b.umengTags);
    }

    /**
     * 查询卖家秀消息数量和未读消息数量
     */
    public void readSellerShowMessageCount(final boolean needPost) {
        // While paused, the request is skipped but the next poll is still scheduled, so the loop
        // keeps ticking every 30 seconds until resume or destroy.
        if (isPaused && needPost) {
            Message msg = new Message();
            msg.what = 1;
            pollHandler.sendMessage(msg);
            return;
        }
        GsonRequest<GsonUniversalSellerCountBean> request = new GsonRequest<>(
                URLInterface.Companion.getSELLER_SHOW_GET_SELLER_SHOW_MESSAGE_COUNT(),
                null,
                GsonUniversalSellerCountBean.class,
                gsonUniversalSellerCountBean -> {
                    // Rescheduling happens before validation, so an invalid response still keeps
                    // the poll alive; only valid data reaches the page.
                    if (needPost) {
                        Message msg = new Message();
                        msg.what = 1;
                        pollHandler.sendMessage(msg);
                    }
                    if (FunctionUtils.isGsonDataVaildWithoutShowErrorWithOutJump(gsonUniversalSellerCountBean, this)) {
                        writeSellerShowMessageCountToPage(gsonUniversalSellerCountBean.data);
                    }
                },
                error -> {
                    // Errors also reschedule so a network failure does not end polling.
                    if (needPost) {
                        Message msg = new Message();
                        msg.what = 1;
                        pollHandler.sendMessage(msg);
                    }
                });
        addRequestToRequestQueue(request);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPaused = true;
    }

    @Override
    public void onDestroy() {
        // The flag is set before clearing the queue so that a worker thread already sleeping sees
        // it on wake-up; removing the messages drops any that are pending.
        pollStopped = true;
        pollHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 加载后台弹出列表
     */
    protected void loadSystemPopup() {
        // Errors and invalid responses are ignored, so no popup is shown in those cases.
        GsonRequest<GsonPopupBean> request = new GsonRequest<>(
                URLInterface.Companion.getNATIVE_API_MAIN_HOME_POPUP(),
                null,
                GsonPopupBean.class,
                gson -> {
                    if (!FunctionUtils.isGsonDataVaild(gson, this) || gson.data == null) {
                        return;
                    }
                    initSystemPopup(gson.data);
                },
                error -> {
                });
        addRequestToRequestQueue(request);
    }

    /**
     * 是否需要签署协议
     */
    protected void loadIfNeedSignAgreement() {
        // Decides what happens after login: checkStatus 0 loads popups, 2 shows the blocking
        // dialog, and any other value shows the agreement to sign. An invalid response or a
        // network error logs the user out.
        GsonRequest<AppAgreementBean> request = new GsonRequest<>(
                URLInterface.Companion.getNATIVE_API_MAIN_HOME_AGREEMENT(),
                null,
                AppAgreementBean.class,
                gson -> {
                    if (!FunctionUtils.isGsonDataVaild(gson, this) || gson.data == null) {
                        showSimpleToast("获取合同签署状态失败，请重新登录");
                        doLogout();
                        return;
                    }
                    if (gson.data.checkStatus == 0) {
                        loadSystemPopup();
                        return;
                    }
                    if (gson.data.checkStatus == 2) {
                        showCannotUseDialog();
                        return;
                    }
                    showAgreementDialog(gson.data);
                },
                error -> {
                    showSimpleToast("获取合同签署状态失败，请重新登录");
                    doLogout();
                });
        addRequestToRequestQueue(request);
    }

    /**
     * confirm agreement
     */
    protected void confirmAgreement(){
        // The confirmation result is ignored; popups are requested right after queueing, without
        // waiting for the server's reply.
        GsonRequest<BaseGsonFormat> request = new GsonRequest<>(
                URLInterface.Companion.getNATIVE_API_MAIN_HOME_AGREEMENT_CONFIRM(),
                null,
                BaseGsonFormat.class,
                gson -> {
                },
                error -> {
                });
        addRequestToRequestQueue(request);
        loadSystemPopup();
    }

    /**
     * 展示后台弹出列表
     */
    protected void initSystemPopup(GsonPopupBean.Data popupBean) {
        // Chooses whether to show a popup from the stored record for its id and the frequency code
        // in getNumber. The record's lastShowTime and showEveryLogin are updated through
        // insertOrReplace.
        APPApplication application = (APPApplication) getApplication();
        DbSystemDialogBeanDao dbSystemDialogBeanDao = application.getDbSystemDialogBeanDao();
        final DbSystemDialogBean dbSystemDialogBean = dbSystemDialogBeanDao.load((long) popupBean.getId());
        switch (PopupNumberEnum.getStatusEnum(popupBean.getNumber())) {
            // If a record for this id already exists, only the flag is updated and the popup is
            // not shown. In the code here, it therefore appears only the first time this id is
            // seen.
            case loginOnce:
                if (dbSystemDialogBean != null) {
                    dbSystemDialogBean.setShowEveryLogin(true);
                    dbSystemDialogBeanDao.insertOrReplace(dbSystemDialogBean);
                    return;
                }
                DbSystemDialogBean insertBean = new DbSystemDialogBean();
                insertBean.setId((long) popupBean.getId());
                insertBean.setShowEveryLogin(true);
                insertBean.setLastShowTime(System.currentTimeMillis());
                dbSystemDialogBeanDao.insertOrReplace(insertBean);
                showPopupWindow(popupBean);
                break;
            case dayOnce:
                if (dbSystemDialogBean == null) {
                    DbSystemDialogBean insertBeanDay = new DbSystemDialogBean();
                    insertBeanDay.setId((long) popupBean.getId());
                    insertBeanDay.setShowEveryLogin(false);
                    insertBeanDay.setLastShowTime(System.currentTimeMillis());
                    dbSystemDialogBeanDao.insertOrReplace(insertBeanDay);
                    showPopupWindow(popupBean);
                } else {
                    // Days are whole periods of 86,400,000 ms since the epoch (UTC). A
                    // lastShowTime of 1,700,000,000,000 gives day 19675 and a current time of
                    // 1,700,050,000,000 gives 19676, so the popup shows again. Two times within
                    // the same day number leave it hidden.
                    int lastShowDay = (int) (dbSystemDialogBean.getLastShowTime() / (1000 * 60 * 60 * 24));
                    int todayDay = (int) (System.currentTimeMillis() / (1000 * 60 * 60 * 24));
                    if (lastShowDay < todayDay) {
                        dbSystemDialogBean.setLastShowTime(System.currentTimeMillis());
                        dbSystemDialogBeanDao.insertOrReplace(dbSystemDialogBean);
                        showPopupWindow(popupBean);
                    }
                }

                break;
            // Any other frequency code behaves like loginOnce, apart from storing showEveryLogin
            // as false: it is shown only when no record exists yet.
            default:
                if (dbSystemDialogBean != null) {
                    dbSystemDialogBean.setShowEveryLogin(false);
                    dbSystemDialogBeanDao.insertOrReplace(dbSystemDialogBean);
                    return;
                }
                DbSystemDialogBean insertBeanAlways = new DbSystemDialogBean();
                insertBeanAlways.setId((long) popupBean.getId());
                insertBeanAlways.setShowEveryLogin(false);
                insertBeanAlways.setLastShowTime(System.currentTimeMillis());
                dbSystemDialogBeanDao.insertOrReplace(insertBeanAlways);
                showPopupWindow(popupBean);
                break;
        }
    }

    /**
     * 注销登录
     */
    protected void doLogout() {
        // User data is cleared first, then the SSO login page is opened through the router with
        // CLEAR_TOP, and this activity finishes.
        FunctionUtils.LogOutCleanUserDataWithOutJumpToLogin(this);
        Intent intent = Routers.resolve(this, RouterUtils.getBrowserRouterPath(URLInterface.Companion.getSSO_URL_LOGIN()));
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * 展示后台推送列表
     *
     * @param popupBean need show by server, popupBean is the data bean parse from server
     */
    protected abstract void showPopupWindow(GsonPopupBean.Data popupBean);

    /**
     * 将消息数量显示到对应的界面上
     *
     * @param universalSellerCountBean message counts
     */
    protected abstract void writeSellerShowMessageCountToPage(GsonUniversalSellerCountBean.Data universalSellerCountBean);

    /**
     * need remove new seller show badge
     */
    public abstract void removeNewSellerShowBadge();

    /**
     * 展示待签署的协议
     *
     * @param data the agreement data
     */
    protected abstract void showAgreementDialog(AppAgreementBean.Data data);

    /**
     * Called when the agreement check returns checkStatus 2; popups are not loaded in that case.
     */
    protected abstract void showCannotUseDialog();
}
