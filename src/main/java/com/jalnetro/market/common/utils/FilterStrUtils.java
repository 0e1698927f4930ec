package com.jalnetro.market.common.utils;

/**
 * Filters typed text down to the characters an input accepts. Each filter gives "" for null.
 */
public class FilterStrUtils {

    /** Drops symbols (punctuation, emoji ...): keeps Chinese and Latin letters, digits, spaces, '-' and '#'. */
    public static String filter(String str) {
        return str == null ? "" : str.replaceAll("[^a-zA-Z0-9\\u4E00-\\u9FA5\\s\\-#]", "");
    }

    /** Keeps only the digits 0-9, e.g. "138-0013 8000" becomes "13800138000". */
    public static String filterNumber(String str) {
        return str == null ? "" : str.replaceAll("[^0-9]", "");
    }

    /** Keeps only the ASCII letters and digits, in order. */
    public static String filterEnglishNumber(String str) {
        return str == null ? "" : str.replaceAll("[^a-zA-Z0-9]", "");
    }

    /** Keeps only the Chinese characters, e.g. "米其林 Michelin" gives "米其林". */
    public static String filterChinese(String str) {
        return str == null ? "" : str.replaceAll("[^\\u4E00-\\u9FA5]", "");
    }

    /** Keeps only the Latin letters and Chinese characters. */
    public static String filtEnglishChinese(String str) {
        return str == null ? "" : str.replaceAll("[^a-zA-Z\\u4E00-\\u9FA5]", "");
    }

    /** Keeps only the characters an e-mail address may hold. */
    public static String filterEmailAddress(String str) {
        return str == null ? "" : str.replaceAll("[^a-zA-Z0-9@._\\-]", "");
    }
}
