/*
 * Returns a picture folder inside the external cache, or inside the internal cache when
 * getExternalCacheDir returns null, creating it if needed. Clearing the cache removes it, and the
 * next call recreates it.
 */
package com.cyvolia.rider.utils;

import android.content.Context;

import java.io.File;

/**
 * SDPath
 * 标题 ： 应用图片目录(拍照、裁剪、压缩图片)
 * 位于应用自己的缓存目录下，清除缓存时一并删除，用到时重新创建
 *
 * @ClassName SDPath
 * @FileName SDPath
 */
public class SDPath {

    public static String getSDPath(Context context) {
        File root = context.getExternalCacheDir();
        if (root == null) {
            root = context.getCacheDir();
        }
        File dir = new File(root, "picture");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getPath();
    }
}
