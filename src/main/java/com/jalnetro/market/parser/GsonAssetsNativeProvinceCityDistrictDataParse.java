/*
 * Models province, city and district JSON as nested Gson-bound classes and parses text into them.
 * provincearray lists id/name pairs, while data holds each province with its cities and each
 * city's districts, and parsing returns null when Gson throws.
 */
package com.jalnetro.market.parser;

import com.google.gson.Gson;

import java.io.Serializable;

public class GsonAssetsNativeProvinceCityDistrictDataParse implements Serializable {

    /**
     * 解析原生省-市-区(县)数据
     */
    public class ProvinceCityDistrictData implements Serializable{
        public ProvinceDetailData[] provincearray;
        public ProvinceCityDistrictDetailData[] data;
    }
    /**
     * 解析原生省份 ID：name 省ID及省名
     */
    public class ProvinceDetailData  implements Serializable{
        public int provinceid;
        public String provincename;
    }
    /**
     * 解析原生 某省-下属地市
     */
    public class ProvinceCityDistrictDetailData  implements Serializable{
        public boolean isDirect;
        public int provinceid;
        public String provincename;
        /**
         * Cities of this province, each carrying its own district array.
         */
        public CityDistrictDetailData[] city;
    }

    /**
     * 解析原生 单个城市下属对应的区或者县区或郊
     */
    public class CityDistrictDetailData  implements Serializable{
        public int cityid;
        public String cityname;
        public DistrictDetailData[] area;
    }

    /**
     * 解析原生 单个区县
     */
    public class DistrictDetailData implements Serializable {
        public int districtid;
        public String districtname;
    }

    /**
     * 解析省-市-区(县)
     *
     */
    public static ProvinceCityDistrictData parseProvinceCityDistrictData(String parseDataText) {
        // Any Gson exception on malformed text is caught and becomes null, so callers must check
        // for null.
        final Gson gson = new Gson();
        ProvinceCityDistrictData tProvinceCityDistrictData;
        try {
            tProvinceCityDistrictData = gson.fromJson(parseDataText, ProvinceCityDistrictData.class);
            return tProvinceCityDistrictData;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
