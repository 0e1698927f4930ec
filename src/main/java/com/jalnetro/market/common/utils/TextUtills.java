package com.jalnetro.market.common.utils;

/**
 * 文本判断
 */
public class TextUtills {

    private TextUtills() {
    }

    /**
     * True when the text is one or more ASCII letters and nothing else, e.g. "a" or "BMW";
     * null, empty text, digits, spaces or Chinese give false.
     */
    public static boolean isEnglish(String text) {
        if (text == null || text.isEmpty()) {
            return false;
        }
        return text.matches("[A-Za-z]+");
    }
}
