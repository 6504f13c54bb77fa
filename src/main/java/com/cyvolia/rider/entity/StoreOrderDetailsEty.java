package com.cyvolia.rider.entity;

/**
 * One store order, held in the flat OrderdetailBean.
 */
public class StoreOrderDetailsEty {

    private int res;
    private String msg;
    private OrderdetailBean orderdetail;

    public int getRes() {
        return res;
    }

    public String getMsg() {
        return msg;
    }

    public OrderdetailBean getOrderdetail() {
        return orderdetail;
    }
}
