package com.luck.picture.lib.config;

/**
 * Stand-in for the PictureSelector library's (v2 API) PictureConfig: the request code the app
 * picks with and the multiple-selection mode.
 */
public final class PictureConfig {
    public static final int CHOOSE_REQUEST = 188;
    public static final int MULTIPLE = 2;
}
