/*
 * Holds a String result code, a message and a list of shops, each with an id, contact data,
 * position, pictures, service-type text, a star rating and a distance. distance is the only
 * writable field.
 */
package com.cyvolia.rider.entity;

import java.util.List;

/**
 * Shops near a position. distance is not sent; the app computes and sets it.
 */
public class NearShopEty {

    private String code;
    private String msg;
    private List<InfoBean> info;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    public static class InfoBean {

        private int shop_id;
        private String shop_name;
        private String shop_address;
        private String shop_phone;
        /**
         * The position is text here, so it needs Double.parseDouble before any distance math; e.g.
         * "31.2" becomes 31.2, and a null or empty value throws.
         */
        private String shop_lat;
        private String shop_lng;
        private String shop_pictures;
        private String shop_serve_type;
        /**
         * A double, so fractional ratings such as 4.5 fit; absent reads as 0.0.
         */
        private double appraise_star_level;
        private String distance;

        public int getShop_id() {
            return shop_id;
        }

        public String getShop_name() {
            return shop_name;
        }

        public String getShop_address() {
            return shop_address;
        }

        public String getShop_phone() {
            return shop_phone;
        }

        public String getShop_lat() {
            return shop_lat;
        }

        public String getShop_lng() {
            return shop_lng;
        }

        public String getShop_pictures() {
            return shop_pictures;
        }

        public String getShop_serve_type() {
            return shop_serve_type;
        }

        public double getAppraise_star_level() {
            return appraise_star_level;
        }

        public String getDistance() {
            return distance;
        }

        /**
         * Stores text, so the caller chooses units and rounding, e.g. "1.2km".
         */
        public void setDistance(String distance) {
            this.distance = distance;
        }
    }
}
