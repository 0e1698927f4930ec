/*
 * Promotes itself to a foreground service as soon as it is created, showing a notification whose
 * tap opens MainActivity, and drops that foreground state when asked. onCreate registers the
 * notification channel on API 26+, builds the PendingIntent and the notification, then calls
 * startForeground with id 1223. A start intent whose boolean extra isStop is true calls reStart,
 * which removes the notification while the service keeps running. Binding is not supported.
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

public class ForceGroundPayService extends Service {
    @Override
    public void onCreate() {
        super.onCreate();
        // Channels exist only from API 26. ForceGroundService registers the same channel id, and
        // creating a channel that already exists does not change its importance.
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

        // From API 31 a PendingIntent must state whether it is mutable, so the immutable flag is
        // set there. Older versions pass no flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(this, 123, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(this, 123, notificationIntent, 0);
        }

        Notification.Builder builder = new Notification.Builder(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId("FORCE_GROUND_CHANNEL");
        }

        Notification foregroundNoti = builder.setSmallIcon(R.mipmap.ic_launcher)
                .setTicker("跳转支付")
                .setWhen(System.currentTimeMillis())
                .setContentIntent(pendingIntent)
                .setContentTitle("支付通知")
                .setContentText("请完成支付")
                .setAutoCancel(true)
                .build();
        // Id 1223 differs from ForceGroundService's 1222, so the two notifications can be shown at
        // the same time.
        startForeground(1223, foregroundNoti);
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

    /**
     * Passing true removes the notification along with the foreground state, but the service is
     * not stopped.
     */
    private void reStart() {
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
