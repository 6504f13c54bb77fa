/*
 * Holds a vehicle's track as a String result code, a message and a list of points. Each point has
 * coordinates as doubles, int speed and course, and a long time.
 */
package com.cyvolia.rider.entity;

import java.util.List;

/**
 * Track points of one vehicle. gps_time is in seconds.
 */
public class TrackEty {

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

        /**
         * Coordinates are doubles here, unlike the String coordinates in ServiceDetailsEty, so
         * they need no parsing.
         */
        private double lat;
        private double lng;
        private int speed;
        private int course;
        /**
         * Multiply by 1000 for Java millisecond APIs, for example 60 becomes 60000. Because the
         * field is a long, the product does not overflow.
         */
        private long gps_time;

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }

        public int getSpeed() {
            return speed;
        }

        public int getCourse() {
            return course;
        }

        public long getGps_time() {
            return gps_time;
        }
    }
}
