/*
 * Serializable holder pairing a title and name with a map of query parameters, built through two
 * static factories.
 */
package com.jalnetro.market.view.tire.patch.list.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class TirePatchListSearchParams implements Serializable {
    public String title;
    public String name;
    public Map<String, String> params;

    /**
     * Builds a fresh single-entry HashMap sized for one pair, so the result holds exactly key
     * mapped to value.
     */
    public static TirePatchListSearchParams getTirePatchListSearchParams(String title, String name, String key, String value) {
        TirePatchListSearchParams params = new TirePatchListSearchParams();
        params.title = title;
        params.name = name;
        params.params = new HashMap<>(1);
        params.params.put(key, value);
        return params;
    }

    /**
     * Stores the caller's map by reference, so later changes to that map show through this object.
     */
    public static TirePatchListSearchParams getTirePatchListSearchParams(String title, String name, Map<String, String> params) {
        TirePatchListSearchParams searchParams = new TirePatchListSearchParams();
        searchParams.title = title;
        searchParams.name = name;
        searchParams.params = params;
        return searchParams;
    }
}
