/*
 * Base for the "mine" page fragment: its methods open other screens, log analytics events, clear
 * caches, and load and persist store info. Store info is looked up in order from the
 * mGsonStoreInfoBean field, then from a locally stored AppStoreInfoBean, then from a network
 * request. A valid network result is written back through saveUserInfo, which updates the login
 * user's storeId that the local lookup uses next time. Subclasses show the store name through
 * writeStoreNameToPage, and most methods skip their work when mController is null.
 */
package com.jalnetro.market.controller;

import android.content.Intent;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;
import com.jalnetro.market.R;
import com.jalnetro.market.bean.GsonBeanChecked.GsonStoreInfoBean;
import com.jalnetro.market.bean.greendao.AppLoginUserBean;
import com.jalnetro.market.bean.greendao.AppStoreInfoBean;
import com.jalnetro.market.common.APPApplication;
import com.jalnetro.market.common.UmengConstant;
import com.jalnetro.market.common.utils.DataCleanManager;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.PhoneConfiguration;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.greendao.gen.AppLoginUserBeanDao;
import com.jalnetro.market.greendao.gen.AppStoreInfoBeanDao;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.helper.feedback.main.HelpAndFeedbackActivity;
import com.jalnetro.market.view.activity.MyWalletActivity;
import com.jalnetro.market.view.activity.ShippingAddressActivity;
import com.jalnetro.market.view.activity.StoreInfoActivity;
import com.jalnetro.market.view.activity.UniversalWebviewLoaderActivity;
import com.jalnetro.market.view.fragment.BaseMainNaviFragment;

/**
 * 主页的个人信息Controller
 */
public abstract class MainActivityMineFragmentController extends BaseMainNaviFragment {


    /**
     * Store info for this fragment; once set, loadStoreInfo only shows its name and makes no
     * database lookup or network request. It is set from the local database copy or from a valid
     * network response.
     */
    protected GsonStoreInfoBean mGsonStoreInfoBean;

    /**
     * show the store name on the page
     */
    protected abstract void writeStoreNameToPage(String storeName);

    /**
     * go to Store information
     */
    protected void goToStoreInfo() {

        // Logs the analytics event before starting the store information screen.
        MobclickAgent.onEvent(mController, UmengConstant.Check_Store_information.toString());
        Intent mIntent = new Intent(mController, StoreInfoActivity.class);
        startActivity(mIntent);
    }

    /**
     * Logs the QR code event and hands the display to mController; does nothing when mController
     * is null.
     */
    protected void showStroeQRCode(){
        if (mController != null) {
            MobclickAgent.onEvent(mController, UmengConstant.S_QR_Code.toString());
            mController.showStroeQRCode();
        }

    }
    /**
     * log out and go to the login page
     */
    public void goToLogout() {
        if (mController != null) {
            // Clears the stored user data without its own jump to login, because the login page is
            // opened below as a web page.
            FunctionUtils.LogOutCleanUserDataWithOutJumpToLogin(mController);
            Intent mIntent = new Intent();
            mIntent.setClass(mController, UniversalWebviewLoaderActivity.class);
            // With CLEAR_TOP, if the web loader activity is already in the task, the activities
            // above it are removed instead of stacking a new copy on top.
            mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mIntent.putExtra(getResources().getString(R.string._intent_key_page_type_url),
                    URLInterface.Companion.getSSO_URL_LOGIN());
            startActivity(mIntent);
            // Finishing the current activity after the start means Back does not return to the
            // logged-out screen.
            mController.finish();

        }
    }

    protected void goToMyWallet() {
        if (mController != null) {
            MobclickAgent.onEvent(mController, UmengConstant.My_assets.toString());
            // An empty cookie is treated as not logged in, so the user is sent to login instead of
            // to the wallet.
            if (StringUtils.isEmpty(PhoneConfiguration.getInstance().cookie)) {
                FunctionUtils.JumpToLogin(mController);
            } else {
                MobclickAgent.onEvent(mController, UmengConstant.My_assets.toString());
                Intent mIntent = new Intent(mController, MyWalletActivity.class);
                startActivity(mIntent);
            }
        }
    }

