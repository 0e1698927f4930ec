/*
 * Drives a shopping cart screen: on every resume it fetches the cart list and hands it to the
 * subclass's adapter, then derives counts, totals and the checkout payload from the adapter's data
 * source. Subclasses supply the adapter and every view hook; this class only decides when each
 * hook is called. Checkout turns selected lines that have stock and a positive quantity into JSON
 * and routes to order confirmation. Deletion posts the adapter's delete-mode ids, updates the
 * stored cart count and refetches. postShoppingCartDataToServer runs on the Home key and on
 * destroy, and does nothing unless a subclass overrides it.
 */
package com.jalnetro.market.view.shop.cart.controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.github.mzule.activityrouter.router.Routers;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.jalnetro.market.RouterUtils;
import com.jalnetro.market.common.SharePerferenceConstant;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.SPUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.base.activity.BaseContainEmptyViewActivity;
import com.jalnetro.market.view.base.bean.BaseGsonFormat;
import com.jalnetro.market.view.shop.cart.adapter.AutoSpaceShopShoppingCartListViewAdapter;
import com.jalnetro.market.view.shop.cart.bean.GsonAutoSpaceShopShoppingCartSelectItemBean;
import com.jalnetro.market.view.shop.cart.bean.GsonShoppingCartInfoBean;

import java.util.HashMap;

import org.apache.commons.collections4.CollectionUtils;

public abstract class AutoSpaceShopShoppingCartController extends BaseContainEmptyViewActivity {


    /**
     * Receives the unit count, the sum of price times quantity and the sum of vipPrice times
     * quantity, as built by calculateAmountAndMoney; all zeros mean an empty cart.
     */
    public abstract void setAmountAndPrice(long amount, double moneySum, double vipMoneySum);

    public abstract void setHeadButtonsWhenReceiveJsonNotNullAndModSelectAll();

    /**
     * Called when the fetch fails, when the response is invalid or has no lines, and when
     * select-all is pressed on an empty adapter.
     */
    public abstract void setHeadButtonsWhenReceiveJsonNull();

    /**
     * Called by the select-all handlers when the adapter has rows and the button currently shows
     * the deselect-all label.
     */
    public abstract void setHeadButtonsWhenReceiveJsonNotNullAndModSelectNone();

    public abstract void setGoToCheckButtonClickable(boolean clickable, String tips);

    public abstract void setItemSelectStateChanged();

    /**
     * Every count, total and payload below reads this; most readers return zero or null when it or
     * its nested data is null.
     */
    public abstract GsonShoppingCartInfoBean getAdapterDataSource();

    public abstract void writeDataToAdapter(GsonShoppingCartInfoBean gsonShoppingCartInfoBean);

    public abstract AutoSpaceShopShoppingCartListViewAdapter getListViewAdapter();

    @Override
    public void onResume() {
        super.onResume();
        // Refetching on every resume keeps quantities and stock current after returning from other
        // screens.
        refreshData();
    }

    @Override
    public void refreshData() {
        addRequestToRequestQueue(new GsonRequest<>(URLInterface.Companion.getNATIVE_API_SHOPPING_CART_LIST(), null, GsonShoppingCartInfoBean.class, gsonShoppingCartInfoBean -> {
            // Failed validation, null data and an empty list all reset the header and skip the
            // adapter write, so the adapter is not updated by this response.
            if (!FunctionUtils.isGsonDataVaild(gsonShoppingCartInfoBean, this) || gsonShoppingCartInfoBean.data == null || CollectionUtils.isEmpty(gsonShoppingCartInfoBean.data.itemList)) {
                setHeadButtonsWhenReceiveJsonNull();
                return;
            }
            loadedWithData();
            writeDataToAdapter(gsonShoppingCartInfoBean);


        }, volleyError -> {
                // A network error resets the header and shows the error state in place of the
                // list.
                setHeadButtonsWhenReceiveJsonNull();
                showLoadError();

        }));

        // The toast is shown after queueing because the callbacks run later.
        showLoadingToast();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            // Only the Home key triggers the flush; every key, Home included, still goes to the
            // superclass.
            postShoppingCartDataToServer();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        // The flush runs before the parent teardown.
        postShoppingCartDataToServer();
        super.onDestroy();
    }

