package com.cyvolia.rider.entity;

/**
 * Answer to a recharge: the payment signature.
 */
public class RechargeEty {

    private String code;
    private String msg;
    private String signature;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getSignature() {
        return signature;
    }
}
