/*
 * Holds seven text fields, each with a getter and a setter and no checks, so any of them can be
 * null or empty until set.
 */
package com.cyvolia.rider.entity;

/**
 * Invoice details filled in by the user. Built by the app, never parsed.
 */
public class InvoiceEty {

    /**
     * A plain String, not an enum, so the allowed values are only what callers agree on.
     */
    private String type;
    private String unit;
    /**
     * num and mumber are separate fields with separate accessors; setting one leaves the other
     * unchanged.
     */
    private String num;
    private String mumber;
    private String bank;
    private String address;
    private String phone;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getMumber() {
        return mumber;
    }

    public void setMumber(String mumber) {
        this.mumber = mumber;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
