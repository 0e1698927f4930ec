/*
 * Holds a stock-out submission result: String data, the stock-out sn and a bar code status that
 * can be null.
 */
package com.jalnetro.market.bean.GsonBeanChecked;

public class GsonTireWarehouseScanCodeSubmitCodesResultBean extends BaseGsonFormat {

    public String[] data;
    public String storeStockOutSn;
    public Integer barCodeStatus;
}
