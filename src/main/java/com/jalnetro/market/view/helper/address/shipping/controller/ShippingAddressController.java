/*
 * Base activity for a shipping-address list page. refreshData fetches the list and passes a
 * non-empty result to the subclass's writeDataToPage; otherwise it shows the add button and the
 * empty state. onPause marks the page as paused, so onResume reloads only after returning from
 * another screen while the shared-preference refresh flag is set. Adding and editing both open the
 * edit-address route, with either an adding-new flag or the clicked row's fields.
 * setAddressDefault posts the whole row back with isDefault true, and isSettingDefault allows one
 * such request at a time.
 */
package com.jalnetro.market.view.helper.address.shipping.controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.github.mzule.activityrouter.router.Routers;
import com.jalnetro.market.R;
import com.jalnetro.market.RouterUtils;
import com.jalnetro.market.common.SharePerferenceConstant;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.SPUtils;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.base.activity.BaseContainEmptyViewActivity;
import com.jalnetro.market.view.base.bean.BaseGsonFormat;
import com.jalnetro.market.view.helper.address.shipping.adapter.ShippingAddressListViewAdapter;
import com.jalnetro.market.view.helper.address.shipping.bean.GsonShippingAddressListBean;

import java.util.HashMap;
import java.util.Map;

public abstract class ShippingAddressController extends BaseContainEmptyViewActivity {
    /**
     * Starts false, so the first onResume after creation skips the reload; it is only ever set to
     * true.
     */
    private boolean isPaused;
    /**
     * True from the moment a set-default request is queued until its success or error listener
     * runs.
     */
    protected boolean isSettingDefault;
    protected ShippingAddressListViewAdapter mShippingAddressListViewAdapter;

    @Override
    protected void onPause() {
        super.onPause();
        isPaused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        //只有暂停后返回且标记了需要刷新时才重新加载地址列表
        if (isPaused && (Boolean) SPUtils.get(this, SharePerferenceConstant.NEED_TO_REFRESH_SHIPPING_ADDRESS_LIST.toString(), false)) {
            refreshData();
        }
    }

    @Override
    public void refreshData() {
        super.refreshData();

        // Old rows are cleared before the request goes out; the adapter may still be null if the
        // subclass has not created it yet.
        if (mShippingAddressListViewAdapter != null) {
            mShippingAddressListViewAdapter.clear();
        }
        addRequestToRequestQueue(new GsonRequest<GsonShippingAddressListBean>(URLInterface.Companion.getNATIVE_API_SHIPPING_ADDRESS_LIST(), null, GsonShippingAddressListBean.class, new Response.Listener<GsonShippingAddressListBean>() {
            @Override
            public void onResponse(GsonShippingAddressListBean response) {
                stopSwipeRefreshing();
                // Rows count as data only when isGsonDataVaild passes and the data array is
                // non-null and non-empty; an empty array takes the else branch, showing the add
                // button and the empty view.
                if (FunctionUtils.isGsonDataVaild(response, ShippingAddressController.this) && response.data != null && response.data.length != 0) {
                    loadedWithData();
                    writeDataToPage(response);
                } else {
                    setAddButtonVisibility(View.VISIBLE);
                    loadedButNoData();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showLoadError();
            }
        }));
        showLoadingToast();
    }

    public void gotoEditShippingAddress(View view) {
        Intent intent = Routers.resolve(this, RouterUtils.getEditShippingAddressRouterPath());
        // Only the adding-new flag is passed, so the edit page gets no address fields.
        intent.putExtra(getResources().getString(R.string._intent_key_shipping_is_adding_new_address), true);
        startActivity(intent);
    }

    /**
     * 根据列表项位置从适配器中取出地址信息，跳转到修改地址页
     * @param position 点击列表项角标
     */
    public void gotoEditAddress(int position) {
        // position must be a valid adapter index; the row's fields are copied into the bundle
        // under keys read from string resources.
        final GsonShippingAddressListBean.Data data = mShippingAddressListViewAdapter.getItem(position);
        Intent intent = Routers.resolve(this, RouterUtils.getEditShippingAddressRouterPath());
        Bundle bundle = new Bundle();
        bundle.putString(getResources().getString(R.string._intent_key_shipping_name), data.consignee);
        bundle.putString(getResources().getString(R.string._intent_key_shipping_phone), data.phone);
        bundle.putString(getResources().getString(R.string._intent_key_shipping_area), data.areaName);
        bundle.putInt(getResources().getString(R.string._intent_key_shipping_area_id), data.areaId);
        bundle.putString(getResources().getString(R.string._intent_key_shipping_address), data.address);
        bundle.putBoolean(getResources().getString(R.string._intent_key_shipping_is_adding_new_address), false);
        bundle.putBoolean(getResources().getString(R.string._intent_key_shipping_address_is_default), data.isDefault);
        // The id goes in as a String built by concatenation, e.g. 42 becomes "42".
        bundle.putString(getResources().getString(R.string._intent_key_shipping_address_id), data.id + "");
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void setAddressDefault(int position) {
        // A second tap while a request is pending shows an error toast and sends nothing.
        if (isSettingDefault) {
            showErrorToast("正在设置另一项为默认，请稍候再试");
            return;
        }
        showLoadingToast("正在设置默认");
        startSwipeRefreshing();
        final GsonShippingAddressListBean.Data mData = mShippingAddressListViewAdapter.getItem(position);
        // Set before queueing, so any tap that arrives before the response is rejected.
        isSettingDefault = true;
        // The request carries every field of the current row, not just the flag, with isDefault
        // forced to "true".
        final Map<String, String> map = new HashMap<String, String>();
        map.put("areaId", String.valueOf(mData.areaId));
        map.put("id", String.valueOf(mData.id));
        map.put("consignee", mData.consignee);
        map.put("address", mData.address);
        map.put("isDefault", "true");
        map.put("phone", mData.phone);
        addRequestToRequestQueue(new GsonRequest<BaseGsonFormat>(URLInterface.Companion.getNATIVE_API_EDIT_SHIPPING_ADDRESS(), map, BaseGsonFormat.class, new Response.Listener<BaseGsonFormat>() {
            @Override
            public void onResponse(BaseGsonFormat response) {
                stopSwipeRefreshing();
                // Reset before the validity checks, so an invalid response still allows another
                // attempt.
                isSettingDefault = false;
                if (!FunctionUtils.isGsonDataVaild(response, ShippingAddressController.this)) {
                    return;
                }
                if (mShippingAddressListViewAdapter == null) {
                    return;
                }
                // The row is updated locally only when the adapter's hasSetDefaultedInRuntime is
                // true; otherwise this returns with no success toast.
                if (!mShippingAddressListViewAdapter.hasSetDefaultedInRuntime) {
                    return;
                }
                showSuccessToast("设置成功", false);
                // Uses the position captured when the request was made.
                mShippingAddressListViewAdapter.setDefaultAtPosition(position);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                stopSwipeRefreshing();
                // The error path also clears the guard and stops the spinner before telling the
                // user to retry.
                isSettingDefault = false;
                showErrorToast("设置失败，请重试");
            }
        }));
    }

    public abstract void writeDataToPage(GsonShippingAddressListBean gsonShippingAddressListBean);

    public abstract void setAddButtonVisibility(int visibility);
}
