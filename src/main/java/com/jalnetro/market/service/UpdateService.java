/*
 * Runs one package download at a time on a background thread and hands the result to the system
 * installer. onStartCommand checks the intent, cancels any running DownloadThread and starts a new
 * one; the thread works through the service's helpers and stops the service itself when it
 * finishes or fails. StopDownloadReceiver, registered in onCreate and removed in onDestroy,
 * listens on the same action the progress broadcasts use and reacts only to the stop extra.
 * Cancelling is a flag the thread checks between reads, not an interrupt.
 */
package com.jalnetro.market.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.support.v4.content.FileProvider;

import com.jalnetro.market.R;
import com.jalnetro.market.common.utils.FileUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.view.splash.bean.GsonUpdateInfoBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * <p>
 * 下载新版本安装包的服务。
 * <p>
 * The starting intent carries the update info (a {@link GsonUpdateInfoBean} under
 * R.string._intent_key_new_apk_version_json) and whether the storage permission was granted (a
 * Boolean under R.string._intent_key_new_apk_download_to_download). Progress is broadcast with the
 * action {@link #ACTION_DOWNLOAD_PROGRESS} and the percent as a decimal string ("0" to "100") under
 * R.string._update_service_download_progress_intent_key; "100" is sent only once the file is
 * complete. A broadcast on the same action with R.string._update_service_download_stop_intent_key
 * set to true, or stopping the service, cancels the download.
 * <p>
 * The package is written as jalnetro-&lt;newVersionCode&gt;.apk and renamed to
 * jalnetro-&lt;newVersionCode&gt;-ok.apk when complete, in the public Download folder when the
 * permission was granted, otherwise in the app's own download folder. Then the installer is opened.
 */
public class UpdateService extends Service {
    private static final String TAG = "UpdateService";

    /**
     * Progress and stop requests share this action; the receiver tells them apart by the stop
     * extra.
     */
    public static final String ACTION_DOWNLOAD_PROGRESS = "UPDATE_SERVICE_DOWNLOAD_PROGRESS_RECEIVER";

    /**
     * Authority of the FileProvider that hands the package to the installer (Android 7 and later).
     */
    public static final String FILE_PROVIDER_AUTHORITY_SUFFIX = ".fileprovider";

    private static final String APK_MIME_TYPE = "application/vnd.android.package-archive";

    /**
     * Milliseconds: 15 s to connect and 30 s of silence allowed on each read.
     */
    private static final int CONNECT_TIMEOUT = 15 * 1000;
    private static final int READ_TIMEOUT = 30 * 1000;

    /**
     * Only the latest thread is kept; a cancelled one may still be finishing its current read.
     */
    private DownloadThread mDownloadThread;
    private StopDownloadReceiver mStopDownloadReceiver;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mStopDownloadReceiver = new StopDownloadReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_DOWNLOAD_PROGRESS);
        // From Android 13 a receiver can be registered as not exported, so broadcasts from other
        // apps do not reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mStopDownloadReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mStopDownloadReceiver, filter);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent carries no update info, so there is nothing to download.
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        GsonUpdateInfoBean updateInfoBean = null;
        try {
            // The catch turns an extra of the wrong type into a null bean, which the check below
            // rejects.
            updateInfoBean = (GsonUpdateInfoBean) intent.getSerializableExtra(getResources().getString(R.string._intent_key_new_apk_version_json));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Without the flag, the download goes to app-owned storage.
        boolean hasRight = intent.getBooleanExtra(getResources().getString(R.string._intent_key_new_apk_download_to_download), false);
        if (updateInfoBean == null || updateInfoBean.data == null || StringUtils.isBlank(updateInfoBean.data.downloadUrl)) {
            LogUtils.e(TAG, "no download url");
            stopSelf();
            return START_NOT_STICKY;
        }
        // A new start replaces a download that is still running.
        if (mDownloadThread != null) {
            mDownloadThread.cancel();
        }
        mDownloadThread = new DownloadThread(updateInfoBean.data.downloadUrl.trim(), updateInfoBean.data.newVersionCode, hasRight);
        mDownloadThread.start();
        // The system does not recreate the service after killing it, so an interrupted download is
        // not resumed.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // cancel only sets the flag; the thread ends at its next read or after the download
        // returns.
        if (mDownloadThread != null) {
            mDownloadThread.cancel();
        }
        if (mStopDownloadReceiver != null) {
            unregisterReceiver(mStopDownloadReceiver);
        }
        super.onDestroy();
    }

    /**
     * 发送下载进度广播
     */
    private void sendProgress(int progress) {
        Intent intent = new Intent();
        intent.setAction(ACTION_DOWNLOAD_PROGRESS);
        // Setting the package delivers the progress only to receivers in this app.
        intent.setPackage(getPackageName());
        intent.putExtra(getResources().getString(R.string._update_service_download_progress_intent_key), String.valueOf(progress));
        sendBroadcast(intent);
    }

    /**
     * The public Download folder needs the storage permission; without it (or when it cannot be
     * written) the app's own download folder is used.
     */
    private File getDownloadDir(boolean hasRight) {
        if (hasRight) {
            File publicDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            // The public folder is used only if it exists or can be created, and is writable.
            if (publicDir != null && (publicDir.isDirectory() || publicDir.mkdirs()) && publicDir.canWrite()) {
                return publicDir;
            }
        }
        File appDir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (appDir != null && (appDir.isDirectory() || appDir.mkdirs())) {
            return appDir;
        }
        // Last fallback, internal storage; if mkdirs fails here, opening the file in download
        // throws and the download ends as failed.
        File innerDir = new File(getFilesDir(), "download");
        innerDir.mkdirs();
        return innerDir;
    }

    /**
     * 打开系统安装界面
     */
    private void installApk(File apkFile) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(this, getPackageName() + FILE_PROVIDER_AUTHORITY_SUFFIX, apkFile);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(apkFile);
            }
            intent.setDataAndType(uri, APK_MIME_TYPE);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(TAG, "open installer failed:" + e.getMessage());
        }
    }

    /**
     * 接收取消下载的广播
     */
    protected class StopDownloadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || !ACTION_DOWNLOAD_PROGRESS.equals(intent.getAction())) {
                return;
            }
            // Progress broadcasts share the action but lack this extra, so they are ignored here.
            if (intent.getBooleanExtra(getResources().getString(R.string._update_service_download_stop_intent_key), false)) {
                if (mDownloadThread != null) {
                    mDownloadThread.cancel();
                }
                // stopSelf leads to onDestroy, which cancels again and unregisters this receiver.
                stopSelf();
            }
        }
    }

    /**
     * 下载线程
     */
    private class DownloadThread extends Thread {
        private final String downloadUrl;
        private final int versionCode;
        private final boolean hasRight;
        /**
         * Written by cancel on the main thread and read by the download thread, so it is volatile
         * to make the change visible.
         */
        private volatile boolean cancelled;

        DownloadThread(String downloadUrl, int versionCode, boolean hasRight) {
            super("UpdateService-download");
            this.downloadUrl = downloadUrl;
            this.versionCode = versionCode;
            this.hasRight = hasRight;
        }

        void cancel() {
            cancelled = true;
        }

        @Override
        public void run() {
            File dir = getDownloadDir(hasRight);
            // Example: newVersionCode 25 gives jalnetro-25.apk while downloading and
            // jalnetro-25-ok.apk once complete; only the -ok name is treated as finished.
            File downloadingFile = new File(dir, "jalnetro-" + versionCode + ".apk");
            File finishedFile = new File(dir, "jalnetro-" + versionCode + "-ok.apk");
            // A package of this version that was completed before is used again.
            if (!FileUtils.isFileExist(finishedFile.getAbsolutePath())) {
                if (!download(downloadingFile)) {
                    FileUtils.deleteFile(downloadingFile.getAbsolutePath());
                    // A cancelled thread leaves stopping to the code that cancelled it; after a
                    // new start has replaced this thread, stopSelf here would also end the new
                    // download.
                    if (!cancelled) {
                        stopSelf();
                    }
                    return;
                }
                // Clears any file under the final name so the rename has a free target.
                FileUtils.deleteFile(finishedFile.getAbsolutePath());
                if (!downloadingFile.renameTo(finishedFile)) {
                    LogUtils.e(TAG, "rename failed:" + downloadingFile.getAbsolutePath());
                    stopSelf();
                    return;
                }
            }
            // Checked again because cancel may arrive after download returned, or while the
            // reused-file path never downloaded at all.
            if (cancelled) {
                return;
            }
            sendProgress(100);
            installApk(finishedFile);
            stopSelf();
        }

        /**
         * Writes the package into the file, broadcasting each new whole percent (at most 99 here).
         *
         * @return true when the whole body was written
         */
        private boolean download(File file) {
            HttpURLConnection connection = null;
            InputStream inputStream = null;
            OutputStream outputStream = null;
            try {
                // 0 is broadcast before connecting, so a listener sees the start even if the
                // connection then fails.
                sendProgress(0);
                connection = (HttpURLConnection) new URL(downloadUrl).openConnection();
                connection.setConnectTimeout(CONNECT_TIMEOUT);
                connection.setReadTimeout(READ_TIMEOUT);
                connection.setInstanceFollowRedirects(true);
                connection.setRequestMethod("GET");
                // getResponseCode sends the request; even with redirects on, HttpURLConnection
                // does not follow a redirect between http and https, which then arrives here as a
                // non-200 code.
                int responseCode = connection.getResponseCode();
                if (responseCode != HttpURLConnection.HTTP_OK) {
                    LogUtils.e(TAG, "download failed, response code " + responseCode);
                    return false;
                }
                // getContentLength gives -1 when the length is unknown or larger than
                // Integer.MAX_VALUE; progress is then not broadcast, and the length check at the
                // end is skipped.
                long totalLength = connection.getContentLength();
                inputStream = connection.getInputStream();
                outputStream = new FileOutputStream(file);
                byte[] buffer = new byte[8192];
                long readLength = 0;
                int lastProgress = 0;
                int count;
                while ((count = inputStream.read(buffer)) != -1) {
                    // A chunk read after cancel is dropped, and run deletes the partial file.
                    if (cancelled) {
                        LogUtils.e(TAG, "download cancelled");
                        return false;
                    }
                    outputStream.write(buffer, 0, count);
                    readLength += count;
                    if (totalLength > 0) {
                        // readLength is a long, so readLength * 100 cannot overflow; 2,000,000
                        // bytes of 4,000,000 give 50, and the last chunk's 100 is capped to 99, so
                        // 100 comes only from run after the rename.
                        int progress = (int) Math.min(99, readLength * 100 / totalLength);
                        // Only a changed whole percent is broadcast, so there are at most about
                        // 100 broadcasts per download.
                        if (progress != lastProgress) {
                            lastProgress = progress;
                            sendProgress(progress);
                        }
                    }
                }
                outputStream.flush();
                // A body shorter than the announced length is an interrupted download.
                return !cancelled && (totalLength <= 0 || readLength == totalLength);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.e(TAG, "download failed:" + e.getMessage());
                return false;
            } finally {
                // Streams are closed even after an early return; close errors are only printed, so
                // the connection is still disconnected.
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
    }
}
