/*
 * Order-submission payload. It holds a receiver address id plus items grouped by promotion, each
 * listing chosen product ids. Both lists start empty, so callers can add to them without creating
 * the list first.
 */
package com.jalnetro.market.view.tire.purchase.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GsonTirePurchaseInfoBean implements Serializable{

    /**
     * 收货地址，为GsonTirePurchaseCarAddressBean 的data的id
     */
    public long receiverId;

    /**
     * 商品
     */
    public List<TirePurchaseItem>items = new ArrayList<>();

    public static class TirePurchaseItem implements Serializable{

        /**
         * 活动id
         */
        public int activeId;

        /**
         * 商品id集合
         */
        public List<Integer>itemIds = new ArrayList<>();
    }
}
