/*
 * Gson models for nested region JSON: a flat provincearray of ids and names, and a data array that
 * nests provinces, their cities and each city's districts, with an isDirect flag per province. The
 * single static parser returns null when Gson throws, and also for null or empty input.
 */
package com.jalnetro.market.bean.parser;

import com.google.gson.Gson;

import java.io.Serializable;

public class GsonAssetsNativeProvinceCityDistrictDataParse implements Serializable{

    public class ProvinceCityDistrictData implements Serializable{
        public ProvinceDetailData[] provincearray;
        /**
         * Separate from provincearray; nothing here keeps the two lists consistent.
         */
        public ProvinceCityDistrictDetailData[] data;
    }

    public class ProvinceDetailData implements Serializable{
        public int provinceid;
        public String provincename;
    }

    public class ProvinceCityDistrictDetailData implements Serializable{
        public boolean isDirect;
        public int provinceid;
        public String provincename;
        public CityDistrictDetailData[] city;
    }

    public class CityDistrictDetailData implements Serializable{
        public int cityid;
        public String cityname;
        /**
         * Districts sit under the key area; any array left out of the JSON stays null.
         */
        public DistrictDetailData[] area;
    }

    public class DistrictDetailData implements Serializable{
        public int districtid;
        public String districtname;
    }

    public static ProvinceCityDistrictData parseProvinceCityDistrictData(String in){
        ProvinceCityDistrictData mProvinceCityDistrictData = null;
        try {
            Gson gson = new Gson();
            mProvinceCityDistrictData = gson.fromJson(in, ProvinceCityDistrictData.class);
        }catch (Exception e){
            e.printStackTrace();
            mProvinceCityDistrictData = null;
        }
        return mProvinceCityDistrictData;
    }//end parseProvinceCityDistrictData
}
