/*
 * Serializable response carrying sortId and engineId with integer-key, string-value items. Its
 * Data type is reused inside GsonCartSortEngineListBean.
 */
package com.jalnetro.market.bean.GsonBeanChecked;

import java.io.Serializable;

public class GsonCartSortEngineTimeListBean extends BaseGsonFormat implements Serializable{

    public String sortId;
    public int engineId;

    public Data[] items;

    public static class Data implements Serializable{
        public String value;
        public int key;
    }
}
