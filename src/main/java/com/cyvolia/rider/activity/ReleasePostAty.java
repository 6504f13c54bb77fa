/*
 * Composes a post with a chosen category, text content and picked pictures, then uploads it. The
 * category comes back from SelectPostTypeAty as a JSON string under "cardtype" and is parsed into
 * cardcateBean. Pictures come from PictureSelector and are kept by KnightSelectPicAdp, whose last
 * cell opens the picker while any other cell removes that picture. SendRelease validates through
 * Isparams, then sends a multipart POST of token, content, category id and files img0, img1 and so
 * on; a res of 1 closes the screen. The activity is pushed onto the activity manager in onCreate
 * and popped in onDestroy.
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
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cyvolia.rider.MyApplicaction;
import com.cyvolia.rider.common.InterfaceCom;
import com.cyvolia.rider.R;
import com.cyvolia.rider.adapter.KnightSelectPicAdp;
import com.cyvolia.rider.dialog.ProgressDialog;
import com.cyvolia.rider.entity.CardCateEty;
import com.cyvolia.rider.entity.ReleasePostEty;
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

public class ReleasePostAty extends AppCompatActivity implements KnightSelectPicAdp.OnRecyclerViewListener {
    @ViewInject(R.id.recycler_view)
    private RecyclerView recycler_view;
    @ViewInject(R.id.tv_titlebar_name)
    private TextView tv_titlebar_name;
    @ViewInject(R.id.edt_content)
    private EditText edt_content;
    @ViewInject(R.id.tv_post_type)
    private TextView tv_post_type;
    private KnightSelectPicAdp knightSelectPicAdp;
    /**
     * Request code that lets onActivityResult tell the category result apart from the picture
     * picker's PictureConfig.CHOOSE_REQUEST.
     */
    private static final int POSTTYPE = 333;
    /**
     * Stays null until a category result arrives. Isparams refuses to send while it is null.
     */
    private CardCateEty.CardcateBean cardcateBean;
    private String str_content;
    private ProgressDialog progressDialog;
    private ReleasePostEty releasePostEty;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_post_aty);
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
            SetState.setTranslucentStatus(this, Color.TRANSPARENT);
        }
        MyApplicaction.getController().getActivityManager().pushActivity(this);
        x.view().inject(this);
        initview();
    }

    private void initview(){
        tv_titlebar_name.setText("帖子发布");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recycler_view.addItemDecoration(new SpacesItemDecoration(this,2));
        // Horizontal layout so the picture cells form a single scrolling row.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler_view.setLayoutManager(linearLayoutManager);
        knightSelectPicAdp = new KnightSelectPicAdp(ReleasePostAty.this);
        // Cell taps come back to this activity's onItemClick.
        knightSelectPicAdp.setOnRecyclerViewListener(ReleasePostAty.this);
        recycler_view.setAdapter(knightSelectPicAdp);
    }

    @Event(type = View.OnClickListener.class ,value = {R.id.img_left_btn,R.id.btn_release,R.id.tv_post_type})
    private void OnClick(View view){
    switch (view.getId()){
        case R.id.img_left_btn:
        finish();
        break;
        case R.id.btn_release://发布

            SendRelease();

            break;
        case R.id.tv_post_type://选择贴子的类型
            Intent intent = new Intent();
            intent.setClass(ReleasePostAty.this,SelectPostTypeAty.class);
            startActivityForResult(intent,POSTTYPE);
            break;
    }
    }

    private void SendRelease(){
        if (Isparams()){
            String token = MyApplicaction.getController().getToken();
            RequestParams params=new RequestParams(InterfaceCom.SENDCARD);
            // Multipart encoding is needed because picture files are attached as body parts beside
            // the text fields.
            params.setMultipart(true);
            params.addBodyParameter("token",token);
            params.addBodyParameter("content",str_content);
            params.addBodyParameter("cateid",String.valueOf(cardcateBean.getCard_cate_id()));
            List<String> picpath = knightSelectPicAdp.getPicpath();
            // Each stored path becomes a file part named img plus its index, in list order. With
            // no pictures, only token, content and cateid are sent.
            for (int i = 0; i < picpath.size(); i++) {
                params.addBodyParameter("img"+i,new File(picpath.get(i)));
            }
            progressDialog = new ProgressDialog();
            progressDialog.ShowDialog(ReleasePostAty.this,"请稍后!");
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.e("发布",result);
                    // The dialog is closed before parsing, and onFinished closes it again.
                    progressDialog.DisMiss();
                    releasePostEty= new Gson().fromJson(result,ReleasePostEty.class);
                    processpost();
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    progressDialog.DisMiss();
                    Log.e("error","error:"+ex.getMessage());
                    T.show(ReleasePostAty.this,getString(R.string.fail));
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
    private void processpost(){
        // A numeric res of 1 means the post was accepted and the screen closes. Other values show
        // msg, and a null parse result shows nothing.
        if (releasePostEty!=null&&1==releasePostEty.getRes()){
            T.show(ReleasePostAty.this,"发帖成功");
            finish();
        }else if (releasePostEty!=null){
            T.show(ReleasePostAty.this,releasePostEty.getMsg());
        }
    }

    private boolean Isparams(){
        str_content = edt_content.getText().toString().trim();
        // The category is checked before the content, so when both are missing only the category
        // prompt appears.
        if (cardcateBean==null){
            T.show(ReleasePostAty.this,"请选择发布帖子的类型");
        }else if (TextUtils.isEmpty(str_content)){
            T.show(ReleasePostAty.this,"请输入帖子的内容");
        }else{
            return true;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancelled picker or category screen, is
        // ignored for both request codes.
        if (resultCode==RESULT_OK){
            switch (requestCode){
                case POSTTYPE:
                    if (data!=null){
                        String cardtype = data.getStringExtra("cardtype");
                       // The returned JSON string is parsed into a category object, and its name
                       // is shown as the chosen type.
                       cardcateBean = new Gson().fromJson(cardtype,CardCateEty.CardcateBean.class);
                       tv_post_type.setText(cardcateBean.getCard_cate_name());
                    }
                    break;
                case PictureConfig.CHOOSE_REQUEST:{
                    // 图片选择结果回调
                    List<LocalMedia> localMedias = PictureSelector.obtainMultipleResult(data);
                    // Only a non-empty selection is passed to the adapter, so an empty return
                    // leaves the current pictures unchanged.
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
        // The last cell is the add cell: tapping it opens the gallery. Tapping any earlier
        // position deletes the picture at that position.
        if (position == knightSelectPicAdp.getItemCount() - 1){
            // Slots left are 4 minus the adapter's item count. For example, a count of 2 allows 2
            // more, and a count of 4 or more shows the limit message instead.
            int picsize = 4-knightSelectPicAdp.getItemCount();
            if (picsize>0){
                PictureSelector.create(ReleasePostAty.this)
                        .openGallery(PictureMimeType.ofImage())
                        .compress(true)
                        .maxSelectNum(picsize)
                        .selectionMode(PictureConfig.MULTIPLE)
                        .previewImage(true)
                        .isCamera(true)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
            }else{
                T.show(ReleasePostAty.this,"最多只能选择3张图片！");
            }
        }else{
            knightSelectPicAdp.DelectPicpath(position);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplicaction.getController().getActivityManager().popActivity(this);
    }
}
