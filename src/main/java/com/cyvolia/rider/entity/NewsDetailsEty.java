/*
 * Holds an int result code, a message and one news object carrying only its content.
 */
package com.cyvolia.rider.entity;

/**
 * One news item. news_content is HTML.
 */
public class NewsDetailsEty {

    private int res;
    private String msg;
    private NewsinfoBean newsinfo;

    public int getRes() {
        return res;
    }

    public String getMsg() {
        return msg;
    }

    public NewsinfoBean getNewsinfo() {
        return newsinfo;
    }

    public static class NewsinfoBean {

        /**
         * Null when absent; check it before display.
         */
        private String news_content;

        public String getNews_content() {
            return news_content;
        }
    }
}
