/*
 * Shows one category of messages, picked by the numeric "type" extra, in a pull-to-refresh list,
 * and opens the matching detail screen when a row is tapped. A refresh resets the page counter and
 * calls GetOthersMsg, which sends the stored token and the type as a GET request. The parsed
 * OtherMessageEty goes to processmsg, which ends the loading state and then either builds a new
 * adapter or appends to the current list. showdata is the list that both the adapter setup and
 * onItemClick read, so tap positions must match it. The activity is pushed to the application's
 * activity manager in onCreate and popped in onDestroy.
 */
package com.cyvolia.rider.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cyvolia.rider.MyApplicaction;
import com.cyvolia.rider.common.AppContext;
import com.cyvolia.rider.common.InterfaceCom;
import com.cyvolia.rider.R;
import com.cyvolia.rider.adapter.OtherMsgAdp;
import com.cyvolia.rider.entity.IntentServiceResult;
import com.cyvolia.rider.entity.OtherMessageEty;
import com.cyvolia.rider.ptr.PtrClassicFrameLayout;
import com.cyvolia.rider.ptr.PtrDefaultHandler;
import com.cyvolia.rider.ptr.PtrFrameLayout;
import com.cyvolia.rider.ptr.PtrHandler;
import com.cyvolia.rider.utils.SetState;
import com.cyvolia.rider.utils.T;
import com.cyvolia.rider.views.SpacesItemDecoration;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/*
* 其他类型消息：订单消息、帖子消息、问题消息、分期消息。
* */
public class OthersMessageAty extends AppCompatActivity implements PtrHandler, OtherMsgAdp.OnRecyclerViewListener {
    /**
     * These views stay null until x.view().inject runs in onCreate.
     */
    @ViewInject(R.id.tv_titlebar_name)
    private TextView tv_titlebar_name;
    @ViewInject(R.id.ultra_ptr_frame)
    private PtrClassicFrameLayout ultra_ptr_frame;
    @ViewInject(R.id.recyclerview)
    private RecyclerView recyclerview;
    /**
     * Reset to 1 when a refresh begins and raised by one after each response whose res is 1.
     */
    private int curpage = 1;
    /**
     * Parsed with Integer.parseInt by GetTypeName and onItemClick, so a missing or non-numeric
     * extra throws NumberFormatException there.
     */
    private String type;
    private OtherMsgAdp otherMsgAdp;
    /**
     * Replaced by the response on each successful refresh; onItemClick looks up tapped rows by
     * position in its message list.
     */
    private OtherMessageEty showdata = new OtherMessageEty();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_others_message_aty);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            SetState.setTranslucentStatus(this, 0);
        }
        MyApplicaction.getController().getActivityManager().pushActivity(this);
        // Must run before initview, which uses the injected views.
        x.view().inject(this);
        initview();
    }

    private void initview() {
        type = getIntent().getStringExtra("type");
        tv_titlebar_name.setText(GetTypeName());
        ultra_ptr_frame.setPtrHandler(this);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        recyclerview.addItemDecoration(new SpacesItemDecoration(this, 0));//设置item间距
        // The first load is posted with a 100 ms delay rather than started inside onCreate;
        // autoRefresh drives it through the PtrHandler set above.
        ultra_ptr_frame.postDelayed(new Runnable() {
            @Override
            public void run() {
                ultra_ptr_frame.autoRefresh();
            }
        }, 100);
    }

    @Event(type = View.OnClickListener.class, value = {R.id.img_left_btn})
    private void OnClick(View v) {
        switch (v.getId()) {
            case R.id.img_left_btn:
                finish();
                break;
        }
    }

    /**
     * Types 1 to 4 each map to a title; any other number leaves the title empty.
     */
    private String GetTypeName() {
        String Name = "";
        switch (Integer.parseInt(type)) {
            case 1:
                Name = "订单消息";
                break;
            case 2:
                Name = "帖子消息";
                break;
            case 3:
                Name = "问题消息";
                break;
            case 4:
                Name = "分期消息";
                break;
        }
        return Name;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Pulling down is allowed only when the default handler reports that the content can be
        // pulled down.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        curpage = 1;
        GetOthersMsg(AppContext.REFRESH);//1000 表示下拉刷新
    }

    /**
     * status tells every callback which path started the request: AppContext.REFRESH means
     * pull-down, any other value means load-more.
     */
    private void GetOthersMsg(final int status) {
        String token = MyApplicaction.getController().getToken();
        RequestParams params = new RequestParams(InterfaceCom.MYMESSAGE);
        params.addQueryStringParameter("token", token);
        params.addQueryStringParameter("type", type);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e("我的消息", s);
                OtherMessageEty otherMessageEty = new Gson().fromJson(s, OtherMessageEty.class);
                processmsg(otherMessageEty, status);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // On failure a refresh stops the header spinner and a load-more shows the
                // adapter's error state; both paths then show the failure toast.
                if (status == AppContext.REFRESH) {
                    ultra_ptr_frame.refreshComplete();
                } else {
                    otherMsgAdp.showLoadError();
                }
                T.show(OthersMessageAty.this, getString(R.string.fail));
            }

            @Override
            public void onCancelled(CancelledException e) {
                // A cancelled request ends the loading state as on error, but without a toast.
                if (status == AppContext.REFRESH) {
                    ultra_ptr_frame.refreshComplete();
                } else {
                    otherMsgAdp.disableLoadMore();
                }
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Ends the loading state first, then applies data only when res is 1. For example, a load-more
     * that returns 4 messages calls showLoadComplete because 4 is below 10, while one that returns
     * 10 or more calls disableLoadMore.
     */
    private void processmsg(OtherMessageEty otherMessageEty, int status) {
        if (status == AppContext.REFRESH) {
            ultra_ptr_frame.refreshComplete();
        } else {
            // getMessage() is used here before res is checked.
            if (otherMessageEty.getMessage().size() < 10) {
                otherMsgAdp.showLoadComplete();
            } else {
                otherMsgAdp.disableLoadMore();
            }
        }
        // Any res other than 1 leaves the shown list unchanged.
        if (1 == otherMessageEty.getRes()) {
            curpage++;
            if (status == AppContext.REFRESH) {
                showdata = otherMessageEty;
                // Each refresh builds a new adapter over the new list and reattaches the click
                // listener, replacing the previous adapter completely.
                otherMsgAdp = new OtherMsgAdp(this, showdata.getMessage());
                otherMsgAdp.setOnRecyclerViewListener(this);
                recyclerview.setAdapter(otherMsgAdp);
            } else {
                // Load-more results are added to the end of the list that onItemClick reads, and
                // the whole adapter is then told to redraw.
                showdata.getMessage().addAll(otherMessageEty.getMessage());
                otherMsgAdp.notifyDataSetChanged();
            }
        } else {
            // otherMsgAdp exists only after a refresh has succeeded, so a failed first load has no
            // adapter to update.
            if (otherMsgAdp != null) {
                otherMsgAdp.disableLoadMore();
            }
        }
    }

    @Override
    public void startloadmore() {

    }

    @Override
    public void onItemClick(View view, int position) {
        OtherMessageEty.MessageBean messageBean = showdata.getMessage().get(position);
        int id = messageBean.getId();
        String is_read = messageBean.getIs_read();
        Intent intent = new Intent();
        // In every case, an item whose is_read is "1" lowers the application's unread counter for
        // that category, posts an UNREADCOUNT event, sets the item to "2" and redraws its row. The
        // detail screen then opens with the item id and its msgid.
        switch (Integer.parseInt(type)) {
            case 1://订单消息
                // For example, with an order counter of 3, tapping an item whose is_read is "1"
                // sets the counter to 2 and marks the item "2", so tapping it again skips this
                // block.
                if (TextUtils.equals("1", is_read)) {
                    int order = MyApplicaction.getController().getOrder();
                    MyApplicaction.getController().setOrder(--order);
                    EventBus.getDefault().post(new IntentServiceResult(AppContext.UNREADCOUNT, null, null));
                    messageBean.setIs_read("2");
                    otherMsgAdp.notifyItemChanged(position);
                }
                intent.setClass(this, StoreOrderDetailsAty.class);
                intent.putExtra("orderid", String.valueOf(id));
                intent.putExtra("msgid", String.valueOf(messageBean.getMsgid()));
                startActivity(intent);
                break;
            case 2://帖子消息
                if (TextUtils.equals("1", is_read)) {
                    int card = MyApplicaction.getController().getCard();
                    MyApplicaction.getController().setCard(--card);
                    EventBus.getDefault().post(new IntentServiceResult(AppContext.UNREADCOUNT, null, null));
                    messageBean.setIs_read("2");
                    otherMsgAdp.notifyItemChanged(position);
                }
                intent.setClass(this, PostDetailsAty.class);
                intent.putExtra("cardid", String.valueOf(id));
                intent.putExtra("msgid", String.valueOf(messageBean.getMsgid()));
                startActivity(intent);
                break;
            case 3://问题消息
                if (TextUtils.equals("1", is_read)) {
                    int question = MyApplicaction.getController().getQuestion();
                    MyApplicaction.getController().setQuestion(--question);
                    EventBus.getDefault().post(new IntentServiceResult(AppContext.UNREADCOUNT, null, null));
                    messageBean.setIs_read("2");
                    otherMsgAdp.notifyItemChanged(position);
                }
                intent.setClass(this, QuestionDetailsAty.class);
                intent.putExtra("questionid", String.valueOf(id));
                intent.putExtra("msgid", String.valueOf(messageBean.getMsgid()));
                startActivity(intent);
                break;
            // Instalment messages open the same order detail screen as type 1 and pass the id as
            // "orderid".
            case 4://分期消息
                if (TextUtils.equals("1", is_read)) {
                    int plan = MyApplicaction.getController().getPlan();
                    MyApplicaction.getController().setPlan(--plan);
                    EventBus.getDefault().post(new IntentServiceResult(AppContext.UNREADCOUNT, null, null));
                    messageBean.setIs_read("2");
                    otherMsgAdp.notifyItemChanged(position);
                }
                intent.setClass(this, StoreOrderDetailsAty.class);
                intent.putExtra("orderid", String.valueOf(id));
                intent.putExtra("msgid", String.valueOf(messageBean.getMsgid()));
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the push in onCreate, so the manager stops holding this activity.
        MyApplicaction.getController().getActivityManager().popActivity(this);
    }
}
