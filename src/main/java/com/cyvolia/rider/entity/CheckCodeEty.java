package com.cyvolia.rider.entity;

/**
 * Answer to sending an SMS code. The result code is a String, compared with equals.
 */
public class CheckCodeEty {

    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
