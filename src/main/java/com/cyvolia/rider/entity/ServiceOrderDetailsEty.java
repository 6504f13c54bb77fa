/*
 * Holds the answer for one service order: a String result code, a message and an InfoBean with the
 * order's ids, user, price, payment type, status, time, number, shop data and evaluation fields.
 * Most fields are read-only. The user name, portrait, order status and evaluation fields have
 * setters, though, so a screen can change the loaded object in place rather than reloading it.
 * Each setter changes only its own field.
 */
package com.cyvolia.rider.entity;

/**
 * One service order. The evaluation fields are set by the app after evaluating; appraise_star_level
 * is a String here.
 */
public class ServiceOrderDetailsEty {

    private String code;
    private String msg;
    private InfoBean info;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {

        /**
         * order_id and shop_id are ints, while order_number is a String, so the ids and the
         * displayed number are kept apart.
         */
        private int order_id;
        private int shop_id;
        private String user_name;
        private String user_portrait_url;
        private String order_price;
        private String order_pay_type;
        /**
         * The status is a String, so compare it with equals, never with ==.
         */
        private String order_status;
        private String order_time;
        private String order_number;
        private String shop_name;
        private String shop_address;
        /**
         * shop_pictures is a single String here, not a list as in ServiceDetailsEty.
         */
        private String shop_pictures;
        /**
         * Stays null unless filled or set. To use it as a number, parse it first, for example
         * Double.parseDouble("4") gives 4.0.
         */
        private String appraise_star_level;
        private String appraise_content;
        private String appraise_time;

        public int getOrder_id() {
            return order_id;
        }

        public int getShop_id() {
            return shop_id;
        }

        public String getUser_name() {
            return user_name;
        }

        /**
         * Overwrites the user name in place, and nothing else in the bean changes with it.
         */
        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getUser_portrait_url() {
            return user_portrait_url;
        }

        public void setUser_portrait_url(String user_portrait_url) {
            this.user_portrait_url = user_portrait_url;
        }

        public String getOrder_price() {
            return order_price;
        }

        public String getOrder_pay_type() {
            return order_pay_type;
        }

        public String getOrder_status() {
            return order_status;
        }

        /**
         * Changing the status here updates only this object, and no other field follows it.
         */
        public void setOrder_status(String order_status) {
            this.order_status = order_status;
        }

        public String getOrder_time() {
            return order_time;
        }

        public String getOrder_number() {
            return order_number;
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

        public String getAppraise_star_level() {
            return appraise_star_level;
        }

        public void setAppraise_star_level(String appraise_star_level) {
            this.appraise_star_level = appraise_star_level;
        }

        public String getAppraise_content() {
            return appraise_content;
        }

        public void setAppraise_content(String appraise_content) {
            this.appraise_content = appraise_content;
        }

        public String getAppraise_time() {
            return appraise_time;
        }

        public void setAppraise_time(String appraise_time) {
            this.appraise_time = appraise_time;
        }
    }
}
