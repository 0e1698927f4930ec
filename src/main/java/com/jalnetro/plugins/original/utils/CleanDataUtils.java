/*
 * Walks the cache folders recursively to total their file sizes, formats the sum in binary units,
 * and empties the folders depth-first.
 */
package com.jalnetro.plugins.original.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * 缓存: the size of the app's cache folders (internal and external) and their clearing.
 */
public class CleanDataUtils {

    /** The cache size as text, e.g. "0B", "12.50KB", "3.20MB". */
    public static String getTotalCacheSize(Context context) {
        // Either folder may be null, for example when external storage is unavailable;
        // getFolderSize counts that as 0.
        long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
        return getFormatSize(size);
    }

    /** Deletes everything inside the cache folders; the folders stay. */
    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        // A plain file adds its length, while a directory recurses into its children.
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null when the directory can't be read, and such a folder counts as 0.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Children are removed before their directory, because File.delete fails on a
            // directory that isn't empty.
            if (child.isDirectory()) {
                deleteContents(child);
            }
            // The delete result is ignored, so a file that can't be removed just stays.
            child.delete();
        }
    }

    private static String getFormatSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = size;
        // Starting at -1 makes the first division select KB. For example, 1536 divides once to 1.5
        // and gives "1.50KB".
        int unit = -1;
        // The loop stops at TB, so larger sizes show as a large TB figure.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f%s", value, units[unit]);
    }
}
