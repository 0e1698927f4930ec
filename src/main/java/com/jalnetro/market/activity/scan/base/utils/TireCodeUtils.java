/*
 * Boolean format checks for scanned code strings. Each check rejects blank input and then requires
 * String.matches of a fixed pattern, which must cover the whole string, not just a part of it.
 * Every check except isTireCodeVaild also logs the input through LogUtils.e.
 */
package com.jalnetro.market.activity.scan.base.utils;

import com.jalnetro.market.common.utils.LogUtils;

import com.jalnetro.market.base.utils.StringUtils;

public class TireCodeUtils {
    public static boolean isTireCodeVaild(String code) {
        if(StringUtils.isBlank(code)) {
            return false;
        }

        // Exactly 11 ASCII letters or digits: "AB123456789" passes, and a 12-character string
        // fails.
        if(code.matches("[A-Za-z0-9]{11}")) {
            return true;
        }else {
            return false;
        }
    }

    public static boolean isTireCodeValidStrict(String code) {
        if (StringUtils.isBlank(code)) {
            return false;
        }

        LogUtils.e("isTireCodeValidStrict=>" + code);

        // One letter from A to L in either case, then ten digits, for example "c0123456789".
        if (code.matches("[A-La-l][0-9]{10}")) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isLabelCodeValidStrict(String code) {
        if (StringUtils.isBlank(code)) {
            return false;
        }

        LogUtils.e("isLabelCodeValidStrict=>" + code + ";Result=>" + code.matches("[0-9]{3}[A-La-l][0-9]{8}"));

        // Three digits, a letter A–L, then eight digits, 12 characters in all, for example
        // "123B45678901".
        if (code.matches("[0-9]{3}[A-La-l][0-9]{8}")) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isThirdPartyValidCode(String code) {
        if (StringUtils.isBlank(code)) {
            return false;
        }

        LogUtils.e("isLabelCodeValidStrict=>" + code + ";Result=>" + code.matches("[A-z]{2}[0-9]{29}"));

        // The range A-z spans every ASCII character from 'A' to 'z', including the six symbols
        // between 'Z' and 'a', then 29 digits: 31 characters in all.
        if (code.matches("[A-z]{2}[0-9]{29}")) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isTirePatchQRCodeValidStrict(String code) {
        if (StringUtils.isBlank(code)) {
            return false;
        }

        LogUtils.e("isTirePatchQRCodeValidStrict=>" + code + ";Result=>" + code.matches("[A-Za-z]{3}[0-9]{12}"));

        // Three letters, then twelve digits: 15 characters in all.
        if (code.matches("[A-Za-z]{3}[0-9]{12}")) {
            return true;
        } else {
            return false;
        }
    }
}
