/*
 * Gson-mapped goods-detail response whose data holds the product's display fields and, for
 * products with variants, a spec list plus sibling products with their specification value ids.
 * AutoSpaceShopGoodsDetailController.refreshData edits the parsed data in place before it is
 * displayed, filling in missing stock and zero quantity rules, so subclasses never see those raw
 * values.
 */
package com.jalnetro.market.view.shop.detail.bean;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

import java.io.Serializable;

public class GsonAutoSpaceShopGoodsDetailInfoBean extends BaseGsonFormat implements Serializable {
    /**
     * data : {"productImages":["/uploads/productImage/2db47be4-201b-4bcd-99d0-36a5c2dcca26.png","/uploads/productImage/b376819e-e8c5-46b6-8302-890afc36bff5.png","/uploads/productImage/0489f1ed-6921-4edf-a4b0-dd3e8a0b1147.png","/uploads/productImage/a92db831-4bc2-4d57-a042-1845b0dc892f.png"],"introduction":"<p>ljlkjkl<\/p>","promotions":[],"price":36700,"marketPrice":53600,"needPoint":2158,"productCategoryName":"小吃熟食","goodsId":13,"fullName":"[一次]测试洗车11111"}
     * success : true
     * resultCode : NONE
     * timestamp : 1490345277081
     */

    public GsonGoodsDetailActivityGoodsDetailInfoItem data;

    public class SpecValueList implements Serializable {
        public int id;
        public String name;
        public String image;
        public boolean curr;
    }

    public class SpecList implements Serializable {
        public String name;
        public SpecValueList[] values;
    }

    /**
     * One variant. Its boxed fields can arrive null; refreshData turns a null stock into 2000,
     * sorts specificationValues, defaults a zero sinceNum or packageNum to 1 and raises sinceNum
     * to at least packageNum.
     */
    public class PrductSibling implements Serializable {
        public int id;
        public Integer[] specificationValues;
        public Double price;
        public Integer stock;
        public int packageNum;
        public int sinceNum;
        public Long needPoint;
        public Integer userBuyCount;
    }

    public class GsonGoodsDetailActivityGoodsDetailInfoItem implements Serializable {
        public SpecList[] specList;
        public PrductSibling[] prductSiblings;
        public String unitName;
        public String productCategoryName;
        public String fullName;
        public double price;
        /**
         * Null means the response gave no stock; refreshData replaces it with 2000 and sets
         * isStockInfinity on the controller.
         */
        public Integer stock;
        public String[] productImages;
        public String introduction;
        public String unit;
        public long needPoint;
        public long id;
        public String vipLevel;
        public double marketPrice;
        public String introductionUrl;
        public String[] promotions;
        public long sales;
        public double vipPrice;
        public String tel;

    }

}
