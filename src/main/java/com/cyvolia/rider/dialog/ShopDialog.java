/*
 * Shows the name, address and phone of a shop that arrives as a JSON string, and offers close, "go
 * here" and call actions. newInstance stores the JSON in the arguments, onViewCreated parses it
 * with Gson into infoBean, and onClick reads infoBean for the shop id and the phone number.
 */
package com.cyvolia.rider.dialog;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cyvolia.rider.R;
import com.cyvolia.rider.entity.NearShopEty;

/**
 * ShopDialog
 * 标题 ： 门店信息
 *
 * @ClassName ShopDialog
 * @FileName ShopDialog
 */
public class ShopDialog extends DialogFragment implements View.OnClickListener {

    private MenuDialogListener menulistener;
    /**
     * Filled only in onViewCreated, so the click handlers depend on the view having been created
     * first.
     */
    private NearShopEty.InfoBean infoBean;

    public interface MenuDialogListener {
        void RightButtonClick(int shopid);
    }

    /**
     * snippet must be JSON that Gson can map onto NearShopEty.InfoBean, because onViewCreated
     * parses it into that type.
     */
    public static final ShopDialog newInstance(String snippet) {
        ShopDialog dialog = new ShopDialog();
        Bundle bundle = new Bundle(1);
        bundle.putString("snippet", snippet);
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
        return inflater.inflate(R.layout.dialog_shop, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView tv_shop_name = (TextView) view.findViewById(R.id.tv_shop_name);
        TextView tv_address = (TextView) view.findViewById(R.id.tv_address);
        TextView tv_phone_number = (TextView) view.findViewById(R.id.tv_phone_number);

        view.findViewById(R.id.btn_cancel).setOnClickListener(this);
        view.findViewById(R.id.btn_confirm).setOnClickListener(this);
        view.findViewById(R.id.ll_call_phone).setOnClickListener(this);
        String snippet = getArguments().getString("snippet");
        // Parsed on every view creation from the stored arguments, so a recreated dialog rebuilds
        // the same shop data.
        infoBean = new Gson().fromJson(snippet,NearShopEty.InfoBean.class);
        tv_shop_name.setText(infoBean.getShop_name());
        tv_address.setText(infoBean.getShop_address());
        tv_phone_number.setText(infoBean.getShop_phone());
    }
    @Override
    public int show(FragmentTransaction transaction, String tag) {
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);//设置动画
        transaction.add(this, tag).addToBackStack(null);//将Fragment添加到Activity栈管理
        return transaction.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_cancel://关闭
                dismiss();
                break;
            case R.id.btn_confirm://去这里
                // Dismisses first, then hands the parsed shop id to the listener if one is set;
                // without a listener the button only closes the dialog.
                dismiss();
                int shop_id = infoBean.getShop_id();
                if (menulistener != null) {
                    menulistener.RightButtonClick(shop_id);
                }
                break;
            case R.id.ll_call_phone:
                if (infoBean != null){
                    if (!TextUtils.isEmpty(infoBean.getShop_phone())){
                        // ACTION_DIAL only opens the dialer with the number filled in, so no call
                        // starts until the user confirms; an empty phone string makes the tap do
                        // nothing.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+infoBean.getShop_phone()));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }
                break;
        }
    }
}
