package com.luck.picture.lib.entity;

/**
 * Stand-in for the PictureSelector library's (v2 API) LocalMedia: one picked or previewed picture,
 * its path and, when it was compressed, the compressed copy's path.
 */
public class LocalMedia {
    private String path;
    private String compressPath;
    private boolean compressed;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public void setCompressed(boolean compressed) {
        this.compressed = compressed;
    }
}
