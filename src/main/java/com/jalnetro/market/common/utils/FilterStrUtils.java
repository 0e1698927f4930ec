package com.jalnetro.market.common.utils;

/**
 * Filters typed text down to the characters an input accepts.
 */
public class FilterStrUtils {

    /** Keeps only the digits 0-9, e.g. "138-0013 8000" becomes "13800138000". */
    public static String filterNumber(String str) {
        if (str == null) {
            return "";
        }
        return str.replaceAll("[^0-9]", "");
    }
}
