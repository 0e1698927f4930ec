package com.jalnetro.market.common.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

/**
 * 打电话、发短信
 */
public class ViewUtil {

    private ViewUtil() {
    }

    /**
     * Calls the number. With the CALL_PHONE permission granted the call is placed directly;
     * without it the dialer opens with the number filled in. A blank number does nothing.
     */
    public static void callPhone(Context context, String phoneNumber) {
        if (context == null || StringUtils.isBlank(phoneNumber)) {
            return;
        }
        Uri uri = Uri.parse("tel:" + phoneNumber.trim());
        boolean canCall = ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE)
                == PackageManager.PERMISSION_GRANTED;
        Intent intent = new Intent(canCall ? Intent.ACTION_CALL : Intent.ACTION_DIAL, uri);
        start(context, intent);
    }

    /**
     * Opens the messaging app with a new message to the number. A blank number does nothing.
     */
    public static void sendMessage(Context context, String phoneNumber) {
        if (context == null || StringUtils.isBlank(phoneNumber)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phoneNumber.trim()));
        start(context, intent);
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException e) {
            Toast.makeText(context, "无法打开" + (Intent.ACTION_SENDTO.equals(intent.getAction()) ? "短信" : "拨号") + "应用",
                    Toast.LENGTH_SHORT).show();
        }
    }
}
