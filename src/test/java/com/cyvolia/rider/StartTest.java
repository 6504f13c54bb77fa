/*
 * Checks both ways StartAty leads into the app. The first launch shows the guide pager, and its
 * last page's button starts MainActivity; the second launch shows the start picture and starts
 * MainActivity on its own after two seconds of clock.
 */
package com.cyvolia.rider;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.cyvolia.rider.activity.StartAty;

import java.time.Duration;

import org.junit.Test;

public class StartTest extends Rig {

    @Test
    public void firstStartShowsTheGuideAndItsLastButtonOpensMain() {
        StartAty start = open(StartAty.class);
        assertEquals(View.VISIBLE, start.findViewById(R.id.viewPager).getVisibility());
        ((ViewPager) start.findViewById(R.id.viewPager)).setCurrentItem(2);
        idle();
        // The guide button is looked up only after moving to the third page, which is where the
        // test expects it to show.
        assertEquals(View.VISIBLE, start.findViewById(R.id.btn_guide).getVisibility());
        click(start, R.id.btn_guide);
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());

        // This second launch takes the picture path, not the guide.
        StartAty again = open(StartAty.class);
        assertEquals(View.VISIBLE, again.findViewById(R.id.img_start_pic).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent intent = next();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        MainActivity main = open(MainActivity.class, intent);
        // The home tab's parent holds five children, which the test takes as the full tab bar.
        assertEquals(5, ((android.view.ViewGroup) main.findViewById(R.id.tv_tab_home).getParent()).getChildCount());
    }
}
