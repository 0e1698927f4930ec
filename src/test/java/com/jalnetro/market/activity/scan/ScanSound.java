package com.jalnetro.market.activity.scan;

import org.robolectric.shadows.ShadowMediaPlayer;

/** The scan screens' beeps: the test device's media player plays any sound. */
public class ScanSound {

    static void playable() {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(200, 0));
    }
}
