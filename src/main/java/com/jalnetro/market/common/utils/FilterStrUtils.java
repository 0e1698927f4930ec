package com.jalnetro.market.common.utils;

/**
 * 字符串过滤
 */
public class FilterStrUtils {

    /**
     * 只保留英文字母和数字
     */
    public static String filterEnglishNumber(String str) {
        if (str == null) {
            return "";
        }
        return str.replaceAll("[^a-zA-Z0-9]", "");
    }
}
