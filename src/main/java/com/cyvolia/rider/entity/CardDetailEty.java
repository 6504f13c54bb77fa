/*
 * Holds the response for one card's detail: res and msg, a single cardinfo object rather than a
 * list, and a replay list of reply rows. Its nested CardinfoBean has the same fields as
 * BbsListEty's bean of that name but is a separate class, so moving data between them means
 * copying field by field. The image type here adds a thumb String next to the image name. Like the
 * other holders, it stores whatever the setters receive and does no validation.
 */
package com.cyvolia.rider.entity;

import java.util.List;

public class CardDetailEty {

    /**
     * 0 until set. res is an int here while RedPacketEty uses a String code, so status checks
     * differ between the two.
     */
    private int res;
    private String msg;
    /**
     * Null until set, so a response without card data leaves getCardinfo returning null.
     */
    private CardinfoBean cardinfo;
    /**
     * Null until set. getReplay hands back this same list, so edits made through it change this
     * object.
     */
    private List<ReplayBean> replay;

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

    public CardinfoBean getCardinfo() {
        return cardinfo;
    }

    public void setCardinfo(CardinfoBean cardinfo) {
        this.cardinfo = cardinfo;
    }

    public List<ReplayBean> getReplay() {
        return replay;
    }

    public void setReplay(List<ReplayBean> replay) {
        this.replay = replay;
    }

    /**
     * One card. The good field is declared last here but has the same int type and default of 0 as
     * in the list bean.
     */
    public static class CardinfoBean {

        private int card_id;
        private String card_time;
        private int user_id;
        private String card_content;
        private String card_hot;
        private String card_type;
        private int cate_id;
        private int cate_good;
        /**
         * countgood and countreplay default to 0 and are never recomputed from the replay list.
         * The list's size and countreplay can differ unless the caller keeps them in step.
         */
        private int countgood;
        private int countreplay;
        private String user_name;
        private String user_portrait_url;
        /**
         * Null until set. Each entry pairs an image name with a thumb String.
         */
        private List<CardimgBean> cardimg;
        private int good;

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
         * Both Strings start null, so a row can carry a name with no thumb, and callers choosing
         * between them must check.
         */
        public static class CardimgBean {

            private String card_img_name;
            private String thumb;

            public String getCard_img_name() {
                return card_img_name;
            }

            public void setCard_img_name(String card_img_name) {
                this.card_img_name = card_img_name;
            }

            public String getThumb() {
                return thumb;
            }

            public void setThumb(String thumb) {
                this.thumb = thumb;
            }
        }
    }

    /**
     * One reply row. Its card_id is a plain int, and nothing here checks it against the enclosing
     * cardinfo's card_id.
     */
    public static class ReplayBean {

        private int card_reply_id;
        private int card_id;
        private int user_id;
        /**
         * Time kept as raw text; no parsing here.
         */
        private String card_reply_time;
        private String card_reply_content;
        private String card_replay_type;
        private String user_name;
        /**
         * These user fields are separate from the same-named fields on CardinfoBean, so setting
         * one does not change the other. Both are null until set.
         */
        private String user_portrait_url;

        public int getCard_reply_id() {
            return card_reply_id;
        }

        public void setCard_reply_id(int card_reply_id) {
            this.card_reply_id = card_reply_id;
        }

        public int getCard_id() {
            return card_id;
        }

        public void setCard_id(int card_id) {
            this.card_id = card_id;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public String getCard_reply_time() {
            return card_reply_time;
        }

        public void setCard_reply_time(String card_reply_time) {
            this.card_reply_time = card_reply_time;
        }

        public String getCard_reply_content() {
            return card_reply_content;
        }

        public void setCard_reply_content(String card_reply_content) {
            this.card_reply_content = card_reply_content;
        }

        public String getCard_replay_type() {
            return card_replay_type;
        }

        public void setCard_replay_type(String card_replay_type) {
            this.card_replay_type = card_replay_type;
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
    }
}
