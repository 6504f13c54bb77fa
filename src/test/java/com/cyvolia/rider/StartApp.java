/*
 * Runs the app as a walkthrough, not as a check: it starts the backend, points the JVM's HTTP
 * proxy at it, launches StartAty, and follows each started activity until MainActivity or until
 * nothing more is started. Each screen is printed and saved as a PNG under target/screens/,
 * numbered in the order it was reached.
 */
package com.cyvolia.rider;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.cyvolia.rider.activity.StartAty;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import backend.Server;

/**
 * The README's start command: the host's part. Starts the backend replacement, points the app at it through the
 * JVM proxy setting, launches StartAty as Android would and follows each started activity, printing it and saving
 * a screenshot under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The backend.port property fixes the port, and 0 is passed when the property is unset.
        Server server = Server.start(Integer.getInteger("backend.port", 0));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        File dir = new File("target/screens");
        dir.mkdirs();
        // the rider accepts the location prompt
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.ACCESS_FINE_LOCATION);
        Activity activity = Robolectric.buildActivity(StartAty.class).setup().get();
        // Each round settles the current screen, shoots it, takes any action needed, and then
        // opens the next started activity; activity becomes null when none was started.
        for (int i = 0; activity != null; i++) {
            // One second of clock runs delayed posts, the real 300 ms sleep lets background
            // answers reach the main looper, and the last idle runs what they queued.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
            String name = activity.getClass().getSimpleName();
            File png = new File(dir, i + "-" + name + ".png");
            shot(activity, png);
            System.out.println("screen: " + name + " -> " + png.getPath());
            if (activity instanceof MainActivity) {
                // MainActivity is the end of the walk, so nothing after it is followed.
                break;
            }
            // While StartAty shows its guide, the walk moves to the third page and taps its
            // button, which starts MainActivity.
            if (activity.getClass() == StartAty.class && !activity.isFinishing()) {
                ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(2);
                activity.findViewById(R.id.btn_guide).performClick();
            }
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) {
                // The splash path starts its next activity only after a delay, so two more seconds
                // of clock are run before giving up.
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            activity = next == null ? null : (Activity) Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        server.stop();
    }

    private static void shot(Activity activity, File png) throws Exception {
        View root = activity.getWindow().getDecorView();
        // An activity that has not been laid out reports a size of 0, and createBitmap rejects a
        // zero size, so each side is at least 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
