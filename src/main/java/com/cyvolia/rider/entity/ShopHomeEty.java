/*
 * Holds one parsed shop home reply: a result code and message, a single shop record, and lists of
 * SecondcarBean, category, log and brand entries. Every class here only stores values through
 * getters and setters. Nothing is checked, converted or copied. A getter hands back the same list
 * object that was set, and any field never set stays null for objects or 0 for ints. The nested
 * static classes are plain records, so they can be built and filled without an outer instance.
 */
package com.cyvolia.rider.entity;

import java.util.List;

/**
 * Top-level reply object; callers read res and msg first and then reach the nested records through
 * the getters below.
 */
public class ShopHomeEty {

    /**
     * Result code as sent; this class gives no meaning to any value and leaves the test to the
     * caller.
     */
    private int res;
    private String msg;
    /**
     * One record, not a list, so a reply describes a single shop.
     */
    private ShopinfoBean shopinfo;
    /**
     * Each list may be null when the reply carried no such entry, and callers must check before
     * iterating.
     */
    private List<SecondcarBean> secondcar;
    private List<CateinfoBean> cateinfo;
    private List<LogBean> log;
    private List<BrandsBean> brands;

    public int getRes() {
        return res;
    }

    public void setRes(int res) {
        this.res = res;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ShopinfoBean getShopinfo() {
        return shopinfo;
    }

    public void setShopinfo(ShopinfoBean shopinfo) {
        this.shopinfo = shopinfo;
    }

    public List<SecondcarBean> getSecondcar() {
        return secondcar;
    }

    public void setSecondcar(List<SecondcarBean> secondcar) {
        this.secondcar = secondcar;
    }

    public List<CateinfoBean> getCateinfo() {
        return cateinfo;
    }

    public void setCateinfo(List<CateinfoBean> cateinfo) {
        this.cateinfo = cateinfo;
    }

    public List<LogBean> getLog() {
        return log;
    }

    public void setLog(List<LogBean> log) {
        this.log = log;
    }

    public List<BrandsBean> getBrands() {
        return brands;
    }

    public void setBrands(List<BrandsBean> brands) {
        this.brands = brands;
    }

    /**
     * Shop details; the snake_case field names stand as they are because any mapper that matches
     * keys by field name depends on them.
     */
    public static class ShopinfoBean {

        private int shop_id;
        private String shop_name;
        private String shop_serve_type;
        private String shop_address;
        private String shop_owner;
        private String shop_phone;
        /**
         * Kept as an int, unlike the text fields, so a value outside int range cannot be held
         * here.
         */
        private int shop_create_time;
        private int shop_store_user_id;
        /**
         * Longitude and latitude are held as strings, so a caller must parse them before doing any
         * arithmetic.
         */
        private String shop_lng;
        private String shop_lat;
        /**
         * One string rather than a list, so any split into several pictures happens outside this
         * class.
         */
        private String shop_pictures;
        private String shop_msg;

        public int getShop_id() {
            return shop_id;
        }

        public void setShop_id(int shop_id) {
            this.shop_id = shop_id;
        }

        public String getShop_name() {
            return shop_name;
        }

        public void setShop_name(String shop_name) {
            this.shop_name = shop_name;
        }

        public String getShop_serve_type() {
            return shop_serve_type;
        }

        public void setShop_serve_type(String shop_serve_type) {
            this.shop_serve_type = shop_serve_type;
        }

        public String getShop_address() {
            return shop_address;
        }

        public void setShop_address(String shop_address) {
            this.shop_address = shop_address;
        }

        public String getShop_owner() {
            return shop_owner;
        }

        public void setShop_owner(String shop_owner) {
            this.shop_owner = shop_owner;
        }

        public String getShop_phone() {
            return shop_phone;
        }

        public void setShop_phone(String shop_phone) {
            this.shop_phone = shop_phone;
        }

        public int getShop_create_time() {
            return shop_create_time;
        }

        public void setShop_create_time(int shop_create_time) {
            this.shop_create_time = shop_create_time;
        }

        public int getShop_store_user_id() {
            return shop_store_user_id;
        }

        public void setShop_store_user_id(int shop_store_user_id) {
            this.shop_store_user_id = shop_store_user_id;
        }

        public String getShop_lng() {
            return shop_lng;
        }

        public void setShop_lng(String shop_lng) {
            this.shop_lng = shop_lng;
        }

        public String getShop_lat() {
            return shop_lat;
        }

        public void setShop_lat(String shop_lat) {
            this.shop_lat = shop_lat;
        }

        public String getShop_pictures() {
            return shop_pictures;
        }

        public void setShop_pictures(String shop_pictures) {
            this.shop_pictures = shop_pictures;
        }

        public String getShop_msg() {
            return shop_msg;
        }

        public void setShop_msg(String shop_msg) {
            this.shop_msg = shop_msg;
        }
    }

    /**
     * Category entry; pro_cate_pid points at another entry's pro_cate_id, which lets a flat list
     * describe a tree.
     */
    public static class CateinfoBean {

        private int pro_cate_id;
        private String pro_cate_name;
        private int pro_cate_pid;
        /**
         * Typed as Object, so these three fields accept whatever value type the reply carries, and
         * callers must cast or test the type before use.
         */
        private Object pro_cate_path;
        private Object pro_cate_deep;
        private Object pro_cate_order;
        private String pro_cate_img;

        public int getPro_cate_id() {
            return pro_cate_id;
        }

        public void setPro_cate_id(int pro_cate_id) {
            this.pro_cate_id = pro_cate_id;
        }

        public String getPro_cate_name() {
            return pro_cate_name;
        }

        public void setPro_cate_name(String pro_cate_name) {
            this.pro_cate_name = pro_cate_name;
        }

        public int getPro_cate_pid() {
            return pro_cate_pid;
        }

        public void setPro_cate_pid(int pro_cate_pid) {
            this.pro_cate_pid = pro_cate_pid;
        }

        public Object getPro_cate_path() {
            return pro_cate_path;
        }

        public void setPro_cate_path(Object pro_cate_path) {
            this.pro_cate_path = pro_cate_path;
        }

        public Object getPro_cate_deep() {
            return pro_cate_deep;
        }

        public void setPro_cate_deep(Object pro_cate_deep) {
            this.pro_cate_deep = pro_cate_deep;
        }

        public Object getPro_cate_order() {
            return pro_cate_order;
        }

        public void setPro_cate_order(Object pro_cate_order) {
            this.pro_cate_order = pro_cate_order;
        }

        public String getPro_cate_img() {
            return pro_cate_img;
        }

        public void setPro_cate_img(String pro_cate_img) {
            this.pro_cate_img = pro_cate_img;
        }
    }

    /**
     * Entry with image, thumbnail, link and type strings; img is a separate field from log_img and
     * is set independently.
     */
    public static class LogBean {

        private int log_id;
        private String log_img;
        private String log_thumb;
        private String log_url;
        private String log_type;
        private String log_cate;
        private String img;

        public int getLog_id() {
            return log_id;
        }

        public void setLog_id(int log_id) {
            this.log_id = log_id;
        }

        public String getLog_img() {
            return log_img;
        }

        public void setLog_img(String log_img) {
            this.log_img = log_img;
        }

        public String getLog_thumb() {
            return log_thumb;
        }

        public void setLog_thumb(String log_thumb) {
            this.log_thumb = log_thumb;
        }

        public String getLog_url() {
            return log_url;
        }

        public void setLog_url(String log_url) {
            this.log_url = log_url;
        }

        public String getLog_type() {
            return log_type;
        }

        public void setLog_type(String log_type) {
            this.log_type = log_type;
        }

        public String getLog_cate() {
            return log_cate;
        }

        public void setLog_cate(String log_cate) {
            this.log_cate = log_cate;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }
    }

    /**
     * Brand entry of an id, a name and two image-related strings, with no behaviour of its own.
     */
    public static class BrandsBean {

        private int pro_brand_id;
        private String pro_brand_name;
        private String pro_brand_img;
        private String pro_brand_log;

        public int getPro_brand_id() {
            return pro_brand_id;
        }

        public void setPro_brand_id(int pro_brand_id) {
            this.pro_brand_id = pro_brand_id;
        }

        public String getPro_brand_name() {
            return pro_brand_name;
        }

        public void setPro_brand_name(String pro_brand_name) {
            this.pro_brand_name = pro_brand_name;
        }

        public String getPro_brand_img() {
            return pro_brand_img;
        }

        public void setPro_brand_img(String pro_brand_img) {
            this.pro_brand_img = pro_brand_img;
        }

        public String getPro_brand_log() {
            return pro_brand_log;
        }

        public void setPro_brand_log(String pro_brand_log) {
            this.pro_brand_log = pro_brand_log;
        }
    }
}
