/*
 * Serializable response payload for a scanned code with status, image, stock quantity, tire name
 * and serial, error text and code, plus an isSelect flag.
 */
package com.jalnetro.market.activity.scan.warehouse.bean;

import com.jalnetro.market.api.bean.BaseJsonResponse;

import java.io.Serializable;

public class ScanOutCodeStatusResponse extends BaseJsonResponse implements Serializable {
    public int barCodeStatus;
    public String image;
    public int stockQuantity;
    public String tireName;
    public String tireSn;
    public String errorMessage;
    public String barCode;

    public boolean isSelect;
}
