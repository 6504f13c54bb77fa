package com.cyvolia.rider.entity;

/**
 * Answer to replying to a question: an int result code and a message.
 */
public class QuestionReplayEty {

    private int res;
    private String msg;

    public int getRes() {
        return res;
    }

    public String getMsg() {
        return msg;
    }
}
