// Stand-in for the mPaaS mini-app container (com.mpaas / com.alibaba.ariver / com.alipay, not served
// by any registry): opens a mini-app from a debug link in the container page.
package com.mpaas.mriver.api.debug;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.mpaas.mriver.api.integration.MriverAppActivity;

public class MriverDebug {
    public static void debugAppByUri(Context context, Uri uri, Bundle startParams) {
        Intent intent = new Intent(context, MriverAppActivity.class);
        intent.putExtra(MriverAppActivity.EXTRA_DEBUG_URI, uri.toString());
        if (startParams != null) {
            intent.putExtras(startParams);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
