/*
 * Recursively deletes everything under a directory. It returns true when at least one entry was
 * found and a delete was attempted, even if that delete failed.
 */
package com.cyvolia.rider.utils;

import java.io.File;

/**
 * Deletefile
 * 标题 ： 删除文件夹下所有文件
 *
 * @ClassName Deletefile
 * @FileName Deletefile
 */
public class Deletefile {

    /**
     * 删除 path 下的所有文件和子文件夹(保留 path 本身)
     */
    public static boolean delAllFile(String path) {
        boolean flag = false;
        File file = new File(path);
        // A missing path, a plain file or an empty directory all return false.
        if (!file.exists() || !file.isDirectory()) {
            return flag;
        }
        File[] files = file.listFiles();
        if (files == null) {
            return flag;
        }
        for (File temp : files) {
            if (temp.isDirectory()) {
                delAllFile(temp.getPath());
            }
            temp.delete();
            flag = true;
        }
        return flag;
    }
}
