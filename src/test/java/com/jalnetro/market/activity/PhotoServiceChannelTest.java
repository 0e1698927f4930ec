/*
 * Tests the "android/photo/service" channel, through which the Flutter host starts and stops two
 * foreground services, on both sides of the Android 14 split. The SDK level is forced by writing
 * Build.VERSION.SDK_INT through reflection before the host is built. The value read when the test
 * object was made is put back after each test, because the changed static field would otherwise
 * carry into later tests in the same run.
 */
package com.jalnetro.market.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.jalnetro.market.service.ForceGroundPayService;
import com.jalnetro.market.service.ForceGroundService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

/** The "android/photo/service" channel of the Flutter host: the two foreground services. */
@RunWith(RobolectricTestRunner.class)
public class PhotoServiceChannelTest {
    private static final String CHANNEL = "android/photo/service";
    /**
     * Read when the test object is created, before any test changes the field.
     */
    private final int sdk = Build.VERSION.SDK_INT;

    @After
    public void restoreSdk() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
    }

    @Test
    public void startAndStopRunTheCameraServiceUpToAndroid13() {
        // 33 is Android 13, set before the host is built so the channel sees it.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 33);
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        DartSide dart = new DartSide(host);
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

        assertEquals(true, dart.call(CHANNEL, "start", null).value);
        // The shadow application records each service start, and reading one consumes it.
        Intent started = app.getNextStartedService();
        assertEquals(ForceGroundService.class.getName(), started.getComponent().getClassName());

        // the service posts its foreground notification as soon as it is created
        ForceGroundService service = Robolectric.buildService(ForceGroundService.class, started).create().get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("拍照通知", shadowOf(notification).getContentTitle().toString());
        // 1222 is the id the service posts its foreground notification under.
        assertEquals(1222, shadowOf(service).getLastForegroundNotificationId());

        assertEquals(true, dart.call(CHANNEL, "stop", null).value);
        // stop stops the same service class that start started.
        assertEquals(ForceGroundService.class.getName(), app.getNextStoppedService().getComponent().getClassName());

        assertEquals(true, dart.call(CHANNEL, "startPay", null).value);
        // startPay and stopPay do the same for the payment service.
        assertEquals(ForceGroundPayService.class.getName(), app.getNextStartedService().getComponent().getClassName());
        assertEquals(true, dart.call(CHANNEL, "stopPay", null).value);
        assertEquals(ForceGroundPayService.class.getName(), app.getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void fromAndroid14OnTheMethodsReplyTrueAndStartNothing() {
        // SDK_INT stays at the runner's configured level, which the test's name takes to be
        // Android 14 or later.
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        DartSide dart = new DartSide(host);

        assertEquals(true, dart.call(CHANNEL, "start", null).value);
        assertEquals(true, dart.call(CHANNEL, "startPay", null).value);
        // Neither start call queued a service start.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }
}
