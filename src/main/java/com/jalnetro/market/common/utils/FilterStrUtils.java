package com.jalnetro.market.common.utils;

/**
 * Text filters: each keeps only the named kind of characters.
 */
public class FilterStrUtils {

    /**
     * Keeps only the Chinese characters, e.g. "米其林 Michelin" gives "米其林". Null gives "".
     */
    public static String filterChinese(String text) {
        return StringUtils.nullStrToEmpty(text).replaceAll("[^\\u4e00-\\u9fa5]", "");
    }
}
