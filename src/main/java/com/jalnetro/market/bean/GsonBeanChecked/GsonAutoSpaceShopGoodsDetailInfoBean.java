/*
 * Product-detail response whose data holds prices, stock, images, promotions, spec groups and
 * sibling variants. Each spec group lists selectable values. Each sibling carries an Integer array
 * of specification values with its own stock, price and point cost.
 */
package com.jalnetro.market.bean.GsonBeanChecked;

public class GsonAutoSpaceShopGoodsDetailInfoBean extends BaseGsonFormat {

    public GsonGoodsDetailActivityGoodsDetailInfoItem data;

    public class GsonGoodsDetailActivityGoodsDetailInfoItem {
        public long id;
        public String productCategoryName;
        public String fullName;
        public String unit;
        public long needPoint;
        public double price;
        public double vipPrice;
        public double marketPrice;
        public long sales;
        /**
         * Stock is a boxed Long, so an absent stock stays null instead of becoming 0. Callers must
         * null-check it before unboxing.
         */
        public Long stock;
        public String tel;
        public String unitName;
        public String introduction;
        public String introductionUrl;
        public String[] productImages;
        public String[] promotions;
        public SpecList[] specList;
        public PrductSibling[] prductSiblings;
    }

    public class SpecList {
        public String name;
        public SpecValueList[] values;
    }

    public class PrductSibling {
        public int id;
        /**
         * The boxed fields let a missing stock, price or point cost stay null, which keeps it
         * distinct from zero.
         */
        public Integer[] specificationValues;
        public Long stock;
        public Double price;
        public Long needPoint;
    }

    public class SpecValueList {
        public int id;
        public String image;
        /**
         * Primitive boolean, so an absent curr key reads as false.
         */
        public boolean curr;
        public String name;
    }
}
