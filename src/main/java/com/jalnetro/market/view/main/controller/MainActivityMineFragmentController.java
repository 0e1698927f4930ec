/*
 * Backs the "mine" tab of the main screen as an abstract base: it sends taps to other screens
 * through router paths, sending several of them to login first when no session cookie is present,
 * and loads store data for subclasses to render. loadStoreInfo tries three sources in order: the
 * store info cached on the application object, then the bean already held in mGsonStoreInfoBean,
 * then a network request. The cache and network paths store the bean, pass it to
 * writeStoreInfoToView and report the store name as the analytics profile. requestStoreInfo fills
 * changeStoreServiceUploadBean, which goToMyStoreFund reads to decide access, and then calls
 * setStoreInfo. doShare and doSignIn build share content and a sign-in request and leave the
 * display to abstract methods.
 */
package com.jalnetro.market.view.main.controller;

import android.content.Intent;

import com.bumptech.glide.Glide;
import com.github.mzule.activityrouter.router.Routers;
import com.umeng.analytics.MobclickAgent;
import com.jalnetro.market.R;
import com.jalnetro.market.RouterUtils;
import com.jalnetro.market.common.APPApplication;
import com.jalnetro.market.common.UmengConstant;
import com.jalnetro.market.common.utils.DataCleanManager;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.PhoneConfiguration;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.common.utils.ToastUtils;
import com.jalnetro.market.protocol.GsonPostJsonRequest;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.main.bean.GsonStoreSignInPointBean;
import com.jalnetro.market.view.main.fragment.BaseMainNaviFragment;
import com.jalnetro.market.view.show.common.util.ShareUtils;
import com.jalnetro.market.view.store.info.bean.AppStoreInfoBean;
import com.jalnetro.market.view.store.info.bean.ChangeStoreServiceUploadBean;
import com.jalnetro.market.view.store.info.bean.GsonStoreInfoBean;
import com.jalnetro.market.view.store.info.bean.GsonStoreServiceInfoBean;

import java.net.URLDecoder;

/**
 * 首页的我的页Controller
 */
public abstract class MainActivityMineFragmentController extends BaseMainNaviFragment {

    /**
     * Last loaded store info, set by loadStoreInfo from the cache or the network. Later calls that
     * find it non-null render it again instead of sending a request.
     */
    protected GsonStoreInfoBean mGsonStoreInfoBean;
    /**
     * Null until a requestStoreInfo response passes validation with non-null data. goToMyStoreFund
     * treats null the same as a denied permission.
     */
    protected ChangeStoreServiceUploadBean changeStoreServiceUploadBean;//门店的权限

    /**
     * 显示门店二维码
     */
    protected void showStroeQRCode() {

        if (mController == null)
            return;

        MobclickAgent.onEvent(mController, UmengConstant.S_QR_Code.toString());

        mController.showStroeQRCode();
    }

    /**
     * 注销，并重新开始
     */
    public void goToLogout() {
        if (mController == null)
            return;
        // User data is cleared before the login page opens, so that page starts without the old
        // session.
        FunctionUtils.LogOutCleanUserDataWithOutJumpToLogin(mController);
        // The login page is reached through the browser route with the SSO login URL, not through
        // a native screen.
        Intent loginIntent = Routers.resolve(getContext(), RouterUtils.getBrowserRouterPath(URLInterface.Companion.getSSO_URL_LOGIN()));
        // CLEAR_TOP removes any activities above an existing instance of the target in the task.
        loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(loginIntent);
        // The hosting activity is finished so that Back from the login page does not return to
        // this screen.
        mController.finish();
    }

    /**
     * 门店荣誉
     */
    protected void goToMyStoreHonorDetail() {
        if (getContext() == null)
            return;

        // An empty session cookie is treated as logged out, and the user is sent to login instead
        // of the destination. goToMyCustomerManager, goToMyStoreFund and goToMyWallet use the same
        // check.
        if (StringUtils.isEmpty(PhoneConfiguration.getInstance().cookie)) {
            FunctionUtils.JumpToLogin(getContext());
            return;
        }

        Routers.open(getContext(), RouterUtils.getStoreHonorDetailPath());
    }

