// Stand-in for the Umeng share SDK (com.umeng.socialize, not served by any registry): global switches.
package com.umeng.socialize;

public class Config {
    /** Whether WeChat mini-program shares open the preview version. */
    public static boolean miniPreView;

    public static void setMiniPreView() {
        miniPreView = true;
    }
}
