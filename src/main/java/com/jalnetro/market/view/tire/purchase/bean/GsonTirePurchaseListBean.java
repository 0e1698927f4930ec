/*
 * Paged response for the tire product list. Data gives the current page, page size and total item
 * count, plus Content rows. Each row carries ids, model name, image, item number, retail price,
 * stock and purchase quantity.
 */
package com.jalnetro.market.view.tire.purchase.bean;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

import java.io.Serializable;
import java.util.List;

public class GsonTirePurchaseListBean extends BaseGsonFormat implements Serializable {

    public Data data;

    public class Data implements Serializable {

        public int currentPage;
        public int pageSize;
        /**
         * Count across all pages, not the size of content. Together with currentPage and pageSize
         * it shows whether further pages exist.
         */
        public int totalItem;
        public List<Content> content;
    }

    public class Content implements Serializable {

        /**
         * erpId
         */
        public int id;
        /**
         * 胎型
         */
        public String erpImportName;
        /**
         * 商品赠图头图
         */
        public String tiresImg;
        /**
         * 商品货号
         */
        public String tiresSn;
        /**
         * 商品零售价格
         */
        public double price;
        /**
         * 当前库存
         */
        public int stockNumber;
        /**
         * 进货量
         */
        public int initNumber;
        /**
         * 商品id
         */
        public int tiresId;
    }
}
