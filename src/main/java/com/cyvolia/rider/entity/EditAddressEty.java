package com.cyvolia.rider.entity;

/**
 * Answer to adding, editing or deleting an address: an int result code and a message.
 */
public class EditAddressEty {

    private int res;
    private String msg;

    public int getRes() {
        return res;
    }

    public String getMsg() {
        return msg;
    }
}
