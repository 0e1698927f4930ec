/*
 * Sets up process-wide state at app start: it publishes itself as the static instance, opens the
 * greenDAO database, and starts Umeng analytics and push if the manifest carries an app key.
 * Afterwards it serves DAOs from the one session, keeps the push token once registration succeeds,
 * and starts the message-polling and customer-list services on request. getAppLoginUserBean and
 * startPollingService are synchronized on the application.
 */
package com.jalnetro.market.common;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.jalnetro.market.R;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.db.greendao.gen.AppLoginUserBeanDao;
import com.jalnetro.market.db.greendao.gen.AppStoreInfoBeanDao;
import com.jalnetro.market.db.greendao.gen.DaoMaster;
import com.jalnetro.market.db.greendao.gen.DaoSession;
import com.jalnetro.market.db.greendao.gen.DbSystemDialogBeanDao;
import com.jalnetro.market.db.greendao.gen.SpecialPriceOrderRebateUseAmountDbBeanDao;
import com.jalnetro.market.db.greendao.gen.UmengTagsBeanDao;
import com.jalnetro.market.service.CheckForNewMessageService;
import com.jalnetro.market.service.LoadCustomListService;
import com.jalnetro.market.view.store.info.bean.AppLoginUserBean;
import com.jalnetro.market.view.store.info.bean.AppStoreInfoBean;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

/**
 * 应用入口：持有全局实例、greenDAO数据库会话和友盟推送的deviceToken。
 * <p>
 * The logged-in user lives in one row under the key {@link #LOGIN_USER_ID}; store infos are kept by
 * store id. Java callers reach the instance through {@code APPApplication.Companion.getInstance()}.
 */
public class APPApplication extends Application {

    /**
     * Tag for the LogUtils lines written during Umeng start-up.
     */
    private static final String TAG = "APPApplication";

    /**
     * greenDAO数据库文件名
     */
    private static final String DATABASE_NAME = "jalnetro-market-db";

    /**
     * 登录用户在AppLoginUserBean表中固定的主键
     */
    public static final long LOGIN_USER_ID = 1024L;

    /**
     * Manifest meta-data read for the Umeng SDKs. Without an app key Umeng is not started.
     */
    private static final String META_UMENG_APPKEY = "UMENG_APPKEY";
    /**
     * Channel and message secret may be absent; in that case they are passed on as null.
     */
    private static final String META_UMENG_CHANNEL = "UMENG_CHANNEL";
    private static final String META_UMENG_MESSAGE_SECRET = "UMENG_MESSAGE_SECRET";

    /**
     * Set in onCreate; Companion.getInstance returns null before that.
     */
    private static APPApplication instance;

    public static final Companion Companion = new Companion();

    /**
     * Created once in initDatabase. All the DAO getters below come from this one session, so they
     * share its identity scope.
     */
    private DaoSession mDaoSession;

    /**
     * 友盟推送注册成功后得到的deviceToken
     */
    private volatile String deviceToken;

    /**
     * CheckForNewMessageService starts one more endless polling loop on every start command, so it
     * is started once per process.
     */
    private boolean pollingServiceStarted;

    public static final class Companion {

        private Companion() {
        }

        public APPApplication getInstance() {
            return instance;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the database and Umeng start, so code they trigger can already reach the
        // instance.
        instance = this;
        // The database comes first, so it is ready even when Umeng start-up returns early or
        // fails.
        initDatabase();
        initUmeng();
    }

    /**
     * 初始化greenDAO数据库
     */
    private void initDatabase() {
        // greenDAO's DevOpenHelper drops and recreates all tables when the schema version rises,
        // so stored rows do not survive such an upgrade.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, DATABASE_NAME);
        // Opens the database file on the calling thread, creating it if needed; here that is the
        // main thread during start-up.
        DaoMaster daoMaster = new DaoMaster(helper.getWritableDb());
        mDaoSession = daoMaster.newSession();
    }

