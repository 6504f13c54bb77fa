/*
 * Holds a String code and msg with an info list of InfoBean entries. Each entry carries an id, a
 * price, a validity time, a phone and two int status values, plus an isselect boolean that callers
 * can toggle per entry. Everything is stored as set, with no checks.
 */
package com.cyvolia.rider.entity;

import java.util.List;

public class RedPacketEty {

    /**
     * code is a String, unlike the int res in the other holders, so comparisons use equals on
     * text.
     */
    private String code;
    private String msg;
    /**
     * Null until set. getInfo returns the stored list, so toggling isselect on an entry taken from
     * it changes this object.
     */
    private List<InfoBean> info;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    public void setInfo(List<InfoBean> info) {
        this.info = info;
    }

    public static class InfoBean {

        private int red_packet_id;
        /**
         * The price is held as text, so summing selected entries needs parsing: "5" + "10" as
         * Strings gives "510", not 15.
         */
        private String red_packet_price;
        private String red_packet_valid_time;
        private String user_phone;
        /**
         * red_packet_is_efficacy and red_packet_is_used are ints, not booleans, so any int is
         * accepted and callers decide which values count.
         */
        private int red_packet_is_efficacy;
        private int red_packet_is_used;

        /**
         * Defaults to false. Nothing here makes selection exclusive, so several entries can be
         * true at once.
         */
        private boolean isselect;


        public int getRed_packet_id() {
            return red_packet_id;
        }

        public void setRed_packet_id(int red_packet_id) {
            this.red_packet_id = red_packet_id;
        }

        public String getRed_packet_price() {
            return red_packet_price;
        }

        public void setRed_packet_price(String red_packet_price) {
            this.red_packet_price = red_packet_price;
        }

        public String getRed_packet_valid_time() {
            return red_packet_valid_time;
        }

        public void setRed_packet_valid_time(String red_packet_valid_time) {
            this.red_packet_valid_time = red_packet_valid_time;
        }

        public int getRed_packet_is_efficacy() {
            return red_packet_is_efficacy;
        }

        public void setRed_packet_is_efficacy(int red_packet_is_efficacy) {
            this.red_packet_is_efficacy = red_packet_is_efficacy;
        }

        public int getRed_packet_is_used() {
            return red_packet_is_used;
        }

        public void setRed_packet_is_used(int red_packet_is_used) {
            this.red_packet_is_used = red_packet_is_used;
        }

        public String getUser_phone() {
            return user_phone;
        }

        public void setUser_phone(String user_phone) {
            this.user_phone = user_phone;
        }

        public boolean isselect() {
            return isselect;
        }

        public void setIsselect(boolean isselect) {
            this.isselect = isselect;
        }
    }
}
