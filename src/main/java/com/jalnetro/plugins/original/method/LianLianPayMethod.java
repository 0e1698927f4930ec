/*
 * Starts a payment through PayService with a caller-supplied token and turns the result message
 * posted to a Handler into LianLianPayResultData for PayResultCallback. getHandler creates a fresh
 * Handler on the calling thread's looper for each payment. checkResult parses the message JSON
 * with Gson, reports it once, then dispose removes pending messages and the callback.
 */
package com.jalnetro.plugins.original.method;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.garvira.pay.PayService;
import com.jalnetro.market.view.tire.specialprice.pay.confirm.bean.LianlianPayResultBean;
import com.jalnetro.plugins.original.result.LianLianPayResultData;

public class LianLianPayMethod {
    private PayResultCallback mPayResultCallback;
    private Handler mHandler;

    public void startPay(Activity activity, String token, PayResultCallback payCallback) {
        this.mPayResultCallback = payCallback;

        PayService.pay(activity, getHandler(), token, 1, 1);

    }

    @SuppressLint("HandlerLeak")
    private Handler getHandler() {
        // Drops the handler from an earlier startPay along with its pending messages, so they
        // cannot reach the new callback.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Only what == 1 is handled; a null obj or unparsable JSON leaves resultBean null,
                // which checkResult reports as a failure.
                if (msg.what == 1) {
                    LianlianPayResultBean resultBean = null;
                    try {
                        resultBean = new Gson().fromJson(msg.obj.toString(), LianlianPayResultBean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    checkResult(resultBean);
                }
            }
        };
        return mHandler;
    }

    private void checkResult(LianlianPayResultBean resultBean) {
        LianLianPayResultData resultData = new LianLianPayResultData();
        // Success comes from isPaySuccessOrPending and the message from ret_msg.
        if (resultBean != null) {
            resultData.success = resultBean.isPaySuccessOrPending();
            resultData.message = resultBean.ret_msg;
        } else {
            resultData.success = false;
            resultData.message = "支付失败";
        }
        Log.e("TAG", resultData.message);
        if (mPayResultCallback != null) {
            mPayResultCallback.onResult(resultData);
        }
        // The callback is cleared after the first result, so any later message reaches no one.
        dispose();
    }

    public void dispose() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        mPayResultCallback = null;
    }

    public interface PayResultCallback {
        void onResult(LianLianPayResultData resultData);
    }
}
