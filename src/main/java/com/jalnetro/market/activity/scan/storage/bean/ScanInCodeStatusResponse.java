/*
 * Serializable response payload extending BaseJsonResponse with a primitive bar-code status, tire
 * name and serial, error text, the scanned code and coordinates.
 */
package com.jalnetro.market.activity.scan.storage.bean;

import com.jalnetro.market.api.bean.BaseJsonResponse;

import java.io.Serializable;

public class ScanInCodeStatusResponse extends BaseJsonResponse implements Serializable {
    public int barCodeStatus;
    public String tireName;
    public String tireSn;
    public String errorMessage;
    public String barCode;

    public double longitude;
    public double latitude;
}
