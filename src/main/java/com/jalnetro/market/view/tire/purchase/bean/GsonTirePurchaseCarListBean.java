/*
 * Response model for the purchase cart, grouped by promotion. Each Data entry ties an activeId to
 * its goods, the group's quantity and price totals, and its full-gift and special-price promotion
 * lists. These lists reuse the item types of the active-purchase package.
 */
package com.jalnetro.market.view.tire.purchase.bean;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;
import com.jalnetro.market.view.tire.purchase.avtive.bean.CommonTireActivePurchaseDoubleDiscountBean;
import com.jalnetro.market.view.tire.purchase.avtive.bean.CommonTireActivePurchaseGiftBean;
import com.jalnetro.market.view.tire.purchase.avtive.bean.CommonTireActivePurchaseProductBean;

import java.io.Serializable;
import java.util.List;

public class GsonTirePurchaseCarListBean extends BaseGsonFormat implements Serializable {

    public List<Data> data;

    public class Data implements Serializable {

        /**
         * activeId int 活动ID
         */
        public int activeId;

        /**
         * Total quantity across the goods in this promotion group, as computed by the server.
         */
        public int totalNum;

        public double totalPrice;

        /**
         * Explicitly starts as null and stays null when the JSON has no such list, so readers must
         * check before iterating.
         */
        public List<String> selfCreateActiveDescList = null;

        /**
         * 商品列表
         */
        public List<CommonTireActivePurchaseProductBean> goods;

        /**
         * 满赠活动
         */
        public List<CommonTireActivePurchaseGiftBean> activeFullGive;

        /**
         * 特价活动
         */
        public List<CommonTireActivePurchaseDoubleDiscountBean> activeFullCut;
    }
}
