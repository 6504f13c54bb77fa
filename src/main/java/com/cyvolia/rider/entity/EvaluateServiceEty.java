package com.cyvolia.rider.entity;

/**
 * Answer to evaluating a service order. The result code is a String, compared with equals.
 */
public class EvaluateServiceEty {

    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
