/*
 * Groups branch list items under one initial; the list starts empty and hasData false, and nothing
 * here keeps the two in step.
 */
package com.jalnetro.market.bean;

import com.jalnetro.market.bean.GsonBeanChecked.GsonCartBranchListBean;

import java.util.ArrayList;
import java.util.List;

public class InitialsData {
	public String initial;
	public List<GsonCartBranchListBean.Data> dataList = new ArrayList<GsonCartBranchListBean.Data>();
	public boolean hasData = false;
}
