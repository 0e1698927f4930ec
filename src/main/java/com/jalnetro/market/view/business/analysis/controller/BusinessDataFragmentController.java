/*
 * Fetches the business-data response for a fragment hosted by BusinessAnalysisActivity and hands
 * it to a subclass to draw. loadData builds a POST request, then asks the host to show a loading
 * toast and queue it. A valid response is stored in mBusinessDataBean and drawn through
 * writeDataToPage. An invalid response or a request error makes the host show a load error. The
 * navigation methods open router paths from the fragment's current context.
 */
package com.jalnetro.market.view.business.analysis.controller;

import com.github.mzule.activityrouter.router.Routers;
import com.jalnetro.market.RouterUtils;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.protocol.GsonPostJsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.base.fragment.BaseFragment;
import com.jalnetro.market.view.business.analysis.BusinessAnalysisActivity;
import com.jalnetro.market.view.business.analysis.bean.BusinessDataBean;

public abstract class BusinessDataFragmentController extends BaseFragment {
    /**
     * This is set by a factory such as getInstance; a fragment rebuilt by the system takes it from
     * the host activity in initView. Every path checks it before use.
     */
    protected BusinessAnalysisActivity mController;
    protected BusinessDataBean mBusinessDataBean;

    protected void loadData(){

        GsonPostJsonRequest request = new GsonPostJsonRequest<>(
                URLInterface.Companion.getNATIVE_API_BUSINESS_ANALYSIS_BUSINESS_DATA(),
                null,
                BusinessDataBean.class,
                mBusinessDataBean -> {
                    if (mController==null) return;
                    if (FunctionUtils.isGsonDataVaild(mBusinessDataBean, mController)) {
                        // The lambda parameter shares the field's name and hides it, so the field
                        // must be reached through this.
                        this.mBusinessDataBean = mBusinessDataBean;
                        writeDataToPage();
                    }else{
                        mController.showLoadError();
                    }
                },
                error -> {
                    if (mController==null) return;
                    mController.showLoadError();
                }
        );
        // The request is built even when there is no host, but it is only queued, after the
        // loading toast, when a host exists.
        if (mController==null)return;
        mController.showLoadingToast();
        mController.addRequestToRequestQueue(request);
    }

    /**
     * 前往卖家秀发布
     */
    public void goToPostSellerShow() {
        // Does nothing when the fragment has no context, as when it is not attached.
        if (getContext()==null)return;
        Routers.open(getContext(), RouterUtils.getSellerShowPostRouterPath());
    }

    /**
     * 前往轮胎险投保
     */
    public void goToTireInsurance() {
        if (getContext()==null)return;
        Routers.open(getContext(), RouterUtils.getTireInsuranceRouterPath());
    }

    /**
     * 显示数据
     */
    protected abstract void writeDataToPage();
}
