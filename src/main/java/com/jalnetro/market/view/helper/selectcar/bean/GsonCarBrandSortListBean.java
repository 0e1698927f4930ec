/*
 * Parsed sub-brand list. The step-1 adapter groups each Data entry by the second comma-separated
 * field of fullName.
 */
package com.jalnetro.market.view.helper.selectcar.bean;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

import java.io.Serializable;

public class GsonCarBrandSortListBean extends BaseGsonFormat implements Serializable {

	public Data[] items;

	public static class Data implements Serializable {

		public int id;
		public String name;
		public String sn;
		public String tires;
		public String fullName;

	}
}
