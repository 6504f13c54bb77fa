/*
 * Holds a String result code, a message and one info object with a single text field.
 */
package com.cyvolia.rider.entity;

/**
 * Customer service info. about_content holds the service phone number.
 */
public class ContactServiceEty {

    private String code;
    private String msg;
    private InfoBean info;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {

        /**
         * Plain text; nothing here checks its format.
         */
        private String about_content;

        public String getAbout_content() {
            return about_content;
        }
    }
}
