package com.jalnetro.market.base.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

public class StringUtils {
    /**
     * Prepended to a regex to make it match case-insensitively.
     */
    private static final String ignoreCaseTag = "(?i)";
    /**
     * @param cs
     * @return boolean
     * @Function 判空
     */
    public static boolean isEmpty(CharSequence cs) {
        return cs == null || cs.length() == 0;
    }


    /**
     * @Function 判空: null, empty, or only whitespace.
     */
    public static boolean isBlank(CharSequence cs) {
        if (cs == null) {
            return true;
        }
        for (int i = 0; i < cs.length(); i++) {
            if (!Character.isWhitespace(cs.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * @Function null或空白？"-": obj
     */
    public static String nullStrToLine(Object obj) {
        String text = nullStrToEmpty(obj);
        return isBlank(text) ? "-" : text;
    }

    public static String getPhoneNumberFromUrl(String url) {
        return url.replaceAll(ignoreCaseTag + "tel://(\\d+)/*", "$1");
    }

    /**
     * @param obj
     * @return java.lang.String
     * @Function null？"": obj
     */

    public static String nullStrToEmpty(Object obj) {
        return obj == null ? "" : obj instanceof String ? (String) obj : obj.toString();
    }

    /**
     * text is coloured textColor1, except [startIndex, startIndex + highlight.length()) which
     * gets textColor2. Colours are resource ids. startIndex + highlight.length() must not exceed
     * text.length(), or setSpan throws.
     */
    public static SpannableStringBuilder getSpanColor(Context context, int startIndex, int textColor1, int textColor2, String text, String highlight) {
        SpannableStringBuilder spanColor = new SpannableStringBuilder(text);
        ForegroundColorSpan span1 = new ForegroundColorSpan(context.getResources().getColor(textColor1));
        spanColor.setSpan(span1, 0, startIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan span2 = new ForegroundColorSpan(context.getResources().getColor(textColor2));
        spanColor.setSpan(span2, startIndex, startIndex + highlight.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan span3 = new ForegroundColorSpan(context.getResources().getColor(textColor1));
        spanColor.setSpan(span3, startIndex + highlight.length(), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanColor;
    }


}
