/*
 * Named, typed group of entries that reuses GsonQueryMaintainedBean.Data; the list is null unless
 * it is set or present in the JSON.
 */
package com.jalnetro.market.bean.GsonBeanChecked;

import java.io.Serializable;
import java.util.List;

public class MaintainedGroup extends BaseGsonFormat implements Serializable {

    public String type;
    public String name;

    public List<GsonQueryMaintainedBean.Data> datas;

}
