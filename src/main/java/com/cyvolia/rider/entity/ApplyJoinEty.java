package com.cyvolia.rider.entity;

/**
 * Answer to a join application. The result code is a String, compared with equals.
 */
public class ApplyJoinEty {

    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
