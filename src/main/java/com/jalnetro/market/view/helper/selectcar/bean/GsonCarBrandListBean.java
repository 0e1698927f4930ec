/*
 * Parsed brand list. Each Data has id, image, initials and name, plus two sub-brand slots: childs
 * for a raw response and child for a flattened list. CarBrandInitialData gathers brands under one
 * initial.
 */
package com.jalnetro.market.view.helper.selectcar.bean;

import com.jalnetro.market.view.base.bean.BaseGsonFormat;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GsonCarBrandListBean extends BaseGsonFormat implements Serializable {

	public Data[] items;

	public static class Data implements Serializable {

		public int id;
		public String img;
		public String initials;
		public String name;
		public List<Object> child;
		public GsonCarBrandSortListBean childs;

		/**
		 * Builds a Data with both child fields left null.
		 */
		public static Data getData(int id, String img, String initial, String name) {
			Data data = new Data();
			data.id = id;
			data.img = img;
			data.initials = initial;
			data.name = name;
			return data;
		}
	}

	public static class CarBrandInitialData implements Serializable {

		public String initial;
		public List<Data> dataList = new ArrayList<Data>();
		public boolean hasData = false;
	}
}
