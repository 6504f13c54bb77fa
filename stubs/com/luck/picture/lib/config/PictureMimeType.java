package com.luck.picture.lib.config;

/**
 * Stand-in for the PictureSelector library's (v2 API) PictureMimeType: the kind of media to pick.
 */
public final class PictureMimeType {

    public static int ofImage() {
        return 1;
    }
}
