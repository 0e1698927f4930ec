// Stand-in for the mPaaS mini-app container (com.mpaas / com.alibaba.ariver / com.alipay, not served
// by any registry): process helpers.
package com.alibaba.ariver.kernel.common.utils;

import android.app.Application;

public class ProcessUtils {
    /** The app's main process is the one whose name has no ":" suffix. */
    public static boolean isMainProcess() {
        String name = Application.getProcessName();
        return name == null || !name.contains(":");
    }
}
