package com.cyvolia.rider.entity;

import java.util.List;

/**
 * Store orders of one status, each a flat OrderdetailBean.
 */
public class StoreOrderListEty {

    private int res;
    private List<OrderdetailBean> orders;

    public int getRes() {
        return res;
    }

    public List<OrderdetailBean> getOrders() {
        return orders;
    }
}
