package com.cyvolia.rider;

import android.app.Activity;
import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

/**
 * MyApplicaction
 * 标题 ：应用，保存登录用户、定位和未读消息数
 * @ClassName MyApplicaction
 */
public class MyApplicaction extends Application {

    private static MyApplicaction controller;

    private final ActivityStack activityManager = new ActivityStack();
    private String token = "";
    private String user_name = "";
    private String user_portrait_url = "";
    private String user_phone = "";
    private double lat;
    private double lng;
    //订单、帖子、问答、分期未读消息数
    private int order;
    private int card;
    private int question;
    private int plan;

    @Override
    public void onCreate() {
        super.onCreate();
        controller = this;
        x.Ext.init(this);
        JPushInterface.init(this);
    }

    public static MyApplicaction getController() {
        return controller;
    }

    public ActivityStack getActivityManager() {
        return activityManager;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_portrait_url() {
        return user_portrait_url;
    }

    public void setUser_portrait_url(String user_portrait_url) {
        this.user_portrait_url = user_portrait_url;
    }

    public String getUser_phone() {
        return user_phone;
    }

    public void setUser_phone(String user_phone) {
        this.user_phone = user_phone;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getCard() {
        return card;
    }

    public void setCard(int card) {
        this.card = card;
    }

    public int getQuestion() {
        return question;
    }

    public void setQuestion(int question) {
        this.question = question;
    }

    public int getPlan() {
        return plan;
    }

    public void setPlan(int plan) {
        this.plan = plan;
    }

    /**
     * 打开的页面栈，退出登录时全部关闭
     */
    public static class ActivityStack {
        private final List<Activity> activities = new ArrayList<Activity>();

        public void pushActivity(Activity activity) {
            activities.add(activity);
        }

        public void popActivity(Activity activity) {
            activities.remove(activity);
        }

        public void popAllActivity() {
            for (Activity activity : new ArrayList<Activity>(activities)) {
                activity.finish();
            }
            activities.clear();
        }
    }
}
