/*
 * Holds one shop answer: a String result code, a message and an InfoBean with the shop's name,
 * position, rating, notice, serve type, pictures and services. Coordinates are Strings while the
 * star level is a double, so map code must parse lat and lng first. The only mutable state is each
 * service's isselect flag, which the app changes as the user picks services and later reads back.
 */
package com.cyvolia.rider.entity;

import java.util.List;

/**
 * One shop with its services. shop_pictures is a list here, unlike the single url in the other shop
 * beans.
 */
public class ServiceDetailsEty {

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

        private String shop_name;
        /**
         * Latitude and longitude are Strings, so parse them, for example
         * Double.parseDouble(getShop_lat()), before placing the shop on a map.
         */
        private String shop_lat;
        private String shop_lng;
        /**
         * As a double, this keeps fractional ratings such as 4.5. It is 0.0 when not filled.
         */
        private double appraise_star_level;
        private String notice_content;
        private String shop_serve_type;
        private List<String> shop_pictures;
        /**
         * Stays null when not filled, so check it before iterating.
         */
        private List<ShopServiceInfoBean> shop_service_info;

        public String getShop_name() {
            return shop_name;
        }

        public String getShop_lat() {
            return shop_lat;
        }

        public String getShop_lng() {
            return shop_lng;
        }

        public double getAppraise_star_level() {
            return appraise_star_level;
        }

        public String getNotice_content() {
            return notice_content;
        }

        public String getShop_serve_type() {
            return shop_serve_type;
        }

        public List<String> getShop_pictures() {
            return shop_pictures;
        }

        public List<ShopServiceInfoBean> getShop_service_info() {
            return shop_service_info;
        }

        /**
         * isselect is not sent; it holds the user's choice. Read it with isIsselect().
         */
        public static class ShopServiceInfoBean {

            private int service_id;
            private String service_name;
            private String service_price;
            private String service_content;
            /**
             * Java defaults a boolean field to false, so no service is selected until
             * setIsselect(true) runs.
             */
            private boolean isselect;

            public int getService_id() {
                return service_id;
            }

            public String getService_name() {
                return service_name;
            }

            public String getService_price() {
                return service_price;
            }

            public String getService_content() {
                return service_content;
            }

            public boolean isIsselect() {
                return isselect;
            }

            /**
             * Selections live on each bean, so the selected set is found by walking
             * shop_service_info and keeping the entries where isIsselect() returns true.
             */
            public void setIsselect(boolean isselect) {
                this.isselect = isselect;
            }
        }
    }
}
