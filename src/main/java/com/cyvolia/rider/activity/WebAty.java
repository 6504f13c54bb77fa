/*
 * Shows one web page chosen by the launching intent's "type" extra, under a title bar with a back
 * button. onCreate sets the layout and, on KitKat and later, a translucent status bar. It
 * registers the screen with the application's activity manager and injects views through xUtils.
 * Then initview reads the type, enables JavaScript and calls LoadUrl to set the title and load the
 * page. onDestroy removes the screen from the manager again.
 */
package com.cyvolia.rider.activity;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.cyvolia.rider.MyApplicaction;
import com.cyvolia.rider.common.AppContext;
import com.cyvolia.rider.R;
import com.cyvolia.rider.utils.SetState;
import com.cyvolia.rider.views.ProgressWebView;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class WebAty extends AppCompatActivity {

    @ViewInject(R.id.webview)
    private ProgressWebView webview;
    @ViewInject(R.id.tv_titlebar_name)
    private TextView tv_titlebar_name;
    /**
     * Read once from the intent in initview; LoadUrl switches on it to pick the title and page.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_aty);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            SetState.setTranslucentStatus(this, 0);
        }
        MyApplicaction.getController().getActivityManager().pushActivity(this);
        // Must run before initview, because webview and tv_titlebar_name stay null until injected
        // and initview uses both.
        x.view().inject(this);
        initview();
    }

    private void initview() {
        // An intent without a "type" extra falls back to the ABOUT page.
        type = getIntent().getIntExtra("type",AppContext.ABOUT);
        webview.getSettings().setJavaScriptEnabled(true);
        LoadUrl();
    }

    @Event(type = View.OnClickListener.class ,value ={R.id.img_left_btn})
    private void OnClick(View v){
        switch (v.getId()){
            case R.id.img_left_btn://退出
                finish();
                break;
        }
    }

    /**
     * A type that matches no case loads nothing, leaving the title as the layout sets it.
     */
    private void LoadUrl() {
        switch (type){
            case AppContext.ABOUT:
                tv_titlebar_name.setText("关于我们");
                webview.loadUrl("http://web.courier.example/index.php/admin/Web/about?cate=用户");
                break;
            case AppContext.REGISTERAGREEMENT:
                tv_titlebar_name.setText("注册协议");
                webview.loadUrl("http://web.courier.example/index.php/admin/Web/protocol?cate=用户");
                break;
            case AppContext.FAQ:
                tv_titlebar_name.setText("常见问题");
                webview.loadUrl("http://web.courier.example/index.php/admin/Web/question?cate=用户");
                break;
            case AppContext.PLATFORMMESSAGE:
                // A missing extra yields 0, so the request is sent with message_id=0.
                int message_id=getIntent().getIntExtra("message_id",0);
                tv_titlebar_name.setText("平台消息");
                Log.e("url","http://web.courier.example/index.php/admin/Web/systemMessage?message_id="+message_id);
                webview.loadUrl("http://web.courier.example/index.php/admin/Web/systemMessage?message_id="+message_id);
                break;
            case AppContext.URLLINK:
                tv_titlebar_name.setText("新闻详情");
                String url = getIntent().getStringExtra("url");
                // Only http and https addresses load; a null or other-scheme value leaves the page
                // blank under the title.
                if (isWebUrl(url)) {
                    webview.loadUrl(url);
                }
                break;
        }
    }

    private static boolean isWebUrl(String url) {
        if (url == null) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the pushActivity call in onCreate.
        MyApplicaction.getController().getActivityManager().popActivity(this);
    }
}
