package com.cyvolia.rider.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * T
 * 标题 ： 吐司提示
 *
 * @ClassName T
 * @FileName T
 */
public class T {

    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
