/*
 * Receives requests and responses from the WeChat SDK through Umeng's WXCallbackActivity. It logs
 * the extMsg of mini program launch responses and hands every request and response on to the
 * superclass. isActivityForeground is a separate static check of whether the top activity of the
 * most recent task has a given class name.
 */
package com.jalnetro.market.wxapi;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

import java.util.List;

public class WXEntryActivity extends WXCallbackActivity {
    private static final String TAG = "WXEntryActivity";

    @Override
    public void onReq(BaseReq baseReq) {
        if (baseReq.getType() == ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX) {
            // The type constant alone does not decide the cast, so instanceof guards it.
            if (baseReq instanceof ShowMessageFromWX.Req) {
                ShowMessageFromWX.Req showReq = (ShowMessageFromWX.Req) baseReq;
                WXMediaMessage wxMsg = showReq.message;
                String extStr = wxMsg.messageExt;
            }
        }

        super.onReq(baseReq);
    }

    //微信小程序回调
    @Override
    public void onResp(BaseResp baseResp) {
        Log.e(TAG, "微信支付回调");
        if (baseResp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            // The type constant identifies a mini program launch response, so the cast matches
            // that constant.
            WXLaunchMiniProgram.Resp launchMiniProgramResp = (WXLaunchMiniProgram.Resp) baseResp;
            String extMsg = launchMiniProgramResp.extMsg;
            Log.e(TAG, "result=" + extMsg);
        }
        // The superclass call comes last, so Umeng's own handling still runs after the logging.
        super.onResp(baseResp);
    }

    public static boolean isActivityForeground(Context context, String className) {
        // A null context or an empty class name returns false without querying the system.
        if (context == null || TextUtils.isEmpty(className)) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the most recent task is requested. On recent Android versions, getRunningTasks
        // reports only the caller's own tasks.
        List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(1);
        if (taskList != null && taskList.size() > 0) {
            ComponentName cpn = taskList.get(0).topActivity;
            if (className.equals(cpn.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
