package com.jalnetro.market.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Checks a resident ID card number (18 characters: 17 digits, a birth date at 7-14, and a check
 * character computed from the first 17 digits).
 */
public class IDCardUtils {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    /**
     * @return "" when the number is valid, otherwise the message to show
     * @throws ParseException when the birth date part can't be read as a date
     */
    public static String IDCardValidate(String idCard) throws ParseException {
        if (StringUtils.isBlank(idCard)) {
            return "请输入身份证号";
        }
        String id = idCard.trim().toUpperCase(Locale.ROOT);
        if (id.length() != 18) {
            return "身份证号应为18位";
        }
        String body = id.substring(0, 17);
        if (!body.matches("\\d{17}")) {
            return "身份证号前17位应为数字";
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.ROOT);
        format.setLenient(false);
        Date birthday = format.parse(id.substring(6, 14));
        if (birthday.after(new Date()) || Integer.parseInt(id.substring(6, 10)) < 1900) {
            return "身份证号中的出生日期无效";
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (body.charAt(i) - '0') * WEIGHTS[i];
        }
        if (id.charAt(17) != CHECK_CODES.charAt(sum % 11)) {
            return "身份证号无效";
        }
        return "";
    }

    private IDCardUtils() {
    }
}
