/*
 * Abstract shopping cart activity. It reloads the cart from the server on every resume, passes the
 * parsed bean to the subclass through writeDataToAdapter, and reads it back through
 * getAdapterDataSource to work out counts, totals and the checkout payload. Subclass hooks redraw
 * the header buttons, the checkout button and the amount and price display. Checkout serializes
 * the selected lines that are in stock and have a quantity, then opens the confirm-order activity
 * with them. Deletion posts the chosen cart item ids, updates the stored cart count and reloads on
 * success.
 */
package com.jalnetro.market.controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.jalnetro.market.R;
import com.jalnetro.market.bean.GsonBeanChecked.BaseGsonFormat;
import com.jalnetro.market.bean.GsonBeanChecked.GsonAutoSpaceShopShoppingCartSelectItemBean;
import com.jalnetro.market.bean.GsonBeanChecked.GsonShoppingCartInfoBean;
import com.jalnetro.market.common.SharePerferenceConstant;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.SPUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.activity.AutoSpaceShopComfirmOrderActivity;
import com.jalnetro.market.view.activity.BaseContainEmptyViewActivity;
import com.jalnetro.market.view.adapter.AutoSpaceShopShoppingCartListViewAdapter;

import java.util.HashMap;

public abstract class AutoSpaceShopShoppingCartController extends BaseContainEmptyViewActivity {


    public abstract void setItemSelectStateChanged();

    public abstract void setHeadButtonsWhenReceiveJsonNull();

    public abstract void setHeadButtonsWhenReceiveJsonNotNullAndModSelectAll();

    public abstract void setHeadButtonsWhenReceiveJsonNotNullAndModSelectNone();

    public abstract void writeDataToAdapter(GsonShoppingCartInfoBean receivedJson);

    public abstract void setGoToCheckButtonClickable(boolean IsGoToCheckButtonClickable, String goToCheckButtonText);

    public abstract void setAmountAndPrice(long amount, double price);


    public abstract GsonShoppingCartInfoBean getAdapterDataSource();

