/*
 * Uses Gson to turn a JSON string into a region tree: a flat province array plus detailed province
 * records, each holding cities that in turn hold districts under the field area. The static parse
 * method is the only entry point, and it returns null when parsing throws.
 */
package com.jalnetro.market.bean.GsonBeanChecked;

import com.google.gson.Gson;

import java.io.Serializable;

public class GsonAssetsNativeProvinceCityDistrictDataParse implements Serializable {
	public class ProvinceDetailData implements Serializable {
		public int provinceid;
		public String provincename;
	}
	
	public class DistrictDetailData implements Serializable {
		public int districtid;
		public String districtname;
	}
	
	public class CityDistrictDetailData  implements Serializable {
		public int cityid;
		public String cityname;
		public DistrictDetailData[] area;
	}
	
	public class ProvinceCityDistrictDetailData implements Serializable {
		public int provinceid;
		public String provincename;
		/**
		 * Filled straight from the JSON boolean of the same name.
		 */
		public boolean isDirect;
		public CityDistrictDetailData[] city;
	}
	
	public class ProvinceCityDistrictData  implements Serializable { 
		public ProvinceDetailData[] provincearray;
		public ProvinceCityDistrictDetailData[] data;
	}
	
	public static ProvinceCityDistrictData parseProvinceCityDistrictData(String strJson) {
		Gson gson = new Gson();
		ProvinceCityDistrictData obj;
		try {
			obj = gson.fromJson(strJson,
					ProvinceCityDistrictData.class);
		} catch (Exception e) {
			e.printStackTrace();
			obj = null;
		}
		return obj;
	}
}
