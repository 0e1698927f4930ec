/*
 * Response model for one tire product's detail page. data holds ids, model name, subtitle, the
 * image list, a detail URL, price, current stock, initNumber and the car models the tire fits.
 */
package com.jalnetro.market.view.tire.purchase.bean;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

import java.io.Serializable;
import java.util.List;

public class GsonTireProductDetailBean extends BaseGsonFormat implements Serializable {

    public Data data;

    public class Data implements Serializable {

        public int id;
        /**型号**/
        public String erpImportName;
        /**子标题***/
        public String subtitle;
        /**
         * 商品图片
         */
        public List<String> tireImgs;
        public String detailUrl;
        /**
         * erpID
         */
        public int tiresId;
        /**
         * 货号
         */
        public String tiresSn;
        public String tiresImg;
        /**
         * 零售价
         */
        public double price;

        /**
         * 当前库存
         */
        public int stockNumber;
        public int initNumber;
        /**
         * The fitting car models, each with a name, logo and sortName. The field has no
         * initializer, so it stays null when the JSON omits it.
         */
        public CanUseCarModelInfo [] carModels;
    }

    public class CanUseCarModelInfo implements Serializable {

        public String name;
        public String logo;
        public String sortName;
    }
}
