/*
 * Order-confirmation response whose data gives the total count, the total cost, the product lines,
 * promotion strings and shipping options. It extends the BaseGsonFormat imported from the
 * view.base.bean package.
 */
package com.jalnetro.market.bean.GsonBeanChecked;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

public class GsonAutoSpaceShopComfirmOderInfoBean extends BaseGsonFormat {

    public Data data;

    public class Data {
        public long totalNum;
        public double totalCost;
        public ProductsMapList[] productsMapList;
        public String[] promotionList;
        public ShippingMethodList[] shippingList;
    }

    /**
     * Product line with cart, product and brand ids, a name and image, a price, the ordered num,
     * and stock and sells counts.
     */
    public class ProductsMapList {
        public long cartItemId;
        public long productId;
        public long brandId;
        public String name;
        public String image;
        public double price;
        public long num;
        public long stock;
        public long sells;
        public String unit;
    }

    /**
     * Shipping option with its id, display name and freight total.
     */
    public class ShippingMethodList {
        public long id;
        public String shippingName;
        public double totalFreight;
    }
    public class AddressList {
        public long modifyDate;
        public long createDate;
        public String areaName;
        public String consignee;
        public String phone;
        public String address;
        public boolean isDefault;
        public long id;
    }
}
