package com.jalnetro.market.view.helper.custom.controller;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.base.fragment.BaseFragment;
import com.jalnetro.market.view.helper.custom.bean.Customer;
import com.jalnetro.market.view.helper.custom.bean.GsonCustomerBean;

import java.util.HashMap;

/**
 * 客户资料片段：从宿主取得客户，再按车牌向服务端取最新资料，交给 updateView 显示。
 * Without a car number the handed-in customer is shown as it is.
 */
public abstract class CustomerInfoShowInfoFragmentController extends BaseFragment {

    protected CustomerInfoController mController;
    protected Customer customer;

    protected abstract void updateView();

    protected void refreshData() {
        if (mController == null) {
            return;
        }
        customer = mController.getCustomer();
        if (customer == null) {
            return;
        }
        if (StringUtils.isBlank(customer.carNumber)) {
            updateView();
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("carNumber", customer.carNumber);
        GsonRequest<GsonCustomerBean> request = new GsonRequest<>(URLInterface.Companion.getCUSTOMER_DETAIL(), params,
                GsonCustomerBean.class, new Response.Listener<GsonCustomerBean>() {
            @Override
            public void onResponse(GsonCustomerBean response) {
                if (mController == null || !isAdded()) {
                    return;
                }
                mController.stopSwipeRefreshing();
                if (FunctionUtils.isGsonDataVaild(response, mController) && response.data != null) {
                    customer = response.data;
                    mController.setCustomer(customer);
                }
                updateView();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (mController == null || !isAdded()) {
                    return;
                }
                mController.showLoadError();
                updateView();
            }
        });
        mController.addRequestToRequestQueue(request);
    }
}
