/*
 * Holds the reply for one product detail: a result code, a message and a DatailBean with price,
 * count, image and id. It only stores and returns values, with no checks or conversions.
 */
package com.cyvolia.rider.entity;

public class SpecStokeEty {

    private int res;
    private String msg;
    /**
     * Field and accessor names use the spelling datail, so code that matches keys by name must use
     * that spelling.
     */
    private DatailBean datail;

    public int getRes() {
        return res;
    }

    public void setRes(int res) {
        this.res = res;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DatailBean getDatail() {
        return datail;
    }

    public void setDatail(DatailBean datail) {
        this.datail = datail;
    }

    /**
     * The price is kept as a String while the count and id are ints, so a caller must parse the
     * price before any arithmetic.
     */
    public static class DatailBean {
        private String pro_detail_price;
        private int pro_detail_num;
        private String pro_detail_img;
        private int pro_detail_id;

        public String getPro_detail_price() {
            return pro_detail_price;
        }

        public void setPro_detail_price(String pro_detail_price) {
            this.pro_detail_price = pro_detail_price;
        }

        public int getPro_detail_num() {
            return pro_detail_num;
        }

        public void setPro_detail_num(int pro_detail_num) {
            this.pro_detail_num = pro_detail_num;
        }

        public String getPro_detail_img() {
            return pro_detail_img;
        }

        public void setPro_detail_img(String pro_detail_img) {
            this.pro_detail_img = pro_detail_img;
        }

        public int getPro_detail_id() {
            return pro_detail_id;
        }

        public void setPro_detail_id(int pro_detail_id) {
            this.pro_detail_id = pro_detail_id;
        }
    }
}
