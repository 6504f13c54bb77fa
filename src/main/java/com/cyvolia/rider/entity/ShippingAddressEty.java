/*
 * Holds the user's addresses as an int result code, a message and one AddressBean per address.
 * Only status can be changed, so the app can move the default mark between entries of the loaded
 * list.
 */
package com.cyvolia.rider.entity;

import java.util.List;

/**
 * The user's shipping addresses. status is "1" for the default one.
 */
public class ShippingAddressEty {

    private int res;
    private String msg;
    private List<AddressBean> address;

    public int getRes() {
        return res;
    }

    public String getMsg() {
        return msg;
    }

    public List<AddressBean> getAddress() {
        return address;
    }

    public static class AddressBean {

        /**
         * address_id identifies the entry, and user_id, also an int, is kept beside it.
         */
        private int address_id;
        private int user_id;
        private String address_people;
        private String address_phone;
        private String address_province;
        private String address_detail;
        /**
         * Moving the default means setting the new entry's status to "1" and changing the old one.
         * setStatus checks nothing, so keeping a single default is up to the caller.
         */
        private String status;

        public int getAddress_id() {
            return address_id;
        }

        public int getUser_id() {
            return user_id;
        }

        public String getAddress_people() {
            return address_people;
        }

        public String getAddress_phone() {
            return address_phone;
        }

        public String getAddress_province() {
            return address_province;
        }

        public String getAddress_detail() {
            return address_detail;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
