package com.cyvolia.rider.entity;

/**
 * Answer to binding a vehicle. The result code is a String, compared with equals.
 */
public class BindingVehicleEty {

    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
