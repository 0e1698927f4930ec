/*
 * Holds a location fix as six strings set one by one, then copied into a map keyed by field name
 * for the channel reply.
 */
package com.jalnetro.plugins.original.result;

import java.util.HashMap;
import java.util.Map;

/**
 * 定位结果, replied to the Dart side as a map.
 */
public class GaodeLocationResultData {
    /**
     * All six fields stay null until their setter runs, and getResultMap still puts them, so the
     * map always has six keys, some possibly with null values.
     */
    private String province;
    private String city;
    private String district;
    private String addrStr;
    /**
     * Coordinates are kept as text, the way the setters receive them, not as numbers.
     */
    private String latitude;
    private String longitude;

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setAddrStr(String addrStr) {
        this.addrStr = addrStr;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public Map<String, Object> getResultMap() {
        // A new HashMap is built on each call, so setter calls made later don't change a map
        // already returned.
        Map<String, Object> map = new HashMap<>();
        map.put("province", province);
        map.put("city", city);
        map.put("district", district);
        map.put("addrStr", addrStr);
        map.put("latitude", latitude);
        map.put("longitude", longitude);
        return map;
    }
}
