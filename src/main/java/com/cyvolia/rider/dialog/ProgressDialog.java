/*
 * Shows one modal loading dialog with a message and later closes it; each instance holds at most
 * one dialog, and DisMiss always clears the reference.
 */
package com.cyvolia.rider.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cyvolia.rider.R;

/**
 * ProgressDialog
 * 标题 ： 加载中提示框
 *
 * @ClassName ProgressDialog
 * @FileName ProgressDialog
 */
public class ProgressDialog {

    private Dialog dialog;
    /**
     * Kept so DisMiss can skip dismissing when the owning Activity is already destroyed.
     */
    private Context context;

    /**
     * 显示加载框，msg 为提示文字；同一实例再次调用时先关闭上一个
     */
    public void ShowDialog(Context context, String msg) {
        DisMiss();
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_progress, null);
        TextView tv_msg = (TextView) view.findViewById(R.id.tv_progress_msg);
        tv_msg.setText(msg);
        dialog = new Dialog(context, R.style.transparentFrameWindowStyle);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 关闭加载框；未显示、已关闭或页面已销毁时不做任何事
     */
    public void DisMiss() {
        if (dialog != null && dialog.isShowing()
                && !(context instanceof Activity && ((Activity) context).isDestroyed())) {
            dialog.dismiss();
        }
        // Cleared even when nothing was dismissed, so a second DisMiss or a later ShowDialog never
        // touches the old dialog.
        dialog = null;
    }
}
