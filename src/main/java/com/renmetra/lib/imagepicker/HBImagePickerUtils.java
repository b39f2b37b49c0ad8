package com.renmetra.lib.imagepicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class HBImagePickerUtils {
	private static final String LOG = HBImagePickerUtils.class.getName();
	
	/**
	 * Convert image bitmap to temp file
	 * 
	 * @param context
	 * @param image
	 * @param name
	 * @param quality
	 * @return absolute path of the file
	 */
	public static String convertBitmapToTempFile(Context context,Bitmap image, String name, int quality){
	    // The file sits in the cache directory, and reusing a name overwrites the previous image.
	    File filesDir = context.getCacheDir();
	    File imageFile = new File(filesDir, name + ".jpg");
	    OutputStream os;
	    try {
	        os = new FileOutputStream(imageFile);
	        image.compress(Bitmap.CompressFormat.JPEG, quality, os);
	        os.flush();
	        os.close();
	    }
	    catch (Exception e) {
	        // On failure the path is still returned, so callers may receive a path to a missing or
	        // partial file.
	        Log.e(LOG+"#BitmapToTempFile", "Error writing bitmap", e);
	    }
	    return imageFile.getAbsolutePath();
	}
}
