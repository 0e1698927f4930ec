// Stand-in for the Umeng share SDK (com.umeng.socialize, not served by any registry): the activity DingTalk calls back
// into after a share. No DingTalk client exists here, so it has nothing to deliver and closes.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class DingCallBack extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
