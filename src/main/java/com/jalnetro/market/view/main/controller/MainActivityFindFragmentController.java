/*
 * Abstract base for the "find" navigation fragment that opens other screens by route path through
 * Routers, some of them logging an analytics event first. A route is opened only while the
 * fragment has a context, except the seller-show one, which does not check. After opening the
 * seller-show list, a background thread waits and then asks the subclass, on the UI thread, to
 * refresh its seller-show message count by calling the abstract writeSellerShowMessageCountToPage.
 */
package com.jalnetro.market.view.main.controller;

import com.github.mzule.activityrouter.router.Routers;
import com.umeng.analytics.MobclickAgent;
import com.jalnetro.market.RouterUtils;
import com.jalnetro.market.common.UmengConstant;
import com.jalnetro.market.view.main.bean.GsonUniversalSellerCountBean;
import com.jalnetro.market.view.main.fragment.BaseMainNaviFragment;

public abstract class MainActivityFindFragmentController extends BaseMainNaviFragment {
    /**
     * Seller count data for subclasses to use; nothing in this class assigns it.
     */
    protected GsonUniversalSellerCountBean.Data mGsonUniversalSellerCountBeanData;


    /*
     * 我的门店
     */
    protected void goToMyStoreActivityButton() {
        // A null context means the fragment is not attached, so there is nothing to open a route
        // from and the tap is ignored.
        if (getContext() == null) {
            return;
        }
        Routers.open(getContext(), RouterUtils.getStoreActiveListRouterPath());

    }

    protected void goToMaintenanceSearch() {
        if (getContext() == null) {
            return;
        }
        MobclickAgent.onEvent(getContext(), UmengConstant.Query_Handbook.toString());
        Routers.open(getContext(), RouterUtils.getMaintenanceManualRouterPath());

    }


    protected void goToTireAdaptionSearch() {
        MobclickAgent.onEvent(mController, UmengConstant.Tire_Adaptation.toString());
        if (getContext() == null) {
            return;
        }
        Routers.open(getContext(), RouterUtils.getTireAdaptionSearchRouterPath());

    }

    protected void goToMyTireInsurance() {
        if (getContext() == null) {
            return;
        }
        Routers.open(getContext(), RouterUtils.getTireInsuranceRouterPath());
    }

    protected void goToSubmitAdvice() {
        MobclickAgent.onEvent(mController, UmengConstant.More_Find.toString());
        if (getContext() == null) {
            return;
        }
        Routers.open(getContext(), RouterUtils.getCommitFeedbackRouterPath());
    }

    protected void goToSellerShowMessage() {
        MobclickAgent.onEvent(mController, UmengConstant.C_SellerShow.toString());
        Routers.open(getContext(), RouterUtils.getSellerShowListRouterPath());
        // Refresh the message count shortly after opening the list
        new Thread(() -> {
            try {
                // Waits 400 ms after the list screen is opened before the count refresh is posted.
                Thread.sleep(400);
                // mController is checked because the fragment may have been detached during the
                // wait; the view update is posted with runOnUiThread because it cannot run on this
                // worker thread.
                if (mController != null)
                    mController.runOnUiThread(() -> writeSellerShowMessageCountToPage(null));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    /**
     * Receives null from goToSellerShowMessage, so implementations must handle a null argument.
     */
    abstract public void writeSellerShowMessageCountToPage(GsonUniversalSellerCountBean.Data data);
}
