/*
 * Gson response shape for one campaign product, read by the detail controller's refreshData.
 */
package com.jalnetro.market.view.tire.purchase.avtive.bean;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

import java.io.Serializable;

/**
 * 活动采购商品详情Gson
 */

public class GsonTireActivePurchaseProductDetailBean extends BaseGsonFormat implements Serializable {
    public CommonTireActivePurchaseProductBean data;
}
