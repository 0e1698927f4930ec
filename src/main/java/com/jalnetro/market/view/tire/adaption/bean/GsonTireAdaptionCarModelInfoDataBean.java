/*
 * One page of car models from a paged result, each model carrying its tire specs in one string.
 */
package com.jalnetro.market.view.tire.adaption.bean;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

import java.io.Serializable;

public class GsonTireAdaptionCarModelInfoDataBean extends BaseGsonFormat implements Serializable {


    public int total;
    public int totalPage;
    public int pageSize;
    public int pageNumber;
    /**
     * Page entries; the field is items here, unlike data in the older tire bean.
     */
    public Data[] items;

    /**
     * tires : tire models separated by ";"
     */

    public class Data implements Serializable {
        public int id;
        public String sn;
        public String name;
        public String fullName;
        public String tires;
    }
}
