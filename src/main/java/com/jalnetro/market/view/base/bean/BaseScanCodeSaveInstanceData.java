/*
 * A serializable holder for a list of scanned tire storage code entries, so the list can be saved
 * and restored as one object.
 */
package com.jalnetro.market.view.base.bean;

import com.jalnetro.market.view.tire.storage.bean.GsonTireStorageScanCodeTireInfoBean;

import java.io.Serializable;
import java.util.List;

public class BaseScanCodeSaveInstanceData implements Serializable{
    public List<GsonTireStorageScanCodeTireInfoBean> storageCodeList;
}
