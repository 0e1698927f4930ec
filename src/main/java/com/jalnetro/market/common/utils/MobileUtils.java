/*
 * Accepts only strings of '1' followed by exactly ten digits.
 */
package com.jalnetro.market.common.utils;

public class MobileUtils {
    public static boolean isMobileNO(String mobileNum){
        return mobileNum.matches("1\\d{10}");
    }
}
