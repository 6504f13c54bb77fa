/*
 * Holds an int result code, a message and a list of categories, each an int id and a name.
 */
package com.cyvolia.rider.entity;

import java.util.List;

/**
 * News categories.
 */
public class NewsCateEty {

    private int res;
    private String msg;
    private List<NewscateBean> newscate;

    public int getRes() {
        return res;
    }

    public String getMsg() {
        return msg;
    }

    public List<NewscateBean> getNewscate() {
        return newscate;
    }

    public static class NewscateBean {

        /**
         * Primitive int, so an absent id reads as 0 and cannot be told from a real 0.
         */
        private int news_cate_id;
        private String news_cate_name;

        public int getNews_cate_id() {
            return news_cate_id;
        }

        public String getNews_cate_name() {
            return news_cate_name;
        }
    }
}
