package com.cyvolia.rider.entity;

/**
 * Answer to listing a used car: an int result code and a message.
 */
public class ReleaseUsedCarEty {

    private int res;
    private String msg;

    public int getRes() {
        return res;
    }

    public String getMsg() {
        return msg;
    }
}
