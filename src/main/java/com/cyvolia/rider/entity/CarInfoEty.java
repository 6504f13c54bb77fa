/*
 * Holds a String result code, a message and one info object with position, IMEI, plate, speed and
 * server time. Speed and time are kept as text, so only lat and lng can be used in arithmetic
 * directly.
 */
package com.cyvolia.rider.entity;

/**
 * Current state of one tracked vehicle. lat and lng are doubles here, unlike the String
 * shop_lat/shop_lng of the shops.
 */
public class CarInfoEty {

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
         * Primitive doubles default to 0.0 when never set, so a missing fix reads as 0,0 rather
         * than null.
         */
        private double lat;
        private double lng;
        private String imei;
        private String car_number;
        private String speed;
        private String server_time;

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }

        public String getImei() {
            return imei;
        }

        public String getCar_number() {
            return car_number;
        }

        public String getSpeed() {
            return speed;
        }

        public String getServer_time() {
            return server_time;
        }
    }
}
