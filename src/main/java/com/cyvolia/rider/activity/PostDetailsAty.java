/*
 * Shows one post's details and lets the user like it or reply to it. initview reads the post id
 * (and an optional msgid) from the launching Intent and calls GetPostDetails, which queries the
 * server. processcard fills the author, text, counts, a horizontal image strip and the reply list
 * from the parsed reply, kept in cardDetailEty. Pull-to-refresh and a successful reply both re-run
 * that same fetch. A like toggle is posted to the server and the cached like count is adjusted
 * locally instead of being re-fetched. Liking and replying need a token; without one the login
 * screen opens.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cyvolia.rider.MyApplicaction;
import com.cyvolia.rider.common.InterfaceCom;
import com.cyvolia.rider.R;
import com.cyvolia.rider.adapter.PostPicAdp;
import com.cyvolia.rider.adapter.PostReplyListAdp;
import com.cyvolia.rider.dialog.ProgressDialog;
import com.cyvolia.rider.entity.CardDetailEty;
import com.cyvolia.rider.entity.CardDetailEty.CardinfoBean;
import com.cyvolia.rider.entity.CardDetailEty.CardinfoBean.CardimgBean;
import com.cyvolia.rider.entity.CardDetailEty.ReplayBean;
import com.cyvolia.rider.entity.CardGoodEty;
import com.cyvolia.rider.entity.CardReplayEty;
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
 * 帖子详情
 */
