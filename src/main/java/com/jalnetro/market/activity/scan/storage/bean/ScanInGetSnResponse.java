/*
 * Serializable response payload extending BaseJsonResponse; barCodeStatus is a boxed Integer that
 * can be null, while storeScore is a primitive int.
 */
package com.jalnetro.market.activity.scan.storage.bean;

import com.jalnetro.market.api.bean.BaseJsonResponse;

import java.io.Serializable;
import java.util.List;

public class ScanInGetSnResponse extends BaseJsonResponse implements Serializable {
    public Integer barCodeStatus;
    public List<String> data;
    public String couponValue;
    public int storeScore;
    public String storeStockInSn;
}
