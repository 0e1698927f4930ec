/*
 * Gson response wrapper that adds a single StoreFundApplyData payload to the shared base response
 * format.
 */
package com.jalnetro.market.view.store.fund.bean;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

import java.io.Serializable;

public class GsonStoreFundApplyEntity extends BaseGsonFormat implements Serializable {
	public StoreFundApplyData data;
}
