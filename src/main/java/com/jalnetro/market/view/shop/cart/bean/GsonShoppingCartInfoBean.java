/*
 * Holds the cart list response: Data wraps the member level and the item lines. Each
 * ShoppingCartItem carries the selection flag, prices, quantity and stock that the controller
 * reads for totals and checkout.
 */
package com.jalnetro.market.view.shop.cart.bean;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

import java.io.Serializable;
import java.util.List;

public class GsonShoppingCartInfoBean extends BaseGsonFormat implements Serializable {
    public Data data;

    public class Data implements Serializable {
        public String vipLevel;
        public List<ShoppingCartItem> itemList;

    }

    public class ShoppingCartItem implements Serializable {
        public boolean selected;
        public long productId;
        public long id;
        public double price;
        /**
         * Boxed, so it stays null when the response leaves it out.
         */
        public Double subtotal;
        public int quantity;
        public int packageNum;
        public String[] promotions;

        public String title;
        public double vipPrice;
        public String vipLevel;
        public String path;
        public String img;
        /**
         * Boxed, so a missing stock stays null; the controller counts a null stock as available
         * and only excludes zero or below.
         */
        public Integer stock;
        public long point;
        public String unit;
        public int sinceNum;
    }
}
