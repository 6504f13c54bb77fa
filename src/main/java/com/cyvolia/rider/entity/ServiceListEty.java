/*
 * Holds the services of a shop as a String result code, a message and a list of InfoBean entries.
 * Each entry has an id, name, price and content, plus a selection flag that the app sets.
 */
package com.cyvolia.rider.entity;

import java.util.List;

/**
 * Services of one shop.
 */
public class ServiceListEty {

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

    /**
     * isselect is not sent; it holds the user's choice. Read it with isselect().
     */
    public static class InfoBean {

        private int service_id;
        private String service_name;
        /**
         * The price is a String, so parse it before adding up the selected services.
         */
        private String service_price;
        private String service_content;
        /**
         * Defaults to false, so every freshly loaded entry is unselected until setIsselect(true)
         * runs.
         */
        private boolean isselect;

        public int getService_id() {
            return service_id;
        }

        public String getService_name() {
            return service_name;
        }

        public String getService_price() {
            return service_price;
        }

        public String getService_content() {
            return service_content;
        }

        public boolean isselect() {
            return isselect;
        }

        public void setIsselect(boolean isselect) {
            this.isselect = isselect;
        }
    }
}
