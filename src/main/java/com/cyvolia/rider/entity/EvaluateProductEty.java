package com.cyvolia.rider.entity;

/**
 * Answer to evaluating a store order: an int result code and a message.
 */
public class EvaluateProductEty {

    private int res;
    private String msg;

    public int getRes() {
        return res;
    }

    public String getMsg() {
        return msg;
    }
}
