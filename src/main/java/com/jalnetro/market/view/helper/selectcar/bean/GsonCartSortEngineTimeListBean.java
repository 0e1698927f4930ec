/*
 * Parsed year list. The step-3 adapter overwrites sortId and engineId with its request keys before
 * saving.
 */
package com.jalnetro.market.view.helper.selectcar.bean;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

import java.io.Serializable;

public class GsonCartSortEngineTimeListBean extends BaseGsonFormat implements Serializable {

	public String sortId;
	public int engineId;
	public Data[] items;

	public static class Data implements Serializable {

		public int key;
		public String value;
	}
}
