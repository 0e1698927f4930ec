/*
 * Response bean for tire purchase selection options: it inherits the base response fields and adds
 * a data block with brands, categories, and figure and rim strings.
 */
package com.jalnetro.market.view.tire.purchase.parse.bean;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

import java.io.Serializable;
import java.util.List;

public class GsonTirePurchaseSelectInfoBean extends BaseGsonFormat implements Serializable {
    public Data data;

    /**
     * A non-static inner class, so each Data instance belongs to an enclosing response object.
     */
    public class Data implements Serializable {
        public List<CommonTireSelectInfoBrandBean> brands;
        public List<CommonTireSelectInfoCategoryBean> categorys;
        public List<String> figures;
        public List<String> tireRims;
    }
}
