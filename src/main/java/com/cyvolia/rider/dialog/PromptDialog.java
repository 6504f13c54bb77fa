/*
 * Shows a message with two buttons whose texts come from the caller and forwards each click to a
 * listener. The texts go through the fragment arguments, but the listener is only a field set by
 * Setistener, so a recreated dialog has no listener and a click then just dismisses it.
 */
package com.cyvolia.rider.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.cyvolia.rider.R;

/**
 * PromptDialog
 * 标题 ： 提示实例
 *
 * @ClassName PromptDialog
 * @FileName PromptDialog
 */
public class PromptDialog extends DialogFragment implements View.OnClickListener {

    private MenuDialogListener menulistener;

    public interface MenuDialogListener {
        void LiftButtonClick();
        void RightButtonClick();
    }

    /**
     * The three strings go into the arguments bundle, which the fragment keeps when it is
     * recreated, and onViewCreated reads them back from there.
     */
    public static final PromptDialog newInstance(String msg,String liftbutton,String rightbutton) {
        PromptDialog dialog = new PromptDialog();
        Bundle bundle = new Bundle(3);
        bundle.putString("msg", msg);
        bundle.putString("liftbutton", liftbutton);
        bundle.putString("rightbutton", rightbutton);
        dialog.setArguments(bundle);
        return dialog;
    }
    public void Setistener (MenuDialogListener listener){
        this.menulistener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        //使背景透明
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().setCanceledOnTouchOutside(false);
        return inflater.inflate(R.layout.dialog_prompt, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView v_context = (TextView) view.findViewById(R.id.v_context);
        Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        Button btn_confirm = (Button) view.findViewById(R.id.btn_confirm);
        btn_cancel.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
        String msg = getArguments().getString("msg");
        String liftbutton = getArguments().getString("liftbutton");
        String rightbutton = getArguments().getString("rightbutton");
        v_context.setText(msg);
        btn_cancel.setText(liftbutton);
        btn_confirm.setText(rightbutton);
    }
    /**
     * Adds the dialog with an open transition and puts it on the back stack, so the back key
     * removes it; the returned value is the back stack entry id.
     */
    @Override
    public int show(FragmentTransaction transaction, String tag) {
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);//设置动画
        transaction.add(this, tag).addToBackStack(null);//将Fragment添加到Activity栈管理
        return transaction.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        if (menulistener == null) {//未设置监听(如旋转后重建的对话框)时只关闭
            dismiss();
            return;
        }
        // When a listener is set, the click is only forwarded; the dialog stays open unless the
        // listener dismisses it.
        switch (v.getId()){
            case R.id.btn_cancel://左按钮
                menulistener.LiftButtonClick();
                break;
            case R.id.btn_confirm://右按钮
                menulistener.RightButtonClick();
                break;
        }
    }
}
