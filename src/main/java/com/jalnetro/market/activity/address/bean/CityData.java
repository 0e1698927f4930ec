/*
 * City node of the area tree: the shared base fields plus its districts, which are plain base
 * nodes with no children.
 */
package com.jalnetro.market.activity.address.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CityData extends BaseProvinceCityDistrictData implements Serializable {
    @SerializedName("d")
    public List<BaseProvinceCityDistrictData> districtData;
}
