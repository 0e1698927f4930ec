/*
 * Base for a main-screen navigation fragment. It fetches the seller-show message count over the
 * network and passes it to a subclass through writeSellerShowMessageCountToPage. It also opens the
 * handbook, tire adaptation, feedback and seller-show screens, logging an analytics event before
 * each one. mController serves as the context for intents and events and owns the request queue,
 * and network steps are skipped while it is null.
 */
package com.jalnetro.market.controller;

import android.content.Intent;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;
import com.jalnetro.market.bean.GsonBeanChecked.GsonUniversalSellerCountBean;
import com.jalnetro.market.common.UmengConstant;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.helper.feedback.commit.activity.CommitFeedbackActivity;
import com.jalnetro.market.view.activity.MaintenanceManualActivity;
import com.jalnetro.market.view.activity.SellerShowListActivity;
import com.jalnetro.market.view.activity.TireAdaptionSearchActivity;
import com.jalnetro.market.view.fragment.BaseMainNaviFragment;

public abstract class MainActivityFindFragmentController extends BaseMainNaviFragment {
    protected void readSellerShowMessageCount() {
        GsonRequest<GsonUniversalSellerCountBean> gsonBeanRequest = new GsonRequest<GsonUniversalSellerCountBean>(URLInterface.Companion.getSELLER_SHOW_GET_SELLER_SHOW_MESSAGE_COUNT(),null, GsonUniversalSellerCountBean.class,new Listener<GsonUniversalSellerCountBean>() {
            @Override
            public void onResponse(GsonUniversalSellerCountBean json) {
                // mController is checked again because the reply arrives later, and the field may
                // be null by then.
                if (mController != null) {
                    if (FunctionUtils.isGsonDataVaildWithoutShowErrorWithOutJump(json, mController)) {
                        writeSellerShowMessageCountToPage(json.data);
                    } else {
                        writeSellerShowMessageCountToPage(0);
                    }
                }
            }
        }, new ErrorListener() {
            // Network errors are ignored, leaving the displayed count unchanged.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }
        );
        // Without a controller the request is built but never queued, so neither listener runs.
        if (mController != null) {
            this.mController.addRequestToRequesrtQueue(gsonBeanRequest);
        }
    }

    protected void goToMaintenanceSearch(){
        MobclickAgent.onEvent(mController, UmengConstant.Query_Handbook.toString());
        startActivity(new Intent(mController, MaintenanceManualActivity.class));
    }

    protected void goToTireAdaptionSearch(){
        MobclickAgent.onEvent(mController, UmengConstant.Tire_Adaptation.toString());
        startActivity(new Intent(mController, TireAdaptionSearchActivity.class));
    }

    protected void goToSubmitAdvice(){
        MobclickAgent.onEvent(mController, UmengConstant.More_Find.toString());
        startActivity(new Intent(mController, CommitFeedbackActivity.class));
    }

    protected void goToSellerShowMessage(){
        // The page count is cleared to 0 before the seller-show list opens.
        writeSellerShowMessageCountToPage(0);
        MobclickAgent.onEvent(mController, UmengConstant.C_SellerShow.toString());
        startActivity(new Intent(mController, SellerShowListActivity.class));
    }

    /**
     * Subclass hook: it receives json.data on a valid reply, and 0 on an invalid reply or when the
     * list is opened.
     */
    protected abstract void writeSellerShowMessageCountToPage(int count);
}
