/*
 * Flat holder for one car listing: id, title, two prices, use time, region, description, phone,
 * type, user, image and add time. Apart from the int car_id, the fields are Strings, except
 * car_user, which is an Object. Numbers and dates therefore need parsing by the caller, and
 * setters store values unchanged with no validation.
 */
package com.cyvolia.rider.entity;

public class SecondcarBean {

    /**
     * 0 until set, so an unset id and a stored 0 look alike.
     */
    private int car_id;
    private String car_title;
    /**
     * car_hope_price and car_buy_price are separate Strings, and nothing here parses or compares
     * them.
     */
    private String car_hope_price;
    private String car_buy_price;
    /**
     * Kept as raw text, with no unit fixed here.
     */
    private String car_use_time;
    private String car_region;
    private String car_descrip;
    private String car_phone;
    private String car_type;
    /**
     * Typed Object, so any value can be held; check its runtime type before casting.
     */
    private Object car_user;
    /**
     * A single String rather than a list, so this object holds one image reference per listing.
     */
    private String car_img;
    /**
     * Kept as text, null until set.
     */
    private String car_addtime;

    public int getCar_id() {
        return car_id;
    }

    public void setCar_id(int car_id) {
        this.car_id = car_id;
    }

    public String getCar_title() {
        return car_title;
    }

    public void setCar_title(String car_title) {
        this.car_title = car_title;
    }

    public String getCar_hope_price() {
        return car_hope_price;
    }

    public void setCar_hope_price(String car_hope_price) {
        this.car_hope_price = car_hope_price;
    }

    public String getCar_buy_price() {
        return car_buy_price;
    }

    public void setCar_buy_price(String car_buy_price) {
        this.car_buy_price = car_buy_price;
    }

    public String getCar_use_time() {
        return car_use_time;
    }

    public void setCar_use_time(String car_use_time) {
        this.car_use_time = car_use_time;
    }

    public String getCar_region() {
        return car_region;
    }

    public void setCar_region(String car_region) {
        this.car_region = car_region;
    }

    public String getCar_descrip() {
        return car_descrip;
    }

    public void setCar_descrip(String car_descrip) {
        this.car_descrip = car_descrip;
    }

    public String getCar_phone() {
        return car_phone;
    }

    public void setCar_phone(String car_phone) {
        this.car_phone = car_phone;
    }

    public String getCar_type() {
        return car_type;
    }

    public void setCar_type(String car_type) {
        this.car_type = car_type;
    }

    public Object getCar_user() {
        return car_user;
    }

    public void setCar_user(Object car_user) {
        this.car_user = car_user;
    }

    public String getCar_img() {
        return car_img;
    }

    public void setCar_img(String car_img) {
        this.car_img = car_img;
    }

    public String getCar_addtime() {
        return car_addtime;
    }

    public void setCar_addtime(String car_addtime) {
        this.car_addtime = car_addtime;
    }
}
