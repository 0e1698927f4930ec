/*
 * Gson-mapped root of the area tree: a list of province nodes read from one short JSON key.
 */
package com.jalnetro.market.activity.address.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AddressData implements Serializable {
    @SerializedName("d")
    public List<ProvinceData> data;
}
