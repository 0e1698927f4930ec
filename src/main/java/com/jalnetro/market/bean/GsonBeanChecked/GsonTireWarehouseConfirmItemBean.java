/*
 * Item with sn, name, a text quantity and a list of scanned code beans, all started empty rather
 * than null.
 */
package com.jalnetro.market.bean.GsonBeanChecked;

import java.util.ArrayList;
import java.util.List;

public class GsonTireWarehouseConfirmItemBean {
	public String sn;
	public String name;
	public String quantity;
	public List<GsonTireWarehouseConfirmCodeItemBean> scannerItems;
	
	public GsonTireWarehouseConfirmItemBean() {
		sn = "";
		name = "";
		quantity = "";
		scannerItems = new ArrayList<GsonTireWarehouseConfirmCodeItemBean>();
	}
}
