// Stand-in for the CPCN pay SDK (com.cpcn.cpcn_pay_sdk): no payment can be made here, so every
// payment stays unpaid. Alipay answers "6001" (cancelled, nothing paid); WeChat pay hands the
// order to WeChat through the WeChat SDK, which finds no WeChat client, so nothing is paid and
// no result comes back.
package com.cpcn.cpcn_pay_sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class CPCNPay {
    public static void zhifubaoPay(Activity activity, String payRequest, final ZhifubaoCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(new PayResult("6001", "支付未完成"));
            }
        });
    }

    /** Opens the CPCN cashier mini program in WeChat with the order's link. */
    public static boolean weixinPay(Activity activity, String appId, String url) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, appId);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.path = url;
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        return api.sendReq(req);
    }
}
