/*
 * One scanned code as the adapter uses it: barcode, serial, status, error text, insurance flags,
 * display name, stock cap and photo path.
 */
package com.jalnetro.market.view.tire.warehouse.bean;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

import java.io.Serializable;

public class GsonTireWarehouseScanCodeTireInfoBean extends BaseGsonFormat implements Serializable {
    public String barCode;
    public String tireSn;
    public Integer barCodeStatus; // 条码状态（1：产品正常）
    public String errorMessage;  // 错误码提示
    public boolean isTireInsurance;  // 是否需要购买保险
    public boolean isSelect; // 是否已选中保险
    public String tireName;
    /**
     * The adapter treats this as the per-serial cap when tallying and checking codes.
     */
    public int stockQuantity;
    public String image;
}
