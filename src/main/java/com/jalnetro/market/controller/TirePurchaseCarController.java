/*
 * Drives a tire purchase cart screen: refreshData queues one request for the default delivery
 * address and one for the cart items, and their callbacks fill the shared bean list, the adapter
 * and the address fields. Subclasses own the views and hear of changes through the abstract hooks
 * for the address UI, the empty or filled cart, the select-all label and item selection. A chooser
 * activity can replace the address, and its result lands in onActivityResult. Submitting posts the
 * checked items with the current address id, and deleting posts the checked ids and then drops
 * those rows locally.
 */
package com.jalnetro.market.controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.jalnetro.market.R;
import com.jalnetro.market.bean.GsonBeanChecked.BaseGsonFormat;
import com.jalnetro.market.bean.GsonBeanChecked.GsonTirePurchCarAddressBean;
import com.jalnetro.market.bean.GsonBeanChecked.GsonTirePurchInfoBean;
import com.jalnetro.market.bean.GsonBeanChecked.GsonTirePurchaseCarListBean;
import com.jalnetro.market.bean.TirePurchItem;
import com.jalnetro.market.bean.TirePurchaseCarListBean;
import com.jalnetro.market.common.UmengConstant;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.activity.BaseActivity;
import com.jalnetro.market.view.activity.ShippingAddressForComfirmOrderUseActivity;
import com.jalnetro.market.view.adapter.TirePurchaseCarAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class TirePurchaseCarController extends BaseActivity {

    /**
     * Rows shown in the cart; writeDataToAdapter fills it, a successful purchCartDelete prunes it,
     * and it is the source of ids for deletion.
     */
    protected List<TirePurchaseCarListBean> tirePurchaseCarListBeans = new ArrayList<TirePurchaseCarListBean>();
    protected TirePurchaseCarAdapter mShoppingCartFragmentListViewAdapter;
    /**
     * Address id handed to the chooser activity; it is set from the default-address response, from
     * a chosen address, or to -1 when the chooser reports that no address remains.
     */
    protected long addressId;

    protected Boolean isGetAddress = false;
    protected Boolean isAddressDefault = false;
    protected Boolean isGetList = false;
    /**
     * Current delivery address; purchCartOper only submits when this is non-null and its id is
     * above zero.
     */
    protected GsonTirePurchCarAddressBean gsonTirePurchCarAddressBean;

    /**
     * Request code used both to start the address chooser and to recognise its result in
     * onActivityResult.
     */
    protected static int RESULT_REQUEST_TYPE_CHANGE_ADDRESS = 10;
    /**
     * Select-all toggle state; onClickSelectAll flips it and hasSelectAll recomputes it.
     */
    protected boolean isSelectAll = false;
    @Override
    public void refreshData() {
        super.refreshData();
            pruchReceiverDefault();
        purchCartGoods();
    }

    /**
     * A null or zero-length data array shows an error toast and the empty state. Otherwise each
     * item's fullName, id, image and num are copied into a new bean appended to the shared list.
     * The list is then handed to the adapter, and the subclass is told the selection may have
     * changed.
     */
    public void writeDataToAdapter(GsonTirePurchaseCarListBean json) {
        if ((json.data == null)) {
            showErrorToast("暂无商品");
            receiveNoCartData();
        } else if ((json.data.length == 0)) {
            showErrorToast("暂无商品");
            receiveNoCartData();
        } else {
            receiveCartData();
            for (int i = 0; i < json.data.length; i++) {
                TirePurchaseCarListBean bean = new TirePurchaseCarListBean();
                bean.fullName = json.data[i].fullName;
                bean.id = json.data[i].id;
                bean.image = json.data[i].image;
                bean.num = json.data[i].num;
                tirePurchaseCarListBeans.add(bean);
            }
            mShoppingCartFragmentListViewAdapter.setData(tirePurchaseCarListBeans);
            setItemSelectStateChanged();
        }
    }

    protected abstract void refreshSelectAllTextView(String text);

    public abstract void setItemSelectStateChanged();

    /**
     * Chooses the action from the stored flag, not from the rows. When isSelectAll is false every
     * row is checked and the label becomes the cancel-all text; otherwise every row is cleared and
     * the label returns to select-all.
     */
    protected void onClickSelectAll() {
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

    /**
     * Stops at the first unchecked row and stores false, while an empty adapter never enters the
     * loop and yields true. The result is also written to isSelectAll, so the next select-all tap
     * acts on it.
     */
    protected boolean hasSelectAll() {
        for (int i = 0; i < mShoppingCartFragmentListViewAdapter.getCount(); i++) {
            if (!mShoppingCartFragmentListViewAdapter.getItem(i).isCheck) {
                isSelectAll = false;
                return isSelectAll;
            }
        }
        isSelectAll = true;
        return isSelectAll;
    }

    protected abstract void refreshAddressUi();

    /**
     * Opens the address chooser with the current addressId, and the choice comes back through
     * onActivityResult under RESULT_REQUEST_TYPE_CHANGE_ADDRESS.
     */
    public void gotoShippingAddress(View v) {
        Intent mIntent = new Intent();
        mIntent.setClass(TirePurchaseCarController.this,
                ShippingAddressForComfirmOrderUseActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putLong(getResources().getString(R.string._intent_key_address_id), addressId);
        mIntent.putExtras(mBundle);
        startActivityForResult(mIntent, RESULT_REQUEST_TYPE_CHANGE_ADDRESS);
    }

    protected abstract void receiveCartData();

    protected abstract void receiveNoCartData();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case RESULT_OK:
                // A confirmed choice copies id, consignee, phone, area and street from the
                // returned extras into the address bean, creating the bean if none was loaded yet.
                // It then mirrors the id and the default flag into the fields before the UI
                // refresh.
                if (requestCode == RESULT_REQUEST_TYPE_CHANGE_ADDRESS) {
                    Bundle receiveBundle = data.getExtras();
                    if (gsonTirePurchCarAddressBean == null) {
                        gsonTirePurchCarAddressBean = new GsonTirePurchCarAddressBean();
                    }
                    gsonTirePurchCarAddressBean.id = receiveBundle.getLong(getResources()
                            .getString(R.string._intent_key_address_id));
                    gsonTirePurchCarAddressBean.consignee = receiveBundle.getString(getResources()
                            .getString(R.string._intent_key_shipping_name));
                    gsonTirePurchCarAddressBean.phone = receiveBundle.getString(getResources()
                            .getString(R.string._intent_key_shipping_phone));
                    gsonTirePurchCarAddressBean.areaName = receiveBundle.getString(getResources()
                            .getString(R.string._intent_key_shipping_area));
                    gsonTirePurchCarAddressBean.address = receiveBundle.getString(getResources()
                            .getString(R.string._intent_key_shipping_address));
                    isGetAddress = true;
                    addressId = receiveBundle.getLong(getResources().getString(R.string._intent_key_address_id));
                    isAddressDefault = receiveBundle.getBoolean(getResources()
                            .getString(R.string._intent_key_address_default), false);
                    refreshAddressUi();
                }
                break;
            case RESULT_CANCELED:
                // On cancel, only an explicit address-null flag clears anything: the bean gets id
                // -1 and empty texts, and addressId becomes -1, so a later purchCartOper sees an
                // id not above zero and refuses to submit.
                if (requestCode == RESULT_REQUEST_TYPE_CHANGE_ADDRESS) {
                    Bundle receiveBundle = data.getExtras();
                    boolean address_null = receiveBundle.getBoolean(getResources()
                            .getString(R.string._intent_key_address_null), false);
                    if (address_null) {
                        if (gsonTirePurchCarAddressBean == null) {
                            gsonTirePurchCarAddressBean = new GsonTirePurchCarAddressBean();
                        }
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
                break;
        }
    }

    /**
     * With an address id above zero, gathers the id and num of every checked row into a purchase
     * bean; for example, checked rows with id 5 (num 2) and id 9 (num 1) give two items. No
     * checked rows gives a toast instead of a request. The bean goes out as JSON under cartinfo,
     * with isCreate set to 1.
     */
    protected void purchCartOper(final View v) {
        GsonTirePurchInfoBean bean = new GsonTirePurchInfoBean();
        if (gsonTirePurchCarAddressBean != null && gsonTirePurchCarAddressBean.id > 0) {
            bean.rId = gsonTirePurchCarAddressBean.id + "";
            for (int i = 0; i < mShoppingCartFragmentListViewAdapter.getCount(); i++) {
                if (mShoppingCartFragmentListViewAdapter.getItem(i).isCheck == true) {
                    TirePurchItem item = new TirePurchItem();
                    item.id = mShoppingCartFragmentListViewAdapter.getItem(i).id;
                    item.num = mShoppingCartFragmentListViewAdapter.getItem(i).num;
                    bean.items.add(item);
                }
            }
            if (bean.items.size() == 0) {
                showErrorToast("未选中任何商品");
            } else {
                LogUtils.e("new Gson().toJson(bean)" + new Gson().toJson(bean));
                Map<String, String> params = new HashMap<>();
                params.put("isCreate", "1");
                params.put("cartinfo", new Gson().toJson(bean));
                LogUtils.e(new Gson().toJson(bean));
                // The button stays unclickable until either callback runs, so repeated taps cannot
                // queue a second order while one is pending.
                v.setClickable(false);
                GsonRequest<BaseGsonFormat> gsonRequest = new GsonRequest<BaseGsonFormat>(URLInterface.Companion.getNATICE_API_TIRE_PURCH_OPER(),
                        params, BaseGsonFormat.class,
                        new Response.Listener<BaseGsonFormat>() {
                            @Override
                            public void onResponse(BaseGsonFormat json) {
                                // Only a response that passes isGsonDataVaild counts as success,
                                // which logs the analytics event and closes the screen; any other
                                // reply skips those steps, and the button is re-enabled either
                                // way.
                                if (FunctionUtils.isGsonDataVaild(json, TirePurchaseCarController.this)) {
                                    showSimpleToast("创建采购单成功");
                                    MobclickAgent.onEvent(TirePurchaseCarController.this,
                                            UmengConstant.Create_purchase_order.toString());
                                    finish();
                                }
                                v.setClickable(true);
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                showLoadError();
                                v.setClickable(true);
                            }
                        });
                addRequestToRequesrtQueue(gsonRequest);
            }
        } else {
            showErrorToast("缺少收货地址，不能提交采购单");
        }
    }

    /**
     * Joins the ids of checked rows with trailing commas, so ids 3 and 7 give "3,7,", and the last
     * character is cut before sending to give "3,7". An empty string means nothing was checked,
     * and no request is sent.
     */
    protected void purchCartDelete() {
        String ids = "";
        for (int i = 0; i < tirePurchaseCarListBeans.size(); i++) {
            if (tirePurchaseCarListBeans.get(i).isCheck) {
                ids += tirePurchaseCarListBeans.get(i).id;
                ids += ",";
            }
        }
        if(ids.equals("")){
            showErrorToast("未选中任何商品");
        }else{
            LogUtils.e("ids = "+ids.substring(0,ids.length()-1));
            Map<String, String> params = new HashMap<>();
            params.put("ids", ids.substring(0,ids.length()-1));
            GsonRequest<BaseGsonFormat> gsonRequest = new GsonRequest<BaseGsonFormat>(URLInterface.Companion.getNATICE_API_TIRE_PURCH_DELETE(),
                    params, BaseGsonFormat.class,
                    new Response.Listener<BaseGsonFormat>() {
                        @Override
                        public void onResponse(BaseGsonFormat json) {
                            if (FunctionUtils.isGsonDataVaild(json, TirePurchaseCarController.this)) {
                                // Walks backwards so that removing index i does not shift rows not
                                // yet visited; after the adapter refresh, an empty adapter
                                // switches the screen to the empty state.
                                for (int i = tirePurchaseCarListBeans.size() - 1; i >= 0; i--) {
                                    if (tirePurchaseCarListBeans.get(i).isCheck) {
                                        tirePurchaseCarListBeans.remove(i);
                                    }
                                }
                                mShoppingCartFragmentListViewAdapter.notifyDataSetChanged();
                                showSuccessToast("删除成功", false);
                                if(mShoppingCartFragmentListViewAdapter.getCount()<1){
                                    receiveNoCartData();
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
            addRequestToRequesrtQueue(gsonRequest);
        }
    }

    /**
     * Fetches the default delivery address with no parameters. A valid response becomes the
     * address bean, its id becomes addressId, both flags are set and the address UI is refreshed,
     * while a network error only clears isAddressDefault.
     */
    private void pruchReceiverDefault() {
        GsonRequest<GsonTirePurchCarAddressBean> gsonRequest_address = new GsonRequest<GsonTirePurchCarAddressBean>(URLInterface.Companion.getNATICE_API_TIRE_PURCH_RECEIVER_DEFAULT(),
                null, GsonTirePurchCarAddressBean.class,
                json -> {
                    if (FunctionUtils.isGsonDataVaild(json, TirePurchaseCarController.this)) {
                        if ((json == null)) {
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
                    isAddressDefault = false;
                });
        addRequestToRequesrtQueue(gsonRequest_address);
    }

    /**
     * Puts the screen into the empty state before the request, so it stays empty unless a valid
     * list with at least one item arrives; invalid replies and network errors reset it to empty
     * again.
     */
    private void purchCartGoods() {
        receiveNoCartData();
        GsonRequest<GsonTirePurchaseCarListBean> gsonRequest = new GsonRequest<GsonTirePurchaseCarListBean>(URLInterface.Companion.getNATICE_API_TIRE_PURCH_LIST(),
                null, GsonTirePurchaseCarListBean.class,
                json -> {
                    if (FunctionUtils.isGsonDataVaild(json, TirePurchaseCarController.this)) {
                        writeDataToAdapter(json);
                    } else {
                        receiveNoCartData();
                    }
                },
                error -> {
                    receiveNoCartData();
                });
        addRequestToRequesrtQueue(gsonRequest);
    }

    protected abstract void setHasAddressHintVisiAble();

    protected abstract void setNoAddressHintVisiAble();
}
