package com.cyvolia.rider.entity;

/**
 * Wallet amounts. They are Strings, so parse them before doing sums.
 */
public class TotalMoneyEty {

    private String code;
    private String msg;
    private String total;
    private String user_wallet;
    private String red_packet;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getTotal() {
        return total;
    }

    public String getUser_wallet() {
        return user_wallet;
    }

    public String getRed_packet() {
        return red_packet;
    }
}
