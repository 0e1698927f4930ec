/*
 * Scan-code result for one tire: stock count, selection and insurance flags, and a status code
 * with its error message.
 */
package com.jalnetro.market.bean.GsonBeanChecked;

public class GsonTireWarehouseScanCodeTireInfoBean extends BaseGsonFormat {

    public String tireSn;
    public String tireName;
    public String image;
    public int stockQuantity;
    public boolean isSelect;
    public String barCode;
    /**
     * Boxed, so a status missing from the JSON stays null instead of becoming 0.
     */
    public Integer barCodeStatus;
    public String errorMessage;

    public boolean isTireInsurance;
}
