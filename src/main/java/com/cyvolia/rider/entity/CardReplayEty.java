package com.cyvolia.rider.entity;

/**
 * Answer to replying to a card: an int result code and a message.
 */
public class CardReplayEty {

    private int res;
    private String msg;

    public int getRes() {
        return res;
    }

    public String getMsg() {
        return msg;
    }
}
