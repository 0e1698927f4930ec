/*
 * Generic popup entry holding a name, numeric id and logo, plus the untyped object the entry was
 * built from.
 */
package com.jalnetro.market.view.tire.purchase.parse.bean;

import java.io.Serializable;

public class CommonTireSelectPopupWindowInfoBean implements Serializable{
    public String name;
    public int id;
    public String logo;
    // 如果需要获取对象则先转换originalData
    public Object originalData;

}
