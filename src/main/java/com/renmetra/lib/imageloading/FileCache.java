/*
 * Maps URLs to files inside a per-app cache folder. The constructor chooses the external
 * Android/data directory when external storage is mounted, and the internal cache dir otherwise.
 * It then adds a subfolder named after the package and creates that subfolder if it is missing. A
 * cached file is named by the URL's hashCode plus an extension, which is kept in a sidecar text
 * file. saveFileExtension writes that extension and getFileExtension reads it back.
 */
package com.renmetra.lib.imageloading;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.teldavo.phoneutils.FileUtility;

import java.io.File;

final class FileCache {

	private File cacheDir;
	private FileUtility fileUtility = new FileUtility();

	public FileCache(Context context) {
		// Find the dir to save cached images
		if (android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED))
			cacheDir = new File(
					android.os.Environment.getExternalStorageDirectory()
							+ File.separator + "Android" + File.separator+ "data" + File.separator);
		else
			cacheDir = context.getCacheDir();
		String folder = context.getPackageName();
		// Dots become underscores, so a package a.b.c gets the folder a_b_c.
		folder = folder.replace(".", "_");
		cacheDir = new File(cacheDir, folder);
		if (!cacheDir.exists()){
			cacheDir.mkdirs();
			cacheDir.setLastModified(System.currentTimeMillis());
		}
	}

	public File getFile(String url) {
		// Files are identified by the hash code of the url
		String filename = String.valueOf(url.hashCode())
				+ getFileExtension(url);
		File f = new File(cacheDir, filename);
		return f;
	}

	/**
	 * Returns an empty string when there is no sidecar, it cannot be read, or it holds nothing
	 * usable, so getFile falls back to the bare hash.
	 */
	public String getFileExtension(String url) {
		String type = "";
		try {
			String filemdf = String.valueOf(url.hashCode()) + "_HB_FILE_TYPE.txt";
			File filef = new File(cacheDir, filemdf);
			if (filef.exists()) {
				String data = fileUtility.readDataFromFile(filef.getAbsolutePath());
				// An empty sidecar or the literal text null counts as no extension.
				if (!TextUtils.isEmpty(data) && !data.equalsIgnoreCase("null")) {
					type = data;
				}
			}
		} catch (Exception e) {
		}
		return type;
	}

	public void saveFileExtension(String url, String type) {
		try {
			// An empty type writes nothing and leaves any earlier sidecar as it is.
			if (!TextUtils.isEmpty(type)) {
				String filename = String.valueOf(url.hashCode()) + "_HB_FILE_TYPE.txt";
				File f = new File(cacheDir, filename);
				fileUtility.writeDataToFile(f.getAbsolutePath(),type);
			}
		} catch (Exception e) {
		}
	}

}
