/*
 * Base class for the home tab that fetches five kinds of home-page data (hot news, points and sale
 * counts, general ads, special-offer ads and the eight function icons) through requests queued on
 * mController. Each success callback checks the response, caches it in a field and passes it to an
 * abstract write or state method that the subclass implements to draw the page. The cached beans
 * are written to the instance-state Bundle and read back in onCreateView, which sets
 * hasDataReadFromSavedBundle. firstLoad then redraws from the restored beans before refetching
 * everything, and onResume refetches ads and counts after a pause. The class also sets the
 * message-center menu icon from a stored count and opens other screens by route.
 */
package com.jalnetro.market.view.main.controller;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.github.mzule.activityrouter.router.Routers;
import com.umeng.analytics.MobclickAgent;
import com.jalnetro.market.R;
import com.jalnetro.market.RouterUtils;
import com.jalnetro.market.common.SharePerferenceConstant;
import com.jalnetro.market.common.UmengConstant;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.SPUtils;
import com.jalnetro.market.protocol.GsonPostJsonRequest;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.main.bean.GsonMainHomeAdvertisementBean;
import com.jalnetro.market.view.main.bean.GsonMainHomeEightFunctionIconBean;
import com.jalnetro.market.view.main.bean.GsonMainHomeHotNewsDataBean;
import com.jalnetro.market.view.main.bean.GsonPointIndexBean;
import com.jalnetro.market.view.main.fragment.BaseMainNaviFragment;
import com.jalnetro.market.view.tire.ultra.special.offer.bean.GsonUltraSpecialOfferAdvertisementBean;

import java.util.Timer;

import org.apache.commons.collections4.CollectionUtils;

public abstract class MainActivityHomeFragmentController extends BaseMainNaviFragment {

    /**
     * These hold the last accepted response of each kind; they survive recreation through the
     * Bundle and let firstLoad draw before new responses arrive.
     */
    protected GsonMainHomeHotNewsDataBean mGsonMainHomeHotNewsDataBean;
    protected GsonPointIndexBean mGsonPointIdexBean;
    protected GsonMainHomeAdvertisementBean mGsonMainHomeAdvertisementBean;
    protected GsonMainHomeEightFunctionIconBean mGsonMainHomeEightFunctionIconBean;
    protected GsonUltraSpecialOfferAdvertisementBean mGsonUltraSpecialOfferAdvertisementBean;
    /**
     * Cached by getMessageCenterMenuItem; its icon shows whether the stored message count is
     * non-zero.
     */
    protected MenuItem mMenuItem;
    protected Timer newsTextViewChangeTextTimer;

    /**
     * Set in onCreateView only when a saved Bundle exists, and cleared by firstLoad, so only the
     * first load after recreation redraws from cache.
     */
    protected boolean hasDataReadFromSavedBundle;

