// Stand-in for the mPaaS mini-app container (com.mpaas / com.alibaba.ariver / com.alipay, not served
// by any registry): the code scanner. There is no camera here: the
// scan page takes the code as typed text (see MPScanActivity) and hands it to the callback.
package com.alipay.android.phone.scancode.export.adapter;

import android.app.Activity;
import android.content.Intent;

import com.alipay.android.phone.scancode.export.ScanCallback;
import com.alipay.android.phone.scancode.export.ScanRequest;

public class MPScan {
    private static ScanCallback pending;

    public static synchronized void startMPaasScanActivity(Activity activity, ScanRequest request, ScanCallback callback) {
        pending = callback;
        activity.startActivity(new Intent(activity, MPScanActivity.class));
    }

    /** Called once by the scan page with its outcome. */
    static void deliver(boolean success, Intent intent) {
        ScanCallback callback;
        synchronized (MPScan.class) {
            callback = pending;
            pending = null;
        }
        if (callback != null) {
            callback.onScanResult(success, intent);
        }
    }
}
