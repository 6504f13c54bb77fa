/*
 * Holds res and msg plus a countgood and good int pair matching the card beans' fields of those
 * names. Nothing here copies the pair onto a card, and all ints start at 0.
 */
package com.cyvolia.rider.entity;

public class CardGoodEty {

    private int res;
    private String msg;
    private int countgood;
    private int good;

    public int getRes() {
        return res;
    }

    public void setRes(int res) {
        this.res = res;
    }

    public int getGood() {
        return good;
    }

    public void setGood(int good) {
        this.good = good;
    }

    public int getCountgood() {
        return countgood;
    }

    public void setCountgood(int countgood) {
        this.countgood = countgood;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
