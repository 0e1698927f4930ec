/*
 * Stand-in for quick-transfer (com.github.liuyueyi; not served): converts between traditional and
 * simplified characters with a small table of characters common in names; any other character
 * stays as it is.
 */
package com.github.liuyueyi.quick.transfer;

import com.github.liuyueyi.quick.transfer.constants.TransType;

public class ChineseUtils {
    private static final String TRADITIONAL = "張陳劉楊趙黃吳鄭馮蔣韓龍葉蘇盧錢孫華東國龐萬歐陽偉強軍紅麗蘭鳳馬";
    private static final String SIMPLE = "张陈刘杨赵黄吴郑冯蒋韩龙叶苏卢钱孙华东国庞万欧阳伟强军红丽兰凤马";

    public static String transfer(String text, TransType type) {
        if (text == null) {
            return null;
        }
        String from = type == TransType.TRADITIONAL_TO_SIMPLE ? TRADITIONAL : SIMPLE;
        String to = type == TransType.TRADITIONAL_TO_SIMPLE ? SIMPLE : TRADITIONAL;
        StringBuilder sb = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            int i = from.indexOf(c);
            sb.append(i < 0 ? c : to.charAt(i));
        }
        return sb.toString();
    }
}
