// Stand-in for the JPush Flutter plugin's Android side (com.jiguang.jpush, not served by any
// registry): the flag the host activity sets while the app runs.
package com.jiguang.jpush;

public class JPushConstants {
    public static boolean APP_RUNNING = false;
}