    /**
     * 客户经理
     */
    protected void goToMyCustomerManager() {
        if (getContext() == null)
            return;

        if (StringUtils.isEmpty(PhoneConfiguration.getInstance().cookie)) {
            FunctionUtils.JumpToLogin(getContext());
            return;
        }

        Routers.open(getContext(), RouterUtils.getStoreCustomerManagerLPath());
    }

    /**
     * 门店发展基金
     */
    protected void goToMyStoreFund() {
        if (getContext() == null)
            return;

        if (StringUtils.isEmpty(PhoneConfiguration.getInstance().cookie)) {
            FunctionUtils.JumpToLogin(getContext());
            return;
        }
        // A missing permission bean (request not yet answered, or failed) and a false
        // isStoreFundApply flag both end in the same toast.
        if (changeStoreServiceUploadBean != null) {
            if (changeStoreServiceUploadBean.isStoreFundApply) {
                Routers.open(getContext(), RouterUtils.getStoreFundRouterListPath());
            } else {
                ToastUtils.showShort("只有车空间/形象店/旗舰店/形象店+有权限申请门店发展基金");
            }

        } else {
            ToastUtils.showShort("只有车空间/形象店/旗舰店/形象店+有权限申请门店发展基金");
        }
    }

    /**
     * 个人钱包
     */
    protected void goToMyWallet() {
        if (getContext() == null)
            return;

        if (StringUtils.isEmpty(PhoneConfiguration.getInstance().cookie)) {
            FunctionUtils.JumpToLogin(getContext());
            return;
        }

        // The analytics event is recorded only after the login check passes.
        MobclickAgent.onEvent(getContext(), UmengConstant.My_assets.toString());

        Routers.open(getContext(), RouterUtils.getWalletRouterPath());
    }


    /**
     * 我的合同列表
     */
    protected void goToStoreAgreementList() {
        if (getContext() == null)
            return;

        // Unlike the honor, manager, fund and wallet pages, this route has no login check.
        Routers.open(getContext(), RouterUtils.getStoreAgreementListRouterPath());
    }

    /**
     * 跳转到我的门店信息
     */
    protected void goMyStoreInfoButton() {
        // The event is sent before the context check, so it is recorded even when the fragment has
        // no context.
        MobclickAgent.onEvent(mController, UmengConstant.Check_Store_information.toString());

        if (getContext() == null)
            return;

        Routers.open(getContext(), RouterUtils.getStoreInfoRouterPath(false));
    }

    /**
     * 将门店信息写入页面
     */
    protected abstract void writeStoreInfoToView(GsonStoreInfoBean gsonStoreInfoBean);

    /**
     * 跳到我的收货地址页面
     */
    protected void goToShippingAddress() {
        if (getContext() == null)
            return;

        Routers.open(getContext(), RouterUtils.getShippingAddressRouterPath());
    }

    /**
     * 跳转到开发票页面
     */
    protected void goToOpenInvoice() {
        if (getContext() == null)
            return;

        Routers.open(getContext(), RouterUtils.getAutoSpaceShopInvoiceEditRouterPath());
    }

    /**
     * 跳转到帮助与反馈页面
     */
    public void goToHelpAndFeedback() {
        MobclickAgent.onEvent(mController, UmengConstant.help.toString());

        if (getContext() == null)
            return;

        Routers.open(getContext(), RouterUtils.getHelpAndFeedbackRouterPath());
    }

    @SuppressWarnings("unused")
    public void goToChangePassword() {
        // The SSO change-password page opens through the browser route, with no context or login
        // check.
        Routers.open(getContext(), RouterUtils.getBrowserRouterPath(URLInterface.Companion.getSSO_CHANGE_PASSWORD()));
    }

