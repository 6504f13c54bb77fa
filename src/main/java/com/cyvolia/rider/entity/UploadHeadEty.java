package com.cyvolia.rider.entity;

/**
 * Answer to uploading an avatar: the url of the new image.
 */
public class UploadHeadEty {

    private String code;
    private String msg;
    private String path;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getPath() {
        return path;
    }
}
