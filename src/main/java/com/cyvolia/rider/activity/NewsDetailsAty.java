/*
 * Shows one news article. Its id arrives in the newsid intent extra, GetnewsDetails fetches it
 * with a GET request while a progress dialog is shown, and processnews renders the returned HTML
 * in the web view. The article is shown only when the response has a res of 1; otherwise the
 * server's msg is toasted. The activity is pushed onto the app's activity manager in onCreate and
 * popped in onDestroy.
 */
package com.cyvolia.rider.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cyvolia.rider.MyApplicaction;
import com.cyvolia.rider.common.InterfaceCom;
import com.cyvolia.rider.R;
import com.cyvolia.rider.dialog.ProgressDialog;
import com.cyvolia.rider.entity.NewsDetailsEty;
import com.cyvolia.rider.utils.SetState;
import com.cyvolia.rider.utils.T;
import com.cyvolia.rider.views.ProgressWebView;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 新闻详情
 */
public class NewsDetailsAty extends AppCompatActivity {

    @ViewInject(R.id.webview)
    private ProgressWebView webview;                            //内容网页

    @ViewInject(R.id.tv_titlebar_name)
    private TextView tv_titlebar_name;                        //功能名称

    private String newsid;                                  //新闻ID
    private NewsDetailsEty newsDetailsEty;                    //新闻详情实体

    private ProgressDialog progressDialog;                      //进度条


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_details_aty);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            SetState.setTranslucentStatus(this, 0);
        }

        MyApplicaction.getController().getActivityManager().pushActivity(this);
        x.view().inject(this);
        initview();
    }

    /**
     * 初始化控件
     */
    private void initview() {
        // Read before the request is built, because GetnewsDetails sends this value as the newsid
        // query parameter.
        newsid = getIntent().getStringExtra("newsid");
        tv_titlebar_name.setText("新闻详情");
        // Scripts in the loaded content do not run, and text without a declared charset is read as
        // UTF-8.
        webview.getSettings().setJavaScriptEnabled(false);
        webview.getSettings().setDefaultTextEncodingName("UTF-8");

        // The article loads once, right after creation; this screen has no refresh.
        GetnewsDetails();
    }

    /**
     * 加载新闻详情
     */
    private void GetnewsDetails() {
        RequestParams params = new RequestParams(InterfaceCom.NEWSDETAIL);
        params.addQueryStringParameter("newsid", newsid);
        progressDialog = new ProgressDialog();
        progressDialog.ShowDialog(this, "请稍后!");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The dialog is closed in every callback, including onFinished, so it goes away
                // however the request ends.
                progressDialog.DisMiss();
                newsDetailsEty = new Gson().fromJson(result, NewsDetailsEty.class);
                processnews();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                progressDialog.DisMiss();
                T.show(NewsDetailsAty.this, getString(R.string.fail));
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

    /**
     * 处理新闻详情
     */
    private void processnews() {
        // A null entity, for example from an empty body, shows nothing at all.
        if (newsDetailsEty != null && 1 == newsDetailsEty.getRes()) {
            // The news_content string is loaded as HTML data rather than fetched from a URL, with
            // empty base and history URLs and UTF-8 encoding.
            webview.loadDataWithBaseURL("", newsDetailsEty.getNewsinfo().getNews_content(), "text/html", "UTF-8", "");
        } else if (newsDetailsEty != null) {
            T.show(this, newsDetailsEty.getMsg());
        }
    }

    /**
     * 点击事件
     */
    @Event(value = {R.id.img_left_btn}, type = View.OnClickListener.class)
    private void OnClick(View view) {
        switch (view.getId()) {
            case R.id.img_left_btn:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the pushActivity done in onCreate.
        MyApplicaction.getController().getActivityManager().popActivity(this);
    }
}