    /**
     * 初始化友盟统计和推送，并注册推送以得到deviceToken。
     * Keys come from the manifest meta-data; any failure of the SDKs only gets logged.
     */
    private void initUmeng() {
        try {
            // GET_META_DATA is needed, or metaData would come back null.
            ApplicationInfo applicationInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = applicationInfo.metaData;
            String appKey = getMetaDataString(metaData, META_UMENG_APPKEY);
            // A missing or blank key stops here, before any Umeng call. Push is then never
            // registered, and getDeviceToken stays empty.
            if (appKey == null || appKey.trim().length() == 0) {
                LogUtils.e(TAG, "no " + META_UMENG_APPKEY + " meta-data, Umeng not started");
                return;
            }
            String channel = getMetaDataString(metaData, META_UMENG_CHANNEL);
            String messageSecret = getMetaDataString(metaData, META_UMENG_MESSAGE_SECRET);
            // preInit runs first, then init with the same key and channel; the message secret is
            // passed for push.
            UMConfigure.preInit(this, appKey, channel);
            UMConfigure.init(this, appKey, channel, UMConfigure.DEVICE_TYPE_PHONE, messageSecret);
            PushAgent.getInstance(this).register(new IUmengRegisterCallback() {
                @Override
                public void onSuccess(String token) {
                    // Written from the SDK's callback; volatile makes the new token visible to
                    // getDeviceToken on other threads.
                    deviceToken = token;
                    LogUtils.e(TAG, "push register success");
                }

                @Override
                public void onFailure(String s, String s1) {
                    // On failure deviceToken stays null, and getDeviceToken keeps returning "".
                    LogUtils.e(TAG, "push register failure:" + s + "," + s1);
                }
            });
        } catch (Throwable e) {
            // Catches Throwable, so even an Error from the SDKs only prints a stack trace and
            // start-up goes on.
            e.printStackTrace();
        }
    }

    /**
     * Reads any meta-data type as text, so an integer 12345 comes back as "12345". A missing
     * bundle or key gives null.
     */
    private static String getMetaDataString(Bundle metaData, String key) {
        if (metaData == null) {
            return null;
        }
        Object value = metaData.get(key);
        return value == null ? null : String.valueOf(value);
    }

    public DaoSession getSession() {
        return mDaoSession;
    }

    public AppLoginUserBeanDao getAppLoginUserBeanDao() {
        return mDaoSession.getAppLoginUserBeanDao();
    }

    public AppStoreInfoBeanDao getAppStoreInfoBeanDao() {
        return mDaoSession.getAppStoreInfoBeanDao();
    }

    public DbSystemDialogBeanDao getDbSystemDialogBeanDao() {
        return mDaoSession.getDbSystemDialogBeanDao();
    }

    public SpecialPriceOrderRebateUseAmountDbBeanDao getSpecialPriceOrderRebateUseAmountDbBeanDao() {
        return mDaoSession.getSpecialPriceOrderRebateUseAmountDbBeanDao();
    }

    public UmengTagsBeanDao getUmengTagsBeanDao() {
        return mDaoSession.getUmengTagsBeanDao();
    }

    /**
     * 当前登录用户。没有记录时写入一条未登录的记录（storeId为-1，cookie为空）后返回，所以不会返回null。
     * The session's identity scope hands back the same object on every call, so changes made to it
     * are seen by the next caller and can be written with update().
     */
    public synchronized AppLoginUserBean getAppLoginUserBean() {
        AppLoginUserBeanDao appLoginUserBeanDao = getAppLoginUserBeanDao();
        // The row is always looked up by the fixed LOGIN_USER_ID, never by the signed-in user.
        AppLoginUserBean appLoginUserBean = appLoginUserBeanDao.load(LOGIN_USER_ID);
        if (appLoginUserBean == null) {
            appLoginUserBean = new AppLoginUserBean(LOGIN_USER_ID, -1L, "");
            // insertOrReplace writes the new row. Being synchronized keeps two callers from each
            // building and writing their own object.
            appLoginUserBeanDao.insertOrReplace(appLoginUserBean);
        }
        return appLoginUserBean;
    }

    /**
     * 按门店id读取保存的门店信息，没有时返回null
     */
    public AppStoreInfoBean getAppStoreInfoBean(Long storeId) {
        // A null id returns early instead of going to the DAO.
        if (storeId == null) {
            return null;
        }
        return getAppStoreInfoBeanDao().load(storeId);
    }

    /**
     * 友盟推送的deviceToken，推送尚未注册成功时为空字符串
     */
    public String getDeviceToken() {
        return deviceToken == null ? "" : deviceToken;
    }

    /**
     * 启动轮询新消息的服务
     */
    public synchronized void startPollingService() {
        // The flag lives only in memory, so a new process starts the service again.
        if (pollingServiceStarted) {
            return;
        }
        Intent intent = new Intent(this, CheckForNewMessageService.class);
        // The poll delay comes from resources, under a key also read from resources.
        intent.putExtra(getResources().getString(R.string._check_message_count_service_delayTime_key),
                getResources().getInteger(R.integer.check_message_count_service_delayTime_value));
        startService(intent);
        // Set only after startService returns, so if it throws, a later call tries again.
        pollingServiceStarted = true;
    }

    /**
     * 启动拉取门店客户列表的服务
     *
     * @param storeId 门店id
     */
    public void startLoadCustomListService(String storeId) {
        // There is no guard here: each call sends another start command with the store id.
        Intent intent = new Intent(this, LoadCustomListService.class);
        intent.putExtra(getResources().getString(R.string._custom_load_service_store_id_intent_key), storeId);
        startService(intent);
    }
}
