/*
 * Gson response wrapper that carries a list of StoreFundListData entries alongside the shared base
 * response fields.
 */
package com.jalnetro.market.view.store.fund.bean;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

import java.io.Serializable;
import java.util.List;

public class GsonStoreFundListEntity extends BaseGsonFormat implements Serializable {
	public List<StoreFundListData> data;
}
