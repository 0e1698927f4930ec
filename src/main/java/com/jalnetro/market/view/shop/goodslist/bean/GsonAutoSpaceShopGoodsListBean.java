/*
 * Gson-mapped response for a paged goods list. The non-static inner Data carries the product array
 * together with the query fields the server sends back (brand, category, order types, product ids)
 * and the paging counters. Each GsonGoodsListActivityGoodsListItem is one product row with both
 * its normal price and its VIP price.
 */
package com.jalnetro.market.view.shop.goodslist.bean;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

import java.io.Serializable;

public class GsonAutoSpaceShopGoodsListBean extends BaseGsonFormat implements java.io.Serializable {

    public Data data;

    public class Data implements Serializable {

        public GsonGoodsListActivityGoodsListItem[] productsList;

        public long brandId;
        public long category;
        public String orderTypes;
        public long[] productIds;

        public int pageNumber;
        public int pageSize;
        public int total;
        public long totalPages;

    }

    /**
     * Static, unlike Data, so items can be created and serialized without an enclosing bean
     * instance.
     */
    public static class GsonGoodsListActivityGoodsListItem implements Serializable {

        public String fullname;
        public String image;
        public long sales;
        public long id;
        public long point;
        public long stock;
        public double price;
        public String productCategoryName;
        public String unit;

        /**
         * vipLevel and vipPrice sit next to the plain price, so a row can show both prices.
         */
        public String vipLevel;
        public double vipPrice;

    }

}
