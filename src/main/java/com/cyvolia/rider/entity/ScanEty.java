package com.cyvolia.rider.entity;

/**
 * Content of a shop's QR code. shop_id is a String here.
 */
public class ScanEty {

    private String shop_id;

    public String getShop_id() {
        return shop_id;
    }
}