    protected void goToShippingAddress() {
        Intent mIntent = new Intent(mController, ShippingAddressActivity.class);
        startActivity(mIntent);
    }


    public void goToFunctionIntroduction() {

        // The page address is passed as an extra under a key read from string resources; the web
        // loader reads the URL under that key.
        startActivity(new Intent(mController, UniversalWebviewLoaderActivity.class).putExtra(
                getResources().getString(R.string._intent_key_page_type_url),
                URLInterface.Companion.getSITE_URL_FUNCTION_INTRODUCTION()));

    }

    public void goToAboutAutoSpace() {
        startActivity(new Intent(mController, UniversalWebviewLoaderActivity.class).putExtra(
                getResources().getString(R.string._intent_key_page_type_url),
                URLInterface.Companion.getSITE_URL_ABOUT_AUTOSPACE()));

    }

    public void goToHelpAndFeedback() {
        MobclickAgent.onEvent(mController, UmengConstant.help.toString());
        // Help opens its own activity but still receives its URL under the same extra key as the
        // web loader pages.
        startActivity(new Intent(mController, HelpAndFeedbackActivity.class).putExtra(
                getResources().getString(R.string._intent_key_page_type_url),
                URLInterface.Companion.getSITE_URL_HELP_AND_FEEDBACK()));

    }
    /*
    修改密码
     */
    public void goToChangePassword() {

        startActivity(new Intent(mController, UniversalWebviewLoaderActivity.class).putExtra(
                getResources().getString(R.string._intent_key_page_type_url),
                URLInterface.Companion.getSSO_CHANGE_PASSWORD()));

    }

