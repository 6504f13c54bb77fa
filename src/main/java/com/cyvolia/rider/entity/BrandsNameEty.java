/*
 * Holds a result code, a message, a banner image string and two brand lists: hot brands with only
 * an image, and all brands with a name and a first letter. The first letter is the only value that
 * can change after loading.
 */
package com.cyvolia.rider.entity;

import java.util.List;

/**
 * Brand list: a banner image, the hot brands and all brands.
 */
public class BrandsNameEty {

    private int res;
    private String msg;
    private String log;
    private List<HotbrandBean> hotbrand;
    private List<BrandBean> brand;

    public int getRes() {
        return res;
    }

    public String getMsg() {
        return msg;
    }

    public String getLog() {
        return log;
    }

    public List<HotbrandBean> getHotbrand() {
        return hotbrand;
    }

    public List<BrandBean> getBrand() {
        return brand;
    }

    public static class HotbrandBean {

        private int pro_brand_id;
        private String pro_brand_img;

        public int getPro_brand_id() {
            return pro_brand_id;
        }

        public String getPro_brand_img() {
            return pro_brand_img;
        }
    }

    public static class BrandBean {

        private int pro_brand_id;
        private String pro_brand_name;
        private String firstletter;

        public int getPro_brand_id() {
            return pro_brand_id;
        }

        public String getPro_brand_name() {
            return pro_brand_name;
        }

        public String getFirstletter() {
            return firstletter;
        }

        /**
         * The only setter in this file, so code can overwrite the loaded letter; the two bean
         * types share pro_brand_id but are separate classes, so one cannot be passed as the other.
         */
        public void setFirstletter(String firstletter) {
            this.firstletter = firstletter;
        }
    }
}
