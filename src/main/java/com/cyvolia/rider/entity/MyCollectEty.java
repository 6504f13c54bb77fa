/*
 * Holds an int result code, a message and a list of saved items, each with its own id, the product
 * id, a name, price text and an image.
 */
package com.cyvolia.rider.entity;

import java.util.List;

/**
 * The user's collected products.
 */
public class MyCollectEty {

    private int res;
    private String msg;
    private List<CollectBean> collect;

    public int getRes() {
        return res;
    }

    public String getMsg() {
        return msg;
    }

    public List<CollectBean> getCollect() {
        return collect;
    }

    public static class CollectBean {

        /**
         * Two separate ints: collect_id for the saved entry and pro_id for the product, so they
         * must not be swapped.
         */
        private int collect_id;
        private int pro_id;
        private String pro_name;
        private String pro_sprice;
        private String pro_img;

        public int getCollect_id() {
            return collect_id;
        }

        public int getPro_id() {
            return pro_id;
        }

        public String getPro_name() {
            return pro_name;
        }

        public String getPro_sprice() {
            return pro_sprice;
        }

        public String getPro_img() {
            return pro_img;
        }
    }
}
