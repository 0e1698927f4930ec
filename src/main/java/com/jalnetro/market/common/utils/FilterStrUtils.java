package com.jalnetro.market.common.utils;

/**
 * 字符串过滤：输入框只保留允许的字符，其余去掉。
 */
public class FilterStrUtils {

    /**
     * 去掉特殊符号（标点、表情等），保留中英文、数字和空格
     */
    public static String filter(String str) {
        if (str == null) {
            return "";
        }
        return str.replaceAll("[^a-zA-Z0-9\\u4E00-\\u9FA5\\s\\-#]", "");
    }

    /**
     * 只保留邮箱地址可用的字符
     */
    public static String filterEmailAddress(String str) {
        if (str == null) {
            return "";
        }
        return str.replaceAll("[^a-zA-Z0-9@._\\-]", "");
    }

    /**
     * 只保留英文字母和汉字
     */
    public static String filtEnglishChinese(String str) {
        if (str == null) {
            return "";
        }
        return str.replaceAll("[^a-zA-Z\\u4E00-\\u9FA5]", "");
    }

    /**
     * 只保留数字
     */
    public static String filterNumber(String str) {
        if (str == null) {
            return "";
        }
        return str.replaceAll("[^0-9]", "");
    }
}
