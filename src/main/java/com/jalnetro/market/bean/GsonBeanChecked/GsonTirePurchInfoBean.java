/*
 * Holds a returned order id and a list of TirePurchItem, which starts empty rather than null.
 */
package com.jalnetro.market.bean.GsonBeanChecked;

import com.jalnetro.market.bean.TirePurchItem;

import java.util.ArrayList;
import java.util.List;

public class GsonTirePurchInfoBean {
    public String rId; //返回订单自增编号
    public List<TirePurchItem> items=new ArrayList<>();

}