    /**
     * 提交选中状态，默认不做处理
     */
    public void postShoppingCartDataToServer() {
    }

    /**
     * 获取总个数
     */
    public int getTotalShoppingCartItemCount() {
        GsonShoppingCartInfoBean dataSource = getAdapterDataSource();
        if (dataSource == null) {
            return 0;
        }
        if (dataSource.data == null) {
            return 0;
        }
        if (dataSource.data.itemList == null) {
            return 0;
        }
        // Sums quantity over every line, selected or not: lines of 2 and 3 units give 5. A null
        // bean, data or list gives 0.
        int size = 0;
        for (GsonShoppingCartInfoBean.ShoppingCartItem shoppingCartItem : dataSource.data.itemList) {
            size = size + shoppingCartItem.quantity;
        }
        return size;
    }

    /**
     * Counts selected lines, not units, and ignores stock: two selected lines of 2 and 3 units
     * give 2.
     */
    public long jsonItemSelectedAmount() {
        GsonShoppingCartInfoBean gsonShoppingCartInfoBean = getAdapterDataSource();
        long amount = 0;
        if (gsonShoppingCartInfoBean == null) {
            return 0;
        }
        for (int i = 0; i < gsonShoppingCartInfoBean.data.itemList.size(); i++) {
            if (gsonShoppingCartInfoBean.data.itemList.get(i).selected) {
                amount++;
            }
        }
        return amount;
    }

    /**
     * 获取商品数量
     *
     * @param productId
     */
    public long getSelectedItemAmount(long productId) {
        GsonShoppingCartInfoBean gsonShoppingCartInfoBean = getAdapterDataSource();
        if (gsonShoppingCartInfoBean == null) {
            return 0;
        }
        if (gsonShoppingCartInfoBean.data == null) {
            return 0;
        }
        if (gsonShoppingCartInfoBean.data.itemList == null) {
            return 0;
        }
        // Returns the quantity of the first line whose productId matches, so a product on two
        // lines reports only the first; 0 when none matches.
        for (GsonShoppingCartInfoBean.ShoppingCartItem shoppingCartItem : gsonShoppingCartInfoBean.data.itemList) {
            if (shoppingCartItem.productId == productId) {
                return shoppingCartItem.quantity;
            }
        }
        return 0;
    }

    /**
     * 全选按钮
     *
     * @param selectAllImageView
     */
    public void selectAllImageViewClickFunction(Button selectAllImageView) {
        if (getListViewAdapter() == null) {
            return;
        }
        if (getListViewAdapter().getCount() > 0) {
            // The choice rests on the button's current label: the deselect-all text clears the
            // selection, any other text selects everything.
            if (selectAllImageView.getText().toString().equals("取消全选")) {
                setHeadButtonsWhenReceiveJsonNotNullAndModSelectNone();

            } else {
                setHeadButtonsWhenReceiveJsonNotNullAndModSelectAll();
            }

        } else {
            // An empty adapter falls back to the empty-cart header state.
            setHeadButtonsWhenReceiveJsonNull();

        }
    }

