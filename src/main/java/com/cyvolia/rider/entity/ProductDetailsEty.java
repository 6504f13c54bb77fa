/*
 * Holds a product detail answer in nested beans: the product's main info, its gallery and detail
 * images, its evaluations and its selectable spec groups, plus counts and a phone string. All
 * values are read-only through getters that return the stored objects themselves, so a list taken
 * from a getter is the bean's own list. The only writable state is each TypeBean's selected
 * position, which the app changes while the user picks specs.
 */
package com.cyvolia.rider.entity;

import java.util.List;

/**
 * One product with its images, specs and evaluations. Here msg is the list of evaluations, not a
 * message text.
 */
public class ProductDetailsEty {

    private int res;
    private GoodinfoBean goodinfo;
    private List<ImgBean> img;
    /**
     * countmsg is an int kept apart from the msg list, so nothing here makes it equal msg.size().
     * It stays 0 when not filled.
     */
    private int countmsg;
    private int collect;
    private List<DetailimgBean> detailimg;
    private List<MsgBean> msg;
    private String phone;
    /**
     * Each TypeBean is one spec group, and its val list holds the choices shown for that group.
     */
    private List<TypeBean> type;

    public int getRes() {
        return res;
    }

    public GoodinfoBean getGoodinfo() {
        return goodinfo;
    }

    public List<ImgBean> getImg() {
        return img;
    }

    public int getCountmsg() {
        return countmsg;
    }

    public int getCollect() {
        return collect;
    }

    public List<DetailimgBean> getDetailimg() {
        return detailimg;
    }

    public List<MsgBean> getMsg() {
        return msg;
    }

    public String getPhone() {
        return phone;
    }

    public List<TypeBean> getType() {
        return type;
    }

    public static class GoodinfoBean {

        private String pro_name;
        /**
         * The price stays a String, so parse it before any arithmetic. pro_num, by contrast, is
         * already an int.
         */
        private String pro_sprice;
        private int pro_num;
        private String pro_img;

        public String getPro_name() {
            return pro_name;
        }

        public String getPro_sprice() {
            return pro_sprice;
        }

        public int getPro_num() {
            return pro_num;
        }

        public String getPro_img() {
            return pro_img;
        }
    }

    public static class ImgBean {

        private String img_name;

        public String getImg_name() {
            return img_name;
        }
    }

    public static class DetailimgBean {

        private String pro_detail_img;

        public String getPro_detail_img() {
            return pro_detail_img;
        }
    }

    /**
     * isselectposition is not sent; the app sets it to the chosen value, counted from 1.
     */
    public static class TypeBean {

        private String pro_type_name;
        private List<String> val;
        /**
         * Stays 0 until setIsselectposition runs, and since positions count from 1, a 0 matches no
         * value. For example, choosing the second entry of val stores 2, which is val.get(1).
         */
        private int isselectposition;

        public String getPro_type_name() {
            return pro_type_name;
        }

        public List<String> getVal() {
            return val;
        }

        public int getIsselectposition() {
            return isselectposition;
        }

        /**
         * No range check is made, so callers must keep the value within 1 to val.size()
         * themselves.
         */
        public void setIsselectposition(int isselectposition) {
            this.isselectposition = isselectposition;
        }
    }
}
