package com.cyvolia.rider.entity;

/**
 * Answer to posting a card: an int result code and a message.
 */
public class ReleasePostEty {

    private int res;
    private String msg;

    public int getRes() {
        return res;
    }

    public String getMsg() {
        return msg;
    }
}