    public abstract AutoSpaceShopShoppingCartListViewAdapter getListViewAdapter();

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume means the cart is fetched again after returning from confirm
        // order or any other screen.
        refreshData();
    }

    /**
     * Counts lines flagged selected, not their quantities, and ignores stock. A null data source
     * yields 0.
     */
    public long jsonItemSelectedAmount() {

        GsonShoppingCartInfoBean json = getAdapterDataSource();
        if (json != null) {
            long amount = 0;
            for (int i = 0; i < json.data.itemList.length; i++) {
                if (json.data.itemList[i].selected) {
                    amount += 1;
                }
            }
            return amount;
        } else {
            return 0;
        }
    }

    /**
     * Matches the argument against productId and returns the quantity of the first matching line.
     * It returns 0 when nothing matches or any level of the bean is null.
     */
    public long getSelectedItemAmount(long itemId) {
        GsonShoppingCartInfoBean receivedJson = getAdapterDataSource();
        long amount = 0;
        if (receivedJson != null && receivedJson.data != null && receivedJson.data.itemList != null) {
            for (GsonShoppingCartInfoBean.ShoppingCartItem item : receivedJson.data.itemList) {
                if (item.productId == itemId) {
                    return item.quantity;
                }
            }
        }
        return amount;
    }

    /**
     * Sums quantity over every line, selected or not; lines of quantity 2 and 3 give 5. The delete
     * success path subtracts the deleted count from this total.
     */
    public int getTotalShoppingCartItemCount() {
        int amount = 0;
        GsonShoppingCartInfoBean receivedJson = getAdapterDataSource();
        if (receivedJson == null) {
            return 0;
        } else if (receivedJson.data == null) {
            return 0;
        } else if (receivedJson.data.itemList == null) {
            return 0;
        } else {
            for (GsonShoppingCartInfoBean.ShoppingCartItem item : receivedJson.data.itemList) {
                amount += item.quantity;
            }
        }

        return amount;
    }

    public void calculateAmountAndMoney() {
        calculateAmountAndMoney(getAdapterDataSource());
    }

    /**
     * Only lines that are selected and have stock above zero count; quantity is not checked. A
     * selected line at price 12.5 with quantity 2, plus an unselected line, gives amount 2 and
     * price 25.0. An empty item array falls to the final branch and shows 0 and 0.
     */
    public void calculateAmountAndMoney(GsonShoppingCartInfoBean json) {
        if (json == null) {
            setAmountAndPrice(0, 0);
        } else if (json.data == null) {
            setAmountAndPrice(0, 0);
        } else if (json.data.itemList == null) {
            setAmountAndPrice(0, 0);
        } else if (json.data.itemList != null && json.data.itemList.length > 0) {

            double price = 0.0;
            long amount = 0;

            for (int i = 0; i < json.data.itemList.length; i++) {
                if (json.data.itemList[i].selected && json.data.itemList[i].stock > 0) {
                    price += json.data.itemList[i].price * json.data.itemList[i].quantity;
                    amount += json.data.itemList[i].quantity;
                }
            }

            setAmountAndPrice(amount, price);

        } else {
            setAmountAndPrice(0, 0);
        }
    }

    public void postShoppingCartDataToServer() {

    }



    /**
     * getSelectedItemJson returns null when no line qualifies, so the empty check is what normally
     * blocks an empty checkout. The "{}" comparison adds a second guard on the text.
     */
    public void gotoComfirmOrder(View view) {
        String tosendjsonstr = getSelectedItemJson();
        if (!StringUtils.isEmpty(tosendjsonstr)) {
            LogUtils.e(tosendjsonstr);
            if (!tosendjsonstr.toLowerCase().equals("{}")) {
                // The analytics event carries productId to quantity pairs and is skipped when no
                // line qualifies.
                HashMap<String, String> map = getSelectedItemMap();
                if (map != null) {
                    MobclickAgent.onEvent(this, "ASShopConfirmOrder", map);
                }

                Intent mIntent = new Intent();
                mIntent.setClass(AutoSpaceShopShoppingCartController.this, AutoSpaceShopComfirmOrderActivity.class);
                Bundle mBundle = new Bundle();
                // The extra's key comes from a string resource, so the confirm-order activity must
                // read it with the same resource key.
                mBundle.putString(getResources().getString(R.string._cart_list_items), tosendjsonstr);
                mIntent.putExtras(mBundle);
                startActivity(mIntent);
            } else {
                showErrorToast("请选择要购买的产品");
            }
        } else {
            showErrorToast("请选择要购买的产品");
        }
    }


    /**
     * Uses two passes. The first counts qualifying lines to size the array, and the second fills
     * it. A line qualifies when it is selected, has stock above zero and has quantity above zero.
     * Both passes must test the same condition, or the array ends up with null slots or overflows
     * its bounds. The result is a JSON array with one element per qualifying line, or null when
     * none qualify.
     */
    public String getSelectedItemJson() {
        GsonShoppingCartInfoBean receivedJson = getAdapterDataSource();
        int selectedItemAmount = 0;
        String json = null;
        if (receivedJson != null && receivedJson.data != null && receivedJson.data.itemList != null) {
            for (int i = 0; i < receivedJson.data.itemList.length; i++) {
                if (receivedJson.data.itemList[i].selected && receivedJson.data.itemList[i].stock > 0 && receivedJson.data.itemList[i].quantity > 0) {
                    selectedItemAmount += 1;
                }
            }

            if (selectedItemAmount != 0) {

                int index = 0;
                GsonAutoSpaceShopShoppingCartSelectItemBean[] cartData = new GsonAutoSpaceShopShoppingCartSelectItemBean[selectedItemAmount];
                for (int i = 0; i < receivedJson.data.itemList.length; i++) {
                    if (receivedJson.data.itemList[i].selected && receivedJson.data.itemList[i].stock > 0 && receivedJson.data.itemList[i].quantity > 0) {
                        cartData[index] = GsonAutoSpaceShopShoppingCartSelectItemBean.getGsonCartSelectItemBean(
                                receivedJson.data.itemList[i].productId,
                                receivedJson.data.itemList[i].quantity,
                                receivedJson.data.itemList[i].id
                        );
                        index += 1;
                    }
                }
                Gson gson = new Gson();
                gson.toJson(cartData);
                json = gson.toJson(cartData);
            }
        }
        return json;
    }


    /**
     * Keys are product ids as text and values are quantities, using the same qualifying test as
     * the JSON payload. Two lines with one productId keep only the later quantity. It returns
     * null, never an empty map, when nothing qualifies.
     */
    public HashMap<String, String> getSelectedItemMap() {
        HashMap<String, String> map = null;
        GsonShoppingCartInfoBean receivedJson = getAdapterDataSource();
        if (receivedJson == null) {
            return null;
        } else if (receivedJson.data == null) {
            return null;
        } else if (receivedJson.data.itemList == null) {
            return null;
        } else {
            map = new HashMap<>();

            for (int i = 0; i < receivedJson.data.itemList.length; i++) {
                if (receivedJson.data.itemList[i].selected && receivedJson.data.itemList[i].stock > 0 && receivedJson.data.itemList[i].quantity > 0) {
                    map.put(String.valueOf(receivedJson.data.itemList[i].productId), String.valueOf(receivedJson.data.itemList[i].quantity));
                }
            }
            if (map.size() == 0) {
                return null;
            }
        }
        return map;
    }


    /**
     * A valid response with a non-empty item list marks the screen as loaded and fills the
     * adapter. An empty list, an invalid response or a network error all reset the header buttons,
     * and only the network error also shows the load error. The loading toast appears after the
     * request is queued.
     */
    @Override
    public void refreshData() {
        GsonRequest<GsonShoppingCartInfoBean> gsonRequest = new GsonRequest<GsonShoppingCartInfoBean>(
                URLInterface.Companion.getNATIVE_API_SHOPPING_CART_LIST(),
                null,
                GsonShoppingCartInfoBean.class,
                json -> {
                    if (FunctionUtils.isGsonDataVaild(json, AutoSpaceShopShoppingCartController.this)) {
                        if (json.data != null && json.data.itemList != null && json.data.itemList.length != 0) {
                            loadedWithData();
                            writeDataToAdapter(json);


                        } else {

                            setHeadButtonsWhenReceiveJsonNull();
                        }
                    } else {
                        setHeadButtonsWhenReceiveJsonNull();
                    }
                },
                e -> {
                    setHeadButtonsWhenReceiveJsonNull();
                    showLoadError();
                });
        addRequestToRequesrtQueue(gsonRequest);
        showLoadingToast();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The key is still passed on to the superclass, so normal Home handling is unchanged.
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            postShoppingCartDataToServer();
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onDestroy() {
        postShoppingCartDataToServer();
        super.onDestroy();
    }

    /**
     * The choice depends on the button's current label. When it reads 取消全选 the select-none hook
     * runs, and any other label runs select-all. An empty adapter resets the header buttons
     * instead, and a null adapter does nothing.
     */
    public void selectAllBottonClickFunction(Button selectAllBotton) {
        if (getListViewAdapter() != null) {
            if (getListViewAdapter().getCount() > 0) {
                if (selectAllBotton.getText().toString().equals("取消全选")) {
                    setHeadButtonsWhenReceiveJsonNotNullAndModSelectNone();
                } else {
                    setHeadButtonsWhenReceiveJsonNotNullAndModSelectAll();
                }
            } else {
                setHeadButtonsWhenReceiveJsonNull();
            }
        }

    }

    /**
     * Same decision as selectAllBottonClickFunction, reached from a different control.
     */
    public void selectAllImageViewClickFunction(Button selectAllBotton) {
        if (getListViewAdapter() != null) {
            if (getListViewAdapter().getCount() > 0) {
                if (selectAllBotton.getText().toString().equals("取消全选")) {
                    setHeadButtonsWhenReceiveJsonNotNullAndModSelectNone();
                } else {
                    setHeadButtonsWhenReceiveJsonNotNullAndModSelectAll();
                }
            } else {
                setHeadButtonsWhenReceiveJsonNull();
            }
        }
    }

    public void deleteButtonClickFunction() {
        if (getListViewAdapter() != null) {
            if (getListViewAdapter().getCount() > 0) {
                // The ids come from the adapter's delete-mode selection, and a null or empty
                // selection sends nothing.
                Long[] cartItemIds = getListViewAdapter().getDeleteModeSelectedCartItemIDs();
                if (cartItemIds == null) {
                    return;
                } else if (cartItemIds.length == 0) {
                    return;
                } else {

                    // Captured before the request so the success callback can subtract it from the
                    // stored total. For example, a total of 5 with a count of 2 stores 3.
                    final int count = getListViewAdapter().getDeleteModeSelectedCartItemCount();

                    // The ids are joined with commas, so [7, 9, 12] becomes "7,9,12".
                    String paramids = cartItemIds[0] + "";

                    for (int i = 1; i < cartItemIds.length; i++) {
                        paramids += ("," + cartItemIds[i]);
                    }


                    HashMap<String, String> params = new HashMap<>();
                    params.put("ids", paramids);
                    GsonRequest<BaseGsonFormat> gsonRequest = new GsonRequest<BaseGsonFormat>(
                            URLInterface.Companion.getNATIVE_API_SHOPPING_CART_REMOVE_ITEM(),
                            params,
                            BaseGsonFormat.class,
                            jsonResult -> {
                                if (FunctionUtils.isGsonDataVaild(jsonResult, AutoSpaceShopShoppingCartController.this)) {
                                    // The total is computed from the adapter data still held
                                    // before refreshData replaces it, so this must run before the
                                    // reload.
                                    SPUtils.put(AutoSpaceShopShoppingCartController.this, SharePerferenceConstant.AUTOSPACE_SHOP_SHOPPING_CART_COUNT.toString(), getTotalShoppingCartItemCount() - count);
                                    showSuccessToast("删除成功", false);
                                    refreshData();
                                }
                            },
                            e -> showErrorToast("删除失败，请重试"));
                    // The checkout button is disabled before the request is queued. On failure
                    // only the error toast is shown.
                    setGoToCheckButtonClickable(false, "购物车中无商品");
                    addRequestToRequesrtQueue(gsonRequest);
                }
            }
        }
    }
}
