package com.cyvolia.rider.entity;

/**
 * EventBus event between screens. code says what happened (100 relocate, 200 evaluated, 300 service
 * order deleted, 400 store order changed, 500 go home, 600 unread counts changed); msg1 and msg2
 * carry an order id and extra data, and may be null.
 */
public class IntentServiceResult {

    private int code;
    private String msg1;
    private String msg2;

    public IntentServiceResult(int code, String msg1, String msg2) {
        this.code = code;
        this.msg1 = msg1;
        this.msg2 = msg2;
    }

    public int getCode() {
        return code;
    }

    public String getMsg1() {
        return msg1;
    }

    public String getMsg2() {
        return msg2;
    }
}
