// Stand-in for the LianLian pay SDK (com.garvira.pay, not served by any registry): the payment
// service. No payment can be made here, so pay() always answers "unpaid": it posts what == 1 with a
// result JSON whose ret_code is not a paid or pending code. Only a test's own call (answerWith) may
// set another answer.
package com.garvira.pay;

import android.app.Activity;
import android.os.Handler;

public class PayService {

    /** The answer of every payment: not paid. */
    public static final String UNPAID_RESULT =
            "{\"ret_code\":\"UNPAID\",\"ret_msg\":\"支付服务不可用，未支付\"}";

    private static String answer = UNPAID_RESULT;
    private static String lastPayInfo;

    /**
     * Starts a payment of the order described by payInfo (the server's JSON) and reports the
     * result to handler as message what == 1, obj = result JSON.
     */
    public static void pay(Activity activity, Handler handler, String payInfo, int payMode, int screenMode) {
        lastPayInfo = payInfo;
        handler.obtainMessage(1, answer).sendToTarget();
    }

    /** For tests: the result JSON the next payments answer (null restores "unpaid"). */
    public static void answerWith(String resultJson) {
        answer = resultJson == null ? UNPAID_RESULT : resultJson;
    }

    /** For tests: the pay info of the last payment that was started. */
    public static String getLastPayInfo() {
        return lastPayInfo;
    }
}
