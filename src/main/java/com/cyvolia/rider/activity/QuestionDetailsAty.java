/*
 * Shows one question with its author, images and replies, and lets a signed-in user post a reply
 * to it. initview wires the views and calls GetQuestionDetails, which fetches JSON for the
 * question id (and optional message id) from the launching Intent. The response is parsed into
 * questionDetailsEty, and processdetails fills the header, the horizontal image strip and the
 * reply list from it. Pull-to-refresh and a successful reply both run GetQuestionDetails again, so
 * the screen is rebuilt from the latest response. Tapping an image rebuilds a preview list from
 * the stored questionDetailsEty, and the activity registers with the application's activity
 * manager in onCreate and removes itself in onDestroy.
 */
package com.cyvolia.rider.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cyvolia.rider.MyApplicaction;
import com.cyvolia.rider.common.InterfaceCom;
import com.cyvolia.rider.R;
import com.cyvolia.rider.adapter.QuestionPicAdp;
import com.cyvolia.rider.adapter.QuestionReplyListAdp;
import com.cyvolia.rider.dialog.ProgressDialog;
import com.cyvolia.rider.entity.QuestionDetailsEty;
import com.cyvolia.rider.entity.QuestionReplayEty;
import com.cyvolia.rider.ptr.PtrClassicFrameLayout;
import com.cyvolia.rider.ptr.PtrDefaultHandler;
import com.cyvolia.rider.ptr.PtrFrameLayout;
import com.cyvolia.rider.ptr.PtrHandler;
import com.cyvolia.rider.utils.SetState;
import com.cyvolia.rider.utils.T;
import com.cyvolia.rider.views.CircleImageView;
import com.cyvolia.rider.views.FullyLinearLayoutManager;
import com.cyvolia.rider.views.SpacesItemDecoration;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 问答详情
 */

public class QuestionDetailsAty extends AppCompatActivity implements PtrHandler, TextView.OnEditorActionListener, QuestionPicAdp.OnRecyclerViewListener {

