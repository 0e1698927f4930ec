/*
 * Host activity for tire order lists that routes to payment screens. Each method builds a router
 * path from an order serial and opens it with this activity as the context.
 */
package com.jalnetro.market.view.tire.order.controller;

import com.github.mzule.activityrouter.router.Routers;
import com.jalnetro.market.RouterUtils;
import com.jalnetro.market.view.base.activity.BaseActivity;
import com.jalnetro.market.view.tire.specialprice.pay.confirm.bean.SpecialPriceTirePaymentBelongTypeEnum;

public class TireOrdersRecordsController extends BaseActivity{

    protected int intentPosition;

    public void goToPayPurchase(String orderSn){ //立即支付尾款之前的付款
        // Passes the purchOrder belong type, as a string, alongside the order serial.
        Routers.open(this, RouterUtils.getSpecialPriceTireConfirmOrderRouterPath(orderSn,
                SpecialPriceTirePaymentBelongTypeEnum.purchOrder.toString()));
    }

    public void goToPayPurchaseOfUltraPurchase(String orderSn){ //超级特价进货的支付
        Routers.open(this, RouterUtils.getUltraSpecialOfferPayRouterPath(orderSn));
    }

    public void goToPayLeftBalance(String orderSn){  //支付尾款的付款
        Routers.open(this, RouterUtils.getSpecialPriceTirePayLastParagraphRouterPath(orderSn));
    }
}
