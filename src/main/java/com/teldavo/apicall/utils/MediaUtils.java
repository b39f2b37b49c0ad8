package com.teldavo.apicall.utils;

import android.graphics.Bitmap;

import com.renmetra.lib.utils.common.CommonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * <p>Prepares image files for upload.</p>
 */
public class MediaUtils {

    /**
     * Decodes the image scaled down to fit targetW x targetH (0 or less = no limit on that side)
     * with its EXIF rotation applied, and writes it to a temp file with the given quality (1-100,
     * otherwise 100). PNG files stay PNG, any other image becomes JPEG. A file that is not an image,
     * or a failed write, gives the original file back.
     */
    public static File compressImageFile(File file, int targetW, int targetH, int quality) {
        // Integer.MAX_VALUE leaves that side unbounded, so only the other side limits scaling.
        Bitmap bitmap = CommonUtils.decodeFile(file, targetW > 0 ? targetW : Integer.MAX_VALUE,
                targetH > 0 ? targetH : Integer.MAX_VALUE);
        if (bitmap == null) {
            return file;
        }
        // The format is judged by name only. A PNG named ".jpg" is written as JPEG.
        boolean isPng = file.getName().toLowerCase().endsWith(".png");
        try {
            // The temp file is never deleted here. The caller owns it.
            File compressed = File.createTempFile("upload_", isPng ? ".png" : ".jpg");
            OutputStream os = new FileOutputStream(compressed);
            try {
                // PNG is lossless, so the quality value has no effect on PNG output.
                bitmap.compress(isPng ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG,
                        quality > 0 && quality <= 100 ? quality : 100, os);
            } finally {
                // Closed even if compress throws. The temp file is then left behind and the
                // original is returned.
                os.close();
            }
            return compressed;
        } catch (Exception e) {
            HTTPLOG.e("MediaUtils", "Image compression failed: " + e.getMessage());
            // The upload can still go ahead with the uncompressed original.
            return file;
        }
    }
}
