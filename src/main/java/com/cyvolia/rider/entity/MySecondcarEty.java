/*
 * Holds only a list of cars, with no result code or message, so whether the list is present is the
 * only sign of success.
 */
package com.cyvolia.rider.entity;

import java.util.List;

/**
 * The user's own used car listings.
 */
public class MySecondcarEty {

    private List<CarBean> car;

    public List<CarBean> getCar() {
        return car;
    }

    public static class CarBean {

        private int car_id;
        private String car_title;
        /**
         * The price is text, so it can hold any format and needs parsing for arithmetic.
         */
        private String car_hope_price;
        private String car_descrip;
        private String car_img;

        public int getCar_id() {
            return car_id;
        }

        public String getCar_title() {
            return car_title;
        }

        public String getCar_hope_price() {
            return car_hope_price;
        }

        public String getCar_descrip() {
            return car_descrip;
        }

        public String getCar_img() {
            return car_img;
        }
    }
}
