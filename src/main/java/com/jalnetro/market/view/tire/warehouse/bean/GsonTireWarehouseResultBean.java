/*
 * Wraps scanned code beans with inherited customer fields and a stock-out serial; the adapter's
 * getData fills only data.
 */
package com.jalnetro.market.view.tire.warehouse.bean;

import com.jalnetro.market.view.helper.custom.bean.Customer;

import java.io.Serializable;
import java.util.List;

public class GsonTireWarehouseResultBean extends Customer implements Serializable {
    public List<GsonTireWarehouseScanCodeTireInfoBean> data;
    public String storeStockOutSn;
}
