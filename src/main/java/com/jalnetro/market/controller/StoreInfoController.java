/*
 * Shows the logged-in user's store details, preferring a locally stored copy and falling back to a
 * server request. refreshData looks up the stored record by the login user's store id. If that
 * record has a store name, it is copied into a response-shaped bean and handed straight to the
 * subclass's writeToPage. Otherwise the store info endpoint is queried, and a valid reply is first
 * persisted by saveUserInfo (dealer id, login user's store id, store record) and only then written
 * to the page.
 */
package com.jalnetro.market.controller;

import com.jalnetro.market.bean.GsonBeanChecked.GsonStoreInfoBean;
import com.jalnetro.market.bean.greendao.AppLoginUserBean;
import com.jalnetro.market.bean.greendao.AppStoreInfoBean;
import com.jalnetro.market.common.APPApplication;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.PhoneConfiguration;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.greendao.gen.AppLoginUserBeanDao;
import com.jalnetro.market.greendao.gen.AppStoreInfoBeanDao;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.activity.BaseActivity;

public abstract class StoreInfoController extends BaseActivity {

    @Override
    public void refreshData() {
        APPApplication app = (APPApplication) getApplication();
        if (app != null) {
            // The lookup key is the store id kept on the login user record, the same field
            // saveUserInfo sets from a server reply.
            AppStoreInfoBean mAppStoreInfoBean = app.getAppStoreInfoBean(app.getAppLoginUserBean().getStoreId());
            // A stored record with a blank store name counts as missing, so the server is asked
            // again.
            if (mAppStoreInfoBean != null && !StringUtils.isBlank(mAppStoreInfoBean.getStoreName())) {
                GsonStoreInfoBean bean = new GsonStoreInfoBean();
                // Code 0 marks the rebuilt bean like a successful reply, and contactPhone is
                // copied as well as the other fields.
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

                writeToPage(bean);
                stopSwipeRefreshing();
            } else {
                // Only the network path calls the base refresh before sending its request; the
                // stored-copy path just stops the swipe indicator.
                super.refreshData();
                GsonRequest<GsonStoreInfoBean> gsonRequest = new GsonRequest<>(URLInterface.Companion.getNATICE_API_STORE_INFO(), null, GsonStoreInfoBean.class, json -> {
                    // The indicator is stopped before validation, so an invalid reply still ends
                    // the refresh.
                    stopSwipeRefreshing();
                    if (FunctionUtils.isGsonDataVaild(json, this)) {
                        saveUserInfo(json);
                        StringUtils.nullStrToEmpty(json.loginName);
                        StringUtils.nullStrToEmpty(json.mobilePhone);
                        StringUtils.nullStrToEmpty(json.storeLevel);
                        StringUtils.nullStrToEmpty(json.storeName);
                        StringUtils.nullStrToEmpty(json.linkMan);
                        StringUtils.nullStrToEmpty(json.blockName);
                        StringUtils.nullStrToEmpty(json.storeAddress);
                        StringUtils.nullStrToEmpty(json.distributorName);
                        StringUtils.nullStrToEmpty(json.storeType);
                        StringUtils.nullStrToEmpty(json.sn);
                        writeToPage(json);
                    }
                }, error -> {
                    showErrorToast("加载门店信息错误");
                    stopSwipeRefreshing();
                });
                addRequestToRequesrtQueue(gsonRequest);
            }
        }
    }

    /**
     * 在这里保存账号和门店信息
     * @param json
     */
    public void saveUserInfo(GsonStoreInfoBean json) {
        // Written to the shared configuration singleton before any database work, even when the
        // application instance is null.
        PhoneConfiguration.getInstance().dealerId = json.distributorId; // 记住经销商ID

        APPApplication app = (APPApplication) getApplication();
        if (app != null) {
            AppLoginUserBeanDao mAppLoginUserBeanDao = app.getSession().getAppLoginUserBeanDao();
            AppStoreInfoBeanDao mAppStoreInfoBeanDao = app.getSession().getAppStoreInfoBeanDao();
            // A non-positive id leaves the login user record untouched; for id 7 the record under
            // key 1024 gets store id 7 and is written back.
            if (json.id > 0) {
                LogUtils.e("saveUserInfo@json.id");
                AppLoginUserBean mAppLoginUserBean = mAppLoginUserBeanDao.load(1024l);
                mAppLoginUserBean.setStoreId((long) json.id);
                mAppLoginUserBeanDao.insertOrReplace(mAppLoginUserBean);
            }
            // The store record is keyed by the reply's id and replaces any row with that key; a
            // blank name skips the write, matching refreshData, which ignores stored records
            // without a name.
            if (!StringUtils.isBlank(json.storeName)) {
                LogUtils.e("saveUserInfo@json.storeName");
                AppStoreInfoBean bean = new AppStoreInfoBean(Long.valueOf(json.id), json.loginName, json.storeLevel, json.mobilePhone, json.contactPhone, json.storeName, json.linkMan,
                        json.blockName, json.storeAddress, json.distributorName, json.storeType, json.sn, json.distributorId);
                mAppStoreInfoBeanDao.insertOrReplace(bean);
            }
            LogUtils.e("saveUserInfo@Controller");
        }
    }


    /**
     * Receives either the bean rebuilt from the stored record or a server reply that passed
     * validation.
     */
    public abstract void writeToPage(GsonStoreInfoBean json);
}
