/*
 * Details returned after a scanned tire barcode is looked up: the code, tire name and serial,
 * coordinates, a status and an error message.
 */
package com.jalnetro.market.view.tire.storage.bean;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

import java.io.Serializable;

/**
 * @Title: GsonTireStorageScanCodeTireInfoBean.java
 * @Description: 扫描轮胎条码返回后查询该轮胎是否有效，而后返回的数据
 */

public class GsonTireStorageScanCodeTireInfoBean extends BaseGsonFormat implements Serializable {
    public String barCode;
    public String tireName; //轮胎名字 中策 米其林
    public double longitude;
    public double latitude;
    public String tireSn;
    public Integer barCodeStatus; //        0有效条码 1失效条码 2不是促销货品
    public String errorMessage;
}
