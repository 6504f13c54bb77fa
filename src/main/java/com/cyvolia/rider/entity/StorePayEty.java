package com.cyvolia.rider.entity;

/**
 * Answer to paying an order or an instalment: the payment signature and the order id.
 */
public class StorePayEty {

    private int res;
    private String msg;
    private String signature;
    private int order_id;

    public int getRes() {
        return res;
    }

    public String getMsg() {
        return msg;
    }

    public String getSignature() {
        return signature;
    }

    public int getOrder_id() {
        return order_id;
    }
}
