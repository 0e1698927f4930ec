package com.jalnetro.market.view.activity;

import android.content.Intent;

import com.umeng.message.UmengNotifyClickActivity;
import com.umeng.message.common.UmLog;

public class MiAndHuaweiPushActivity extends UmengNotifyClickActivity {

    private static String TAG = "com.jalnetro.market.view.activity.MiAndHuaweiPushActivity";

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        // The parent handles the message first; the "body" extra is then only logged.
        String body = intent.getStringExtra("body");
        UmLog.i(TAG, body);
    }
}
