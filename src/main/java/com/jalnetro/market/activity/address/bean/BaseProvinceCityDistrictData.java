/*
 * Fields shared by the province, city and district nodes of the area tree, each filled by Gson
 * from a one-letter JSON key; the address picker matches on name and copies id.
 */
package com.jalnetro.market.activity.address.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BaseProvinceCityDistrictData implements Serializable {
    @SerializedName("i")
    public int id;
    @SerializedName("n")
    public String name;
    @SerializedName("a")
    public String areaCode;
    @SerializedName("c")
    private String cityCode;
    @SerializedName("t")
    public double lat;
    @SerializedName("g")
    public double lng;
    @SerializedName("s")
    private int level;
}
