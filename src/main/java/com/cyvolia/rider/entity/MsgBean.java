/*
 * Holds one score as a float plus a user name, text, time and portrait, all read-only.
 */
package com.cyvolia.rider.entity;

/**
 * One evaluation of a product, shared by ProductDetailsEty and AllMsgEty.
 */
public class MsgBean {

    /**
     * A float, so half scores such as 4.5 fit; absent reads as 0.0.
     */
    private float msg_score;
    private String user_name;
    private String msg_content;
    private String msg_addtime;
    private String user_portrait_url;

    public float getMsg_score() {
        return msg_score;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getMsg_content() {
        return msg_content;
    }

    public String getMsg_addtime() {
        return msg_addtime;
    }

    public String getUser_portrait_url() {
        return user_portrait_url;
    }
}
