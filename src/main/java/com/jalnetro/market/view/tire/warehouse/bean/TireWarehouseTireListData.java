/*
 * Serializable wrapper that carries a list of scanned tire code beans.
 */
package com.jalnetro.market.view.tire.warehouse.bean;

import java.io.Serializable;
import java.util.List;

public class TireWarehouseTireListData implements Serializable {
    public List<GsonTireWarehouseScanCodeTireInfoBean> codeList;

}