    public void goToCleanTemp() {
        if (mController == null)
            return;
        // All three cleanups share one try block, so an exception in one skips the ones after it.
        // The exception is only printed.
        try {
            DataCleanManager.cleanInternalCache(mController);
            DataCleanManager.cleanImageCache(mController);
            DataCleanManager.cleanResourceCache(mController);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Glide's clearDiskCache must run off the main thread, so it gets its own thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(getContext()).clearDiskCache();
            }
        }).start();


        // The toast appears at once and does not wait for the disk-cache thread to finish.
        mController.showSuccessToast("清理完毕", false);
    }

    /**
     * 加载用户信息
     */
    protected void loadStoreInfo() {
        if (mController == null)
            return;
        // The cached store is looked up by the logged-in user's store id.
        APPApplication app = (APPApplication) (mController.getApplication());
        if (app != null) {
            AppStoreInfoBean appStoreInfoBean = app.getAppStoreInfoBean(app.getAppLoginUserBean().getStoreId());
            // A cached entry is used only if its sn is non-blank. Otherwise control falls through
            // to the held bean or to the network.
            if (appStoreInfoBean != null && !StringUtils.isBlank(appStoreInfoBean.getSn())) {
                GsonStoreInfoBean gsonStoreInfoBean = new GsonStoreInfoBean();
                // The synthesized bean gets code 0 plus copies of the cached fields; storeSign
                // goes to storeSignStr and storeThumb goes to storePic.
                gsonStoreInfoBean.code = 0;

                gsonStoreInfoBean.loginName = appStoreInfoBean.getLoginName();
                gsonStoreInfoBean.mobilePhone = appStoreInfoBean.getMobilePhone();
                gsonStoreInfoBean.storeLevel = appStoreInfoBean.getStoreLevel();
                gsonStoreInfoBean.storeName = appStoreInfoBean.getStoreName();
                gsonStoreInfoBean.linkMan = appStoreInfoBean.getLinkMan();
                gsonStoreInfoBean.blockName = appStoreInfoBean.getBlockName();
                gsonStoreInfoBean.storeAddress = appStoreInfoBean.getStoreAddress();
                gsonStoreInfoBean.distributorName = appStoreInfoBean.getDistributorName();
                gsonStoreInfoBean.storeType = appStoreInfoBean.getStoreType();
                gsonStoreInfoBean.sn = appStoreInfoBean.getSn();
                gsonStoreInfoBean.contactPhone = appStoreInfoBean.getContactPhone();
                gsonStoreInfoBean.storeSignStr = appStoreInfoBean.getStoreSign();
                gsonStoreInfoBean.storePic = appStoreInfoBean.getStoreThumb();

                mGsonStoreInfoBean = gsonStoreInfoBean;

                writeStoreInfoToView(mGsonStoreInfoBean);

                MobclickAgent.onProfileSignIn(mGsonStoreInfoBean.storeName);

                // Returning here skips the network request completely.
                return;
            }
        }

        // Reached when there is no usable cache. A bean loaded earlier is rendered again without a
        // request and without a new profile sign-in.
        if (mGsonStoreInfoBean != null) {
            writeStoreInfoToView(mGsonStoreInfoBean);
        } else {
            GsonRequest<GsonStoreInfoBean> gsonRequest = new GsonRequest<>(URLInterface.Companion.getNATIVE_API_STORE_INFO(), null, GsonStoreInfoBean.class,
                    response -> {

                        // Invalid responses record the placeholder profile name, and so does the
                        // error callback, so every network outcome ends in a profile sign-in.
                        if (!FunctionUtils.isGsonDataVaild(response, mController)) {
                            MobclickAgent.onProfileSignIn("未知名称");
                            return;
                        }

                        mGsonStoreInfoBean = response;

                        writeStoreInfoToView(mGsonStoreInfoBean);

                        MobclickAgent.onProfileSignIn(mGsonStoreInfoBean.storeName);

                        if (mController != null) {
                            mController.saveUserInfo(response);
                        }
                    }, error -> MobclickAgent.onProfileSignIn("未知名称"));
            // The null check comes after the request is built; if the controller is gone, the
            // request is dropped and never queued.
            if (mController == null)
                return;
            mController.addRequestToRequestQueue(gsonRequest);
        }
    }

    /**
     * 请求门店信息
     */
    public void requestStoreInfo() {
        String serverUrl = URLInterface.Companion.getNATIVE_API_STORE_SERVICE_BASE_INFO();
        GsonPostJsonRequest<GsonStoreServiceInfoBean> gsonRequest = new GsonPostJsonRequest<>(serverUrl, null, GsonStoreServiceInfoBean.class,
                gsonStoreServiceInfoBean -> {
                    // This validation variant shows no error and does not jump. On failure or
                    // network error the permission bean keeps its old value and setStoreInfo is
                    // not called.
                    if (FunctionUtils.isGsonDataVaildWithoutShowErrorWithOutJump(gsonStoreServiceInfoBean, mController)) {
                        if (gsonStoreServiceInfoBean.data != null) {
                            changeStoreServiceUploadBean = gsonStoreServiceInfoBean.getChangeStoreServiceUploadBean();
                            setStoreInfo();
                        }
                    }

                }, error -> {

                });
        mController.addRequestToRequestQueue(gsonRequest);
    }

    /**
     * Called only after changeStoreServiceUploadBean has been replaced by a valid response.
     */
    protected abstract void setStoreInfo();


    /**
     * 分享
     *
     * @param shareType 分享对象
     */
    protected void doShare(int shareType) {
        APPApplication app = (APPApplication) (mController.getApplication());
        if (app != null) {
            AppStoreInfoBean appStoreInfoBean = app.getAppStoreInfoBean(app.getAppLoginUserBean().getStoreId());
            // Sharing needs a store name and an id above 0. Otherwise the user sees an error toast
            // and loadStoreInfo starts, so the user has to share again once the data arrives.
            if (appStoreInfoBean == null || StringUtils.isBlank(appStoreInfoBean.getStoreName()) || appStoreInfoBean.getId() <= 0) {
                showErrorToast("请等待门店信息加载完成");
                loadStoreInfo();
                return;
            }

            //分享标题
            String shareTitle = appStoreInfoBean.getStoreName();

            //分享内容
            String shareContent = appStoreInfoBean.getStoreSign();

            if (!StringUtils.isBlank(shareContent)) {
                // The store sign is URL-decoded with the single-argument URLDecoder.decode, which
                // uses the platform default charset. A blank sign is replaced by the fixed slogan.
                shareContent = URLDecoder.decode(shareContent);
            } else {
                shareContent = "口碑好店，极力推荐，我们身边汽车快捷服务中心";
            }

            //分享图片
            String shareImageUrl = appStoreInfoBean.getStoreThumb();

            //分享链接
            String shareHref = URLInterface.Companion.getSITE_URL_STORE_SHARE() + appStoreInfoBean.getId();

            // The drawable is passed as a fallback image beside the store thumbnail URL.
            ShareUtils.doShare(mController, shareType, null, shareTitle, shareContent, shareImageUrl, R.drawable.ic_seller_show_store_detail_banner_default, shareHref);
        }
    }

    /**
     * 执行签到
     */
    protected void doSignIn() {
        GsonRequest<GsonStoreSignInPointBean> gsonRequest = new GsonRequest<>(URLInterface.Companion.getNATIVE_API_STORE_EVERYDAY_SIGN(), null, GsonStoreSignInPointBean.class,
                response -> {
                    if (mController == null)
                        return;
                    // The refresh indicator stops before validation, so it also stops on an
                    // invalid response.
                    mController.stopSwipeRefreshing();

                    if (!FunctionUtils.isGsonDataVaild(response, mController)) {
                        return;
                    }

                    // The page is marked as signed in before the success dialog opens.
                    writeSignInInfoToPage(true);

                    showSignInSuccessDialog(response);
                }, error -> {
                    if (mController == null)
                        return;

                    // On a network error the load error is shown, but the refresh indicator is not
                    // stopped on this path.
                    mController.showLoadError();
                });
        if (mController == null)
            return;

        // The loading toast is shown before the request is queued.
        mController.showLoadingToast("正在签到");
        mController.addRequestToRequestQueue(gsonRequest);
    }

    /**
     * 显示签到成功的dialog
     */
    protected abstract void showSignInSuccessDialog(GsonStoreSignInPointBean gsonStoreInfoBean);

    /**
     * 写入是否已经签到页面的信息
     *
     */
    protected abstract void writeSignInInfoToPage(boolean isSign);
}
