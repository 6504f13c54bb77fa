/*
 * Holds a list answer for used cars: an int result code, a message and one CarlistBean per car
 * with its id, title, price, description and a single image.
 */
package com.cyvolia.rider.entity;

import java.util.List;

/**
 * A page of used cars.
 */
public class UsedCarListEty {

    private int res;
    private String msg;
    private List<CarlistBean> carlist;

    public int getRes() {
        return res;
    }

    public String getMsg() {
        return msg;
    }

    public List<CarlistBean> getCarlist() {
        return carlist;
    }

    public static class CarlistBean {

        /**
         * car_id is the only int here and the only identifier of an entry.
         */
        private int car_id;
        private String car_title;
        private String car_hope_price;
        private String car_descrip;
        /**
         * Each car has a single image string, unlike the image list in UsedCarDetailsEty.
         */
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