    /**
     * Same label-driven logic as selectAllImageViewClickFunction, for the bottom button.
     */
    public void selectAllBottonClickFunction(Button selectAllBotton) {
        if (getListViewAdapter() == null) {
            return;
        }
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

    /**
     * 计算总个数和总价
     */
    public void calculateAmountAndMoney() {
        calculateAmountAndMoney(getAdapterDataSource());

    }

    /**
     * 计算金额
     *
     * @param gsonShoppingCartInfoBean
     */
    public void calculateAmountAndMoney(GsonShoppingCartInfoBean gsonShoppingCartInfoBean) {
        // Missing or empty data reports zeros, so the totals view is cleared instead of keeping
        // old numbers.
        if (gsonShoppingCartInfoBean == null || gsonShoppingCartInfoBean.data == null || gsonShoppingCartInfoBean.data.itemList == null || gsonShoppingCartInfoBean.data.itemList.size() <= 0) {
            setAmountAndPrice(0, 0, 0);
            return;
        }

        long amount = 0;
        double moneySum = 0;
        double vipMoneySum = 0;
        for (int i = 0; i < gsonShoppingCartInfoBean.data.itemList.size(); i++) {
            // Only selected lines with stock above zero or not given count; amount adds units, not lines.
            // For example, price 12.5, vipPrice 11 and quantity 3 add 37.5, 33 and 3.
            if (gsonShoppingCartInfoBean.data.itemList.get(i).selected && (gsonShoppingCartInfoBean.data.itemList.get(i).stock == null || gsonShoppingCartInfoBean.data.itemList.get(i).stock > 0)) {
                moneySum = moneySum + gsonShoppingCartInfoBean.data.itemList.get(i).price * gsonShoppingCartInfoBean.data.itemList.get(i).quantity;
                amount = amount + gsonShoppingCartInfoBean.data.itemList.get(i).quantity;
                vipMoneySum = vipMoneySum + gsonShoppingCartInfoBean.data.itemList.get(i).vipPrice * gsonShoppingCartInfoBean.data.itemList.get(i).quantity;
            }
        }
        setAmountAndPrice(amount, moneySum, vipMoneySum);
    }

    /**
     * 结算
     *
     * @param v
     */
    public void gotoComfirmOrder(View v) {

        //读取商品数据
        String cartListJson = getSelectedItemJson();
        // getSelectedItemJson returns null when no line qualifies, and that null ends here with
        // the prompt.
        if (StringUtils.isEmpty(cartListJson)) {
            showErrorToast("请选择要购买的产品");
            return;
        } else {
            LogUtils.e(cartListJson);
            if (!cartListJson.toLowerCase().equals("{}")) {
                //统计
                HashMap<String, String> map = getSelectedItemMap();
                if (map != null) {
                    // The analytics event carries productId-to-quantity pairs and is skipped when
                    // no line qualifies.
                    MobclickAgent.onEvent(this, "ASShopConfirmOrder", map);
                }
                //进入订单确认
                Intent intent = Routers.resolve(this, RouterUtils.getAutoSpaceShopConfirmOrderRouterPath());
                Bundle bundle = new Bundle();
                // The confirm screen receives the JSON array under the cartListItem key.
                bundle.putString("cartListItem", cartListJson);
                intent.putExtras(bundle);
                startActivity(intent);

            } else {
                showErrorToast("请选择要购买的产品");
            }
        }

    }

    /**
     * 获取选中的商品json数据
     */
    public String getSelectedItemJson() {
        GsonShoppingCartInfoBean gsonShoppingCartInfoBean = getAdapterDataSource();
        if (gsonShoppingCartInfoBean == null) {
            return null;
        }
        if (gsonShoppingCartInfoBean.data == null) {
            return null;
        }
        if (gsonShoppingCartInfoBean.data.itemList == null) {
            return null;
        }

        // Two passes: the first counts qualifying lines to size the array exactly, the second
        // fills it with the same condition in the same order, so index ends equal to libSize.
        int libSize = 0;
        for (int i = 0; i < gsonShoppingCartInfoBean.data.itemList.size(); i++) {
            // A line qualifies when it is selected, its stock is null or above zero, and its
            // quantity is above zero; calculateAmountAndMoney applies the same test without the
            // quantity check.
            if (gsonShoppingCartInfoBean.data.itemList.get(i).selected && (gsonShoppingCartInfoBean.data.itemList.get(i).stock == null || gsonShoppingCartInfoBean.data.itemList.get(i).stock > 0) && gsonShoppingCartInfoBean.data.itemList.get(i).quantity > 0) {
                libSize++;
            }
        }

        if (libSize == 0) {
            return null;
        }

        GsonAutoSpaceShopShoppingCartSelectItemBean[] gsonAutoSpaceShopShoppingCartSelectItemBeanses = new GsonAutoSpaceShopShoppingCartSelectItemBean[libSize];

        int index = 0;
        for (int i = 0; i < gsonShoppingCartInfoBean.data.itemList.size(); i++) {
            if (gsonShoppingCartInfoBean.data.itemList.get(i).selected && (gsonShoppingCartInfoBean.data.itemList.get(i).stock == null || gsonShoppingCartInfoBean.data.itemList.get(i).stock > 0) && gsonShoppingCartInfoBean.data.itemList.get(i).quantity > 0) {
                gsonAutoSpaceShopShoppingCartSelectItemBeanses[index] = GsonAutoSpaceShopShoppingCartSelectItemBean.getGsonCartSelectItemBean(gsonShoppingCartInfoBean.data.itemList.get(i).productId, gsonShoppingCartInfoBean.data.itemList.get(i).quantity, gsonShoppingCartInfoBean.data.itemList.get(i).id);
                index++;
            }
        }

        Gson gson = new Gson();
        gson.toJson(gsonAutoSpaceShopShoppingCartSelectItemBeanses);
        return gson.toJson(gsonAutoSpaceShopShoppingCartSelectItemBeanses);
    }

    /**
     * 获取选中的
     */
    public HashMap<String, String> getSelectedItemMap() {
        GsonShoppingCartInfoBean gsonShoppingCartInfoBean = getAdapterDataSource();
        if (gsonShoppingCartInfoBean == null) {
            return null;
        }
        if (gsonShoppingCartInfoBean.data == null) {
            return null;
        }
        if (gsonShoppingCartInfoBean.data.itemList == null) {
            return null;
        }
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < gsonShoppingCartInfoBean.data.itemList.size(); i++) {
            if (gsonShoppingCartInfoBean.data.itemList.get(i).selected && (gsonShoppingCartInfoBean.data.itemList.get(i).stock == null || gsonShoppingCartInfoBean.data.itemList.get(i).stock > 0) && gsonShoppingCartInfoBean.data.itemList.get(i).quantity > 0) {
                // Keys are productIds, so two qualifying lines for one product keep only the later
                // quantity.
                map.put(String.valueOf(gsonShoppingCartInfoBean.data.itemList.get(i).productId), String.valueOf(gsonShoppingCartInfoBean.data.itemList.get(i).quantity));
            }
        }
        // An empty map becomes null, so the caller checks only one case.
        if (map.size() == 0) {
            return null;
        }
        return map;
    }

