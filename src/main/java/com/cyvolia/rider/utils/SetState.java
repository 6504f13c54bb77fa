/*
 * Lets an activity's layout extend under the status bar and colors the bar where the platform
 * allows.
 */
package com.cyvolia.rider.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * SetState
 * 标题 ： 沉浸式状态栏
 *
 * @ClassName SetState
 * @FileName SetState
 */
public class SetState {

    /**
     * 内容延伸到状态栏下(布局自带状态栏占位)，5.0 以上状态栏设为 color
     */
    public static void setTranslucentStatus(Activity activity, int color) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later, the translucent flag must be cleared and system bar
            // backgrounds enabled for setStatusBarColor to take effect. The layout flags keep
            // content drawn beneath the bar.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(color);
        } else {
            // Older versions only get a translucent bar, and color is ignored.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