    /**
     * In the restored case each non-null cached bean is drawn at once and a reload is still
     * issued, so a fresh response later replaces it. For example, if news was cached but the
     * general-ad bean was null, news appears immediately while ads wait for their request.
     */
    protected void firstLoad() {
        if (hasDataReadFromSavedBundle) {
            if (mGsonMainHomeHotNewsDataBean != null) {
                writeNewsJsonToPage(mGsonMainHomeHotNewsDataBean);
            }
            loadHotNewsList();

            if (mGsonPointIdexBean != null) {
                writePointAndSaleCountInfoToPage(mGsonPointIdexBean);
            }
            loadPointAndSaleCountInfo();

            if (mGsonMainHomeAdvertisementBean != null) {
                writeAdvertisementToPage(mGsonMainHomeAdvertisementBean);
            }

            if (mGsonUltraSpecialOfferAdvertisementBean != null) {
                writeUltraSpecialOfferAdvertisementToPage(mGsonUltraSpecialOfferAdvertisementBean);
            }
            // One call covers both ad kinds, which is why it follows both cached ad writes.
            loadAdvertisement();

            if (mGsonMainHomeEightFunctionIconBean != null) {
                writeEightFunctionIconUrlToPage(mGsonMainHomeEightFunctionIconBean);
            }
            loadEightFunctionIconUrl();
            hasDataReadFromSavedBundle = false;
        } else {
            loadHotNewsList();
            loadPointAndSaleCountInfo();
            loadAdvertisement();
            loadEightFunctionIconUrl();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // paused is kept by the base class; only after a pause are ads and counts refetched, while
        // news and icons stay as they were.
        if (paused) {
            /*
             * 载入积分和促销信息统计
             */
            loadAdvertisement();
            loadPointAndSaleCountInfo();
            // Cleared so a later resume with no pause in between does not refetch again.
            paused = false;
        }
    }

    /**
     * POST with an empty body. The lambda parameter shadows the field of the same name, so the
     * field is assigned through this.
     */
    protected void loadEightFunctionIconUrl() {
        GsonPostJsonRequest<GsonMainHomeEightFunctionIconBean> request = new GsonPostJsonRequest<>(URLInterface.Companion.getNATIVE_API_MAIN_HOME_EIGHT_FUNCTION_ICON(),
                "",
                GsonMainHomeEightFunctionIconBean.class,
                mGsonMainHomeEightFunctionIconBean -> {
                    // The response can arrive after the fragment lost its controller; it is
                    // dropped then.
                    if (mController == null) {
                        return;
                    }
                    // If the check fails nothing is assigned or written, so the previous cached
                    // bean and the page stay as they were.
                    if (FunctionUtils.isGsonDataVaildWithoutShowErrorWithOutJump(mGsonMainHomeEightFunctionIconBean, mController)) {
                        // An empty icon list is ignored rather than drawn, so the page keeps any
                        // icons it already shows.
                        if (CollectionUtils.isEmpty(mGsonMainHomeEightFunctionIconBean.getData().getList())) {
                            return;
                        }
                        this.mGsonMainHomeEightFunctionIconBean = mGsonMainHomeEightFunctionIconBean;
                        writeEightFunctionIconUrlToPage(this.mGsonMainHomeEightFunctionIconBean);
                    }
                }, volleyError -> LogUtils.e("volleyError:" + volleyError.getMessage()
                )
        );

        // Without a controller the request is never queued, so no callback will fire.
        if (mController != null) {
            mController.addRequestToRequestQueue(request);
        }

    }

    abstract protected void writeEightFunctionIconUrlToPage(GsonMainHomeEightFunctionIconBean eightFunctionIconBean);

    /**
     * Sends two separate requests, general ads and special-offer ads; each callback caches and
     * draws only its own bean, so one may succeed while the other fails.
     */
    private void loadAdvertisement() {
        GsonPostJsonRequest<GsonMainHomeAdvertisementBean> request = new GsonPostJsonRequest<>(URLInterface.Companion.getNATIVE_API_MAIN_HOME_ADVERTISEMENT(),
                "",
                GsonMainHomeAdvertisementBean.class,
                mGsonMainHomeAdvertisementBean -> {
                    if (mController == null) {
                        return;
                    }
                    if (FunctionUtils.isGsonDataVaildWithoutShowErrorWithOutJump(mGsonMainHomeAdvertisementBean, mController)) {
                        // A response with no data or an empty content list leaves the current ads
                        // in place.
                        if (mGsonMainHomeAdvertisementBean.data == null || CollectionUtils.isEmpty(mGsonMainHomeAdvertisementBean.data.content)) {
                            return;
                        }
                        this.mGsonMainHomeAdvertisementBean = mGsonMainHomeAdvertisementBean;
                        writeAdvertisementToPage(this.mGsonMainHomeAdvertisementBean);
                    }
                }, volleyError -> LogUtils.e("volleyError:" + volleyError.getMessage()
        ));

        if (mController != null) {
            mController.addRequestToRequestQueue(request);
        }

        LogUtils.e("GsonUltraSpecialOfferAdvertisementBean", "Load");
        GsonPostJsonRequest<GsonUltraSpecialOfferAdvertisementBean> ultraSpecialOfferRequest = new GsonPostJsonRequest<>(URLInterface.Companion.getNATIVE_API_ULTRA_SPECIAL_OFFER_TIRE_ADVERTISEMENT(),
                "",
                GsonUltraSpecialOfferAdvertisementBean.class,
                mGsonUltraSpecialOfferAdvertisementBean -> {
                    if (mController == null) {
                        return;
                    }
                    if (FunctionUtils.isGsonDataVaildWithoutShowErrorWithOutJump(mGsonUltraSpecialOfferAdvertisementBean, mController)) {
                        // Missing data leaves the cached special-offer bean untouched.
                        if (mGsonUltraSpecialOfferAdvertisementBean.data == null) {
                            return;
                        }
                        // Offset from the local clock to the server clock, in milliseconds. For
                        // example, a serverTime of 10:00:05 received at local 10:00:00 gives 5000,
                        // and local time plus 5000 approximates server time.
                        mGsonUltraSpecialOfferAdvertisementBean.data.timeDifferenceBetweenServerAndLocal = mGsonUltraSpecialOfferAdvertisementBean.serverTime.getTime() - System.currentTimeMillis();
                        this.mGsonUltraSpecialOfferAdvertisementBean = mGsonUltraSpecialOfferAdvertisementBean;
                        writeUltraSpecialOfferAdvertisementToPage(this.mGsonUltraSpecialOfferAdvertisementBean);
                    }
                }, volleyError -> LogUtils.e("" + volleyError.getMessage()
        ));

        if (mController != null) {
            mController.addRequestToRequestQueue(ultraSpecialOfferRequest);
        }

    }

    abstract protected void writeUltraSpecialOfferAdvertisementToPage(GsonUltraSpecialOfferAdvertisementBean specialOfferBean);

    abstract protected void writeAdvertisementToPage(GsonMainHomeAdvertisementBean advertisementBean);

    /**
     * Reports the outcome through hotNewsLoadState: true only for a valid, non-empty list, and
     * false for a failed check, an empty list or a network error. On false the cached bean is not
     * cleared.
     */
    private void loadHotNewsList() {
        GsonRequest<GsonMainHomeHotNewsDataBean> request = new GsonRequest<>(URLInterface.Companion.getMAIN_HOME_HOT_NEWS_LIST(),
                null,
                GsonMainHomeHotNewsDataBean.class,
                mGsonMainHomeHotNewsDataBean -> {
                    if (mController == null) {
                        return;
                    }
                    if (FunctionUtils.isGsonDataVaildWithoutShowErrorWithOutJump(mGsonMainHomeHotNewsDataBean, mController)) {
                        if (CollectionUtils.isEmpty(mGsonMainHomeHotNewsDataBean.data)) {
                            hotNewsLoadState(false);
                            return;
                        }
                        this.mGsonMainHomeHotNewsDataBean = mGsonMainHomeHotNewsDataBean;
                        // The load state is set before the list is drawn.
                        hotNewsLoadState(true);
                        writeNewsJsonToPage(mGsonMainHomeHotNewsDataBean);
                    } else {
                        hotNewsLoadState(false);
                    }
                },
                volleyError -> {
                    if (mController == null) {
                        return;
                    }
                    hotNewsLoadState(false);
                }
        );

        // The request is dropped if no controller is present at the time it is built.
        if (mController == null) {
            return;
        }
        mController.addRequestToRequestQueue(request);
    }

    abstract protected void hotNewsLoadState(boolean isValid);

    abstract protected void writeNewsJsonToPage(GsonMainHomeHotNewsDataBean mGsonMainHomeHotNewsDataBean);

    /**
     * Uses isGsonDataVaild rather than the variant used by the other loads, and its error listener
     * ignores network failures, so a failed fetch leaves the current counts on the page.
     */
    private void loadPointAndSaleCountInfo() {
        GsonRequest<GsonPointIndexBean> request = new GsonRequest<>(URLInterface.Companion.getMAIN_HOME_POINT_AND_SALE_COUNT_INFO(),
                null,
                GsonPointIndexBean.class,
                mGsonPointIdexBean -> {
                    if (mController == null) {
                        return;
                    }
                    if (FunctionUtils.isGsonDataVaild(mGsonPointIdexBean, mController)) {
                        this.mGsonPointIdexBean = mGsonPointIdexBean;
                        writePointAndSaleCountInfoToPage(this.mGsonPointIdexBean);
                    }
                },
                volleyError -> {

                }
        );
        if (mController == null) {
            return;
        }
        mController.addRequestToRequestQueue(request);
    }

    /**
     * Picks the menu icon from the message count stored in SharedPreferences, with 0 when it is
     * absent. Any non-zero value, such as 3, gives the "has new" icon and 0 gives the "none" icon.
     * Nothing changes when mMenuItem has not been found yet.
     */
    public void writeMessageCountToMenuItem() {
        if (mController == null) {
            return;
        }
        LogUtils.e("writeMessageCountToMenuItem");
        // The cast to int requires the stored value to be an Integer.
        int messageCount = (int) SPUtils.get(mController, SharePerferenceConstant.MESSAGE_COUNT.toString(), 0);
        if (messageCount != 0) {
            if (mMenuItem != null) {
                mMenuItem.setIcon(mController.getResources().getDrawable(R.mipmap.ic_home_menu_message_has_new));
            }
        } else {
            if (mMenuItem != null) {
                mMenuItem.setIcon(mController.getResources().getDrawable(R.mipmap.ic_home_menu_message_none));
            }
        }
    }

    abstract protected void writePointAndSaleCountInfoToPage(GsonPointIndexBean gsonPointIndexBean);

    /**
     * Scans the toolbar menu for the message-center item, caches it in mMenuItem and immediately
     * sets its icon from the stored count. It returns null when there is no toolbar or menu, the
     * menu is empty, or no item matches, leaving mMenuItem unchanged in those cases.
     */
    protected MenuItem getMessageCenterMenuItem() {
        if (getToolbar() == null || getToolbar().getMenu() == null || getToolbar().getMenu().size() == 0) {
            return null;
        }
        for (int i = 0; i < getToolbar().getMenu().size(); i++) {
            MenuItem menuItem = getToolbar().getMenu().getItem(i);
            if (menuItem.getItemId() == R.id.action_message_center) {
                mMenuItem = menuItem;
                writeMessageCountToMenuItem();
                return menuItem;
            }
        }
        return null;
    }

    /*
     * 点击进入消息中心
     */
    protected void gotoMessageCenter() {
        MobclickAgent.onEvent(mController, UmengConstant.Message.toString());
        if (getContext() == null) {
            return;
        }
        Routers.open(getContext(), RouterUtils.getMessageListRouterPath());

    }


    /*
     * 入库扫码
     */
    protected void goToScanCodeStorage() {
        MobclickAgent.onEvent(mController, UmengConstant.L_Storage_Scan.toString());
        if (getContext() == null) {
            return;
        }
        Routers.open(getContext(), RouterUtils.getTireStockInScanCodeRouterPath());
    }


    /*
     * 出库扫码
     */
    protected void goToScanCodeWarehouse() {
        // The null-context check comes before the analytics event here, so nothing is logged when
        // detached.
        if (getContext() == null) {
            return;
        }
        MobclickAgent.onEvent(getContext(), UmengConstant.E_Storage_Scan.toString());

        Routers.open(getContext(), RouterUtils.getTireWarehouseScanCodeRouterPath());
    }


    /*
     * 跳转到新闻资讯
     */
    protected void goToNewsList() {
        if (getContext() == null) {
            return;
        }
        MobclickAgent.onEvent(getContext(), UmengConstant.Top_Line.toString());

        // News opens in the browser route with the hot-news site URL rather than in a dedicated
        // screen.
        Routers.open(getContext(), RouterUtils.getBrowserRouterPath(URLInterface.Companion.getSITE_URL_HOT_NEWS()));
    }

    /*
     * 我的钱包
     */
    protected void goToMyWallet() {
        if (getContext() == null) {
            return;
        }
        MobclickAgent.onEvent(getContext(), UmengConstant.My_assets_Home.toString());
        Routers.open(getContext(), RouterUtils.getWalletRouterPath());
    }

    /*
     * 跳转经营分析
     */
    protected void goToBusinessAnalysis() {
        if (getContext() == null) {
            return;
        }
        Routers.open(getContext(), RouterUtils.getBusinessAnalysisRouterPath());
    }

    /*
     * 发布卖家秀
     */
    protected void goToPublishSellerShow() {
        if (getContext() == null) {
            return;
        }
        MobclickAgent.onEvent(getContext(), UmengConstant.E_SellerShowRelease.toString());
        Routers.open(getContext(), RouterUtils.getSellerShowPostRouterPath());
    }

    /*
     * 跳转卖家秀列表
     */
    protected void goToSellerShowList() {
        if (getContext() == null) {
            return;
        }
        MobclickAgent.onEvent(getContext(), UmengConstant.E_SellerShowLise.toString());

        Routers.open(getContext(), RouterUtils.getSellerShowListRouterPath());
    }


    @Override
    public boolean onBackPress() {
        // No extra handling; the base class decides whether the back press is consumed.
        return super.onBackPress();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A non-null Bundle means the fragment is being recreated. Each bean is read under its
        // simple class name, matching the keys used in onSaveInstanceState; a missing key yields
        // null, which firstLoad skips.
        if (savedInstanceState != null) {
            hasDataReadFromSavedBundle = true;
            // Assigned here so the restored fragment has a controller for queueing requests; the
            // cast requires the host activity to be a MainController.
            mController = (MainController) getActivity();
            mGsonMainHomeHotNewsDataBean = (GsonMainHomeHotNewsDataBean) savedInstanceState.getSerializable(GsonMainHomeHotNewsDataBean.class.getSimpleName());
            mGsonPointIdexBean = (GsonPointIndexBean) savedInstanceState.getSerializable(GsonPointIndexBean.class.getSimpleName());
            mGsonMainHomeAdvertisementBean = (GsonMainHomeAdvertisementBean) savedInstanceState.getSerializable(GsonMainHomeAdvertisementBean.class.getSimpleName());
            mGsonMainHomeEightFunctionIconBean = (GsonMainHomeEightFunctionIconBean) savedInstanceState.getSerializable(GsonMainHomeEightFunctionIconBean.class.getSimpleName());
            mGsonUltraSpecialOfferAdvertisementBean = (GsonUltraSpecialOfferAdvertisementBean) savedInstanceState.getSerializable(GsonUltraSpecialOfferAdvertisementBean.class.getSimpleName());
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Null beans are stored as null and come back as null on restore.
        outState.putSerializable(GsonMainHomeHotNewsDataBean.class.getSimpleName(), mGsonMainHomeHotNewsDataBean);
        outState.putSerializable(GsonPointIndexBean.class.getSimpleName(), mGsonPointIdexBean);
        outState.putSerializable(GsonMainHomeAdvertisementBean.class.getSimpleName(), mGsonMainHomeAdvertisementBean);
        outState.putSerializable(GsonMainHomeEightFunctionIconBean.class.getSimpleName(), mGsonMainHomeEightFunctionIconBean);
        outState.putSerializable(GsonUltraSpecialOfferAdvertisementBean.class.getSimpleName(), mGsonUltraSpecialOfferAdvertisementBean);
        super.onSaveInstanceState(outState);
    }

}