    public void deleteButtonClickFunction() {
        //判空
        if (getListViewAdapter() == null) {

            return;
        }
        // An empty list has nothing to delete.
        if (getListViewAdapter().getCount() > 0) {

        } else {
            return;
        }

        // Ids come from the adapter's delete-mode selection; a null or empty result sends no
        // request.
        Long deletingItemIds[] = getListViewAdapter().getDeleteModeSelectedCartItemIDs();
        if (deletingItemIds == null) {
            return;
        }
        if (deletingItemIds.length == 0) {
            return;
        }
        // Captured before the request, so the callback subtracts the count as it stood at click
        // time.
        final int currentDeletedSelectdItemCount = getListViewAdapter().getDeleteModeSelectedCartItemCount();

        //发送请求
        String ids = deletingItemIds[0] + "";
        for (int i = 1; i < deletingItemIds.length; i++) {
            ids = ids + "," + deletingItemIds[i];
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("ids", ids);
        GsonRequest<BaseGsonFormat> deleteCartItemRequest = new GsonRequest<>(URLInterface.Companion.getNATIVE_API_SHOPPING_CART_REMOVE_ITEM(), params, BaseGsonFormat.class, baseGsonFormat -> {
                // An invalid response stops here with no count update and no refresh. On success
                // the stored count becomes the current total units minus the captured count, read
                // before refreshData replaces the data: 10 units with 3 deleted stores 7.
                if (!FunctionUtils.isGsonDataVaild(baseGsonFormat, AutoSpaceShopShoppingCartController.this)) {
                    return;
                }
                //更新数量
                SPUtils.put(AutoSpaceShopShoppingCartController.this, SharePerferenceConstant.AUTOSPACE_SHOP_SHOPPING_CART_COUNT.toString(), getTotalShoppingCartItemCount() - currentDeletedSelectdItemCount);
                //更新界面
                showSuccessToast("删除成功", false);
                refreshData();
        }, volleyError -> {
                // Failure only shows a toast; the list and the stored count stay unchanged.
                showErrorToast("删除失败，请重试");

        });
        // Checkout is disabled as soon as the delete is sent, before any response arrives.
        setGoToCheckButtonClickable(false, "购物车中无商品");
        addRequestToRequestQueue(deleteCartItemRequest);
    }
}
