/*
 * Serializable Gson target holding a data array of entries with an id, a tire string and three
 * name strings; the branch list bean nests one per item.
 */
package com.jalnetro.market.bean.GsonBeanChecked;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;
import java.io.Serializable;

public class GsonCartBranchSortListBean extends BaseGsonFormat  implements Serializable  {
	public static class Data implements Serializable {
		public int id;
		public String tire;
		public String name;
		public String fullName;
		public String nickName;
	}
	
	public Data[] data;
}
