/*
 * Serializable response keyed by sortId. Each item pairs an integer key and a value label with a
 * list of entries of the time-list Data type.
 */
package com.jalnetro.market.bean.GsonBeanChecked;

import java.io.Serializable;
import java.util.List;

public class GsonCartSortEngineListBean extends BaseGsonFormat implements Serializable {

    public String sortId;

    public Data[] items;

    public static class Data implements Serializable{
        public String value;
        public List<GsonCartSortEngineTimeListBean.Data> datas;
        public int key;
    }

}
