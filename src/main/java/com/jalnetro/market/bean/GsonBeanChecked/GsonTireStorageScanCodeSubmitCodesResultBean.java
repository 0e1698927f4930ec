/*
 * Holds a stock-in submission result: String data, the stock-in sn and a bar code status that can
 * be null.
 */
package com.jalnetro.market.bean.GsonBeanChecked;

public class GsonTireStorageScanCodeSubmitCodesResultBean extends BaseGsonFormat {

    public String[] data;
    public String storeStockInSn;
    public Integer barCodeStatus;

}
