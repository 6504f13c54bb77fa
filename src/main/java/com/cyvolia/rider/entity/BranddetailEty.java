/*
 * Carries a result code, a message, a logo string and a product list; nothing here writes a field,
 * so the values come only from whatever fills the object, and a missing list reads as null.
 */
package com.cyvolia.rider.entity;

import java.util.List;

/**
 * Products of one brand, with the brand logo. Named good like in ProductListEty, holding products.
 */
public class BranddetailEty {

    private int res;
    private String msg;
    private String brandlog;
    private List<GoodBean> good;

    public int getRes() {
        return res;
    }

    public String getMsg() {
        return msg;
    }

    public String getBrandlog() {
        return brandlog;
    }

    public List<GoodBean> getGood() {
        return good;
    }

    public static class GoodBean {

        private int pro_id;
        private String pro_img;
        private String pro_name;
        private String pro_content;
        /**
         * The price is text, so sorting or summing needs parsing; callers must handle a null or
         * non-numeric value.
         */
        private String pro_sprice;

        public int getPro_id() {
            return pro_id;
        }

        public String getPro_img() {
            return pro_img;
        }

        public String getPro_name() {
            return pro_name;
        }

        public String getPro_content() {
            return pro_content;
        }

        public String getPro_sprice() {
            return pro_sprice;
        }
    }
}
