/*
 * Holds a product listing response: res and msg, a good list of GoodBean product rows and a
 * catelist of CatelistBean category rows, as two independent lists. GoodBean.pro_cateid and
 * CatelistBean.pro_cate_id are both ints, but nothing here joins the lists or checks that a
 * product's category exists. Prices and several flags are Strings and counts are ints. Three
 * category fields are typed Object, so callers must check runtime types before casting.
 */
package com.cyvolia.rider.entity;

import java.util.List;

public class ProductListEty {

    private int res;
    private String msg;
    /**
     * Null until set. getGood returns this same list, not a copy.
     */
    private List<GoodBean> good;
    /**
     * Null until set and independent of good, so either list may be set while the other stays
     * null.
     */
    private List<CatelistBean> catelist;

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

    public List<GoodBean> getGood() {
        return good;
    }

    public void setGood(List<GoodBean> good) {
        this.good = good;
    }

    public List<CatelistBean> getCatelist() {
        return catelist;
    }

    public void setCatelist(List<CatelistBean> catelist) {
        this.catelist = catelist;
    }

    /**
     * One product row, stored as given with no validation.
     */
    public static class GoodBean {

        private int pro_id;
        private String pro_name;
        private String pro_img;
        private String pro_addtime;
        private int pro_num;
        /**
         * pro_status, pro_isshow and is_recommend are Strings, so comparisons need equals, and no
         * set of allowed values is enforced.
         */
        private String pro_status;
        private int pro_cateid;
        private String pro_isshow;
        private String pro_content;
        private int pro_brand_id;
        /**
         * pro_bprice and pro_sprice are separate Strings that are never parsed here. Sorting them
         * as text orders by characters, not amounts: "12.50" sorts before "9.90".
         */
        private String pro_bprice;
        private String pro_sprice;
        /**
         * pro_num and pro_stock are separate ints, with no relation kept between them and no bound
         * against negatives.
         */
        private int pro_stock;
        private String is_recommend;

        public int getPro_id() {
            return pro_id;
        }

        public void setPro_id(int pro_id) {
            this.pro_id = pro_id;
        }

        public String getPro_name() {
            return pro_name;
        }

        public void setPro_name(String pro_name) {
            this.pro_name = pro_name;
        }

        public String getPro_img() {
            return pro_img;
        }

        public void setPro_img(String pro_img) {
            this.pro_img = pro_img;
        }

        public String getPro_addtime() {
            return pro_addtime;
        }

        public void setPro_addtime(String pro_addtime) {
            this.pro_addtime = pro_addtime;
        }

        public int getPro_num() {
            return pro_num;
        }

        public void setPro_num(int pro_num) {
            this.pro_num = pro_num;
        }

        public String getPro_status() {
            return pro_status;
        }

        public void setPro_status(String pro_status) {
            this.pro_status = pro_status;
        }

        public int getPro_cateid() {
            return pro_cateid;
        }

        public void setPro_cateid(int pro_cateid) {
            this.pro_cateid = pro_cateid;
        }

        public String getPro_isshow() {
            return pro_isshow;
        }

        public void setPro_isshow(String pro_isshow) {
            this.pro_isshow = pro_isshow;
        }

        public String getPro_content() {
            return pro_content;
        }

        public void setPro_content(String pro_content) {
            this.pro_content = pro_content;
        }

        public int getPro_brand_id() {
            return pro_brand_id;
        }

        public void setPro_brand_id(int pro_brand_id) {
            this.pro_brand_id = pro_brand_id;
        }

        public String getPro_bprice() {
            return pro_bprice;
        }

        public void setPro_bprice(String pro_bprice) {
            this.pro_bprice = pro_bprice;
        }

        public String getPro_sprice() {
            return pro_sprice;
        }

        public void setPro_sprice(String pro_sprice) {
            this.pro_sprice = pro_sprice;
        }

        public int getPro_stock() {
            return pro_stock;
        }

        public void setPro_stock(int pro_stock) {
            this.pro_stock = pro_stock;
        }

        public String getIs_recommend() {
            return is_recommend;
        }

        public void setIs_recommend(String is_recommend) {
            this.is_recommend = is_recommend;
        }
    }

    /**
     * One category row, stored as given.
     */
    public static class CatelistBean {

        private int pro_cate_id;
        private String pro_cate_name;
        /**
         * An int, so an unset pro_cate_pid reads as 0, the same as a stored 0.
         */
        private int pro_cate_pid;
        /**
         * pro_cate_path, pro_cate_deep and pro_cate_order are typed Object, so any value can be
         * stored. Callers must test the runtime type before casting, or a ClassCastException
         * follows.
         */
        private Object pro_cate_path;
        private Object pro_cate_deep;
        private Object pro_cate_order;
        /**
         * Image reference kept as a String, null until set.
         */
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
}
