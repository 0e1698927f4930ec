package com.jalnetro.market.activity;

import android.content.Context;

import org.robolectric.Robolectric;

import gov.lanrario.lunzi.util.LanrarioSPUtils;

/**
 * What the Flutter side has done before it starts a native screen: on the Flutter host, the
 * plugin's initUrlConfig in release mode (hosts, app ids, Retrofit service) and initSDK, and the
 * login token it keeps in its preferences.
 */
public final class FlutterHost {
    public static final String TOKEN = "Bearer tk-10b-7731";

    private FlutterHost() {
    }

    public static void initReleaseAndLogin(Context context) {
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        DartSide dart = new DartSide(host);
        if (!Boolean.TRUE.equals(dart.call("jalnetro_plugin", "initUrlConfig", 2).value)
                || !Boolean.TRUE.equals(dart.call("jalnetro_plugin", "initSDK", null).value)) {
            throw new AssertionError("the Flutter host's set-up did not answer");
        }
        LanrarioSPUtils.put(context, "flutter.saved_access_token_v4", TOKEN);
    }
}
