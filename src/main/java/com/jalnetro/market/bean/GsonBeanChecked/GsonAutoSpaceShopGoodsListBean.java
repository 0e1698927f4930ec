/*
 * Paged product-list response. Data holds the item array plus paging counters, and category,
 * brandId, orderTypes and productIds values.
 */
package com.jalnetro.market.bean.GsonBeanChecked;

public class GsonAutoSpaceShopGoodsListBean extends BaseGsonFormat {
    public Data data;
    public class Data {
        public GsonGoodsListActivityGoodsListItem[] productsList;

        public int total;

        public int pageNumber;

        public long totalPages;

        public long category;

        public long brandId;

        public String orderTypes;

        public int pageSize;

        public long[] productIds;
    }

    /**
     * Being a static nested class, the list item can be created without an outer instance. Its
     * primitive stock and sales read as 0 when absent.
     */
    public static class GsonGoodsListActivityGoodsListItem {
        public long id;
        public String productCategoryName;
        public String fullname;
        public String image;
        public long point;
        public double price;
        public long sales;
        public long stock;
        public String unit;
    }
}