public class PostDetailsAty extends AppCompatActivity implements PtrHandler, TextView.OnEditorActionListener,PostPicAdp.OnRecyclerViewListener {
    @ViewInject(R.id.img_head)
    private CircleImageView img_head;//头像
    @ViewInject(R.id.tv_user_name)
    private TextView tv_user_name;//用户名称
    @ViewInject(R.id.tv_card_time)
    private TextView tv_card_time;//时间
    @ViewInject(R.id.ultra_ptr_frame)
    private PtrClassicFrameLayout ultra_ptr_frame;//刷新布局
    @ViewInject(R.id.recycler_view)
    private RecyclerView recycler_view;//列表
    @ViewInject(R.id.tv_card_content)
    private TextView tv_card_content;//帖子内容
    @ViewInject(R.id.img_zan)
    private ImageView img_zan;
    @ViewInject(R.id.tv_zan)
    private TextView tv_zan;//赞
    @ViewInject(R.id.tv_countreplay)
    private TextView tv_countreplay;//评论
    @ViewInject(R.id.tv_titlebar_name)
    private TextView tv_titlebar_name;//标题
    @ViewInject(R.id.lv_reply)
    private RecyclerView lv_reply;
    /**
     * Read from the "cardid" Intent extra and sent with every request (details, like, reply).
     */
    private String cardid;//帖子id
    /**
     * Optional; added to the details query only when non-empty.
     */
    private String msgid;
    @ViewInject(R.id.edt_content)
    private EditText edt_content;//输入框
    /**
     * Replaced by each request; every callback dismisses whatever dialog this field holds when the
     * callback runs.
     */
    private ProgressDialog progressDialog;
    /**
     * Last parsed details response; SetZan, processgoods and onItemClick all read post data from
     * it, so they depend on a details fetch having succeeded first.
     */
    private CardDetailEty cardDetailEty;//详情数据
    private CardGoodEty cardGoodEty;//赞
    private CardReplayEty cardReplayEty;//回复


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before x.view().inject, which looks the @ViewInject ids up in
        // this layout; initview runs after injection because it uses the injected fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_details_aty);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            SetState.setTranslucentStatus(this, 0);
        }
        // Registered with the app's activity manager here and removed again in onDestroy.
        MyApplicaction.getController().getActivityManager().pushActivity(this);
        x.view().inject(this);
        initview();
    }

    private void initview() {
        lv_reply.setNestedScrollingEnabled(false);
        // Both extras are read before GetPostDetails is called, since the request is built from
        // cardid and msgid.
        cardid = getIntent().getStringExtra("cardid");
        msgid = getIntent().getStringExtra("msgid");
        tv_titlebar_name.setText("帖子详情");
        // Ignores the pull gesture during horizontal moves, so swiping the horizontal image strip
        // does not start a refresh.
        ultra_ptr_frame.disableWhenHorizontalMove(true);
        ultra_ptr_frame.setPtrHandler(this);
        edt_content.setOnEditorActionListener(this);
        lv_reply.setLayoutManager(new FullyLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        lv_reply.addItemDecoration(new SpacesItemDecoration(this, 0));
        // The image strip scrolls horizontally; the reply list above uses a vertical manager with
        // nested scrolling turned off.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recycler_view.addItemDecoration(new SpacesItemDecoration(this,2));
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler_view.setLayoutManager(linearLayoutManager);
        GetPostDetails();
    }

    /**
     * 获取帖子详情
     */
    private void GetPostDetails() {
        // The token is optional for viewing and is sent only when present, so a logged-out user
        // can still read the post.
        String token = MyApplicaction.getController().getToken();
        RequestParams requestParams = new RequestParams(InterfaceCom.CARDDETAIL);
        requestParams.addQueryStringParameter("cardid", cardid);
        if (!TextUtils.isEmpty(msgid)) {
            requestParams.addQueryStringParameter("msgid", msgid);
        }
        if (!TextUtils.isEmpty(token)) {
            requestParams.addQueryStringParameter("token", token);
        }
        // The spinner is skipped during a pull refresh, because the refresh header already shows
        // progress; in that case the previous dialog instance stays in the field.
        if (!ultra_ptr_frame.isRefreshing()) {
            progressDialog = new ProgressDialog();//显示旋转框
            progressDialog.ShowDialog(this, "请稍后!");
        }
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e("帖子详情", s);
                // Each of the four callbacks ends the refresh and dismisses the dialog; the
                // isRefreshing guard calls refreshComplete only while a refresh is actually
                // running.
                if (ultra_ptr_frame.isRefreshing()) {//加载结束刷新
                    ultra_ptr_frame.refreshComplete();
                }
                progressDialog.DisMiss();
                Gson gson = new Gson();//数据解析
                cardDetailEty = gson.fromJson(s, CardDetailEty.class);
                processcard();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                if (ultra_ptr_frame.isRefreshing()) {//加载结束刷新
                    ultra_ptr_frame.refreshComplete();
                }
                progressDialog.DisMiss();
                T.show(PostDetailsAty.this, getString(R.string.fail));
            }

            @Override
            public void onCancelled(CancelledException e) {
                if (ultra_ptr_frame.isRefreshing()) {//加载结束刷新
                    ultra_ptr_frame.refreshComplete();
                }
                progressDialog.DisMiss();
            }

            @Override
            public void onFinished() {
                if (ultra_ptr_frame.isRefreshing()) {//加载结束刷新
                    ultra_ptr_frame.refreshComplete();
                }
                progressDialog.DisMiss();
            }
        });

    }

    /**
     * 处理帖子详情
     */
    private void processcard() {
        // A res of 1 is treated as success; any other value shows the server's msg, and a null
        // parse result shows nothing.
        if (cardDetailEty != null && 1 == cardDetailEty.getRes()) {
            CardinfoBean cardinfoBean = cardDetailEty.getCardinfo();
            if (cardinfoBean != null) {
                x.image().bind(img_head, cardinfoBean.getUser_portrait_url());
                tv_user_name.setText(cardinfoBean.getUser_name());
                tv_card_time.setText(cardinfoBean.getCard_time());
                tv_card_content.setText(cardinfoBean.getCard_content());
                tv_countreplay.setText(String.valueOf(cardinfoBean.getCountreplay()));
                // SetZan dereferences getCardinfo(), so it is only called inside this non-null
                // check.
                SetZan();
            }
            // The strip is hidden when cardinfo or its image list is missing or empty.
            List<CardimgBean> cardimg = cardinfoBean != null ? cardinfoBean.getCardimg() : null;
            if (null != cardimg && cardimg.size() > 0) {
                recycler_view.setVisibility(View.VISIBLE);
                PostPicAdp postPicAdp = new PostPicAdp(this, cardimg);
                postPicAdp.setOnRecyclerViewListener(this);
                recycler_view.setAdapter(postPicAdp);
            } else {
                recycler_view.setVisibility(View.GONE);
            }

            List<ReplayBean> replays = cardDetailEty.getReplay();
            // When the reply list is null, the adapter is left unchanged and the previously shown
            // replies stay on screen.
            if (null != replays) {
                PostReplyListAdp postReplyListAdp = new PostReplyListAdp(PostDetailsAty.this, replays);
                lv_reply.setAdapter(postReplyListAdp);
            }
        } else if (cardDetailEty != null) {
            T.show(this, cardDetailEty.getMsg());
        }
    }

    /**
     * xUtils binds this method as the click listener for both ids during inject in onCreate.
     */
    @Event(type = View.OnClickListener.class, value = {R.id.img_left_btn, R.id.ll_zan})
    private void OnClick(View v) {
        switch (v.getId()) {
            case R.id.img_left_btn:
                finish();
                break;
            case R.id.ll_zan:
                // Liking requires login: an empty token opens LoginAty instead of sending the
                // request.
                String token = MyApplicaction.getController().getToken();
                if (TextUtils.isEmpty(token)) {
                    Intent intent = new Intent();
                    intent.setClass(this, LoginAty.class);
                    startActivity(intent);
                } else {
                    CardGood(token);
                }
                break;
        }
    }

    /**
     * 帖子赞，取消赞
     */
    private void CardGood(String token) {
        // Posts token and cardid only. The same request both likes and unlikes, and the response's
        // good field reports the resulting state.
        RequestParams requestParams = new RequestParams(InterfaceCom.CARDGOOD);
        requestParams.addBodyParameter("token", token);
        requestParams.addBodyParameter("cardid", cardid);
        progressDialog = new ProgressDialog();//显示旋转框
        progressDialog.ShowDialog(this, "请稍后!");
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                progressDialog.DisMiss();
                Gson gson = new Gson();
                cardGoodEty = gson.fromJson(s, CardGoodEty.class);
                processgoods();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                progressDialog.DisMiss();
                T.show(PostDetailsAty.this, getString(R.string.fail));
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
     * 处理赞
     */
    private void processgoods() {
        // Only a res of 1 updates the UI; a failure shows the server's msg.
        if (cardGoodEty != null && 1 == cardGoodEty.getRes()) {
            if (cardDetailEty != null) {
                int g_count = cardDetailEty.getCardinfo().getCountgood();
                // good == 0 means the post is now unliked, so the count drops by one; otherwise it
                // rises by one. Example: count 5 and a response with good 1 gives 6 and the
                // highlighted icon; the next tap returns good 0, giving 5 again.
                if (cardGoodEty.getGood() == 0) {
                    cardDetailEty.getCardinfo().setCountgood(--g_count);
                } else {
                    cardDetailEty.getCardinfo().setCountgood(++g_count);
                }
                // The new like state is stored in the cached details, so a later SetZan or toggle
                // starts from it.
                cardDetailEty.getCardinfo().setGood(cardGoodEty.getGood());
                SetZan();
            }
        } else if (cardGoodEty != null) {
            T.show(this, cardGoodEty.getMsg());
        }
    }

    /**
     * Renders the like count and icon from the cached cardinfo: good == 0 shows the plain icon and
     * any other value shows the highlighted one.
     */
    private void SetZan() {
        tv_zan.setText(String.valueOf(cardDetailEty.getCardinfo().getCountgood()));
        if (cardDetailEty.getCardinfo().getGood() == 0) {
            img_zan.setImageResource(R.mipmap.ic_post_zan);
        } else {
            img_zan.setImageResource(R.mipmap.ic_post_zan_hl);
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // A pull is allowed only when the content cannot scroll further up, i.e. it is at its top.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Re-fetches the details; GetPostDetails sees isRefreshing and skips the spinner.
        GetPostDetails();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only IME_ACTION_SEND is handled and consumed (true); other editor actions return false
        // and keep their default behavior.
        boolean flag = false;
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            InputMethodManager imm = (InputMethodManager) edt_content.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides the keyboard using the window token of whichever view currently has focus.
            imm.hideSoftInputFromWindow(PostDetailsAty.this.getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            String token = MyApplicaction.getController().getToken();
            if (TextUtils.isEmpty(token)) {
                Intent intent = new Intent();
                intent.setClass(this, LoginAty.class);
                startActivity(intent);//登录
            } else {
                // The text is trimmed, so input made only of spaces counts as empty and is
                // rejected with a prompt.
                String str_content = edt_content.getText().toString().trim();
                if (TextUtils.isEmpty(str_content)) {
                    T.show(this, "请输入回复内容");
                } else {
                    SendReplay(str_content);
                }
            }
            flag = true;
        }

        return flag;
    }

    /**
     * 发表回复
     */
    private void SendReplay(String str_content) {
        // The token is read again here instead of being passed in from onEditorAction.
        String token = MyApplicaction.getController().getToken();
        RequestParams requestParams = new RequestParams(InterfaceCom.CARDREPLAY);
        requestParams.addBodyParameter("token", token);
        requestParams.addBodyParameter("cardid", cardid);
        requestParams.addBodyParameter("content", str_content);
        progressDialog = new ProgressDialog();//显示旋转框
        progressDialog.ShowDialog(this, "请稍后!");
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                progressDialog.DisMiss();
                Gson gson = new Gson();
                cardReplayEty = gson.fromJson(s, CardReplayEty.class);
                processreplay();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                progressDialog.DisMiss();
                T.show(PostDetailsAty.this, getString(R.string.fail));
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
     * 回复结果
     */
    private void processreplay() {
        if (cardReplayEty != null && 1 == cardReplayEty.getRes()) {
            // On success the input is cleared and the details are fetched again, so the new reply
            // and the updated reply count appear.
            edt_content.setText("");
            GetPostDetails();
        } else if (cardReplayEty != null) {
            T.show(this, cardReplayEty.getMsg());
        }
    }

    @Override
    public void onItemClick(View itemView, int position) {
        // Builds the preview list from every image's thumb URL, in the same order as the list
        // given to PostPicAdp, so the clicked position selects the matching image.
        List<CardimgBean> cardimg = cardDetailEty.getCardinfo().getCardimg();
        List<LocalMedia> selectList = new ArrayList<>();
        for (int i = 0; i < cardimg.size(); i++) {
            String pro_detail_img = cardimg.get(i).getThumb();
            LocalMedia localMedia = new LocalMedia();
            localMedia.setPath(pro_detail_img);
            selectList.add(localMedia);
        }
        PictureSelector.create(this).externalPicturePreview(position, selectList);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the entry that onCreate pushed onto the activity manager.
        MyApplicaction.getController().getActivityManager().popActivity(this);
    }
}
