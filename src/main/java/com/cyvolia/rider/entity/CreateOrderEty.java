package com.cyvolia.rider.entity;

/**
 * Answer to creating a service order: its id and the payment signature.
 */
public class CreateOrderEty {

    private String code;
    private String msg;
    private int order_id;
    private String signature;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public int getOrder_id() {
        return order_id;
    }

    public String getSignature() {
        return signature;
    }
}
