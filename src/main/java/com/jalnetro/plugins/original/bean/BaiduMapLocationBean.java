/*
 * Holds an area id and name, a detailed address, latitude, longitude and an isOpenStore flag,
 * converting between these typed fields and a string-keyed map. fromMap copies each key that is
 * present and non-null; toMap writes the five non-flag fields back, null values included.
 */
package com.jalnetro.plugins.original.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class BaiduMapLocationBean implements Serializable {

    public Integer areaId;//区域Id
    public String areaName;//区域名称
    public String detailAddress;//详细地址
    public Double latitude;//纬度
    public Double longitude;//经度
    public boolean isOpenStore;


    /**
     * A missing or null key leaves the field at its default (null, or false for isOpenStore); a
     * value of another boxed type makes the cast throw ClassCastException.
     */
    public static BaiduMapLocationBean fromMap(Map<String, Object> map) {
        BaiduMapLocationBean baiduMapLocationBean = new BaiduMapLocationBean();
        if (map.get("areaId") != null)
            baiduMapLocationBean.areaId = (int) map.get("areaId");

        if (map.get("areaName") != null)
            baiduMapLocationBean.areaName = (String) map.get("areaName");

        if (map.get("detailAddress") != null)
            baiduMapLocationBean.detailAddress = (String) map.get("detailAddress");

        // Casting an Object to double requires a Double; an Integer such as 30 is not widened and
        // throws.
        if (map.get("latitude") != null)
            baiduMapLocationBean.latitude = (double) map.get("latitude");

        if (map.get("longitude") != null)
            baiduMapLocationBean.longitude = (double) map.get("longitude");

        if (map.get("isOpenStore") != null)
            baiduMapLocationBean.isOpenStore = (boolean) map.get("isOpenStore");

        return baiduMapLocationBean;
    }

    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("areaId", areaId);
        map.put("areaName", areaName);
        map.put("detailAddress", detailAddress);
        map.put("latitude", latitude);
        map.put("longitude", longitude);
        return map;
    }
}
