/*
 * Holds an int result code, a message and a list of categories, each an int id and a display name.
 */
package com.cyvolia.rider.entity;

import java.util.List;

/**
 * Post categories of the community.
 */
public class CardCateEty {

    private int res;
    private String msg;
    private List<CardcateBean> cardcate;

    public int getRes() {
        return res;
    }

    public String getMsg() {
        return msg;
    }

    public List<CardcateBean> getCardcate() {
        return cardcate;
    }

    public static class CardcateBean {

        /**
         * Primitive int, so an absent id reads as 0.
         */
        private int card_cate_id;
        private String card_cate_name;

        public int getCard_cate_id() {
            return card_cate_id;
        }

        public String getCard_cate_name() {
            return card_cate_name;
        }
    }
}
