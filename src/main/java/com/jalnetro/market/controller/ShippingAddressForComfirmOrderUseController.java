/*
 * Base activity logic for picking a shipping address while confirming an order. It loads the
 * address list, lets the subclass show it, and sends the selected row back to the calling activity
 * as the activity result. The select menu item is hidden whenever a reload starts or fails and is
 * shown after a successful load with a non-null list. Both the select item and the back key go
 * through returnData, which finishes the activity every time. With no adapter or no selected row,
 * returnData reports a cancelled result flagged with the address-null key.
 */
package com.jalnetro.market.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnetro.market.R;
import com.jalnetro.market.bean.GsonBeanChecked.GsonShippingAddressListBean;
import com.jalnetro.market.common.SharePerferenceConstant;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.SPUtils;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.activity.BaseContainEmptyViewActivity;
import com.jalnetro.market.view.activity.EditShippingAddressActivity;
import com.jalnetro.market.view.adapter.ShippingAddressForComfirmOrderUseListViewAdapter;

/**
 * 该类用于确认订单页面
 * 点击右上角的选中按钮或返回键都会把所选的收货地址返回
 */
public abstract class ShippingAddressForComfirmOrderUseController extends BaseContainEmptyViewActivity {

    /**
     * Assigned in onCreateOptionsMenu and null before that, which is why setMenuItemVisiable
     * checks for null.
     */
    protected MenuItem selectMenuItem;

    protected ShippingAddressForComfirmOrderUseListViewAdapter mShippingAddressForComfirmOrderUseListViewAdapter;
    /**
     * Becomes true on the first pause and is not reset in this class, so any later resume consults
     * the refresh flag.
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
        // Reloads only after a pause and when the preference flag reads true, with false passed as
        // the default; the select item is hidden first so the select action is unavailable while
        // the list reloads.
        if (isPaused && (boolean) SPUtils.get(this, SharePerferenceConstant.NEED_TO_REFRESH_SHIPPING_ADDRESS_LIST.toString(), false)) {
            setMenuItemVisiable(false);
            refreshData();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_shipping_address_for_comfirm_order_use, menu);
        selectMenuItem = menu.findItem(R.id.action_select_shipping_address);
        // The item starts hidden; the success callback in refreshData shows it when the response
        // has a non-null list.
        setMenuItemVisiable(false);
        return super.onCreateOptionsMenu(menu);
    }

    public void setMenuItemVisiable(boolean isVisiable) {
        if (selectMenuItem != null) {
            selectMenuItem.setVisible(isVisiable);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // returnData sets the result and finishes the activity; the call still passes on to
            // the superclass handler afterwards.
            case R.id.action_select_shipping_address:
                returnData();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // returnData sets the result and calls finish before the default back handling runs, so a
        // back press also delivers the current selection.
        returnData();
        super.onBackPressed();
    }

    /**
     * Builds the result from the adapter's selected row. With a row, its name, phone, area,
     * address, id and default flag go back with RESULT_OK. With no adapter or no selection, only
     * the address-null flag set to true goes back with RESULT_CANCELED.
     */
    public void returnData() {
        Intent mIntent = new Intent();
        Bundle returnBundle = new Bundle();

        if (mShippingAddressForComfirmOrderUseListViewAdapter != null) {
            GsonShippingAddressListBean.Data data = mShippingAddressForComfirmOrderUseListViewAdapter.getSelectedItem();
            if (data != null) {
                LogUtils.e(data.address);
                returnBundle.putString(getResources().getString(R.string._intent_key_shipping_name), data.consignee);
                returnBundle.putString(getResources().getString(R.string._intent_key_shipping_phone), data.phone);
                returnBundle.putString(getResources().getString(R.string._intent_key_shipping_area), data.areaName);
                returnBundle.putString(getResources().getString(R.string._intent_key_shipping_address), data.address);
                // The id goes here as a long under _intent_key_address_id, while gotoEditAddress
                // sends it as a string under a different key; the area id is not part of the
                // result.
                returnBundle.putLong(getResources().getString(R.string._intent_key_address_id), data.id);
                returnBundle.putBoolean(getResources().getString(R.string._intent_key_address_default), data.isDefault);

                mIntent.putExtras(returnBundle);
                setResult(Activity.RESULT_OK, mIntent);
            } else {
                LogUtils.e("NULL");

                returnBundle.putBoolean(getResources().getString(R.string._intent_key_address_null), true);

                mIntent.putExtras(returnBundle);
                setResult(Activity.RESULT_CANCELED, mIntent);
            }
        } else {
            returnBundle.putBoolean(getResources().getString(R.string._intent_key_address_null), true);

            mIntent.putExtras(returnBundle);
            setResult(Activity.RESULT_CANCELED, mIntent);
        }
        finish();
    }


    @Override
    public void refreshData() {
        super.refreshData();
        // Hides the select item before loading so nothing can be confirmed from the cleared list.
        setMenuItemVisiable(false);
        if (mShippingAddressForComfirmOrderUseListViewAdapter != null) {
            mShippingAddressForComfirmOrderUseListViewAdapter.clear();
        }
        GsonRequest<GsonShippingAddressListBean> gsonRequest = new GsonRequest<>(URLInterface.Companion.getNATIVE_API_SHIPPING_ADDRESS_LIST(), null, GsonShippingAddressListBean.class, new Response.Listener<GsonShippingAddressListBean>() {
            @Override
            public void onResponse(GsonShippingAddressListBean json) {
                stopSwipeRefreshing();
                // A present but empty array still takes the data branch here. Only an invalid
                // response or a null array shows the add button, and neither branch calls
                // loadedWithData or loadedButNoData.
                if (!FunctionUtils.isGsonDataVaild(json, ShippingAddressForComfirmOrderUseController.this)) {
                    setAddButtonVisibility(View.VISIBLE);
                } else {
                    if (json.data != null) {
                        setMenuItemVisiable(true);
                        writeDataToPage(json);
                    } else {
                        setAddButtonVisibility(View.VISIBLE);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showLoadError();
                // On error the select item is kept hidden, so no address can be returned through
                // it after a failed load.
                stopSwipeRefreshing();
                setMenuItemVisiable(false);
            }
        });
        // The callbacks run after refreshData returns; the select item becomes visible only on the
        // success path.
        addRequestToRequesrtQueue(gsonRequest);
    }

    public abstract void setAddButtonVisibility(int visibility);

    public abstract void writeDataToPage(GsonShippingAddressListBean json);

    /**
     * 编辑收货地址
     *
     * @param position
     */
    public void gotoEditAddress(int position) {
        // Reads the row by position with no null check, so the adapter must already be set; the
        // extras match those in the plain list controller's edit flow.
        GsonShippingAddressListBean.Data item = mShippingAddressForComfirmOrderUseListViewAdapter.getItem(position);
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
        mBundle.putString(getResources().getString(R.string._intent_key_shipping_address_id), item.id + "");
        mIntent.putExtras(mBundle);
        startActivity(mIntent);
    }

    /**
     * 创建收货地址
     *
     * @param view
     */
    public void gotoEditShippingAddress(View view) {
        Intent mIntent = new Intent();
        // Only the adding-new-address flag is sent, with no row fields, unlike gotoEditAddress.
        mIntent.putExtra(getResources().getString(R.string._intent_key_adding_new_address), true);
        mIntent.setClass(this, EditShippingAddressActivity.class);
        startActivity(mIntent);
    }
}
