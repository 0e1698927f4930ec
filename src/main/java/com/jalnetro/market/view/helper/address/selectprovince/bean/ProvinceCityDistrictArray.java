/*
 * Holds the province, city and district a user picked, each with its list position, as one
 * Serializable value so the whole choice can travel between screens as an Intent extra. The
 * six-argument constructor fills all three levels at once, while the empty one leaves every
 * position at -1.
 */
package com.jalnetro.market.view.helper.address.selectprovince.bean;

import com.jalnetro.market.parser.GsonAssetsNativeProvinceCityDistrictDataParse;

import java.io.Serializable;

public class ProvinceCityDistrictArray implements Serializable {
    //当前选中的省
    public GsonAssetsNativeProvinceCityDistrictDataParse.ProvinceDetailData Selected_Province;
    /**
     * -1 means no province has been picked yet; the city and district positions below use the same
     * convention.
     */
    public int Selected_Province_Position = -1;
    //当前选中的城市
    public GsonAssetsNativeProvinceCityDistrictDataParse.CityDistrictDetailData Selected_City;
    public int Selected_City_Position = -1;
    //当前选中的区县
    public GsonAssetsNativeProvinceCityDistrictDataParse.DistrictDetailData Selected_District;
    public int Selected_District_Position = -1;
    /**
     * 标记该城市是否为直辖市
     */
    public boolean isDirect;

    public ProvinceCityDistrictArray()
    {

    }
    public ProvinceCityDistrictArray(GsonAssetsNativeProvinceCityDistrictDataParse.ProvinceDetailData p,int p_position, GsonAssetsNativeProvinceCityDistrictDataParse.CityDistrictDetailData c, int c_position, GsonAssetsNativeProvinceCityDistrictDataParse.DistrictDetailData d, int d_position)
    {
        this.Selected_Province = p;
        this.Selected_Province_Position = p_position;
        this.Selected_City = c;
        this.Selected_City_Position = c_position;
        this.Selected_District = d;
        this.Selected_District_Position = d_position;
    }
}
