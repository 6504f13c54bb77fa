/*
 * Holds a list answer for service orders: a String result code and one InfoBean per order with its
 * id, number, status, shop data, price and time. Only order_status has a setter, so a row's status
 * can be changed locally while every other value stays as loaded.
 */
package com.cyvolia.rider.entity;

import java.util.List;

/**
 * A page of service orders. order_status is display text such as "未支付".
 */
public class ServiceOrderEty {

    private String code;
    /**
     * Stays null when not filled, so callers must check it before iterating.
     */
    private List<InfoBean> info;

    public String getCode() {
        return code;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    public static class InfoBean {

        private int order_id;
        private String order_number;
        /**
         * Being display text, the status must be compared with equals against the exact string.
         */
        private String order_status;
        private int shop_id;
        private String shop_name;
        private String shop_address;
        /**
         * Each order has a single picture string, not a list.
         */
        private String shop_pictures;
        /**
         * The price stays a String, so parse it before any arithmetic.
         */
        private String order_price;
        private String order_time;

        public int getOrder_id() {
            return order_id;
        }

        public String getOrder_number() {
            return order_number;
        }

        public String getOrder_status() {
            return order_status;
        }

        public void setOrder_status(String order_status) {
            this.order_status = order_status;
        }

        public int getShop_id() {
            return shop_id;
        }

        public String getShop_name() {
            return shop_name;
        }

        public String getShop_address() {
            return shop_address;
        }

        public String getShop_pictures() {
            return shop_pictures;
        }

        public String getOrder_price() {
            return order_price;
        }

        public String getOrder_time() {
            return order_time;
        }
    }
}
