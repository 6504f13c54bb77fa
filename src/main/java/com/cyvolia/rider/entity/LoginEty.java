/*
 * Holds a String result code, a message, the signed-in user and four counters. Only the user name
 * and the portrait URL have setters, so those two are the only values code can change on a loaded
 * object; the token and the phone stay as loaded.
 */
package com.cyvolia.rider.entity;

/**
 * Login answer. It is also saved as JSON and read back, so the field names must stay as they are.
 */
public class LoginEty {

    private String code;
    private String msg;
    private UserInfoBean user_info;
    private CountBean count;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public UserInfoBean getUser_info() {
        return user_info;
    }

    public CountBean getCount() {
        return count;
    }

    public static class UserInfoBean {

        /**
         * Read-only here; a different token needs a new LoginEty.
         */
        private String token_value;
        private String user_name;
        private String user_portrait_url;
        private String user_phone;

        public String getToken_value() {
            return token_value;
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

        public String getUser_phone() {
            return user_phone;
        }
    }

    public static class CountBean {

        /**
         * Primitive ints default to 0, so a missing counter shows zero rather than null; count
         * itself can still be null.
         */
        private int order;
        private int card;
        private int question;
        private int plan;

        public int getOrder() {
            return order;
        }

        public int getCard() {
            return card;
        }

        public int getQuestion() {
            return question;
        }

        public int getPlan() {
            return plan;
        }
    }
}
