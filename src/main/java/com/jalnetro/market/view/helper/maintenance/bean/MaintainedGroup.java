/*
 * Groups part or check items under one name and type, which the list adapter turns into one row.
 */
package com.jalnetro.market.view.helper.maintenance.bean;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

import java.io.Serializable;
import java.util.List;

public class MaintainedGroup extends BaseGsonFormat implements Serializable {
    public String name;
    public String type;
    public List<GsonQueryMaintainedBean.Data> datas;
}
