/*
 * Serializable wrapper that carries a list of storage scan results as one value; the list is null
 * until it is assigned.
 */
package com.jalnetro.market.bean.IntentData;

import com.jalnetro.market.view.tire.storage.bean.GsonTireStorageScanCodeTireInfoBean;

import java.io.Serializable;
import java.util.List;

public class ScanCodeSaveInstanceData implements Serializable {

    public List<GsonTireStorageScanCodeTireInfoBean> storageCodeList;

}
