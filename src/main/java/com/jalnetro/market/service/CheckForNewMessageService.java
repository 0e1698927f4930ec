package com.jalnetro.market.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;

import com.github.mzule.activityrouter.router.Routers;
import com.jalnetro.market.R;
import com.jalnetro.market.RouterUtils;
import com.jalnetro.market.common.APPApplication;
import com.jalnetro.market.common.SharePerferenceConstant;
import com.jalnetro.market.common.field.FieldInterface;
import com.jalnetro.market.common.utils.HttpUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.SPUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.service.bean.GsonBackgroundServiceMessageCountParse;
import com.jalnetro.market.view.store.message.list.activity.MessageListActivity;

import java.io.IOException;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * <p>
 * 经销商APP，后台自动检查是否有新通知的服务类。
 * Intent需要提供一个delayTime,即设置后台线程pull数据的时间间隔。service提供start和stop两种的方式，
 * 请注意在恰当的时候启动或者终止service。
 * <p>
 * 如果检测到有新消息，则发送notification给用户，同时发送广播消息来给每个有订阅消息intent的activity和fragment来接收，
 * 更新消息数量。
 * <p>
 */
public class CheckForNewMessageService extends Service implements FieldInterface {
    private static String TAG = "CheckForNewMessageService";

    /**
     * Default polling interval of 20 seconds (1000 × 20 ms). onStartCommand replaces it with the
     * intent extra, or with the resource integer when the extra is absent.
     */
    long delayTime = 1000 * 20; //延时时间
    PullDataTask mPullDataTask;

    private static final float BEEP_VOLUME = 0.10f;

    private MediaPlayer mediaPlayer;

    private boolean playBeep;

