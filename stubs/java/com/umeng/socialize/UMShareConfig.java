// Stand-in for the Umeng share SDK (com.umeng.socialize, not served by any registry): share/sign-in options
// (kept, not acted on: no platform client is ever present).
package com.umeng.socialize;

public class UMShareConfig {
    private boolean openShareEditActivity = true;
    private boolean needAuthOnGetUserInfo;

    public void isOpenShareEditActivity(boolean open) {
        this.openShareEditActivity = open;
    }

    public void isNeedAuthOnGetUserInfo(boolean need) {
        this.needAuthOnGetUserInfo = need;
    }
}
