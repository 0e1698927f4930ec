/*
 * Base for the tire-patch fragment: it keeps the last valid protocol sign status and saves it
 * across recreation in the Bundle. It answers whether patching is approved and loads the status
 * with a single-request guard. It also posts needAlert=false to stop the failure alert. Subclasses
 * render the status in checkStatusAndWriteToPage and choose through showResultAfterLoaded whether
 * a load should refresh the page. Every request goes through mController; while it is null,
 * nothing is queued.
 */
package com.jalnetro.market.view.tire.installandpatch.controller;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.base.bean.BaseGsonFormat;
import com.jalnetro.market.view.base.fragment.BaseFragment;
import com.jalnetro.market.view.tire.installandpatch.bean.GsonTirePatchProtocolSignStatusBean;
import com.jalnetro.market.view.tire.installandpatch.bean.TirePatchProtocolStatusEnum;

import java.util.HashMap;
import java.util.Map;

/**
 * 我要补胎：功能介绍 & 轮胎条形码信息填写页  fragment
 */

public abstract class TirePatchMainFragmentController extends BaseFragment {

    /**
     * Host used to queue requests and stop swipe refresh. When it is null, both network methods
     * return without queueing and the callbacks exit early.
     */
    protected TireInstallAndPatchController mController;

    /**
     * Last valid status response. It is null until a valid load succeeds or a saved state is
     * restored.
     */
    protected GsonTirePatchProtocolSignStatusBean mGsonTirePatchProtocolSignStatusBean;
    /**
     * When true, both load callbacks stop swipe refreshing and call
     * checkStatusAndWriteToPage(false).
     */
    protected boolean showResultAfterLoaded/*是否显示最新"电子补胎服务协议"审查结果*/;
    /**
     * Lets only one status request run at a time. It is reset in both callbacks and when no
     * controller is available.
     */
    protected boolean isLoadingProtocolSignStatus = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Restores the bean from the key that onSaveInstanceState writes, which is the bean
        // class's simple name.
        if (savedInstanceState != null) {
            mGsonTirePatchProtocolSignStatusBean = (GsonTirePatchProtocolSignStatusBean)savedInstanceState.getSerializable(GsonTirePatchProtocolSignStatusBean.class.getSimpleName());
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable(GsonTirePatchProtocolSignStatusBean.class.getSimpleName(), mGsonTirePatchProtocolSignStatusBean);
        super.onSaveInstanceState(outState);
    }

    // 是否拥有补胎权限（电子协议审核通过）
    public boolean getIsProtocolApproved() {
        // Missing bean or data means not approved, so the history button stays hidden until a
        // status arrives.
        if (mGsonTirePatchProtocolSignStatusBean == null || mGsonTirePatchProtocolSignStatusBean.data == null) {
            return false;
        }
        else {
            // For example, storeSign "yes" maps to yes and gives true, while "signing", null or
            // "YES" gives false.
            TirePatchProtocolStatusEnum statusEnum = TirePatchProtocolStatusEnum.getStatusEnum(mGsonTirePatchProtocolSignStatusBean.data.storeSign);
            if (statusEnum == TirePatchProtocolStatusEnum.yes) {
                return true;
            }
            else {
                return false;
            }
        }
    }

    // 加载查询补胎协议签署状态 API
    protected void loadSingStatus() {
        // A call made while a load is running is dropped, not queued for later.
        if (isLoadingProtocolSignStatus)
            return;

        isLoadingProtocolSignStatus = true;

        GsonRequest<GsonTirePatchProtocolSignStatusBean> gsonRequest = new GsonRequest<>(
                URLInterface.Companion.getNATIVE_API_TIRE_PATCH_PROTOCOL_SIGN_STATUS(),
                null,
                GsonTirePatchProtocolSignStatusBean.class,
                (GsonTirePatchProtocolSignStatusBean gsonTirePatchProtocolSignStatusBean) -> {
                    isLoadingProtocolSignStatus = false;

                    if (mController == null)
                        return;

                    // Only a valid response replaces the stored bean. An invalid one keeps the
                    // previous status, which the page still shows when showResultAfterLoaded is
                    // set.
                    if (FunctionUtils.isGsonDataVaild(gsonTirePatchProtocolSignStatusBean, mController)) {
                        mGsonTirePatchProtocolSignStatusBean = gsonTirePatchProtocolSignStatusBean;
                    }

                    if (showResultAfterLoaded) {
                        // 刷新成功后的后续操作
                        mController.stopSwipeRefreshing();

                        // 检查电子协议状态，并显示到页面
                        checkStatusAndWriteToPage(false);
                    }

                },
                (VolleyError volleyError) -> {
                    // On failure the previous bean stays, and the page refresh below shows that
                    // older status.
                    isLoadingProtocolSignStatus = false;

                    if (mController == null)
                        return;

                    if (showResultAfterLoaded) {
                        // 刷新结束后的后续操作
                        mController.stopSwipeRefreshing();

                        // 检查电子协议状态，并显示到页面
                        checkStatusAndWriteToPage(false);
                    }
                });

        // Checked after building the request. Resetting the flag lets a later call retry once a
        // controller exists.
        if (mController == null) {
            isLoadingProtocolSignStatus = false;
            return;
        }

        mController.addRequestToRequestQueue(gsonRequest);
    }

    // 保存“不再提示补胎授权审请中失败信息”
    protected void commitNotShowCheckingFailureDialog() {
        Map<String, String> postParams = new HashMap<>(1);
        // The only parameter, so the map is sized for one entry.
        postParams.put("needAlert", "false");

        // Success and error are both ignored, so a failed post leaves the alert setting unchanged
        // with no feedback.
        GsonRequest<BaseGsonFormat> noDialogRequest =
                new GsonRequest<BaseGsonFormat>(
                        URLInterface.Companion.getNATIVE_API_TIRE_PATCH_HIDE_PROTOCOL_CHECKING_FAILURE_RESULT(),
                        postParams,
                        BaseGsonFormat.class,
                        (BaseGsonFormat bgf) -> {
                            // do nothing
                        },
                        (VolleyError volleyError) -> { /*do nothing*/ });

        if (mController == null)
            return;

        mController.addRequestToRequestQueue(noDialogRequest);
    }

    /**
     * Implemented by the subclass to show the current status. Both load callbacks pass false.
     */
    protected abstract void checkStatusAndWriteToPage(boolean showResultAfterLoaded);
}
