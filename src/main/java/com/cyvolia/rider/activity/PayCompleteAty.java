/*
 * Shows a fixed "payment succeeded" screen for the order passed in as "order_id". The order button
 * opens AppointmentOderAty with that id and closes this screen, while the back button simply
 * closes it. The activity is pushed to the activity manager in onCreate and popped in onDestroy.
 */
package com.cyvolia.rider.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.cyvolia.rider.MyApplicaction;
import com.cyvolia.rider.R;
import com.cyvolia.rider.utils.SetState;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/*
* 支付完成
* */
public class PayCompleteAty extends AppCompatActivity {
    @ViewInject(R.id.tv_titlebar_name)
    private TextView tv_titlebar_name;
    /**
     * Read from the intent in initview; if the extra is missing this is null, and String.valueOf
     * then passes the text "null" on.
     */
    private String order_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_complete_aty);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            SetState.setTranslucentStatus(this, 0);
        }
        MyApplicaction.getController().getActivityManager().pushActivity(this);
        x.view().inject(this);
        initview();
    }

    private void initview() {
        tv_titlebar_name.setText("支付成功");
        order_id = getIntent().getStringExtra("order_id");
    }

    @Event(type = View.OnClickListener.class, value = {R.id.img_left_btn, R.id.btn_order})
    private void OnClick(View v) {
        switch (v.getId()) {
            case R.id.img_left_btn:
                finish();
                break;
            case R.id.btn_order:
                Intent intent = new Intent();
                intent.setClass(this, AppointmentOderAty.class);
                intent.putExtra("order_id", String.valueOf(order_id));
                startActivity(intent);
                // Finishing after the new screen starts means Back from the order screen does not
                // come back here.
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplicaction.getController().getActivityManager().popActivity(this);
    }
}
