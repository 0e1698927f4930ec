/*
 * Holds province, city and area ids and names, a store address and store coordinates as public
 * fields. fromMap and toMap convert to and from a map that uses the field names as keys.
 * getFullAreaName joins the three region names into one string and drops a name that repeats its
 * neighbour in the hierarchy.
 */
package com.jalnetro.plugins.original.bean;

import com.jalnetro.market.base.utils.StringUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 对接H5的位置实体类
 */
public class GaodeMapLocationBean implements Serializable {
    public String provinceId;
    public String provinceName;
    public String cityId;
    public String cityName;
    public String areaId;
    public String areaName;
    public String storeAddress;
    /**
     * These are boxed so that a coordinate absent from the map stays null instead of becoming 0.
     */
    public Double storeLatitude;
    public Double storeLongitude;


    /**
     * Copies only keys with non-null values, so missing keys leave their fields null. A value of
     * another type, such as an Integer latitude, throws ClassCastException at the cast. A null map
     * throws at the first get.
     */
    public static GaodeMapLocationBean fromMap(Map<String, Object> map) {
        GaodeMapLocationBean mapLocationBean = new GaodeMapLocationBean();
        if (map.get("provinceId") != null) {
            mapLocationBean.provinceId = (String) map.get("provinceId");
        }
        if (map.get("provinceName") != null) {
            mapLocationBean.provinceName = (String) map.get("provinceName");
        }
        if (map.get("cityId") != null) {
            mapLocationBean.cityId = (String) map.get("cityId");
        }
        if (map.get("cityName") != null) {
            mapLocationBean.cityName = (String) map.get("cityName");
        }
        if (map.get("areaId") != null) {
            mapLocationBean.areaId = (String) map.get("areaId");
        }
        if (map.get("areaName") != null) {
            mapLocationBean.areaName = (String) map.get("areaName");
        }
        if (map.get("storeAddress") != null) {
            mapLocationBean.storeAddress = (String) map.get("storeAddress");
        }
        if (map.get("storeLatitude") != null) {
            mapLocationBean.storeLatitude = (Double) map.get("storeLatitude");
        }
        if (map.get("storeLongitude") != null) {
            mapLocationBean.storeLongitude = (Double) map.get("storeLongitude");
        }
        return mapLocationBean;
    }

    public Map<String, Object> toMap() {
        // Every key is written, null values included, so calling fromMap on this map restores the
        // same fields.
        Map<String , Object> map = new HashMap<>();
        map.put("provinceId", provinceId);
        map.put("provinceName", provinceName);
        map.put("cityId", cityId);
        map.put("cityName", cityName);
        map.put("areaId", areaId);
        map.put("areaName", areaName);
        map.put("storeAddress", storeAddress);
        map.put("storeLatitude", storeLatitude);
        map.put("storeLongitude", storeLongitude);
        return map;
    }

    public String getFullAreaName() {
        // With provinceName and cityName both "A" and areaName "B", this branch is taken and
        // returns the city followed by the area, so "A" is not repeated. This branch also wins
        // when all three names are equal.
        if (!StringUtils.isBlank(provinceName) && !StringUtils.isBlank(cityName) && provinceName.equals(cityName)) {
            return cityName + StringUtils.nullStrToEmpty(areaName);
        }

        // Reached only when the province differs from the city or one of them is blank. An area
        // equal to its city is dropped, leaving the province followed by the city.
        if (!StringUtils.isBlank(cityName) && !StringUtils.isBlank(areaName) && areaName.equals(cityName)) {
            return StringUtils.nullStrToEmpty(provinceName) + cityName;
        }

        return StringUtils.nullStrToEmpty(provinceName) + StringUtils.nullStrToEmpty(cityName) + StringUtils.nullStrToEmpty(areaName);
    }
}
