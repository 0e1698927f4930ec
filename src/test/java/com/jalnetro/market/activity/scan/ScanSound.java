package com.jalnetro.market.activity.scan;

import android.content.res.AssetFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The scan screens' beeps (BeepManager opens its raw sounds as file descriptors, hands them to a
 * media player and closes them): the test device's media player plays any sound, and closing a
 * raw sound's descriptor is left to the end of the test, since Robolectric closes descriptors by
 * reflection into java.io, which the test JVM does not open up.
 */
@Implements(AssetFileDescriptor.class)
public class ScanSound {

    static void playable() {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(200, 0));
    }

    @Implementation
    protected void close() {
    }
}
