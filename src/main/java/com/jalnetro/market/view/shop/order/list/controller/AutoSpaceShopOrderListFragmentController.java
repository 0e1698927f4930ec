/*
 * Shared base for the order list fragments: it keeps the fragment's mode, an sn search string and
 * the hosting controller, and turns a tab number plus sn into request filter parameters.
 * Subclasses set __MODE and sn, and use controller to ask other tabs to refresh.
 */
package com.jalnetro.market.view.shop.order.list.controller;

import android.content.Context;

import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.view.base.fragment.BaseContainEmptyViewFragment;
import com.jalnetro.market.view.shop.order.detail.bean.PaymentStatus;
import com.jalnetro.market.view.shop.order.list.bean.OrderStatus;
import com.jalnetro.market.view.shop.order.list.bean.ShippingStatus;

import java.util.HashMap;

public abstract class AutoSpaceShopOrderListFragmentController extends BaseContainEmptyViewFragment {


    public abstract void refreshData(Context mContext,boolean selectPos);

    /**
     * Tab index of this fragment, set when the fragment is created; getMode exposes it.
     */
    protected int __MODE;
    public int getMode(){
        return __MODE;
    }
    protected String sn;

    public String getSN() {
        return sn;
    }

    public AutoSpaceShopOrderListController controller;


    /**
     * Each case sets all three status filters from the enum names; for example pageNum 3 with an
     * empty sn yields orderStatus=confirmed, paymentStatus=paid, shippingStatus=unshipped and no
     * orderSn. Any number outside 1 to 4, such as 0, adds no status filters.
     */
    public HashMap<String,String> getOrderTypeParams(int pageNum, String sn){
        HashMap<String,String >paramsMap = new HashMap<>();
        switch (pageNum){
            case 2:
                paramsMap.put("orderStatus",OrderStatus.unconfirmed.toString());
                paramsMap.put("paymentStatus",PaymentStatus.unpaid.toString());
                paramsMap.put("shippingStatus",ShippingStatus.unshipped.toString());
                break;
            case 3:
                paramsMap.put("orderStatus",OrderStatus.confirmed.toString());
                paramsMap.put("paymentStatus",PaymentStatus.paid.toString());
                paramsMap.put("shippingStatus",ShippingStatus.unshipped.toString());
                break;
            case 4:
                paramsMap.put("orderStatus",OrderStatus.confirmed.toString());
                paramsMap.put("paymentStatus",PaymentStatus.paid.toString());
                paramsMap.put("shippingStatus",ShippingStatus.shipped.toString());
                break;
            case 1:
                paramsMap.put("orderStatus",OrderStatus.completed.toString());
                paramsMap.put("paymentStatus",PaymentStatus.paid.toString());
                paramsMap.put("shippingStatus",ShippingStatus.shipped.toString());
                break;
            default:
                break;
        }

        // orderSn is added only for a non-empty sn, so a blank search filters by status alone.
        if(!StringUtils.isEmpty(sn)){
            paramsMap.put("orderSn",sn);
        }

        return paramsMap;
    }
    public AutoSpaceShopOrderListController getAutoSpaceShopOrderListController(){
        return this.controller;
    }

    public void setController(AutoSpaceShopOrderListController controller){
        this.controller = controller;
    }
}
