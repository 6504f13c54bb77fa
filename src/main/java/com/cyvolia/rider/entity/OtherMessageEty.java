/*
 * Holds an int result code and a list of messages, each with two int ids, a read flag, content and
 * a time.
 */
package com.cyvolia.rider.entity;

import java.util.List;

/**
 * A page of messages of one type. is_read is a String, "1" while unread.
 */
public class OtherMessageEty {

    private int res;
    private List<MessageBean> message;

    public int getRes() {
        return res;
    }

    public List<MessageBean> getMessage() {
        return message;
    }

    public static class MessageBean {

        /**
         * Two int ids, id and msgid, both 0 when absent.
         */
        private int id;
        private int msgid;
        private String is_read;
        private String content;
        private String time;

        public int getId() {
            return id;
        }

        public int getMsgid() {
            return msgid;
        }

        public String getIs_read() {
            return is_read;
        }

        /**
         * The only setter here, so code can mark a loaded message as read locally by setting a
         * value other than "1", without reloading the page.
         */
        public void setIs_read(String is_read) {
            this.is_read = is_read;
        }

        public String getContent() {
            return content;
        }

        public String getTime() {
            return time;
        }
    }
}
