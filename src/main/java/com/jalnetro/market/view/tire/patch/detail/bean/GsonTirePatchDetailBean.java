/*
 * Wraps a single tire-patch item, held in data, as the parsed response body of the patch-detail
 * request.
 */
package com.jalnetro.market.view.tire.patch.detail.bean;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;
import com.jalnetro.market.view.tire.patch.list.bean.GsonTirePatchItemBean;

import java.io.Serializable;

public class GsonTirePatchDetailBean extends BaseGsonFormat implements Serializable {
	public GsonTirePatchItemBean data;  // 详情信息
}
