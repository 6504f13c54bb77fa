package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the PictureSelector library's (v2 API) PictureSelector, which no registry serves.
 * Picking goes to the system gallery (see PictureSelectionModel). The answer scheme: the result
 * intent carries the picked files' paths as a String ArrayList extra "paths"; build it with
 * {@link #putResult(List)}. The pictures come back uncompressed. A preview opens ACTION_VIEW on
 * the tapped picture's path.
 */
public class PictureSelector {
    public static final String EXTRA_PATHS = "paths";

    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    /**
     * Only pictures are picked (PictureMimeType.ofImage()).
     */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity);
    }

    public void externalPicturePreview(int position, List<LocalMedia> medias) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(medias.get(position).getPath()), "image/*");
        activity.startActivity(intent);
    }

    /**
     * The picked pictures in the result intent, or an empty list when it has none.
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> medias = new ArrayList<>();
        ArrayList<String> paths = data == null ? null : data.getStringArrayListExtra(EXTRA_PATHS);
        if (paths != null) {
            for (String path : paths) {
                LocalMedia media = new LocalMedia();
                media.setPath(path);
                medias.add(media);
            }
        }
        return medias;
    }

    /**
     * A gallery answer for forResult, carrying these paths.
     */
    public static Intent putResult(List<String> paths) {
        return new Intent().putStringArrayListExtra(EXTRA_PATHS, new ArrayList<>(paths));
    }
}
