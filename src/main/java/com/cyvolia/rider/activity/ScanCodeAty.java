/*
 * Scans a QR code with the camera and returns the decoded text to the caller. The ZXing view is
 * started and set scanning whenever the screen becomes visible, and stopped when it is hidden; it
 * reports back through the Delegate methods. The flag field records whether the user switched the
 * flashlight on, so the title-bar button can toggle it and onStart can restore it. A successful
 * scan vibrates, sets RESULT_OK with the text in the "scan" extra and closes the screen.
 */
package com.cyvolia.rider.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.cyvolia.rider.MyApplicaction;
import com.cyvolia.rider.R;
import com.cyvolia.rider.utils.SetState;
import com.cyvolia.rider.utils.T;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * @desc 二维码扫描
 */
public class ScanCodeAty extends AppCompatActivity implements QRCodeView.Delegate {
    @ViewInject(R.id.tv_titlebar_name)
    private TextView tv_titlebar_name;//主标题
    @ViewInject(R.id.img_right_btn)
    private ImageView img_right_btn;//右侧按钮
    @ViewInject(R.id.zxingview)
    private ZXingView mQRCodeView;//二维码扫描

    /**
     * True while the user wants the flashlight on. It drives both the toggle button and the
     * restore in onStart.
     */
    private boolean flag=false;

    private static final int REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY = 666;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_code_aty);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            SetState.setTranslucentStatus(this, 0);
        }
        MyApplicaction.getController().getActivityManager().pushActivity(this);
        x.view().inject(this);
        initview();
    }

    private void initview() {
        img_right_btn.setVisibility(View.VISIBLE);
        img_right_btn.setImageResource(R.drawable.sl_flash_close_style);
        tv_titlebar_name.setText("扫描二维码");
        // Registering the delegate makes onScanQRCodeSuccess and onScanQRCodeOpenCameraError
        // receive the view's results.
        mQRCodeView.setDelegate(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The camera is started before recognition, and scanning begins each time the page shows.
        mQRCodeView.startCamera();
        // A light left on when the page was hidden goes on again with the camera.
        if (flag) {
            mQRCodeView.openFlashlight();
        }
        mQRCodeView.showScanRect();
        mQRCodeView.startSpot(); // 开始识别
    }

    @Override
    protected void onStop() {
        // The camera, and with it the light, is released while the page is hidden; onStart opens
        // them again.
        mQRCodeView.stopCamera();
        super.onStop();
    }

    @Event(value = {R.id.img_left_btn,R.id.img_right_btn}, type = View.OnClickListener.class)
    private void OnClick(View view) {
        switch (view.getId()) {
            case R.id.img_left_btn:
                finish();
                break;
            case R.id.img_right_btn://开关闪光灯
                // The icon is switched together with the light, so the button shows the current
                // state.
                if(flag){
                    flag=false;
                    mQRCodeView.closeFlashlight();
                    img_right_btn.setImageResource(R.drawable.sl_flash_close_style);
                }else{
                    flag=true;
                    mQRCodeView.openFlashlight();
                    img_right_btn.setImageResource(R.drawable.sl_flash_open_style);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The scanner view is released before the activity is removed from the app's activity
        // manager.
        mQRCodeView.onDestroy();
        MyApplicaction.getController().getActivityManager().popActivity(this);
        super.onDestroy();
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        vibrate();
        // The caller reads the decoded text from the "scan" extra of the result intent.
        setResult(RESULT_OK,new Intent().putExtra("scan",result));
        finish();
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        T.show(this,"相机权限异常!");
    }

    /**
     * 扫描成功震动
     */
    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Vibrates for 200 milliseconds to confirm the scan.
        vibrator.vibrate(200);
    }
}