    /**
     * Rewinds the player to position 0 after each beep, so the same instance can play from the
     * start again.
     */
    private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started and stopped.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With a null intent no polling task is started and delayTime keeps its current value.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }

        delayTime = intent.getIntExtra(getResources().getString(R.string._check_message_count_service_delayTime_key),
                getResources().getInteger(R.integer.check_message_count_service_delayTime_value));

        // Every start command cancels the loop of the previous start and launches a new one. The
        // thread pool executor is used because the loop runs until cancelled; on the default serial
        // executor it would hold up every other AsyncTask in the app.
        if (mPullDataTask != null) {
            mPullDataTask.cancel(true);
        }
        mPullDataTask = new PullDataTask();
        mPullDataTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return super.onStartCommand(intent, flags, startId);
    }


    /***
     *  任务被移除时停止服务。
     * @param rootIntent
     */
    @SuppressLint("NewApi")
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        LogUtils.e(TAG, "服务：onTaskRemoved");
        // Stops polling when the user swipes the app's task away.
        this.stopSelf();
    }

    @Override
    public void onDestroy() {
        // Ends the polling loop; a later start command starts a new one.
        if (mPullDataTask != null) {
            mPullDataTask.cancel(true);
        }
        super.onDestroy();
    }

    /**
     *  发送notification 到系统notification bar.
     */
    @SuppressWarnings("deprecation")
    private void showNotification(int count) {
        int requestCode = 0;
        PendingIntent contentIntent = null;
        try {
            // If router resolution throws, the catch opens MessageListActivity directly. Request
            // code 0 with flags 0 reuses the same PendingIntent slot each time.
            Intent mIntent = Routers.resolve(getApplicationContext(), RouterUtils.getMessageListRouterPath());

            contentIntent = PendingIntent.getActivity(getApplicationContext(), requestCode, mIntent, 0);

        } catch (Exception e) {
            Intent mIntent = new Intent();
            mIntent.setClass(getApplicationContext(), MessageListActivity.class);

            contentIntent = PendingIntent.getActivity(getApplicationContext(), requestCode, mIntent, 0);
            e.printStackTrace();
        }

        Notification.Builder mBuilder = new Notification.Builder(getApplicationContext())
                .setSmallIcon(R.mipmap.ic_launcher) // 设置状态栏中的小图片，尺寸一般建议在24×24，这个图片同样也是在下拉状态栏中所显示
                .setTicker(getResources().getString(R.string.you_have_new_message)) // 设置显示的提示文字
                .setContentTitle(getResources().getString(R.string.you_have_new_message)) // 设置显示的标题
                .setContentText(getResources().getString(R.string.you_have_new_message_detail)) // 消息的详细内容
                .setContentIntent(contentIntent) // 关联PendingIntent
                .setNumber(count)
                .setWhen(System.currentTimeMillis()) // 消息推送时的时间
                .setDefaults(Notification.DEFAULT_LIGHTS)
                .setAutoCancel(true); // 设置是否可以自动清除

        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        audioManager.getRingerMode();

        // A fixed id makes each new count replace the previous notification instead of stacking
        // another one.
        int notification_flag_id = getResources().getInteger(R.integer.notification_flag_id);
        try {

            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            Notification notification = mBuilder.getNotification();
            // Attaches the badge to the notification before posting it. If anything here throws,
            // the catch posts the notification again and sets the badge count on its own.
            ShortcutBadger.applyNotification(getApplicationContext(), notification, count);
            manager.notify(notification_flag_id, notification);
            ShortcutBadger.applyCount(this, count);

        } catch (Exception e) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.notify(notification_flag_id, mBuilder.getNotification());
            ShortcutBadger.applyCount(this, count);

        }

    }

    /**
     *  初始化提示音
     */
    private void initBeepSound() {
        // Plays only when a beep was requested.
        if (!playBeep) {
            return;
        }

        LogUtils.e(TAG, "STATE");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {

            // create returns a prepared player, so stop followed by prepare brings it back to the
            // prepared state before start.
            mediaPlayer = MediaPlayer.create(this, R.raw.new_message);
            mediaPlayer.setOnCompletionListener(beepListener);

            if (mediaPlayer != null) {
                mediaPlayer.stop();
            }
            try {
                mediaPlayer.prepare();
                mediaPlayer.start();
            } catch (IOException e) {
                e.printStackTrace();
            }

        } else {

            if (mediaPlayer != null) {
                mediaPlayer.stop();
            }

            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnCompletionListener(beepListener);

            // The descriptor is closed once the data source is set. On IOException the player is
            // dropped.
            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.new_message);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                file.close();
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
                mediaPlayer.start();
            } catch (IOException e) {
                mediaPlayer = null;
            }
        }

        // Cleared so that each request produces a single beep.
        playBeep = false;
    }


    /**
     *
     * <p>
     * 该类用来获取服务器消息数量，并且每隔一段时间获取一次（间隔时间在{@link #onStartCommand(Intent, int, int)}中设置）。
     * 获取数据放到onProgressUpdate()方法中处理。
     * <p>
     */
    public class PullDataTask extends AsyncTask<String, Integer, String> {


        /**
         * Loops until the task is cancelled (by the next start command or onDestroy) or
         * getApplication() returns null. Each round reads the session cookie and, if
         * available, the store's distributorId, then requests the count and sleeps for delayTime.
         */
        @Override
        protected String doInBackground(String... params) {

            while (!isCancelled()) {
                LogUtils.e(TAG, "Loading Message Count");

                APPApplication application = (APPApplication) getApplication();
                if (application == null) {
                    CheckForNewMessageService.this.stopSelf();
                    return null;
                }

                String PHPSESSID = application.getAppLoginUserBean().getCookie();
                // storeId stays null when there is no store id or no cached store info, and the
                // request is still sent.
                String storeId = null;
                if (application.getAppLoginUserBean().getStoreId() != null && application.getAppStoreInfoBean(application.getAppLoginUserBean().getStoreId()) != null) {
                    storeId = application.getAppStoreInfoBean(application.getAppLoginUserBean().getStoreId()).distributorId;
                }

                // With no session cookie, no request is made; the loop waits one interval and
                // checks again, so polling resumes after login.
                if (StringUtils.isEmpty(PHPSESSID)) {
                    try {
                        Thread.sleep(delayTime);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    continue;

                }

                String response = HttpUtils.getHtml(URLInterface.Companion.getNATIVE_API_GET_MESSAGE_COUNT(), PHPSESSID, storeId);


                // An empty response or unparseable JSON is skipped, and the wait still happens.
                if (!StringUtils.isEmpty(response)) {
                    LogUtils.e(response);
                    GsonBackgroundServiceMessageCountParse.GsonMessageCount gsonMessageCount = GsonBackgroundServiceMessageCountParse.parseMessageCount(response);
                    if (gsonMessageCount != null) {
                        // Called directly rather than through publishProgress, so it runs on this
                        // background thread.
                        onProgressUpdate(gsonMessageCount.count);
                    }
                }

                // cancel(true) interrupts the thread, which may cut this sleep short; after it the
                // loop ends because the task is cancelled.
                try {
                    Thread.sleep(delayTime);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return null;

        }


        @Override
        protected void onProgressUpdate(Integer... values) {
            int count = values[0];
            String title = getResources().getString(R.string._check_message_count_service_receiver_intent_key);
            // The count is stored before the broadcast is sent.
            SPUtils.put(getApplicationContext(), SharePerferenceConstant.MESSAGE_COUNT.toString(), count);
            LogUtils.e(TAG, String.valueOf(values[0]));

            Intent intent = new Intent();
            intent.setAction("com.jalnetro.market.message.filter");

            // The extra is inverted: 1 means no new messages (count 0 or negative), and 0 means
            // there are new messages.
            if (count < 1) {
                // 没有了最新消息
                intent.putExtra(title, 1);
            } else {

                playBeep = true;

                // 显示新消息提醒
                showNotification(count);

                // 发广播通知有新消息
                intent.putExtra(title, 0);
            }

            // Sent with action com.jalnetro.market.message.filter to every registered receiver.
            sendBroadcast(intent);
        }
    }
}
