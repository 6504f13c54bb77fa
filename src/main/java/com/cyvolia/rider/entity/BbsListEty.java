/*
 * Holds a list response of cards: a numeric res code and msg text, then a cardinfo list in which
 * each CardinfoBean carries one card's text, author, counters and its own list of image names.
 * Values go in through setters and come back unchanged through getters, with no checks. Any
 * handling of res, null lists or counter values is left to the caller.
 */
package com.cyvolia.rider.entity;

import java.util.List;

public class BbsListEty {

    /**
     * Stays 0 until set, so an unset code and a stored 0 look the same.
     */
    private int res;
    private String msg;
    /**
     * Null until setCardinfo runs, so callers must null-check before iterating.
     */
    private List<CardinfoBean> cardinfo;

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

    /**
     * Returns the stored list itself, not a copy, so adding or removing items through it changes
     * this object.
     */
    public List<CardinfoBean> getCardinfo() {
        return cardinfo;
    }

    public void setCardinfo(List<CardinfoBean> cardinfo) {
        this.cardinfo = cardinfo;
    }

    /**
     * One card row. Its counters are separate ints with nothing here tying good, countgood and
     * countreplay together, so changing one means the caller sets the others too.
     */
    public static class CardinfoBean {

        private int card_id;
        /**
         * Kept as the String given; no date parsing happens here.
         */
        private String card_time;
        private int user_id;
        private String card_content;
        /**
         * card_hot and card_type are Strings, so comparisons need equals, and no set of allowed
         * values is enforced.
         */
        private String card_hot;
        private String card_type;
        private int cate_id;
        private int cate_good;
        private int good;//点赞状态
        private int countgood;//点赞数
        private int countreplay;//评论数
        private String user_name;
        private String user_portrait_url;
        /**
         * Null until set; holds CardimgBean entries in the order supplied.
         */
        private List<CardimgBean> cardimg;

        public int getCard_id() {
            return card_id;
        }

        public void setCard_id(int card_id) {
            this.card_id = card_id;
        }

        public String getCard_time() {
            return card_time;
        }

        public void setCard_time(String card_time) {
            this.card_time = card_time;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public String getCard_content() {
            return card_content;
        }

        public void setCard_content(String card_content) {
            this.card_content = card_content;
        }

        public String getCard_hot() {
            return card_hot;
        }

        public void setCard_hot(String card_hot) {
            this.card_hot = card_hot;
        }

        public String getCard_type() {
            return card_type;
        }

        public void setCard_type(String card_type) {
            this.card_type = card_type;
        }

        public int getCate_id() {
            return cate_id;
        }

        public void setCate_id(int cate_id) {
            this.cate_id = cate_id;
        }

        public int getCate_good() {
            return cate_good;
        }

        public void setCate_good(int cate_good) {
            this.cate_good = cate_good;
        }

        public int getGood() {
            return good;
        }

        public void setGood(int good) {
            this.good = good;
        }

        public int getCountgood() {
            return countgood;
        }

        public void setCountgood(int countgood) {
            this.countgood = countgood;
        }

        public int getCountreplay() {
            return countreplay;
        }

        public void setCountreplay(int countreplay) {
            this.countreplay = countreplay;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getUser_portrait_url() {
            return user_portrait_url;
        }

        public void setUser_portrait_url(String user_portrait_url) {
            this.user_portrait_url = user_portrait_url;
        }

        public List<CardimgBean> getCardimg() {
            return cardimg;
        }

        public void setCardimg(List<CardimgBean> cardimg) {
            this.cardimg = cardimg;
        }

        /**
         * Wraps a single image name String. It has no thumb field, unlike CardDetailEty's image
         * type of the same simple name, and the two are distinct types that cannot be assigned to
         * each other.
         */
        public static class CardimgBean {

            private String card_img_name;

            public String getCard_img_name() {
                return card_img_name;
            }

            public void setCard_img_name(String card_img_name) {
                this.card_img_name = card_img_name;
            }
        }
    }
}
