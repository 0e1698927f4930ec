/*
 * Extends Customer with a stock-out sn and a list of scanned tire info beans.
 */
package com.jalnetro.market.bean.GsonBeanChecked;

import com.jalnetro.market.bean.Customer;

import java.util.List;

public class GsonTireWarehouseResultBean extends Customer {

    public String storeStockOutSn;
    public List<GsonTireWarehouseScanCodeTireInfoBean> data;
}
