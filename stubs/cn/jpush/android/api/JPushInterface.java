package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the JPush SDK's JPushInterface (a push service; nothing is received): the
 * registration id is made once and kept in the app's shared preferences "jpush", as is the
 * stopped flag that stopPush/resumePush set.
 */
public class JPushInterface {
    private static final String PREFS = "jpush";
    private static final String KEY_ID = "registration_id";
    private static final String KEY_STOPPED = "stopped";

    /**
     * Nothing is logged by the stand-in.
     */
    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
        getRegistrationID(context);
    }

    public static String getRegistrationID(Context context) {
        SharedPreferences prefs = prefs(context);
        String id = prefs.getString(KEY_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_ID, id).apply();
        }
        return id;
    }

    public static void stopPush(Context context) {
        prefs(context).edit().putBoolean(KEY_STOPPED, true).apply();
    }

    public static void resumePush(Context context) {
        prefs(context).edit().putBoolean(KEY_STOPPED, false).apply();
    }

    public static boolean isPushStopped(Context context) {
        return prefs(context).getBoolean(KEY_STOPPED, false);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
