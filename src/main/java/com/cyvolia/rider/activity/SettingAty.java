/*
 * Settings screen: a switch tied to JPush's stopped state pauses or resumes push, and a bottom
 * share popup passes the picked platform label to an Umeng ShareAction. Two confirmation dialogs,
 * one to clear the cache and one to log out, reuse the same PromptDialog field. RightButtonClick
 * picks the action from curclick, which is set just before each dialog is shown. onCreate must
 * inject views through xUtils before initview touches them. The activity registers with the
 * application's activity manager on create and unregisters on destroy. Logging out blanks the
 * stored token, portrait and name and the saved login string, pops every tracked activity and
 * opens LoginAty.
 */
package com.cyvolia.rider.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.cyvolia.rider.MyApplicaction;
import com.cyvolia.rider.common.AppContext;
import com.cyvolia.rider.R;
import com.cyvolia.rider.adapter.ShareAdp;
import com.cyvolia.rider.dialog.PromptDialog;
import com.cyvolia.rider.utils.DataCleanManager;
import com.cyvolia.rider.utils.Deletefile;
import com.cyvolia.rider.utils.SDPath;
import com.cyvolia.rider.utils.SetState;
import com.cyvolia.rider.utils.T;
import com.cyvolia.rider.views.MyGridView;
import com.kyleduo.switchbutton.SwitchButton;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class SettingAty extends AppCompatActivity implements View.OnClickListener,
        PopupWindow.OnDismissListener, AdapterView.OnItemClickListener, PromptDialog.MenuDialogListener {

    @ViewInject(R.id.tv_titlebar_name)
    private TextView tv_titlebar_name;
    private PromptDialog promptDialog;
    private WindowManager.LayoutParams lp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_aty);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The translucent status bar is applied only on API 19 (KITKAT) and above; older
            // devices keep the default bar.
            SetState.setTranslucentStatus(this, 0);
        }
        // Registered here and removed in onDestroy, so popAllActivity during logout can finish
        // this screen along with the rest of the tracked stack.
        MyApplicaction.getController().getActivityManager().pushActivity(SettingAty.this);
        // Injection must run before initview, because tv_titlebar_name and sb_default stay null
        // until the @ViewInject fields are filled.
        x.view().inject(this);
        initview();
    }

    private void initview() {
        tv_titlebar_name.setText("设置");
        sb_default.setThumbColorRes(android.R.color.white);
        sb_default.setBackColorRes(R.drawable.bg_switchbutton_chage);
        // Checked maps to resumePush and unchecked to stopPush. The switch keeps no preference of
        // its own: its state is read back from JPush each time the screen is created.
        sb_default.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    JPushInterface.resumePush(SettingAty.this);
                } else {
                    JPushInterface.stopPush(SettingAty.this);
                }
            }
        });
        //给button设置默认值
        boolean isstopPush = JPushInterface.isPushStopped(SettingAty.this);
        // Checked means push is running, so the stopped flag is inverted.
        sb_default.setChecked(!isstopPush);
    }

    @ViewInject(R.id.sb_default)
    private SwitchButton sb_default;

    /**
     * xUtils binds these six views to this private method through the annotation. It is separate
     * from the public onClick, which serves only the popup's cancel button.
     */
    @Event(value = {R.id.img_left_btn, R.id.tv_opinion, R.id.tv_about
            , R.id.tv_share, R.id.tv_empty, R.id.btn_exit}, type = View.OnClickListener.class)
    private void OnClick(View view) {
        switch (view.getId()) {
            case R.id.img_left_btn:
                finish();
                break;
            case R.id.tv_share:
                ShowShare();
                break;
            case R.id.tv_about:
                Intent intent = new Intent();
                intent.putExtra("type", AppContext.ABOUT);
                intent.setClass(this, WebAty.class);
                startActivity(intent);
                break;
            case R.id.tv_opinion:
                Intent intent_opinion = new Intent();
                intent_opinion.setClass(this, OpinionAty.class);
                startActivity(intent_opinion);
                break;
            case R.id.tv_empty:
                // curclick 2 tells RightButtonClick to clear the cache rather than log out.
                curclick = 2;
                promptDialog = PromptDialog.newInstance("是否清空缓存", "取消", "清空");
                promptDialog.Setistener(this);
                FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
                promptDialog.show(ft, "df");
                break;
            case R.id.btn_exit:
                // curclick 1 selects logout in RightButtonClick.
                curclick = 1;
                promptDialog = PromptDialog.newInstance("是否退出登录", "取消", "确认");
                promptDialog.Setistener(SettingAty.this);
                FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
                promptDialog.show(transaction, "df");
                break;
            default:
                break;
        }
    }

    private View popupView;
    private PopupWindow mPopupWindow;

    private void ShowShare() {
        // The popup, its grid and its adapter are built once and reused; later calls only show or
        // hide it.
        if (mPopupWindow == null) {
            popupView = getLayoutInflater().inflate(R.layout.layout_share_popupwindow, null);
            MyGridView mygridview = (MyGridView) popupView.findViewById(R.id.mygridview);
            ShareAdp shareadp = new ShareAdp(this);
            mygridview.setAdapter(shareadp);
            mygridview.setOnItemClickListener(this);
            popupView.findViewById(R.id.btn_cancel).setOnClickListener(this);
            mPopupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
            //控制popupWindow外部是否可以touch
            mPopupWindow.setTouchable(true);
            //设置背景，点击外部时才可以dismis
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x0000));
            //设置弹出窗体动画效果
            mPopupWindow.setAnimationStyle(R.style.main_menu_animstyle);
            //设置窗口关闭事件
            mPopupWindow.setOnDismissListener(this);
        }
        // Works as a toggle: pressing share while the popup is open hides it, and onDismiss then
        // restores the window opacity.
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            return;
        } else {
            //设置window的透明度，这样容易实现popupWindow的领域外部阴影
            mPopupWindow.showAtLocation(popupView, Gravity.BOTTOM, 0, 0);
            // Dims the activity to half opacity. onDismiss resets it to 1, so cancel, an outside
            // tap and an item pick all undo the dimming.
            SetActivityBackground(0.5f);
        }
    }

    /**
     * 设置窗口透明度
     */
    private void SetActivityBackground(float f) {
        // The window's LayoutParams are fetched once and cached in lp; each call only changes
        // alpha and reapplies them.
        if (lp == null) {
            lp = getWindow().getAttributes();
        }
        lp.alpha = f;
        getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                mPopupWindow.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * POPwindow关闭时调用
     */
    @Override
    public void onDismiss() {
        SetActivityBackground(1f);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The popup is dismissed first, so the opacity is restored before sharing starts. The grid
        // item is read as a String and matched against five labels. Any other label only closes
        // the popup.
        mPopupWindow.dismiss();
        String string = (String) adapterView.getItemAtPosition(i);
        if (TextUtils.equals("微信", string)) {//微信好友
            SendShareContent(SHARE_MEDIA.WEIXIN);
        } else if (TextUtils.equals("朋友圈", string)) {//微信朋友圈
            SendShareContent(SHARE_MEDIA.WEIXIN_CIRCLE);
        } else if (TextUtils.equals("QQ好友", string)) {//QQ好友
            SendShareContent(SHARE_MEDIA.QQ);
        } else if (TextUtils.equals("QQ空间", string)) {//QQ空间
            SendShareContent(SHARE_MEDIA.QZONE);
        } else if (TextUtils.equals("新浪微博", string)) {//新浪微博
            SendShareContent(SHARE_MEDIA.SINA);
        }
    }

    //share
    private void SendShareContent(SHARE_MEDIA platform) {
        // Every share sends the same web link, with the app name as title, a remote icon as
        // thumbnail and a fixed description; only the target platform changes.
        UMImage thumb = new UMImage(this, "http://api.shop.example/public/log/icon.png");
        UMWeb web = new UMWeb("http://download.example/app/appInfo.aspx?id=6581");
        web.setTitle(getString(R.string.app_name));//标题
        web.setThumb(thumb);  //缩略图
        web.setDescription("我们借助只能一个独特的 电池/智能车/移动互联网/云计算等相关技术的引入,逐步建立了一个独特的车联网应用云平台.");//描述
        new ShareAction(this).setPlatform(platform).withMedia(web).share();
    }

    @Override
    public void LiftButtonClick() {
        // The cancel side of either dialog only closes it, whichever action was pending.
        promptDialog.dismiss();
    }

    private int curclick;

    @Override
    public void RightButtonClick() {
        promptDialog.dismiss();
        // curclick is 0 until a dialog has been opened. Only 1 and 2 trigger an action, so any
        // other value just closes the dialog.
        if (curclick == 1) {
            ExitLogim();
        } else if (curclick == 2) {
            // Clears the app cache through DataCleanManager, then deletes every file under the
            // path SDPath returns for this context, and only then shows the toast.
            DataCleanManager.clearAllCache(this);
            Deletefile.delAllFile(SDPath.getSDPath(this));
            T.show(this, "已清空缓存");
        }
    }

    private void ExitLogim() {
        // Empty strings, not null, are written for the token, portrait URL and user name.
        MyApplicaction.getController().setToken("");
        MyApplicaction.getController().setUser_portrait_url("");
        MyApplicaction.getController().setUser_name("");
        // commit writes synchronously, so the blank "login" entry is stored before the activities
        // are torn down.
        SharedPreferences sp = getSharedPreferences("knight_rider", MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("login", "");
        edit.commit();
        // Every tracked activity is popped before LoginAty starts. LoginAty is started with
        // isback=false.
        MyApplicaction.getController().getActivityManager().popAllActivity();
        Intent intent = new Intent();
        intent.putExtra("isback", false);
        intent.setClass(SettingAty.this, LoginAty.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the push in onCreate, so the activity manager does not keep a finished
        // screen.
        MyApplicaction.getController().getActivityManager().popActivity(SettingAty.this);
    }
}
