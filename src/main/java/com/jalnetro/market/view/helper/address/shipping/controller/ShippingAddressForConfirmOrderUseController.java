/*
 * Base activity for picking a shipping address while an order is being confirmed. It loads the
 * address list, lets the subclass render it, and returns the adapter's selected row to the caller
 * through setResult. The select menu item is hidden when the menu is created, at every refresh and
 * on a load error, and is shown only after a response with non-null data is written to the page.
 * Both the select action and the back key go through returnData, which sets the result and
 * finishes. As on the plain list page, the list reloads on return only while the shared-preference
 * refresh flag is set.
 */
package com.jalnetro.market.view.helper.address.shipping.controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.github.mzule.activityrouter.router.Routers;
import com.jalnetro.market.R;
import com.jalnetro.market.RouterUtils;
import com.jalnetro.market.common.SharePerferenceConstant;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.SPUtils;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.base.activity.BaseContainEmptyViewActivity;
import com.jalnetro.market.view.helper.address.shipping.adapter.ShippingAddressForConfirmOrderUseListViewAdapter;
import com.jalnetro.market.view.helper.address.shipping.bean.GsonShippingAddressListBean;

public abstract class ShippingAddressForConfirmOrderUseController extends BaseContainEmptyViewActivity {
    private boolean isPaused;
    /**
     * Null until onCreateOptionsMenu runs; setMenuItemVisiable checks for null, so it can be
     * called before the menu exists.
     */
    protected MenuItem selectMenuItem;

    protected ShippingAddressForConfirmOrderUseListViewAdapter mShippingAddressForConfirmOrderUseListViewAdapter;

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
            // The select item is hidden before the reload and stays hidden until the new list is
            // written.
            setMenuItemVisiable(false);
            refreshData();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_shipping_address_for_comfirm_order_use, menu);
        selectMenuItem = menu.findItem(R.id.action_select_shipping_address);
        // Starts hidden; only a refresh that returns data shows it.
        setMenuItemVisiable(false);
        return super.onCreateOptionsMenu(menu);
    }

    public void setMenuItemVisiable(boolean visible) {
        if (selectMenuItem != null) {
            selectMenuItem.setVisible(visible);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_select_shipping_address) {
            // returnData finishes the activity; the super call still runs afterwards.
            returnData();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The back key also reports the current selection as the result instead of closing without
        // one.
        returnData();
        super.onBackPressed();
    }

    /**
     * 返回选择地址，通过startActivityForResult
     */
    public void returnData() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // There are three outcomes: a selected row gives RESULT_OK with its fields; a null adapter
        // or no selected row gives RESULT_CANCELED with the null-address flag set to true.
        if (mShippingAddressForConfirmOrderUseListViewAdapter != null) {
            GsonShippingAddressListBean.Data data = mShippingAddressForConfirmOrderUseListViewAdapter.getSelectedItem();
            if (data != null) {
                LogUtils.e(data.address);
                bundle.putString(getResources().getString(R.string._intent_key_shipping_name), data.consignee);
                bundle.putString(getResources().getString(R.string._intent_key_shipping_phone), data.phone);
                bundle.putString(getResources().getString(R.string._intent_key_shipping_area), data.areaName);
                bundle.putString(getResources().getString(R.string._intent_key_shipping_address), data.address);
                // The id is stored as a long under a literal key, unlike the resource-string keys
                // beside it; areaId is not part of this result.
                bundle.putLong("addressId", data.id);
                bundle.putBoolean(getResources().getString(R.string._intent_key_address_default), data.isDefault);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
            } else {
                LogUtils.e("NULL");
                bundle.putBoolean(getResources().getString(R.string._intent_key_address_null), true);
                intent.putExtras(bundle);
                setResult(RESULT_CANCELED, intent);
            }
        } else {
            bundle.putBoolean(getResources().getString(R.string._intent_key_address_null), true);
            intent.putExtras(bundle);
            setResult(RESULT_CANCELED, intent);
        }
        // Called in every branch, so the page always closes after setting a result.
        finish();
    }

    @Override
    public void refreshData() {
        super.refreshData();

        // Hidden at the start of every refresh, whatever triggered it.
        setMenuItemVisiable(false);

        if (mShippingAddressForConfirmOrderUseListViewAdapter != null) {
            mShippingAddressForConfirmOrderUseListViewAdapter.clear();
        }
        addRequestToRequestQueue(new GsonRequest<GsonShippingAddressListBean>(URLInterface.Companion.getNATIVE_API_SHIPPING_ADDRESS_LIST(), null, GsonShippingAddressListBean.class, new Response.Listener<GsonShippingAddressListBean>() {
            @Override
            public void onResponse(GsonShippingAddressListBean response) {
                stopSwipeRefreshing();
                // An invalid response shows the add button and returns with the select item still
                // hidden.
                if (!FunctionUtils.isGsonDataVaild(response, ShippingAddressForConfirmOrderUseController.this)) {
                    setAddButtonVisibility(View.VISIBLE);
                    return;
                }
                // Unlike the plain list page, an empty but non-null array still reaches
                // writeDataToPage and shows the select item.
                if (response.data == null) {
                    setAddButtonVisibility(View.VISIBLE);
                } else {
                    setMenuItemVisiable(true);
                    writeDataToPage(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error the load-error view is shown, the spinner stops and the
                // select item stays hidden.
                showLoadError();
                stopSwipeRefreshing();
                setMenuItemVisiable(false);
            }
        }));
    }

    /**
     * 根据列表项位置从适配器中取出地址信息，跳转到修改地址页
     * @param position 点击列表项角标
     */
    public void gotoEditAddress(int position) {
        // position must be a valid adapter index; the bundle has the same keys as the plain list
        // page's edit navigation, including areaId.
        final GsonShippingAddressListBean.Data data = mShippingAddressForConfirmOrderUseListViewAdapter.getItem(position);
        Intent intent = Routers.resolve(this, RouterUtils.getEditShippingAddressRouterPath());
        Bundle bundle = new Bundle();
        bundle.putString(getResources().getString(R.string._intent_key_shipping_name), data.consignee);
        bundle.putString(getResources().getString(R.string._intent_key_shipping_phone), data.phone);
        bundle.putString(getResources().getString(R.string._intent_key_shipping_area), data.areaName);
        bundle.putInt(getResources().getString(R.string._intent_key_shipping_area_id), data.areaId);
        bundle.putString(getResources().getString(R.string._intent_key_shipping_address), data.address);
        bundle.putBoolean(getResources().getString(R.string._intent_key_shipping_is_adding_new_address), false);
        bundle.putBoolean(getResources().getString(R.string._intent_key_shipping_address_is_default), data.isDefault);
        bundle.putString(getResources().getString(R.string._intent_key_shipping_address_id), data.id + "");
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void gotoEditShippingAddress(View view) {
        Intent intent = Routers.resolve(this, RouterUtils.getEditShippingAddressRouterPath());
        // Only the adding-new flag is passed; the edit page starts with empty fields.
        intent.putExtra(getResources().getString(R.string._intent_key_shipping_is_adding_new_address), true);
        startActivity(intent);
    }

    /**
     * The subclass renders the fetched rows here; the base class has already cleared the adapter
     * and shown the select item.
     */
    public abstract void writeDataToPage(GsonShippingAddressListBean gsonShippingAddressListBean);

    public abstract void setAddButtonVisibility(int visibility);
}
