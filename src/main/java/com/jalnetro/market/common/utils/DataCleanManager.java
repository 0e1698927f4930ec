package com.jalnetro.market.common.utils;

import android.content.Context;
import android.os.Looper;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * 清除本应用的缓存
 */
public class DataCleanManager {

    private DataCleanManager() {
    }

    /**
     * Empties the app's internal cache folder (/data/data/&lt;package&gt;/cache).
     */
    public static void cleanInternalCache(Context context) {
        deleteFolderContents(context.getCacheDir());
    }

    /**
     * Clears Glide's in-memory image cache. Glide allows that only on the main thread, so a call
     * from another thread does nothing; the disk cache is cleared by the caller off the main
     * thread.
     */
    public static void cleanImageCache(Context context) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Glide.get(context).clearMemory();
        }
    }

    /**
     * Empties the app's external cache folder (/sdcard/Android/data/&lt;package&gt;/cache), where
     * downloaded data such as the car brand list is kept; it is fetched or read from the assets
     * again when needed.
     */
    public static void cleanResourceCache(Context context) {
        deleteFolderContents(context.getExternalCacheDir());
    }

    private static void deleteFolderContents(File directory) {
        if (directory == null || !directory.isDirectory()) {
            return;
        }
        File[] children = directory.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            FileUtils.deleteFile(child.getAbsolutePath());
        }
    }
}
