/*
 * Holds an int result code and a message, plus an address, one product line and a list of
 * repayment options. Only the address can be replaced as a whole, and its bean has setters, so
 * code can swap in another address without reloading; the product and the options are read-only.
 */
package com.cyvolia.rider.entity;

import java.util.List;

/**
 * Order preview before buying: the default address, the product and the instalment plans.
 */
public class ConfirmOrderEty {

    private int res;
    private String msg;
    /**
     * Null unless filled or set through setAddress; callers must check it before reading its
     * fields.
     */
    private AddressBean address;
    private GooddetailBean gooddetail;
    /**
     * Null unless filled; code looping over it needs a null check.
     */
    private List<RepayBean> repay;

    public int getRes() {
        return res;
    }

    public String getMsg() {
        return msg;
    }

    public AddressBean getAddress() {
        return address;
    }

    /**
     * Replaces the whole address object; passing null clears it.
     */
    public void setAddress(AddressBean address) {
        this.address = address;
    }

    public GooddetailBean getGooddetail() {
        return gooddetail;
    }

    public List<RepayBean> getRepay() {
        return repay;
    }

    /**
     * Filled field by field from a ShippingAddressEty.AddressBean, so the types match that bean.
     * user_id and status are copied in but not read.
     */
    public static class AddressBean {

        /**
         * Primitive int, so an address that was never set has id 0.
         */
        private int address_id;
        private int user_id;
        private String address_people;
        private String address_phone;
        private String address_province;
        private String address_detail;
        private String status;

        public int getAddress_id() {
            return address_id;
        }

        /**
         * Each setter copies one value with no checks, so a half-filled bean is possible if a
         * caller skips one.
         */
        public void setAddress_id(int address_id) {
            this.address_id = address_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public String getAddress_people() {
            return address_people;
        }

        public void setAddress_people(String address_people) {
            this.address_people = address_people;
        }

        public String getAddress_phone() {
            return address_phone;
        }

        public void setAddress_phone(String address_phone) {
            this.address_phone = address_phone;
        }

        public String getAddress_province() {
            return address_province;
        }

        public void setAddress_province(String address_province) {
            this.address_province = address_province;
        }

        public String getAddress_detail() {
            return address_detail;
        }

        public void setAddress_detail(String address_detail) {
            this.address_detail = address_detail;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }

    public static class GooddetailBean {

        /**
         * pro_id is the only number here; price and buy count are text, so a total needs parsing,
         * e.g. "2" and "99.00" give 198.00.
         */
        private int pro_id;
        private String pro_detail_img;
        private String goodname;
        private String type;
        private String pro_detail_price;
        private String buynum;

        public int getPro_id() {
            return pro_id;
        }

        public String getPro_detail_img() {
            return pro_detail_img;
        }

        public String getGoodname() {
            return goodname;
        }

        public String getType() {
            return type;
        }

        public String getPro_detail_price() {
            return pro_detail_price;
        }

        public String getBuynum() {
            return buynum;
        }
    }

    public static class RepayBean {

        private int repay_money_id;
        /**
         * config_month is an int and month_repay_money is text, so comparing or multiplying them
         * needs the text parsed first.
         */
        private int config_month;
        private String mean;
        private String month_repay_money;

        public int getRepay_money_id() {
            return repay_money_id;
        }

        public int getConfig_month() {
            return config_month;
        }

        public String getMean() {
            return mean;
        }

        public String getMonth_repay_money() {
            return month_repay_money;
        }
    }
}
