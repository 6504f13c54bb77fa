/*
 * Empties the app's internal cache directory and, when external storage is mounted, its external
 * cache directory. Files and subfolders are deleted depth-first, and the two cache directories
 * themselves are kept.
 */
package com.cyvolia.rider.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * DataCleanManager
 * 标题 ： 清除缓存
 *
 * @ClassName DataCleanManager
 * @FileName DataCleanManager
 */
public class DataCleanManager {

    /**
     * 清除内部缓存和外部缓存(目录本身保留)
     */
    public static void clearAllCache(Context context) {
        deleteChildren(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteChildren(context.getExternalCacheDir());
        }
    }

    /**
     * getExternalCacheDir can return null, hence the null check; a null listing is skipped the
     * same way.
     */
    private static void deleteChildren(File dir) {
        if (dir == null) {
            return;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
    }

    /**
     * Children are removed before the directory itself because File.delete fails on a non-empty
     * directory. The return value only reports whether this one entry was removed.
     */
    private static boolean deleteDir(File dir) {
        if (dir == null) {
            return false;
        }
        if (dir.isDirectory()) {
            String[] children = dir.list();
            if (children != null) {
                for (String child : children) {
                    deleteDir(new File(dir, child));
                }
            }
        }
        return dir.delete();
    }
}
