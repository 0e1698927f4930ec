/*
 * Serializable response payload with the same fields as ScanInGetSnResponse: a nullable Integer
 * status, a string list, coupon value, score and stock-in serial.
 */
package com.jalnetro.market.activity.scan.storage.bean;

import com.jalnetro.market.api.bean.BaseJsonResponse;

import java.io.Serializable;
import java.util.List;

public class ScanInResultResponse extends BaseJsonResponse implements Serializable {
    public Integer barCodeStatus;
    public List<String> data;
    public String couponValue;
    public int storeScore;
    public String storeStockInSn;
}
