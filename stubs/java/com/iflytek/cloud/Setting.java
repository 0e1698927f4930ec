// Stand-in for the iFlytek speech SDK (com.iflytek.cloud, not served by any registry):
// global switches.
package com.iflytek.cloud;

public class Setting {
    private static boolean locationEnable = true;

    public static void setLocationEnable(boolean enable) {
        locationEnable = enable;
    }
}
