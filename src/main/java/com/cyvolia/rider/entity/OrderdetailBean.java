/*
 * Flat holder for one order's details: ids, status codes, address and contact text, product name,
 * image and price, quantity and several type labels, all in one object with no nested types.
 * Prices and times are Strings while ids, statuses and the buy count are ints, so arithmetic or
 * date logic needs parsing by the caller. Setters store values unchanged and getters return them,
 * with no checks on ranges or on agreement between fields.
 */
package com.cyvolia.rider.entity;

public class OrderdetailBean {

    /**
     * The int defaults to 0 before it is set, so an unset order_del_status reads the same as a
     * stored 0.
     */
    private int order_del_status;
    private String user_order_ordersyn;
    /**
     * user_order_id and user_order_ordersyn are independent values, and nothing here keeps them
     * consistent.
     */
    private int user_order_id;
    /**
     * user_order_status is a numeric code while status_name is a separate String, so setting one
     * does not update the other.
     */
    private int user_order_status;
    private String address_detail;
    private String address_phone;
    /**
     * The price is kept as a String and not checked against the product price and count. For
     * example, "60.00" with order_pro_buynum 3 and pro_detail_price "20.00" is never compared
     * here, and totals need parsing.
     */
    private String user_order_price;
    /**
     * Time text is stored as given, with no format enforced.
     */
    private String user_order_addtime;
    private String user_order_deliver;
    private String order_msg;
    private String address_people;
    /**
     * user_address_id is an int, while address_detail, address_phone and address_people hold the
     * text directly, so changing the id does not refresh those Strings.
     */
    private int user_address_id;
    private String order_pay_type;
    private String order_buy_type;
    private String order_type;
    private String order_invoice_unit;
    /**
     * Product fields sit flat in this row beside pro_id, and nothing here looks a product up by
     * pro_id.
     */
    private String pro_name;
    private String pro_detail_img;
    private String pro_detail_arr;
    private String pro_detail_price;
    /**
     * order_pro_buynum is an int with no lower bound enforced, so 0 or negative counts are stored
     * as given.
     */
    private int order_pro_buynum;
    private int pro_id;
    /**
     * status_name, user_opt, type and order_result are free Strings, and no set of allowed values
     * is enforced.
     */
    private String status_name;
    private String user_opt;
    private String type;
    private String order_result;
    /**
     * Defaults to 0 until set.
     */
    private int user_id;

    public String getUser_order_ordersyn() {
        return user_order_ordersyn;
    }

    public void setUser_order_ordersyn(String user_order_ordersyn) {
        this.user_order_ordersyn = user_order_ordersyn;
    }

    public int getUser_order_id() {
        return user_order_id;
    }

    public void setUser_order_id(int user_order_id) {
        this.user_order_id = user_order_id;
    }

    public int getUser_order_status() {
        return user_order_status;
    }

    public void setUser_order_status(int user_order_status) {
        this.user_order_status = user_order_status;
    }

    public String getUser_order_price() {
        return user_order_price;
    }

    public void setUser_order_price(String user_order_price) {
        this.user_order_price = user_order_price;
    }

    public String getUser_order_addtime() {
        return user_order_addtime;
    }

    public void setUser_order_addtime(String user_order_addtime) {
        this.user_order_addtime = user_order_addtime;
    }

    public String getUser_order_deliver() {
        return user_order_deliver;
    }

    public void setUser_order_deliver(String user_order_deliver) {
        this.user_order_deliver = user_order_deliver;
    }

    public String getOrder_msg() {
        return order_msg;
    }

    public void setOrder_msg(String order_msg) {
        this.order_msg = order_msg;
    }

    public int getUser_address_id() {
        return user_address_id;
    }

    public void setUser_address_id(int user_address_id) {
        this.user_address_id = user_address_id;
    }

    public String getOrder_pay_type() {
        return order_pay_type;
    }

    public void setOrder_pay_type(String order_pay_type) {
        this.order_pay_type = order_pay_type;
    }

    public String getOrder_buy_type() {
        return order_buy_type;
    }

    public void setOrder_buy_type(String order_buy_type) {
        this.order_buy_type = order_buy_type;
    }

    public String getOrder_invoice_unit() {
        return order_invoice_unit;
    }

    public void setOrder_invoice_unit(String order_invoice_unit) {
        this.order_invoice_unit = order_invoice_unit;
    }

    public String getPro_name() {
        return pro_name;
    }

    public void setPro_name(String pro_name) {
        this.pro_name = pro_name;
    }

    public String getPro_detail_img() {
        return pro_detail_img;
    }

    public void setPro_detail_img(String pro_detail_img) {
        this.pro_detail_img = pro_detail_img;
    }

    public String getPro_detail_arr() {
        return pro_detail_arr;
    }

    public void setPro_detail_arr(String pro_detail_arr) {
        this.pro_detail_arr = pro_detail_arr;
    }

    public String getPro_detail_price() {
        return pro_detail_price;
    }

    public void setPro_detail_price(String pro_detail_price) {
        this.pro_detail_price = pro_detail_price;
    }

    public int getOrder_pro_buynum() {
        return order_pro_buynum;
    }

    public void setOrder_pro_buynum(int order_pro_buynum) {
        this.order_pro_buynum = order_pro_buynum;
    }

    public int getPro_id() {
        return pro_id;
    }

    public void setPro_id(int pro_id) {
        this.pro_id = pro_id;
    }

    public String getStatus_name() {
        return status_name;
    }

    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }

    public String getUser_opt() {
        return user_opt;
    }

    public void setUser_opt(String user_opt) {
        this.user_opt = user_opt;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOrder_result() {
        return order_result;
    }

    public void setOrder_result(String order_result) {
        this.order_result = order_result;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getOrder_type() {
        return order_type;
    }

    public void setOrder_type(String order_type) {
        this.order_type = order_type;
    }

    public int getOrder_del_status() {
        return order_del_status;
    }

    public void setOrder_del_status(int order_del_status) {
        this.order_del_status = order_del_status;
    }

    public String getAddress_detail() {
        return address_detail;
    }

    public void setAddress_detail(String address_detail) {
        this.address_detail = address_detail;
    }

    public String getAddress_phone() {
        return address_phone;
    }

    public void setAddress_phone(String address_phone) {
        this.address_phone = address_phone;
    }

    public String getAddress_people() {
        return address_people;
    }

    public void setAddress_people(String address_people) {
        this.address_people = address_people;
    }

}
