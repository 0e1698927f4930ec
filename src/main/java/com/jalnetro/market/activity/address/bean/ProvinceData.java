/*
 * Province node of the area tree: the shared base fields plus its cities, nested under the same
 * short key.
 */
package com.jalnetro.market.activity.address.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ProvinceData extends BaseProvinceCityDistrictData implements Serializable {
    @SerializedName("d")
    public List<CityData> cityData;

}
