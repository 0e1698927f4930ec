/*
 * Turns a JSON string into province entries (id and name) and letter groups (string arrays) with
 * Gson, through the one static parse method.
 */
package com.jalnetro.market.bean.GsonBeanChecked;

import com.google.gson.Gson;

import java.io.Serializable;

public class GsonAssetsNativeCarNumberProvinceLetterDataParse implements Serializable {	
	public class ProvinceListData implements Serializable {
		public int id;
		public String name;
	}
	
	public class LetterListData implements Serializable {
		public String[] letter;
	}
	
	public class CarNumberProvinceLetterData implements Serializable {
		public ProvinceListData[] provinceList;
		public LetterListData[] letterList;
	}
	
	public static CarNumberProvinceLetterData parseProvinceLetterData(String strJson) {
		Gson gson = new Gson();
		CarNumberProvinceLetterData obj;
		try {
			obj = gson.fromJson(strJson,
					CarNumberProvinceLetterData.class);
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception while parsing is printed and swallowed, so callers get null and must
			// check for it.
			obj = null;
		}
		return obj;
	}
}
