/*
 * Hosts MsgFragment as a standalone message list inside ll_main_container, passing ishome set to
 * false in its arguments. The activity has no injected views of its own. It only registers with
 * the activity manager on create and removes itself on destroy.
 */
package com.cyvolia.rider.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.cyvolia.rider.MyApplicaction;
import com.cyvolia.rider.R;
import com.cyvolia.rider.fragment.MsgFragment;
import com.cyvolia.rider.utils.SetState;

import org.xutils.x;

public class MsgTypeListAty extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_type_list_aty);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            SetState.setTranslucentStatus(this, 0);
        }
        MyApplicaction.getController().getActivityManager().pushActivity(this);

        x.view().inject(this);
        initview();
    }

    private void initview() {
        Bundle mBundle = new Bundle();
        mBundle.putBoolean("ishome", false);

        FragmentManager fmanager = getSupportFragmentManager();
        FragmentTransaction fTransaction = fmanager.beginTransaction();
        MsgFragment mMsgFragment = new MsgFragment();
        // Arguments must be set before the fragment is attached, so they are set before the
        // transaction commits.
        mMsgFragment.setArguments(mBundle);
        // replace removes any fragment already in the container, so only this MsgFragment is shown
        // there.
        fTransaction.replace(R.id.ll_main_container, mMsgFragment).commit();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplicaction.getController().getActivityManager().popActivity(this);
    }
}
