/*
 * Holds a list answer for wallet bills: a String result code and one InfoBean per bill with its
 * number, type, price and time, all as Strings.
 */
package com.cyvolia.rider.entity;

import java.util.List;

/**
 * A page of wallet bills.
 */
public class TransactionEty {

    private String code;
    private List<InfoBean> info;

    public String getCode() {
        return code;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    public static class InfoBean {

        private String bill_number;
        private String bill_type;
        /**
         * The price is text, so parse it before any total, and parse bill_time before sorting by
         * time.
         */
        private String bill_price;
        private String bill_time;

        public String getBill_number() {
            return bill_number;
        }

        public String getBill_type() {
            return bill_type;
        }

        public String getBill_price() {
            return bill_price;
        }

        public String getBill_time() {
            return bill_time;
        }
    }
}
