/*
 * Base screen for a tire purchase cart that loads the default receiver address and the cart list
 * from the server, shows the cart through an expandable adapter, and lets the user pick another
 * address, submit the checked rows as a purchase order or delete them. refreshData starts both
 * loads, and their responses fill the shared address bean, addressId and the list that the adapter
 * also holds. Subclasses draw the screen through the abstract hooks and must assign
 * mShoppingCartFragmentListViewAdapter before data arrives or a button is used, because this class
 * dereferences it but never creates it.
 */
package com.jalnetro.market.view.tire.purchase.controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.jalnetro.market.R;
import com.jalnetro.market.view.base.bean.BaseGsonFormat;
import com.jalnetro.market.view.tire.purchase.bean.GsonTirePurchaseCarAddressBean;
import com.jalnetro.market.view.tire.purchase.bean.GsonTirePurchaseInfoBean;
import com.jalnetro.market.view.tire.purchase.bean.GsonTirePurchaseCarListBean;
import com.jalnetro.market.common.UmengConstant;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.base.activity.BaseContainEmptyViewActivity;
import com.jalnetro.market.view.helper.address.shipping.activity.ShippingAddressForConfirmOrderUseActivity;
import com.jalnetro.market.view.tire.purchase.adapter.TirePurchaseCartAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class TirePurchaseCartController extends BaseContainEmptyViewActivity {
    /**
     * Request code for the address picker; onActivityResult only acts on results that carry this
     * same value.
     */
    protected static int RESULT_REQUEST_TYPE_CHANGE_ADDRESS = 10;
    /**
     * Cart groups, each with its goods list; handed to the adapter by reference in
     * writeDataToAdapter.
     */
    protected List<GsonTirePurchaseCarListBean.Data> tirePurchaseCarListBeans = new ArrayList<>();
    protected TirePurchaseCartAdapter mShoppingCartFragmentListViewAdapter;
    /**
     * Receiver used when submitting. It comes from the default-address request or the picker, and
     * its id is set to -1 when the picker reports that no address exists.
     */
    protected GsonTirePurchaseCarAddressBean gsonTirePurchCarAddressBean;
    /**
     * Sent to the address picker as its extra. It is set from the default address or the picker
     * result, and is -1 after the picker clears the address.
     */
    protected long addressId;
    protected Boolean isGetAddress = false;
    protected Boolean isAddressDefault = false;
    protected Boolean isGetList = false;
    /**
     * Mirrors the adapter's all-checked state. onClickSelectAll flips it and hasSelectAll resyncs
     * it from the adapter.
     */
    protected boolean isSelectAll = false;

    @Override
    public void refreshData() {
        // The two requests below are queued independently, so the address and the cart list may
        // arrive in either order.
        super.refreshData();
        pruchReceiverDefault();
        purchCartGoods();
    }

    //写入数据到adapter
    public void writeDataToAdapter(GsonTirePurchaseCarListBean json) {

        // json.data must be non-null. purchCartGoods calls this only with a non-empty list. Groups
        // are appended to tirePurchaseCarListBeans rather than replacing it.
        tirePurchaseCarListBeans.addAll(json.data);
        // The adapter keeps this same list, so removals here and in the adapter are seen by both.
        mShoppingCartFragmentListViewAdapter.setData(tirePurchaseCarListBeans, json.serverTime.getTime() - System.currentTimeMillis());
        // Passes the server clock minus the device clock, for example a server time 1500 ms ahead
        // of the device gives +1500.
        setItemSelectStateChanged();
    }

    public void gotoShippingAddress(View view) {
        // Opens the address picker with the current addressId and waits for its result under
        // RESULT_REQUEST_TYPE_CHANGE_ADDRESS.
        Intent mIntent = new Intent();
        mIntent.setClass(this, ShippingAddressForConfirmOrderUseActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putLong(getResources().getString(R.string._intent_key_address_id), addressId);
        mIntent.putExtras(mBundle);
        startActivityForResult(mIntent, RESULT_REQUEST_TYPE_CHANGE_ADDRESS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 and 0 are Android's RESULT_OK and RESULT_CANCELED. Any other result code is ignored.
        switch (resultCode) {
            case -1:
                // A picked address replaces the stored receiver's fields in place, or creates the
                // bean if no default was loaded, and then the subclass redraws the address area.
                if (requestCode == RESULT_REQUEST_TYPE_CHANGE_ADDRESS) {
                    Bundle receiveBundle = data != null ? data.getExtras() : null;
                    if (receiveBundle != null) {
                        if (gsonTirePurchCarAddressBean == null)
                            gsonTirePurchCarAddressBean = new GsonTirePurchaseCarAddressBean();
                        gsonTirePurchCarAddressBean.id = receiveBundle.getLong(getResources().getString(R.string._intent_key_address_id));
                        gsonTirePurchCarAddressBean.consignee = receiveBundle.getString(getResources().getString(R.string._intent_key_shipping_name));
                        gsonTirePurchCarAddressBean.phone = receiveBundle.getString(getResources().getString(R.string._intent_key_shipping_phone));
                        gsonTirePurchCarAddressBean.areaName = receiveBundle.getString(getResources().getString(R.string._intent_key_shipping_area));
                        gsonTirePurchCarAddressBean.address = receiveBundle.getString(getResources().getString(R.string._intent_key_shipping_address));
                        isGetAddress = true;
                        addressId = receiveBundle.getLong(getResources().getString(R.string._intent_key_address_id));
                        // The default flag comes from the picker and defaults to false when the
                        // extra is absent.
                        isAddressDefault = receiveBundle.getBoolean(getResources().getString(R.string._intent_key_address_default), false);
                        refreshAddressUi();
                    }
                }
                break;
            case 0:
                if (requestCode == RESULT_REQUEST_TYPE_CHANGE_ADDRESS) {
                    Bundle receiveBundle = data != null ? data.getExtras() : null;
                    if (receiveBundle != null) {
                        // A cancel only changes state when the picker sets the address-null flag.
                        // Otherwise the previous address stays as it was.
                        boolean address_null = receiveBundle.getBoolean(getResources().getString(R.string._intent_key_address_null), false);
                        if (address_null) {
                            if (gsonTirePurchCarAddressBean == null)
                                gsonTirePurchCarAddressBean = new GsonTirePurchaseCarAddressBean();
                            // Id -1 makes purchCartOper reject submission until a real address is
                            // chosen, since it requires an id greater than 0.
                            gsonTirePurchCarAddressBean.id = -1;
                            gsonTirePurchCarAddressBean.consignee = "";
                            gsonTirePurchCarAddressBean.phone = "";
                            gsonTirePurchCarAddressBean.areaName = "";
                            gsonTirePurchCarAddressBean.address = "";
                            isGetAddress = false;
                            addressId = -1;
                            refreshAddressUi();
                        }
                    }
                }
                break;
        }
    }

    //选购车oper函数——创建单
    protected void purchCartOper(final View v) {

        final GsonTirePurchaseInfoBean bean = new GsonTirePurchaseInfoBean();

        // A missing bean and a cleared id of -1 both end here with an error toast, and no request
        // is sent.
        if (gsonTirePurchCarAddressBean != null && gsonTirePurchCarAddressBean.id > 0) {
            bean.receiverId = gsonTirePurchCarAddressBean.id;
        } else {
            showErrorToast("缺少收货地址，不能提交采购单");
            return;
        }
        // Only checked rows go into the order, as one entry per group holding the group's activeId
        // and the checked cart item ids. The quantities are the ones already stored in the cart.
        for (int i = 0; i < mShoppingCartFragmentListViewAdapter.getGroupCount(); i++) {
            GsonTirePurchaseInfoBean.TirePurchaseItem item = new GsonTirePurchaseInfoBean.TirePurchaseItem();
            item.activeId = mShoppingCartFragmentListViewAdapter.getGroup(i).activeId;
            for (int j = 0; j < mShoppingCartFragmentListViewAdapter.getChildrenCount(i); j++) {
                if (mShoppingCartFragmentListViewAdapter.getChild(i, j).isCheck) {
                    item.itemIds.add(mShoppingCartFragmentListViewAdapter.getChild(i, j).itemId);
                }
            }
            // Groups with no checked row are left out, so a cart with three groups and checks only
            // in the second sends one item.
            if (item.itemIds.size() > 0) {
                bean.items.add(item);
            }
        }

        if (bean.items.size() == 0) {
            showErrorToast("未选中任何商品");
            return;
        }
        LogUtils.e("new Gson().toJson(bean)" + new Gson().toJson(bean));

        HashMap<String, String> params = new HashMap<String, String>();
        // The server receives isCreate "1" and the order JSON under cartinfo, which holds
        // receiverId and the list of activeId/itemIds entries.
        params.put("isCreate", "1");
        params.put("cartinfo", new Gson().toJson(bean));
        LogUtils.e(new Gson().toJson(bean));
        //防止重复提交
        v.setClickable(false);
        GsonRequest<BaseGsonFormat> gsonRequest = new GsonRequest<>(URLInterface.Companion.getNATIVE_API_TIRE_PURCH_OPER(),
                params,
                BaseGsonFormat.class,
                new Response.Listener<BaseGsonFormat>() {
                    @Override
                    public void onResponse(BaseGsonFormat json) {
                        // On success the activity closes with finish(). The button is still
                        // re-enabled, whether or not the response was valid.
                        if (FunctionUtils.isGsonDataVaild(json, TirePurchaseCartController.this)) {
                            showSimpleToast("创建采购单成功");
                            MobclickAgent.onEvent(TirePurchaseCartController.this, UmengConstant.Create_purchase_order.toString());
                            finish();
                        }
                        v.setClickable(true);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network failure only shows the load error and re-enables the button.
                        // The cart is left unchanged.
                        showLoadError();
                        v.setClickable(true);
                    }
                }
        );
        addRequestToRequestQueue(gsonRequest);
    }

    //购物车删除函数
    protected void purchCartDelete() {
        // Build a comma-terminated list of the checked cart item ids. For example, checked ids 3
        // and 7 give "3,7," and the trailing comma is cut off below, so "3,7" is sent.
        String ids = "";
        // Reads the shared list directly, which holds the same rows the adapter shows.
        for (int i = 0; i < tirePurchaseCarListBeans.size(); i++) {
            for (int j = 0; j < tirePurchaseCarListBeans.get(i).goods.size(); j++) {
                if (tirePurchaseCarListBeans.get(i).goods.get(j).isCheck) {
                    ids += tirePurchaseCarListBeans.get(i).goods.get(j).itemId;
                    ids += ",";
                }
            }
        }
        // An empty string means no row is checked. Otherwise ids ends in a comma, so the substring
        // below always has at least one character to cut.
        if (ids.equals("")) {
            showErrorToast("未选中任何商品");
            return;
        }
        LogUtils.e("ids = " + ids.substring(0, ids.length() - 1));
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("ids", ids.substring(0, ids.length() - 1));
        GsonRequest<BaseGsonFormat> gsonRequest = new GsonRequest<>(URLInterface.Companion.getNATIVE_API_TIRE_PURCH_DELETE(),
                params,
                BaseGsonFormat.class,
                new Response.Listener<BaseGsonFormat>() {
                    @Override
                    public void onResponse(BaseGsonFormat json) {
                        // The list is only changed after the server confirms the delete. On
                        // failure every row stays and only the error view is shown.
                        if (FunctionUtils.isGsonDataVaild(json, TirePurchaseCartController.this)) {
                            // Walk backwards so removing index i does not shift the items not yet
                            // checked. A group left without goods is removed as well.
                            for (int i = tirePurchaseCarListBeans.size() - 1; i >= 0; i--) {
                                for (int j = tirePurchaseCarListBeans.get(i).goods.size() - 1; j >= 0; j--) {
                                    // Removes the rows that are checked when the response arrives.
                                    if (tirePurchaseCarListBeans.get(i).goods.get(j).isCheck) {
                                        tirePurchaseCarListBeans.get(i).goods.remove(j);
                                    }
                                }
                                if (tirePurchaseCarListBeans.get(i).goods.isEmpty()) {
                                    tirePurchaseCarListBeans.remove(i);
                                }
                            }
                            // The adapter holds the same list, so notifying it is enough to redraw
                            // without calling setData again.
                            mShoppingCartFragmentListViewAdapter.notifyDataSetChanged();
                            showSuccessToast("删除成功", false);
                            // Once the last group is removed, the screen switches to its empty
                            // state.
                            if (mShoppingCartFragmentListViewAdapter.getGroupCount() < 1) {
                                loadedButNoData();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showLoadError();
                    }
                });
        addRequestToRequestQueue(gsonRequest);
    }

    protected abstract void setNoAddressHintVisiAble();

    protected abstract void setHasAddressHintVisiAble();

    protected abstract void refreshAddressUi();

    //选购车数据写入adapter后调用
    public abstract void setItemSelectStateChanged();

    // The adapter calls this after every data change, so all groups stay expanded.
    public abstract void expandAllGroup();

    // The adapter reports the checked rows' total price, model count, piece count and offer lines.
    public abstract void writeMoneyAndCountInfo(double totalPrice, int goodsModelCount, int goodsCount, List<String> promotionList);

    //-------------------------------------private method--------------------------------------//
    private void pruchReceiverDefault() {
        // Sends no parameters. On a valid reply it stores the bean, copies its id into addressId,
        // marks the address as loaded and default, and has the subclass redraw the address area.
        GsonRequest<GsonTirePurchaseCarAddressBean> gsonRequest_address = new GsonRequest<>(URLInterface.Companion.getNATIVE_API_TIRE_PURCH_RECEIVER_DEFAULT(),
                null,
                GsonTirePurchaseCarAddressBean.class,
                json -> {
                    if (FunctionUtils.isGsonDataVaild(json, TirePurchaseCartController.this)) {
                        if (json == null) {
                            showErrorToast("无默认收货地址");
                            isAddressDefault = true;
                        } else {
                            gsonTirePurchCarAddressBean = json;
                        }
                        addressId = json.id;
                        isGetAddress = true;
                        isAddressDefault = true;
                        refreshAddressUi();
                    }
                },
                error -> {
                    // A failed request only clears the default flag. No toast is shown and the
                    // stored address is kept.
                    isAddressDefault = false;
                });
        addRequestToRequestQueue(gsonRequest_address);

    }

    private void purchCartGoods() {
        // The empty state is shown before the request and stays if nothing valid comes back.
        loadedButNoData();
        GsonRequest<GsonTirePurchaseCarListBean> gsonRequest = new GsonRequest<>(URLInterface.Companion.getNATIVE_API_TIRE_PURCHASE_CART_LIST(),
                null,
                GsonTirePurchaseCarListBean.class,
                json -> {
                    // The pull-to-refresh spinner is stopped before any branch, so it also ends on
                    // empty or invalid replies.
                    stopSwipeRefreshing();
                    if (FunctionUtils.isGsonDataVaild(json, TirePurchaseCartController.this)) {
                        // A null or empty data list is treated the same as a reply that fails
                        // validation.
                        if (json.data == null || json.data.size() == 0) {
                            loadedButNoData();
                        } else {
                            // The screen switches to the data view before the rows are written
                            // into the adapter.
                            loadedWithData();
                            writeDataToAdapter(json);
                        }
                    } else {
                        loadedButNoData();
                    }

                },
                error -> {
                    // On a network error the load error is shown and the screen switches to its
                    // error view.
                    showLoadError();
                    loadedWithError();
                });
        addRequestToRequestQueue(gsonRequest);
        // The loading toast is shown after the request is queued.
        showLoadingToast();
    }

    //全选按钮的方法
    protected void onClickSelectAll() {

        // The button toggles: if not all are selected it checks every row, otherwise it unchecks
        // all. The label then names the next action, with 取消全选 for "deselect all" and 全选 for
        // "select all".
        if (!isSelectAll) {
            mShoppingCartFragmentListViewAdapter.setSelectAll();
            isSelectAll = true;
            refreshSelectAllTextView("取消全选");
        } else {
            mShoppingCartFragmentListViewAdapter.setSelectNone();
            isSelectAll = false;
            refreshSelectAllTextView("全选");
        }
    }

    // Optional hook; a subclass that handles select-all itself need not override it.
    protected void refreshSelectAllTextView(String text) {
    }


    //判断是否全选中
    protected boolean hasSelectAll() {
        // The adapter walks every group's children. An empty cart does not count as all selected.
        isSelectAll = mShoppingCartFragmentListViewAdapter.hasSelectAll();
        // Callers get the fresh adapter value, and the field is updated too, so the next
        // onClickSelectAll toggles from the real state.
        return isSelectAll;
    }

}
