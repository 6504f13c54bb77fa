/*
 * Loads an image scaled down toward a 480 by 800 target. It reads the image bounds first, then
 * decodes with a sampling factor.
 */
package com.cyvolia.rider.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * PictureUtil
 * 标题 ： 图片压缩
 *
 * @ClassName PictureUtil
 * @FileName PictureUtil
 */
public class PictureUtil {

    /**
     * 按 480x800 采样读取图片
     */
    public static Bitmap getSmallBitmap(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, this decode only fills outWidth and outHeight and allocates
        // no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        options.inSampleSize = calculateInSampleSize(options, 480, 800);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            int heightRatio = Math.round((float) height / (float) reqHeight);
            int widthRatio = Math.round((float) width / (float) reqWidth);
            // The smaller ratio is used: a 3000-wide, 4000-high image gives a width ratio of 6 and
            // a height ratio of 5, so it samples by 5. Images within both limits keep 1.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }
}
