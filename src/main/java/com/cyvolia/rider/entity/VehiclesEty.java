package com.cyvolia.rider.entity;

import java.util.List;

/**
 * The user's vehicles. An int status of 1 hides the row's lease label.
 */
public class VehiclesEty {

    private String code;
    private List<InfoBean> info;

    public String getCode() {
        return code;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    public static class InfoBean {

        private String binding_imei;
        private int status;

        public String getBinding_imei() {
            return binding_imei;
        }

        public int getStatus() {
            return status;
        }
    }
}
