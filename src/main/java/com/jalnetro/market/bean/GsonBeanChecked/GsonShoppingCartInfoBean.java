/*
 * Holds a shopping cart. Data carries the item array along with an overall count, price, promotion
 * price and a code. Each item carries its SKU id, product id, price, quantity, stock and selection
 * state.
 */
package com.jalnetro.market.bean.GsonBeanChecked;

public class GsonShoppingCartInfoBean extends BaseGsonFormat {

    public class ShoppingCartItem {

        public long id;//产品的 Sku Id
        public Double subtotal;
        public String unit;
        public String img;
        public String[] promotions;
        public String title;
        public boolean selected;
        public double price;
        public long quantity;
        public long productId;//商品id
        public long stock;
        public String path;
        public long point;
    }

    public class Data {
        public ShoppingCartItem[] itemList;
        public long num;
        public double price;
        public int code;
        public double promotionPrice;
    }

    public Data data;
}
