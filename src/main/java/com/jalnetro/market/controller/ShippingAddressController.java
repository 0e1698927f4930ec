/*
 * Base activity logic for a shipping-address list screen. It fetches the address list over the
 * network and hands a non-empty result to the subclass through writeDataToPage; otherwise it falls
 * back to the empty state with a visible add button. Subclasses supply the view work through the
 * two abstract methods. They must also assign mShippingAddressListViewAdapter before row actions
 * are used, since gotoEditAddress and setAddressDefault read rows from it by position.
 * setAddressDefault posts the chosen row back with isDefault set, and isSettingDefault lets only
 * one such request run at a time.
 */
package com.jalnetro.market.controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnetro.market.R;
import com.jalnetro.market.bean.GsonBeanChecked.BaseGsonFormat;
import com.jalnetro.market.bean.GsonBeanChecked.GsonShippingAddressListBean;
import com.jalnetro.market.common.SharePerferenceConstant;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.SPUtils;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.activity.BaseContainEmptyViewActivity;
import com.jalnetro.market.view.activity.EditShippingAddressActivity;
import com.jalnetro.market.view.adapter.ShippingAddressListViewAdapter;

import java.util.HashMap;

/**
 * 对于收货地址列表的一些控制逻辑集合
 */
public abstract class ShippingAddressController extends BaseContainEmptyViewActivity {
    /**
     * Set once the activity has been paused, so onResume considers a reload only when returning to
     * the screen, not on first start.
     */
    private boolean isPaused;

    @Override
    protected void onPause() {
        super.onPause();
        isPaused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only when the activity came back from a pause and the preference flag under
        // NEED_TO_REFRESH_SHIPPING_ADDRESS_LIST reads true; false is the default passed for the
        // read.
        if (isPaused && ((boolean) SPUtils.get(this, SharePerferenceConstant.NEED_TO_REFRESH_SHIPPING_ADDRESS_LIST.toString(), false))) {
            refreshData();
        }
    }

    /**
     * True from sending a set-default request until its success or error callback runs;
     * setAddressDefault checks it to refuse a second request in the meantime.
     */
    protected boolean isSettingDefault;//正在设置为默认值

    protected ShippingAddressListViewAdapter mShippingAddressListViewAdapter;

    @Override
    public void refreshData() {
        super.refreshData();
        // Old rows are cleared first so the list is empty while loading; the null check covers a
        // call before the subclass has created the adapter.
        if (mShippingAddressListViewAdapter != null) {
            mShippingAddressListViewAdapter.clear();
        }
        GsonRequest<GsonShippingAddressListBean> gsonRequest = new GsonRequest<>(URLInterface.Companion.getNATIVE_API_SHIPPING_ADDRESS_LIST(), null, GsonShippingAddressListBean.class, new Response.Listener<GsonShippingAddressListBean>() {
            @Override
            public void onResponse(GsonShippingAddressListBean json) {
                stopSwipeRefreshing();
                // Only a valid response with at least one address counts as data; an invalid
                // response, a null array or a zero-length array all take the empty branch.
                if (FunctionUtils.isGsonDataVaild(json, ShippingAddressController.this) && json.data != null && json.data.length != 0) {
                    loadedWithData();
                    writeDataToPage(json);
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
        });
        // Both callbacks run later, so refreshData returns before any data arrives and the loading
        // toast shows meanwhile.
        addRequestToRequesrtQueue(gsonRequest);
        showLoadingToast();
    }

    public abstract void setAddButtonVisibility(int visibility);

    public abstract void writeDataToPage(GsonShippingAddressListBean json);

    /**
     * 创建新的收货地址
     *
     * @param view
     */
    public void gotoEditShippingAddress(View view) {
        Intent mIntent = new Intent();
        // The boolean extra marks the edit screen as creating a new address, unlike
        // gotoEditAddress, which sends the fields of an existing row.
        mIntent.putExtra(getResources().getString(R.string._intent_key_adding_new_address), true);
        mIntent.setClass(this, EditShippingAddressActivity.class);
        startActivity(mIntent);
    }

    /**
     * 编辑收货地址
     *
     * @param position
     */
    public void gotoEditAddress(int position) {
        // position indexes the adapter's rows; there is no null check here, so the adapter must
        // already be set.
        GsonShippingAddressListBean.Data item = mShippingAddressListViewAdapter.getItem(position);
        Intent mIntent = new Intent();
        mIntent.setClass(this, EditShippingAddressActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putString(getResources().getString(R.string._intent_key_shipping_name), item.consignee);
        mBundle.putString(getResources().getString(R.string._intent_key_shipping_phone), item.phone);
        mBundle.putString(getResources().getString(R.string._intent_key_shipping_area), item.areaName);
        mBundle.putInt(getResources().getString(R.string._intent_key_shipping_area_id), item.areaId);
        mBundle.putString(getResources().getString(R.string._intent_key_shipping_address), item.address);
        mBundle.putBoolean(getResources().getString(R.string._intent_key_shipping_is_adding_new_address), false);
        mBundle.putBoolean(getResources().getString(R.string._intent_key_shipping_address_is_default), item.isDefault);
        // The id is sent as text, while areaId goes as an int.
        mBundle.putString(getResources().getString(R.string._intent_key_shipping_address_id), item.id + "");
        mIntent.putExtras(mBundle);
        startActivity(mIntent);
    }

    /**
     * 设置为默认地址
     *
     * @param position
     */
    public void setAddressDefault(final int position) {
        // While one set-default call is pending, a second tap only shows an error toast.
        if (isSettingDefault) {
            showErrorToast("正在设置另一项为默认，请稍候再试");
        } else {
            showLoadingToast("正在设置默认");
            startSwipeRefreshing();
            final GsonShippingAddressListBean.Data item = mShippingAddressListViewAdapter.getItem(position);
            // Set before the request is queued and reset in both callbacks, so the guard is
            // released after success, an invalid response or a network error.
            isSettingDefault = true;
            HashMap<String, String> params = new HashMap<>();
            // Every field of the chosen row is sent unchanged except isDefault, which is forced to
            // true, so the edit endpoint receives the whole address with the default flag on.
            params.put("areaId", String.valueOf(item.areaId));
            params.put("id", String.valueOf(item.id));
            params.put("consignee", item.consignee);
            params.put("address", item.address);
            params.put("isDefault", "true");
            params.put("phone", item.phone);

            GsonRequest<BaseGsonFormat> gsonRequest = new GsonRequest<>(URLInterface.Companion.getNATIVE_API_EDIT_SHIPPING_ADDRESS(),
                    params, BaseGsonFormat.class, json -> {
                stopSwipeRefreshing();
                isSettingDefault = false;
                if (FunctionUtils.isGsonDataVaild(json, ShippingAddressController.this)) {
                    // The on-screen list is updated only when the adapter exists and its
                    // hasSetDefaultedInRuntime flag is true.
                    if (mShippingAddressListViewAdapter != null && mShippingAddressListViewAdapter.hasSetDefaultedInRuntime) {
                        showSuccessToast("设置成功", false);
                        mShippingAddressListViewAdapter.setDefaultAtPosition(position);
                    }
                }
            }, error -> {
                // On a network error the swipe indicator and the guard are reset before the error
                // toast, so the user can try again.
                stopSwipeRefreshing();
                isSettingDefault = false;
                showErrorToast("设置失败，请重试");
            });
            addRequestToRequesrtQueue(gsonRequest);
        }
    }
}
