/*
 * Gson target for a list of items, each with id, name, logo and initials, plus an untyped child
 * list and a nested sort-list bean.
 */
package com.jalnetro.market.bean.GsonBeanChecked;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;
import java.util.List;

public class GsonCartBranchListBean extends BaseGsonFormat {
	public class Data {
		public int id;
		public String name;
		public String logo;
		public String initials;

		public List<Object> child;
		public GsonCartBranchSortListBean childs;		
	}

	public Data[] data;
}
