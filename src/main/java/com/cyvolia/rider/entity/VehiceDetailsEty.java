/*
 * Holds one vehicle's binding answer: a String result code, a message and an InfoBean with the
 * bound IMEI and binding time, both as Strings.
 */
package com.cyvolia.rider.entity;

/**
 * Binding details of one vehicle.
 */
public class VehiceDetailsEty {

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
         * Because the IMEI is a String, any leading zeros are kept.
         */
        private String binding_imei;
        private String binding_time;

        public String getBinding_imei() {
            return binding_imei;
        }

        public String getBinding_time() {
            return binding_time;
        }
    }
}
