package com.jalnetro.market.common.utils;

import java.io.File;

/**
 * 文件通用函数
 */
public class FileUtils {

    private FileUtils() {
    }

    /**
     * True when the path names an existing file (not a folder). A blank path gives false.
     */
    public static boolean isFileExist(String filePath) {
        if (StringUtils.isBlank(filePath)) {
            return false;
        }
        File file = new File(filePath);
        return file.exists() && file.isFile();
    }

    /**
     * Deletes the file, or the folder with everything in it. Returns true when nothing is left at
     * the path afterwards (also when there was nothing to delete); a blank path gives true.
     */
    public static boolean deleteFile(String path) {
        if (StringUtils.isBlank(path)) {
            return true;
        }
        File file = new File(path);
        if (!file.exists()) {
            return true;
        }
        if (file.isFile()) {
            return file.delete();
        }
        if (!file.isDirectory()) {
            return false;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child.getAbsolutePath());
            }
        }
        return file.delete();
    }
}
