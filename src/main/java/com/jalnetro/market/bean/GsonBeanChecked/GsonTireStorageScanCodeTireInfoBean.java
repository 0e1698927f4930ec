/*
 * Holds one scanned tire's info: its bar code, tire sn and name, an error message, and a boxed
 * status that is null when absent.
 */
package com.jalnetro.market.bean.GsonBeanChecked;

import java.io.Serializable;

public class GsonTireStorageScanCodeTireInfoBean extends BaseGsonFormat implements Serializable {

    public Integer barCodeStatus;
    public String barCode;
    public String tireSn;
    public String tireName;
    public String errorMessage;

}
