/*
 * Promotes itself to a foreground service on creation, with a notification whose tap opens
 * MainActivity, and drops that state when asked. onCreate registers the channel on API 26+, builds
 * a PendingIntent and the notification, then calls startForeground with id 1222. A start intent
 * whose boolean extra isStop is true calls reStart, which removes the notification without
 * stopping the service. The inherited onStartCommand result is returned in every case, and binding
 * throws.
 */
package com.jalnetro.market.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.jalnetro.market.R;
import com.jalnetro.market.activity.MainActivity;

public class ForceGroundService extends Service {
    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("FORCE_GROUND_CHANNEL", "前台通知渠道", NotificationManager.IMPORTANCE_HIGH);
            channel.enableLights(false);
            channel.setShowBadge(false);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
        }

        Intent notificationIntent = new Intent(this, MainActivity.class);
        PendingIntent pendingIntent = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(this, 123, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            // Below API 31 the PendingIntent is one-shot, so its intent can be sent only once.
            // From API 31 it is immutable instead, because that version requires a mutability
            // flag.
            pendingIntent = PendingIntent.getActivity(this, 123, notificationIntent, PendingIntent.FLAG_ONE_SHOT);
        }

        Notification.Builder builder = new Notification.Builder(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26+ a notification that names no channel is not shown.
            builder.setChannelId("FORCE_GROUND_CHANNEL");
        }

        Notification foregroundNoti = builder.setSmallIcon(R.mipmap.ic_launcher)
                .setTicker("启动拍照")
                .setWhen(System.currentTimeMillis())
                .setContentIntent(pendingIntent)
                .setContentTitle("拍照通知")
                .setContentText("请使用相机进行拍照")
                .setAutoCancel(true)
                .build();
        startForeground(1222, foregroundNoti);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // intent is null when the system restarts the service
        boolean isStop = intent != null && intent.getBooleanExtra("isStop", false);
        if (isStop) {
            reStart();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void reStart() {
        // Passing true removes the notification together with the foreground state.
        stopForeground(true);
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
