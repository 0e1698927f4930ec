/*
 * Base fragment for an order list screen. It keeps a mode number and an order serial, turns the
 * mode into request filter parameters, and holds an AutoSpaceShopOrderListController reference.
 * Subclasses load their data through refreshData. getOrderTypeParams maps modes 1 to 4 onto a
 * fixed order, payment and shipping status triple and adds the serial when one is given.
 */
package com.jalnetro.market.controller;

import android.content.Context;

import com.jalnetro.market.view.shop.order.list.bean.OrderStatus;
import com.jalnetro.market.view.shop.order.detail.bean.PaymentStatus;
import com.jalnetro.market.view.shop.order.list.bean.ShippingStatus;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.view.fragment.BaseContainEmptyViewFragment;

import java.util.HashMap;

public abstract class AutoSpaceShopOrderListFragmentController extends BaseContainEmptyViewFragment {


    /**
     * Read through getMode; nothing shown here writes it, so subclasses or same-package code must
     * set it before getOrderTypeParams(getMode(), ...) is useful.
     */
    protected int __MODE;
    protected String sn;

    public int getMode() {
        return __MODE;
    }

    public String getSN() {
        return sn;
    }

    public HashMap<String, String> getOrderTypeParams(int mode, String sn) {
        HashMap<String, String> params = new HashMap<String, String>();
        // Each mode sets all three status keys, for example 3 gives confirmed, paid and unshipped.
        // Any mode outside 1 to 4 adds no status keys, so the map then holds only orderSn, or
        // nothing at all when the serial is empty.
        switch (mode) {
            case 1:
                params.put("orderStatus", OrderStatus.completed.toString());
                params.put("paymentStatus", PaymentStatus.paid.toString());
                params.put("shippingStatus", ShippingStatus.shipped.toString());
                break;
            case 2:
                params.put("shippingStatus", ShippingStatus.unshipped.toString());
                params.put("paymentStatus", PaymentStatus.unpaid.toString());
                params.put("orderStatus", OrderStatus.unconfirmed.toString());
                break;
            case 3:
                params.put("orderStatus", OrderStatus.confirmed.toString());
                params.put("paymentStatus", PaymentStatus.paid.toString());
                params.put("shippingStatus", ShippingStatus.unshipped.toString());
                break;
            case 4:
                params.put("orderStatus", OrderStatus.confirmed.toString());
                params.put("paymentStatus", PaymentStatus.paid.toString());
                params.put("shippingStatus", ShippingStatus.shipped.toString());
                break;
        }

        // An empty serial is left out instead of being sent as a blank orderSn filter.
        if (!StringUtils.isEmpty(sn)) {
            params.put("orderSn", sn);
        }

        return params;
    }


    /**
     * Exposed both as a public field and through the getter and setter pair, so callers may assign
     * it either way.
     */
    public AutoSpaceShopOrderListController controller;

    public AutoSpaceShopOrderListController getAutoSpaceShopOrderListController() {
        return controller;
    }

    public void setController(AutoSpaceShopOrderListController controller) {
        this.controller = controller;
    }

    public abstract void refreshData(final Context context, final boolean showLoading);

}
