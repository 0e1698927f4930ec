/*
 * Parsed engine list for one sortId. Each Data pairs a numeric key with a display value and may
 * carry its year entries in datas.
 */
package com.jalnetro.market.view.helper.selectcar.bean;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

import java.io.Serializable;
import java.util.List;

public class GsonCartSortEngineListBean extends BaseGsonFormat implements Serializable {
    
    public String sortId;
    public Data[] items;
    
    public static class Data implements Serializable {
        
        public int key;
        public String value;
        public List<GsonCartSortEngineTimeListBean.Data> datas;
    }
}
