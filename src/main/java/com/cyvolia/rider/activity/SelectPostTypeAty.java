/*
 * Lists post categories loaded from the server and returns the picked one to the caller.
 * GetcardCate runs once from initview and again on each pull-to-refresh. It shows a progress
 * dialog only for loads that are not pull refreshes, since the pull header already shows progress.
 * Every callback ends any running refresh and dismisses the dialog, and processcardcate binds the
 * parsed reply to the list. A tap sends the category back as JSON and closes the screen.
 */
package com.cyvolia.rider.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cyvolia.rider.MyApplicaction;
import com.cyvolia.rider.common.InterfaceCom;
import com.cyvolia.rider.R;
import com.cyvolia.rider.adapter.SelectPostTypeAdp;
import com.cyvolia.rider.dialog.ProgressDialog;
import com.cyvolia.rider.entity.CardCateEty;
import com.cyvolia.rider.ptr.PtrClassicFrameLayout;
import com.cyvolia.rider.ptr.PtrDefaultHandler;
import com.cyvolia.rider.ptr.PtrFrameLayout;
import com.cyvolia.rider.ptr.PtrHandler;
import com.cyvolia.rider.utils.SetState;
import com.cyvolia.rider.utils.T;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class SelectPostTypeAty extends AppCompatActivity implements PtrHandler, AdapterView.OnItemClickListener {

    @ViewInject(R.id.lv_post_type)
    private ListView lv_post_type;
    @ViewInject(R.id.ultra_ptr_frame)
    private PtrClassicFrameLayout ultra_ptr_frame;
    @ViewInject(R.id.tv_titlebar_name)
    private TextView tv_titlebar_name;

    private ProgressDialog progressDialog;
    /**
     * Last parsed category reply; it is replaced on each load.
     */
    private CardCateEty cardCateEty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_post_type_aty);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            SetState.setTranslucentStatus(this, 0);
        }
        MyApplicaction.getController().getActivityManager().pushActivity(this);
        x.view().inject(this);
        initview();
    }

    //初始化控件
    private void initview(){
        tv_titlebar_name.setText("选择分类");
        ultra_ptr_frame.setPtrHandler(this);
        lv_post_type.setOnItemClickListener(this);
        // The first load runs here, before any refresh is possible, so GetcardCate takes its
        // dialog branch.
        GetcardCate();
    }


    /**
     * 类的功能描述：   获取说说分类
     */
    private void GetcardCate() {
        RequestParams params = new RequestParams(InterfaceCom.CARDCATE);
        // During a pull-to-refresh the header already shows loading, so no new dialog is created;
        // the field keeps whatever dialog an earlier load made.
        if (!ultra_ptr_frame.isRefreshing()){
            progressDialog = new ProgressDialog();
            progressDialog.ShowDialog(this,"请稍后!");
        }
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // Completing the refresh only when one is running lets the same callback serve
                // both the initial load and refreshes.
                if (ultra_ptr_frame.isRefreshing()){
                    ultra_ptr_frame.refreshComplete();
                }
                progressDialog.DisMiss();
                cardCateEty = new Gson().fromJson(s,CardCateEty.class);
                processcardcate();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                if (ultra_ptr_frame.isRefreshing()){
                    ultra_ptr_frame.refreshComplete();
                }
                progressDialog.DisMiss();
                T.show(SelectPostTypeAty.this,getString(R.string.fail));
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                if (ultra_ptr_frame.isRefreshing()){
                    ultra_ptr_frame.refreshComplete();
                }
                progressDialog.DisMiss();
            }

            @Override
            public void onFinished() {
                if (ultra_ptr_frame.isRefreshing()){
                    ultra_ptr_frame.refreshComplete();
                }
                progressDialog.DisMiss();
            }
        });
    }

    //处理分类业务
    private void processcardcate(){
        // Success here is the integer res equal to 1, not a string code; on failure the server's
        // msg is shown and the previous adapter stays in place.
        if (cardCateEty!=null && 1 == cardCateEty.getRes()){
            SelectPostTypeAdp selectPostTypeAdp = new SelectPostTypeAdp(this,cardCateEty);
            lv_post_type.setAdapter(selectPostTypeAdp);
        }else if (cardCateEty!=null){
            T.show(this,cardCateEty.getMsg());
        }
    }


    @Event(type = View.OnClickListener.class, value = {R.id.img_left_btn})
    private void OnClick(View v) {
        switch (v.getId()) {
            case R.id.img_left_btn:
                finish();
                break;
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Delegates to PtrDefaultHandler's check of whether the content can be pulled down, so a
        // pull starts a refresh only when that check allows it.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        GetcardCate();
    }



    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast assumes the adapter's items are CardcateBean objects.
        CardCateEty.CardcateBean infoBean = (CardCateEty.CardcateBean) parent.getItemAtPosition(position);
        // The caller receives the bean as JSON under "cardtype" and must parse it back into a
        // CardcateBean with Gson.
        setResult(RESULT_OK,new Intent().putExtra("cardtype",new Gson().toJson(infoBean)));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplicaction.getController().getActivityManager().popActivity(this);
    }
}
