package com.cyvolia.rider.entity;

/**
 * Answer to resetting a password. The result code is a String, compared with equals.
 */
public class ForgotPasswordEty {

    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
