/*
 * Holds the answer for one used car: an int result code, a message, the car's title, prices and
 * phone in CarinfoBean, a list of SecondcarBean entries and a list of image beans.
 */
package com.cyvolia.rider.entity;

import java.util.List;

/**
 * One used car with its images and other cars.
 */
public class UsedCarDetailsEty {

    private int res;
    private String msg;
    private CarinfoBean carinfo;
    private List<SecondcarBean> secondcar;
    /**
     * Each entry pairs a full image name with a thumb string.
     */
    private List<ImgsBean> imgs;

    public int getRes() {
        return res;
    }

    public String getMsg() {
        return msg;
    }

    public CarinfoBean getCarinfo() {
        return carinfo;
    }

    public List<SecondcarBean> getSecondcar() {
        return secondcar;
    }

    public List<ImgsBean> getImgs() {
        return imgs;
    }

    public static class CarinfoBean {

        private String car_title;
        /**
         * Both prices are Strings, so parse them before comparing. As text, "900" compares greater
         * than "1000" because '9' sorts after '1'.
         */
        private String car_hope_price;
        private String car_buy_price;
        private String car_phone;

        public String getCar_title() {
            return car_title;
        }

        public String getCar_hope_price() {
            return car_hope_price;
        }

        public String getCar_buy_price() {
            return car_buy_price;
        }

        public String getCar_phone() {
            return car_phone;
        }
    }

    public static class ImgsBean {

        private String img_name;
        private String thumb;

        public String getImg_name() {
            return img_name;
        }

        public String getThumb() {
            return thumb;
        }
    }
}
