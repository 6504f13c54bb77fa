/*
 * Holds a list answer for instalment orders: an int result code and one PlanBean per order with
 * its id, status text, order number, money string and month count.
 */
package com.cyvolia.rider.entity;

import java.util.List;

/**
 * A page of instalment orders.
 */
public class StagingOrderListEty {

    private int res;
    private List<PlanBean> plan;

    public int getRes() {
        return res;
    }

    public List<PlanBean> getPlan() {
        return plan;
    }

    public static class PlanBean {

        /**
         * user_order_id is an int identifier, kept apart from the String order number below.
         */
        private int user_order_id;
        private String status;
        private String user_order_ordersyn;
        private String money;
        /**
         * config_month is an int and needs no parsing, unlike money.
         */
        private int config_month;

        public int getUser_order_id() {
            return user_order_id;
        }

        public String getStatus() {
            return status;
        }

        public String getUser_order_ordersyn() {
            return user_order_ordersyn;
        }

        public String getMoney() {
            return money;
        }

        public int getConfig_month() {
            return config_month;
        }
    }
}
