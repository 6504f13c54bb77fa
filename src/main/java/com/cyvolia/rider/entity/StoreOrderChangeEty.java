package com.cyvolia.rider.entity;

/**
 * Answer to urging, confirming, deleting or cancelling a store order: an int result code and a
 * message.
 */
public class StoreOrderChangeEty {

    private int res;
    private String msg;

    public int getRes() {
        return res;
    }

    public String getMsg() {
        return msg;
    }
}