    public void goToCleanTemp() {
        if (mController != null) {
            // Any exception from one cleaner is printed and swallowed, and the cleaners after it
            // in this block are skipped.
            try {
                DataCleanManager.cleanInternalCache(mController);
                DataCleanManager.cleanImageCache(mController);
                DataCleanManager.cleanResourceCache(mController);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Glide's disk cache clear must not run on the main thread, so it runs on a separate
            // thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Glide.get(getContext()).clearDiskCache();
                }
            }).start();
            // The toast is shown right away, so it can appear before the disk cache clear has
            // finished.
            mController.showSuccessToast("清理完毕", false);
        }
    }


    /**
     * Fills the store name from the first source that has data: the field, the local database
     * copy, or the store info API.
     */
    protected void loadStoreInfo() {
        if (mGsonStoreInfoBean != null) {
            writeStoreNameToPage(mGsonStoreInfoBean.storeName);
        } else {
            if (mController != null) {
                APPApplication application = (APPApplication) mController.getApplication();
                if (application != null) {

                    // use the locally stored store info when available
                    AppStoreInfoBean mAppStoreInfoBean = application.getAppStoreInfoBean(application.getAppLoginUserBean().getStoreId());
                    // The local copy is used only when its sn is non-blank; otherwise the code
                    // falls through to the network request.
                    if (mAppStoreInfoBean != null && !StringUtils.isBlank(mAppStoreInfoBean.sn)) {
                        GsonStoreInfoBean bean = new GsonStoreInfoBean();
                        // Code 0 is set on the bean built from the local copy, next to the fields
                        // copied from it.
                        bean.code = 0;
                        bean.loginName = mAppStoreInfoBean.getLoginName();
                        bean.mobilePhone = mAppStoreInfoBean.getMobilePhone();
                        bean.storeLevel = mAppStoreInfoBean.getStoreLevel();
                        bean.storeName = mAppStoreInfoBean.getStoreName();
                        bean.linkMan = mAppStoreInfoBean.getLinkMan();
                        bean.blockName = mAppStoreInfoBean.getBlockName();
                        bean.storeAddress = mAppStoreInfoBean.getStoreAddress();
                        bean.distributorName = mAppStoreInfoBean.getDistributorName();
                        bean.storeType = mAppStoreInfoBean.getStoreType();
                        bean.sn = mAppStoreInfoBean.getSn();
                        bean.contactPhone = mAppStoreInfoBean.getContactPhone();
                        mGsonStoreInfoBean = bean;
                        writeStoreNameToPage(mGsonStoreInfoBean.storeName);
                        // Registers the analytics profile under the store name.
                        MobclickAgent.onProfileSignIn(mGsonStoreInfoBean.storeName);
                        // Returning here skips the network request when the local copy was enough.
                        return;
                    }

                }
                GsonRequest<GsonStoreInfoBean> gsonRequest = new GsonRequest<GsonStoreInfoBean>
                        (URLInterface.Companion.getNATICE_API_STORE_INFO(),
                                null,
                                GsonStoreInfoBean.class, new Response.Listener<GsonStoreInfoBean>() {
                            @Override
                            public void onResponse(GsonStoreInfoBean json) {
                                // On invalid data a placeholder profile name is used and nothing
                                // is stored, so the next loadStoreInfo call repeats the whole
                                // lookup.
                                if (!FunctionUtils.isGsonDataVaild(json, mController)) {
                                    MobclickAgent.onProfileSignIn("未知名称");
                                    return;
                                }
                                mGsonStoreInfoBean = json;
                                writeStoreNameToPage(mGsonStoreInfoBean.storeName);
                                MobclickAgent.onProfileSignIn(mGsonStoreInfoBean.storeName);
                                // Persisting the response lets later calls use the local copy
                                // instead of the network.
                                saveUserInfo(json);
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network error leaves mGsonStoreInfoBean null and signs in the
                        // analytics profile with the same placeholder name.
                        MobclickAgent.onProfileSignIn("未知名称");

                    }
                });
                if (mController != null) {
                    // The request is sent only when it is added to mController's queue.
                    mController.addRequestToRequesrtQueue(gsonRequest);
                }
            }

        }
    }


    /**
     * 保存用户信息
     */
    public void saveUserInfo(GsonStoreInfoBean json) {

        // The dealer id is set on the shared configuration before any database write, whether or
        // not the later writes happen.
        PhoneConfiguration.getInstance().dealerId = json.distributorId;

        APPApplication app = (APPApplication) mController.getApplication();
        if (app != null) {
            AppLoginUserBeanDao mAppLoginUserBeanDao = app.getSession().getAppLoginUserBeanDao();
            AppStoreInfoBeanDao mAppStoreInfoBeanDao = app.getSession().getAppStoreInfoBeanDao();
            // Only a positive id updates the login user row stored under key 1024; that storeId is
            // what loadStoreInfo passes to getAppStoreInfoBean for its local lookup.
            if (json.id > 0) {
                AppLoginUserBean mAppLoginUserBean = mAppLoginUserBeanDao.load(1024L);
                mAppLoginUserBean.setStoreId((long) json.id);
                mAppLoginUserBeanDao.insertOrReplace(mAppLoginUserBean);
            }

            // Store info is saved only when the name is non-blank, keyed by json.id; for example
            // id 57 sets storeId 57 on the login user and writes the store row with key 57,
            // linking the two.
            if (!StringUtils.isBlank(json.storeName)) {
                AppStoreInfoBean infoBean = new AppStoreInfoBean(
                        Long.valueOf(json.id),
                        json.loginName,
                        json.storeLevel,
                        json.mobilePhone,
                        json.contactPhone,
                        json.storeName,
                        json.linkMan,
                        json.blockName,
                        json.storeAddress,
                        json.distributorName,
                        json.storeType,
                        json.sn,
                        json.distributorId);
                // insertOrReplace overwrites any existing store row with the same key, so the
                // newest response wins.
                mAppStoreInfoBeanDao.insertOrReplace(infoBean);
            }


        }


    }
}
