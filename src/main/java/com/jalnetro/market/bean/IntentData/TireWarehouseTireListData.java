/*
 * Serializable wrapper that carries a list of warehouse scan-code tire beans as one value.
 */
package com.jalnetro.market.bean.IntentData;

import com.jalnetro.market.bean.GsonBeanChecked.GsonTireWarehouseScanCodeTireInfoBean;

import java.io.Serializable;
import java.util.List;

public class TireWarehouseTireListData implements Serializable {

    public List<GsonTireWarehouseScanCodeTireInfoBean> codeList;
}
