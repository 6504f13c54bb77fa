package com.cyvolia.rider.entity;

/**
 * Answer to creating a store order: the order number, its price and its id.
 */
public class ConfirmStoreOrderEty {

    private int res;
    private String msg;
    private String ordersyn;
    private String price;
    private int orderid;

    public int getRes() {
        return res;
    }

    public String getMsg() {
        return msg;
    }

    public String getOrdersyn() {
        return ordersyn;
    }

    public String getPrice() {
        return price;
    }

    public int getOrderid() {
        return orderid;
    }
}
