package com.renmetra.lib.imagepicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ExifInterface;

import com.renmetra.lib.utils.common.CommonUtils;

/**
 * Orientation helpers for photos taken by the camera.
 */
public class ImageUtils {

    /**
     * Degrees (0, 90, 180 or 270) the image at path must be turned clockwise to show upright, read
     * from its EXIF orientation; 0 when it has none or cannot be read.
     */
    public static int getCameraPhotoOrientation(Context context, String imagePath) {
        try {
            // A missing tag counts as normal and gives 0. Mirrored orientations (flip, transpose,
            // transverse) also give 0.
            int orientation = new ExifInterface(imagePath).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * angle is in degrees, as returned by getCameraPhotoOrientation.
     */
    public static Bitmap rotateBitmap(Bitmap source, int angle) {
        return CommonUtils.rotateBitmap(source, angle);
    }
}
