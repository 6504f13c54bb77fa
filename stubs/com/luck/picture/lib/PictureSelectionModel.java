package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.config.PictureConfig;

/**
 * Stand-in for the PictureSelector library's (v2 API) PictureSelectionModel: the settings of one
 * pick. forResult asks the system gallery (ACTION_GET_CONTENT, image/*), with
 * EXTRA_ALLOW_MULTIPLE for MULTIPLE mode and the cap in the extra "maxSelectNum"; the answer is
 * read by PictureSelector.obtainMultipleResult. Compression, preview and camera are the picker
 * screen's own options and do not change what the gallery answers.
 */
public class PictureSelectionModel {
    private final Activity activity;
    private int maxSelectNum = 9;
    private int selectionMode = PictureConfig.MULTIPLE;

    PictureSelectionModel(Activity activity) {
        this.activity = activity;
    }

    public PictureSelectionModel compress(boolean compress) {
        return this;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    public PictureSelectionModel selectionMode(int selectionMode) {
        this.selectionMode = selectionMode;
        return this;
    }

    public PictureSelectionModel previewImage(boolean previewImage) {
        return this;
    }

    public PictureSelectionModel isCamera(boolean isCamera) {
        return this;
    }

    public void forResult(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, selectionMode == PictureConfig.MULTIPLE);
        intent.putExtra("maxSelectNum", maxSelectNum);
        activity.startActivityForResult(intent, requestCode);
    }
}
