package com.cyvolia.rider.entity;

/**
 * Answer to deleting a collection: an int result code and a message.
 */
public class DelectCollectEty {

    private int res;
    private String msg;

    public int getRes() {
        return res;
    }

    public String getMsg() {
        return msg;
    }
}
