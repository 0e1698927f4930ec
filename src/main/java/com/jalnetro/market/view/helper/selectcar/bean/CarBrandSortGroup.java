/*
 * One named group of sub-brand entries. datas starts empty so entries can be added at once.
 */
package com.jalnetro.market.view.helper.selectcar.bean;

import java.util.ArrayList;
import java.util.List;

public class CarBrandSortGroup {

	public String name;
	public List<GsonCarBrandSortListBean.Data> datas = new ArrayList<>();
}
