// Stand-in for the LianLian pay SDK (com.garvira.pay, not served by any registry): the payment
// session's tokens and the payer. No session can be opened here, so the tokens are empty and the
// payer is unknown.
package com.garvira.pay.util.token;

import android.content.Context;

import com.garvira.pay.model.PayInfo;

public class PayTokenManager {

    private static int clickType;

    public static String getToken(Context context) {
        return "";
    }

    public static String getSmsToken(Context context) {
        return "";
    }

    /** The button that closed the result screen: 1 pay again, 2 back. */
    public static void setClickType(int type) {
        clickType = type;
    }

    public static PayInfo getPayInfo(Context context) {
        return new PayInfo();
    }
}
