package com.cyvolia.rider.utils;

import android.content.Context;

/**
 * ScreenSize
 * 标题 ： 屏幕尺寸
 *
 * @ClassName ScreenSize
 * @FileName ScreenSize
 */
public class ScreenSize {

    /**
     * dp 转 px
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 屏幕宽度(px)
     */
    public static int getwidthsize(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
