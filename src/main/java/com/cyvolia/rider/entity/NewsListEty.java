/*
 * Holds an int result code and a list of news, each with an id, a title, a time and a list of
 * title images; there is no message field.
 */
package com.cyvolia.rider.entity;

import java.util.List;

/**
 * A page of news with their title images.
 */
public class NewsListEty {

    private int res;
    private List<NewsinfoBean> newsinfo;

    public int getRes() {
        return res;
    }

    public List<NewsinfoBean> getNewsinfo() {
        return newsinfo;
    }

    public static class NewsinfoBean {

        private int news_id;
        private String news_title;
        private String news_addtime;
        /**
         * A list, so a news item can carry zero, one or several images; code that shows one must
         * handle an empty or null list.
         */
        private List<TitleimgBean> titleimg;

        public int getNews_id() {
            return news_id;
        }

        public String getNews_title() {
            return news_title;
        }

        public String getNews_addtime() {
            return news_addtime;
        }

        public List<TitleimgBean> getTitleimg() {
            return titleimg;
        }

        public static class TitleimgBean {

            private String news_title_img;

            public String getNews_title_img() {
                return news_title_img;
            }
        }
    }
}
