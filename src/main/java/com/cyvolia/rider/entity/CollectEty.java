package com.cyvolia.rider.entity;

/**
 * Answer to collecting a product. Only the message is read; success is told by its text.
 */
public class CollectEty {

    private String msg;

    public String getMsg() {
        return msg;
    }
}
