/*
 * Coupon screen: sets the layout and the title bar text, and closes when the back image is tapped.
 * The activity is registered with the activity manager on create and removed again in onDestroy,
 * keeping each push paired with one pop.
 */
package com.cyvolia.rider.activity;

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

public class MyCouponAty extends AppCompatActivity {

    @ViewInject(R.id.tv_titlebar_name)
    private TextView tv_titlebar_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_coupon_aty);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            SetState.setTranslucentStatus(this,0);
        }

        MyApplicaction.getController().getActivityManager().pushActivity(this);
        // Must follow setContentView so tv_titlebar_name is found before initview sets its text.
        x.view().inject(this);
        initview();
    }

    private void initview() {
        tv_titlebar_name.setText("优惠劵");
    }



    /**
     * Only the back image id is bound, so the switch has a single case.
     */
    @Event(type = View.OnClickListener.class, value = {R.id.img_left_btn})
    private void OnClick(View view){

        switch (view.getId()){
            case R.id.img_left_btn:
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
