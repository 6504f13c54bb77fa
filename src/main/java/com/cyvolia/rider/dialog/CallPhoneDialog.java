/*
 * Shows a dialog with no title, a phone number, and cancel and confirm buttons. newInstance puts
 * the number into the arguments, and onViewCreated reads it back for display and onClick reads it
 * for the callback. Confirm closes the dialog, then passes the number to the listener set through
 * Setistener.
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
import android.widget.TextView;

import com.cyvolia.rider.R;

/**
 * CallPhoneDialog
 * 标题 ： 拨打客服电话
 *
 * @ClassName CallPhoneDialog
 * @FileName CallPhoneDialog
 */
public class CallPhoneDialog extends DialogFragment implements View.OnClickListener {

    /**
     * A plain field, not kept in the arguments, so an instance rebuilt by the system has no
     * listener until Setistener runs again.
     */
    private MenuDialogListener menulistener;

    public interface MenuDialogListener {
        void RightButtonClick(String phone);
    }

    /**
     * Use this, not the constructor: onViewCreated and onClick both call getArguments().getString,
     * which throws if no bundle was set.
     */
    public static final CallPhoneDialog newInstance(String phone) {
        CallPhoneDialog dialog = new CallPhoneDialog();
        Bundle bundle = new Bundle(1);
        bundle.putString("phone", phone);
        dialog.setArguments(bundle);
        return dialog;
    }

    public void Setistener(MenuDialogListener listener) {
        this.menulistener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        //使背景透明
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Touches outside are ignored, but the back key still cancels because cancelable is left
        // on.
        getDialog().setCanceledOnTouchOutside(false);
        return inflater.inflate(R.layout.dialog_call_phone, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView tv_phone_number = (TextView) view.findViewById(R.id.tv_phone_number);
        view.findViewById(R.id.btn_cancel).setOnClickListener(this);
        view.findViewById(R.id.btn_confirm).setOnClickListener(this);
        tv_phone_number.setText(getArguments().getString("phone"));
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);//设置动画
        transaction.add(this, tag).addToBackStack(null);//将Fragment添加到Activity栈管理
        // Returns the commit id; allowing state loss avoids an exception when the dialog is shown
        // after state was saved.
        return transaction.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel://取消
                dismiss();
                break;
            case R.id.btn_confirm://呼叫
                dismiss();
                // With no listener set, confirm acts like cancel.
                if (menulistener != null) {
                    menulistener.RightButtonClick(getArguments().getString("phone"));
                }
                break;
        }
    }
}
