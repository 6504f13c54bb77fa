package com.cyvolia.rider.entity;

/**
 * Answer to deleting a service order. The result code is a String, compared with equals.
 */
public class DelectServictOrderEty {

    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
