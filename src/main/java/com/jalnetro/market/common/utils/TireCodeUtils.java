/*
 * Checks code strings against fixed patterns after rejecting blank input. String.matches must
 * cover the whole string, so surrounding spaces or extra characters fail.
 */
package com.jalnetro.market.common.utils;

public class TireCodeUtils {

    public static boolean isTireCodeVaild(String tireCode) {
        if (StringUtils.isBlank(tireCode))
            return false;

        return tireCode.matches("[A-Za-z0-9]{11}");
    }

    /**
     * One letter A–L in either case, then ten digits: 11 characters, e.g. "b0123456789".
     */
    public static boolean isTireCodeValidStrict(String tireCode) {
        if (StringUtils.isBlank(tireCode))
            return false;
        LogUtils.e("isTireCodeValidStrict=>" + tireCode);
        return tireCode.matches("[A-La-l][0-9]{10}");
    }

    /**
     * Three digits, a letter A–L, then eight digits: 12 characters, such as "123C45678901".
     */
    public static boolean isLabelCodeValidStrict(String labelCode) {
        if (StringUtils.isBlank(labelCode))
            return false;
        LogUtils.e("isLabelCodeValidStrict=>"+labelCode+";Result=>"+labelCode.matches("[0-9]{3}[A-La-l][0-9]{8}"));
        return labelCode.matches("[0-9]{3}[A-La-l][0-9]{8}");
    }

    /**
     * Three letters of any case, then twelve digits: 15 characters.
     */
    public static boolean isTirePatchQRCodeValidStrict(String qrCode) {
        if (StringUtils.isBlank(qrCode))
            return false;
        LogUtils.e("isTirePatchQRCodeValidStrict=>"+ qrCode +";Result=>"+qrCode.matches("[A-Za-z]{3}[0-9]{12}"));
        return qrCode.matches("[A-Za-z]{3}[0-9]{12}");
    }
}
