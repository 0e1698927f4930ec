/*
 * Response payload holding a three-level region tree: each top-level Data node holds ProvinceChild
 * nodes, which hold BaseChild leaves. Every node has an id and a name, and children also carry a
 * parentId.
 */
package com.jalnetro.market.activity.address.bean;

import com.jalnetro.market.api.bean.BaseJsonResponse;

import java.io.Serializable;
import java.util.List;

public class ProvinceCityDistrictResponse extends BaseJsonResponse implements Serializable{

    public List<Data> data;

    private class BaseData implements Serializable{
        public int selfId;
        public String nodeName;
    }

    public class Data extends BaseData implements Serializable{
        public List<ProvinceChild> childList;
    }

    public class ProvinceChild extends BaseChild implements Serializable {
        public List<BaseChild> childList;
    }

    public class BaseChild extends BaseData implements Serializable {
        public int parentId;
    }
}
