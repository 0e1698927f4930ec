/*
 * Gson target for one page of entries (name, date, quantity, point), with paging counts and an
 * estimate_point value kept as text.
 */
package com.jalnetro.market.bean.GsonBeanChecked;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

public class GsonEstimatePointListBean extends BaseGsonFormat {
	public class Data {
		public String name;
		 public String date;
		 public int quantity;
		 public int point;
	}
		
    public String estimate_point;	 
	public int total;
	public int pageSize;
	public int pageNumber;
	public int totalPage;
	public Data[] data;
}
