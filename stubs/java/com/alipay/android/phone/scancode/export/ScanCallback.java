// Stand-in for the mPaaS mini-app container (com.mpaas / com.alibaba.ariver / com.alipay, not served
// by any registry): the outcome of a scan.
package com.alipay.android.phone.scancode.export;

import android.content.Intent;

public interface ScanCallback {
    /** intent.getData() holds the scanned code; intent is null when nothing was scanned. */
    void onScanResult(boolean success, Intent intent);
}
