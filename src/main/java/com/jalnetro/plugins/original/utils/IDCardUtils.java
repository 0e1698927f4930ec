package com.jalnetro.plugins.original.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Checks a resident ID card number (18 characters: region, birth date, sequence, check digit).
 */
public class IDCardUtils {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    /**
     * 18 characters whose birth date is a real date; strict also requires the check digit (the
     * last character) to match the other seventeen.
     */
    public static boolean isIDCard(String idNumber, boolean strict) {
        if (idNumber == null || !idNumber.toUpperCase().matches("[1-9][0-9]{16}[0-9X]")) {
            return false;
        }
        String id = idNumber.toUpperCase();
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        format.setLenient(false);
        try {
            format.parse(id.substring(6, 14));
        } catch (ParseException e) {
            return false;
        }
        if (!strict) {
            return true;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        return CHECK_CODES.charAt(sum % 11) == id.charAt(17);
    }
}
