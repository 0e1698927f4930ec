/*
 * Holds one scanned code string, which starts empty rather than null.
 */
package com.jalnetro.market.bean.GsonBeanChecked;

public class GsonTireWarehouseConfirmCodeItemBean{
	public String scanner;
	
	public GsonTireWarehouseConfirmCodeItemBean() {
		scanner = "";
	}
}
