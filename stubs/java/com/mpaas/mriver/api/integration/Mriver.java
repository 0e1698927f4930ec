// Stand-in for the mPaaS mini-app container (com.mpaas / com.alibaba.ariver / com.alipay, not served
// by any registry): opens a mini-app in the container page.
package com.mpaas.mriver.api.integration;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Mriver {
    public static void startApp(Context context, String appId, Bundle startParams) {
        Intent intent = new Intent(context, MriverAppActivity.class);
        intent.putExtra(MriverAppActivity.EXTRA_APP_ID, appId);
        if (startParams != null) {
            intent.putExtras(startParams);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
