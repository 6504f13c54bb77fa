/*
 * Holds system messages as a String result code, a message and one InfoBean per entry with its id,
 * two titles and a title picture.
 */
package com.cyvolia.rider.entity;

import java.util.List;

/**
 * System messages.
 */
public class SystemEty {

    private String code;
    private String msg;
    private List<InfoBean> info;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    public static class InfoBean {

        /**
         * message_id is an int, while the titles and picture are Strings that stay null if absent.
         */
        private int message_id;
        private String message_lg_title;
        private String message_sm_title;
        private String message_title_pic;

        public int getMessage_id() {
            return message_id;
        }

        public String getMessage_lg_title() {
            return message_lg_title;
        }

        public String getMessage_sm_title() {
            return message_sm_title;
        }

        public String getMessage_title_pic() {
            return message_title_pic;
        }
    }
}
