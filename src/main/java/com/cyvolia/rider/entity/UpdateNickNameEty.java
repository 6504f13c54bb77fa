package com.cyvolia.rider.entity;

/**
 * Answer to changing the nickname. The result code is a String, compared with equals.
 */
public class UpdateNickNameEty {

    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
