package com.cyvolia.rider.entity;

/**
 * Answer to unbinding a vehicle. The result code is a String, compared with equals.
 */
public class RemoveBindingEty {

    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
