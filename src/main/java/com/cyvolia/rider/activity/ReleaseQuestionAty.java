/*
 * Submits a question made of text and optional pictures. The picture strip works the same way as
 * in the post screen: KnightSelectPicAdp holds the chosen paths, and its last cell opens
 * PictureSelector while other cells delete. SendQuestion requires non-empty trimmed text, then
 * posts multipart token, content and files img0, img1 and so on to ADDQUESTION. A reply whose res
 * is 1 shows a confirmation and closes the screen. The activity registers with the activity
 * manager on create and unregisters on destroy.
 */
package com.cyvolia.rider.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cyvolia.rider.MyApplicaction;
import com.cyvolia.rider.common.InterfaceCom;
import com.cyvolia.rider.R;
import com.cyvolia.rider.adapter.KnightSelectPicAdp;
import com.cyvolia.rider.dialog.ProgressDialog;
import com.cyvolia.rider.entity.AddQuestionEty;
import com.cyvolia.rider.utils.SetState;
import com.cyvolia.rider.utils.T;
import com.cyvolia.rider.views.SpacesItemDecoration;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ReleaseQuestionAty extends AppCompatActivity implements KnightSelectPicAdp.OnRecyclerViewListener {
    @ViewInject(R.id.tv_titlebar_name)
    private TextView tv_titlebar_name;
    @ViewInject(R.id.edt_content)
    private EditText edt_content;
    @ViewInject(R.id.recycler_view)
    private RecyclerView recycler_view;
    /**
     * Owns the list of picked picture paths. SendQuestion reads it, and onActivityResult and
     * onItemClick change it.
     */
    private KnightSelectPicAdp knightSelectPicAdp;
    private ProgressDialog progressDialog;
    private AddQuestionEty addQuestionEty;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_question_aty);
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
            SetState.setTranslucentStatus(this, Color.TRANSPARENT);
        }
        MyApplicaction.getController().getActivityManager().pushActivity(this);
        x.view().inject(this);
        initview();
    }
    private void initview(){
        tv_titlebar_name.setText("问答发布");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recycler_view.addItemDecoration(new SpacesItemDecoration(this,2));
        // Horizontal orientation lays the pictures out as one scrolling row.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler_view.setLayoutManager(linearLayoutManager);
        knightSelectPicAdp = new KnightSelectPicAdp(ReleaseQuestionAty.this);
        knightSelectPicAdp.setOnRecyclerViewListener(ReleaseQuestionAty.this);
        recycler_view.setAdapter(knightSelectPicAdp);
    }

    @Event(type = View.OnClickListener.class,value = {R.id.img_left_btn,R.id.btn_release})
    private void OnClick(View view){
        switch (view.getId()){
            case R.id.img_left_btn:
                finish();
                break;
            case R.id.btn_release:
                SendQuestion();
                break;
        }
    }

    private void SendQuestion(){
        // Trimmed text, so input made only of spaces counts as empty and is refused.
        String str_content = edt_content.getText().toString().trim();
        if (TextUtils.isEmpty(str_content)){
            T.show(ReleaseQuestionAty.this,"请输入您的问题");
        }else{
            String token = MyApplicaction.getController().getToken();
            RequestParams params=new RequestParams(InterfaceCom.ADDQUESTION);
            // Multipart is required for the file parts added in the loop below.
            params.setMultipart(true);
            params.addBodyParameter("token",token);
            params.addBodyParameter("content",str_content);
            List<String> picpath = knightSelectPicAdp.getPicpath();
            // Files are named img0, img1 and so on by their index in the adapter's list. An empty
            // list sends the text alone.
            for (int i = 0; i < picpath.size(); i++) {
                params.addBodyParameter("img"+i,new File(picpath.get(i)));
            }
            progressDialog = new ProgressDialog();
            progressDialog.ShowDialog(ReleaseQuestionAty.this,"请稍后!");
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    // Dismissed here before parsing, and again in onFinished.
                    progressDialog.DisMiss();
                    addQuestionEty= new Gson().fromJson(result,AddQuestionEty.class);
                    processquestion();
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    progressDialog.DisMiss();
                    T.show(ReleaseQuestionAty.this,getString(R.string.fail));
                }

                @Override
                public void onCancelled(CancelledException cex) {
                    progressDialog.DisMiss();
                }

                @Override
                public void onFinished() {
                    progressDialog.DisMiss();
                }
            });
        }
    }

    private void processquestion(){
        // A res of 1 confirms and closes the screen. Any other value shows the server's msg and
        // keeps the text for editing. A null parse shows nothing.
        if (addQuestionEty!=null&&1==addQuestionEty.getRes()){
            T.show(ReleaseQuestionAty.this,"问题成功提交");
            finish();
        }else if (addQuestionEty!=null){
            T.show(ReleaseQuestionAty.this,addQuestionEty.getMsg());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled picker changes nothing.
        if (resultCode==RESULT_OK){
            switch (requestCode){
                case PictureConfig.CHOOSE_REQUEST:{
                    // 图片选择结果回调
                    List<LocalMedia> localMedias = PictureSelector.obtainMultipleResult(data);
                    // Empty or null selections are skipped before anything is added to the
                    // adapter.
                    if (localMedias!=null&&localMedias.size()>0){
                        knightSelectPicAdp.AddPicpath(localMedias);
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Only the last position opens the picker; every other position removes the picture shown
        // there.
        if (position == knightSelectPicAdp.getItemCount() - 1){
            // Pictures still allowed are 4 minus the item count. For example, a count of 3 leaves
            // 1, and a count of 4 leads to the limit message.
            int picsize = 4-knightSelectPicAdp.getItemCount();
            if (picsize>0){
                PictureSelector.create(ReleaseQuestionAty.this)
                        .openGallery(PictureMimeType.ofImage())
                        .compress(true)
                        .maxSelectNum(picsize)
                        .selectionMode(PictureConfig.MULTIPLE)
                        .previewImage(true)
                        .isCamera(true)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
            }else{
                T.show(ReleaseQuestionAty.this,"最多只能选择3张图片！");
            }
        }else{
            knightSelectPicAdp.DelectPicpath(position);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches pushActivity in onCreate, so the activity manager no longer lists this screen.
        MyApplicaction.getController().getActivityManager().popActivity(this);
    }
}
