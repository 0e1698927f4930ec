package com.jalnetro.market.common.utils;

/**
 * Filters for typed input.
 */
public class FilterStrUtils {
    private FilterStrUtils() {
    }

    /**
     * Only the ASCII letters and digits of the text, in order; null gives "".
     */
    public static String filterEnglishNumber(String text) {
        return text == null ? "" : text.replaceAll("[^a-zA-Z0-9]", "");
    }
}