    @ViewInject(R.id.lv_reply)
    private RecyclerView lv_reply;
    @ViewInject(R.id.ultra_ptr_frame)
    private PtrClassicFrameLayout ultra_ptr_frame;
    @ViewInject(R.id.img_head)
    private CircleImageView img_head;
    @ViewInject(R.id.tv_user_name)
    private TextView tv_user_name;
    @ViewInject(R.id.tv_card_time)
    private TextView tv_card_time;
    @ViewInject(R.id.tv_card_content)
    private TextView tv_card_content;
    @ViewInject(R.id.recycler_view)
    private RecyclerView recycler_view;
    @ViewInject(R.id.tv_countreplay)
    private TextView tv_countreplay;
    @ViewInject(R.id.tv_bestreplay)
    private TextView tv_bestreplay;
    @ViewInject(R.id.edt_content)
    private EditText edt_content;
    @ViewInject(R.id.tv_titlebar_name)
    private TextView tv_titlebar_name;
    /**
     * A new dialog is created for each request and stored here, so every callback dismisses
     * whichever dialog this field holds at that moment.
     */
    private ProgressDialog progressDialog;
    /**
     * Last parsed details response; processdetails fills the views from it and onItemClick reads
     * the image list from it.
     */
    private QuestionDetailsEty questionDetailsEty;
    private QuestionReplayEty questionReplayEty;
    /**
     * Read from the "questionid" Intent extra and sent with both the details fetch and the reply
     * post.
     */
    private String questionid;
    /**
     * Optional extra that is added to the details query only when it is non-empty.
     */
    private String msgid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_details_aty);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        /*透明状态栏 */
            SetState.setTranslucentStatus(this, 0);
        }
        // Paired with popActivity in onDestroy, so the manager only holds this activity while it
        // is alive.
        MyApplicaction.getController().getActivityManager().pushActivity(this);
        // Must run after setContentView so the @ViewInject fields resolve and the @Event click
        // handler binds, and before initview, which uses those fields.
        x.view().inject(this);
        initview();
    }

    private void initview() {
        questionid = getIntent().getStringExtra("questionid");
        msgid = getIntent().getStringExtra("msgid");
        tv_titlebar_name.setText("问答详情");
        // Keeps horizontal drags, such as scrolling the image strip, from being taken as a
        // pull-to-refresh gesture.
        ultra_ptr_frame.disableWhenHorizontalMove(true);
        ultra_ptr_frame.setPtrHandler(this);
        edt_content.setOnEditorActionListener(this);
        lv_reply.setLayoutManager(new FullyLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        lv_reply.addItemDecoration(new SpacesItemDecoration(this, 0));
        // The question images use a separate horizontal list with its own spacing, while replies
        // use the vertical lv_reply.
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recycler_view.addItemDecoration(new SpacesItemDecoration(this, 2));
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler_view.setLayoutManager(linearLayoutManager);
        GetQuestionDetails();
    }

    //获取问答详情
    private void GetQuestionDetails() {
        RequestParams params = new RequestParams(InterfaceCom.QUESTIONSDETAIL);
        params.addQueryStringParameter("questionid", questionid);
        if (!TextUtils.isEmpty(msgid)) {
            params.addQueryStringParameter("msgid", msgid);
        }
        // The blocking dialog is shown only for loads that are not pull-refreshes, because the
        // refresh header already shows progress.
        if (!ultra_ptr_frame.isRefreshing()) {
            progressDialog = new ProgressDialog();
            progressDialog.ShowDialog(this, "请稍后!");
        }
        // Each of onSuccess, onError and onCancelled ends the refresh and dismisses the dialog,
        // and onFinished, which follows them, does the same again.
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e("问答详情", s);
                if (ultra_ptr_frame.isRefreshing()) {
                    ultra_ptr_frame.refreshComplete();
                }
                progressDialog.DisMiss();
                // Replaces the previous response before processdetails reads it.
                questionDetailsEty = new Gson().fromJson(s, QuestionDetailsEty.class);
                processdetails();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                if (ultra_ptr_frame.isRefreshing()) {
                    ultra_ptr_frame.refreshComplete();
                }
                progressDialog.DisMiss();
                T.show(QuestionDetailsAty.this, getString(R.string.fail));
            }

            @Override
            public void onCancelled(CancelledException e) {
                if (ultra_ptr_frame.isRefreshing()) {
                    ultra_ptr_frame.refreshComplete();
                }
                progressDialog.DisMiss();
            }

            @Override
            public void onFinished() {
                if (ultra_ptr_frame.isRefreshing()) {
                    ultra_ptr_frame.refreshComplete();
                }
                progressDialog.DisMiss();
            }
        });
    }

    private void processdetails() {
        // A res value of 1 means success; any other value shows the server's msg, and an unparsed
        // (null) response shows nothing.
        if (questionDetailsEty != null && 1 == questionDetailsEty.getRes()) {
            QuestionDetailsEty.QuestioninfoBean questioninfo = questionDetailsEty.getQuestioninfo();
            if (questioninfo != null) {
                x.image().bind(img_head, questioninfo.getUser_portrait_url());
                tv_user_name.setText(questioninfo.getUser_name());
                tv_card_time.setText(questioninfo.getQuestion_addtime());
                tv_card_content.setText(questioninfo.getQuestion_content());
                tv_countreplay.setText(String.valueOf(questioninfo.getCountreplay()));
                // An empty best reply is shown as fixed placeholder text instead of a blank field.
                tv_bestreplay.setText(TextUtils.isEmpty(questioninfo.getBestreplay())? "平台暂未回复" :questioninfo.getBestreplay());
            }
            // A missing questioninfo or an empty image list hides the strip with GONE, so it takes
            // no layout space.
            List<QuestionDetailsEty.QuestioninfoBean.QuestionimgBean> questionimgBeanList = questioninfo != null ? questioninfo.getQuestionimg() : null;
            if (questionimgBeanList != null && questionimgBeanList.size() > 0) {
                recycler_view.setVisibility(View.VISIBLE);
                QuestionPicAdp questionPicAdp = new QuestionPicAdp(this, questionimgBeanList);
                // Image taps are routed back to this activity's onItemClick.
                questionPicAdp.setOnRecyclerViewListener(this);
                recycler_view.setAdapter(questionPicAdp);
            } else {
                recycler_view.setVisibility(View.GONE);
            }
            // A new reply adapter is set on every successful load; when replay is null the
            // previous adapter stays in place.
            List<QuestionDetailsEty.ReplayBean> replay = questionDetailsEty.getReplay();
            if (replay != null) {
                QuestionReplyListAdp postReplyListAdp = new QuestionReplyListAdp(this, replay);
                lv_reply.setAdapter(postReplyListAdp);
            }
        } else {
            if (questionDetailsEty != null) {
                T.show(this, questionDetailsEty.getMsg());
            }
        }
    }

    @Event(value = {R.id.img_left_btn}, type = View.OnClickListener.class)
    private void OnClick(View v) {
        switch (v.getId()) {
            case R.id.img_left_btn:
                finish();
                break;
        }
    }

    @Override
    public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header) {
        // Pull-to-refresh is allowed only when the content is already scrolled to its top.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(final PtrFrameLayout frame) {
        // Reuses the normal fetch, and since the frame is refreshing no dialog is opened.
        GetQuestionDetails();
    }

    /**
     * Only the IME send action is handled: the keyboard is hidden, a missing token opens LoginAty
     * without posting and keeps the typed text, and empty trimmed text shows a prompt. Returning
     * true for send consumes the action, while other actions return false and keep their default
     * handling.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean is_done = false;
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            InputMethodManager imm = (InputMethodManager) edt_content.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            String token = MyApplicaction.getController().getToken();
            if (TextUtils.isEmpty(token)) {
                Intent intent = new Intent();
                intent.setClass(this, LoginAty.class);
                startActivity(intent);
            } else {
                String str_content = edt_content.getText().toString().trim();
                if (TextUtils.isEmpty(str_content)) {
                    T.show(this, "请输入回复内容");
                } else {
                    SendReplay(str_content);
                }
            }
            is_done = true;
        }
        return is_done;
    }

    /**
     * Posts the token, question id and trimmed content; the response is parsed into
     * questionReplayEty and passed to processreplay.
     */
    private void SendReplay(String str_content) {
        String token = MyApplicaction.getController().getToken();
        RequestParams params = new RequestParams(InterfaceCom.QUESTIONREPLAY);
        params.addBodyParameter("token", token);
        params.addBodyParameter("questionid", questionid);
        params.addBodyParameter("content", str_content);
        progressDialog = new ProgressDialog();
        progressDialog.ShowDialog(this, "请稍后!");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                progressDialog.DisMiss();
                questionReplayEty = new Gson().fromJson(s, QuestionReplayEty.class);
                processreplay();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                progressDialog.DisMiss();
                T.show(QuestionDetailsAty.this, getString(R.string.fail));
            }

            @Override
            public void onCancelled(CancelledException e) {
                progressDialog.DisMiss();
            }

            @Override
            public void onFinished() {
                progressDialog.DisMiss();
            }
        });
    }

    /**
     * On res 1 the input is cleared and the details are reloaded so the new reply appears in the
     * list; otherwise the server's msg is shown.
     */
    private void processreplay() {
        if (questionReplayEty != null && 1 == questionReplayEty.getRes()) {
            edt_content.setText("");
            GetQuestionDetails();
        } else {
            if (questionReplayEty != null) {
                T.show(this, questionReplayEty.getMsg());
            }
        }
    }

    /**
     * Builds a LocalMedia list from every image's thumb URL in order, so the adapter position
     * indexes the same list. For example, tapping the third of four images opens the preview at
     * index 2 with all four images available.
     */
    @Override
    public void onItemClick(View view, int position) {
        List<QuestionDetailsEty.QuestioninfoBean.QuestionimgBean> questionimg = questionDetailsEty.getQuestioninfo().getQuestionimg();
        List<LocalMedia> localMedias = new ArrayList<>();
        for (int i = 0; i < questionimg.size(); i++) {
            String pro_detail_img = questionimg.get(i).getThumb();
            LocalMedia localMedia = new LocalMedia();
            localMedia.setPath(pro_detail_img);
            localMedias.add(localMedia);
        }
        PictureSelector.create(QuestionDetailsAty.this).externalPicturePreview(position, localMedias);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplicaction.getController().getActivityManager().popActivity(this);
    }

}
