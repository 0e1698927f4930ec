/*
 * Serializable response listing entries with name, tires, id, fullName and sn.
 * GsonCarBrandListBean nests one of these per brand.
 */
package com.jalnetro.market.bean.GsonBeanChecked;

import java.io.Serializable;

public class GsonCarBrandSortListBean extends BaseGsonFormat implements Serializable {
    public Data[] items;

    public static class Data implements Serializable{
        public String name;
        public String tires;
        public int id;
        public String fullName;
        public String sn;
    }
}
