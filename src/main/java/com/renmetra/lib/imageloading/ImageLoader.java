package com.renmetra.lib.imageloading;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads bitmaps from URLs through a file cache (FileCache): a URL is downloaded once and later read
 * from its cache file. getBitmap does network work and must not run on the main thread.
 */
public class ImageLoader {

    private final FileCache fileCache;

    public ImageLoader(Context context) {
        fileCache = new FileCache(context);
    }

    /**
     * The image at url, from the cache file when it is there, otherwise downloaded into the cache
     * first. Returns null when the URL cannot be read or is not an image.
     */
    public Bitmap getBitmap(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // A missing or undecodable cache file falls through to a fresh download.
        Bitmap bitmap = BitmapFactory.decodeFile(fileCache.getFile(url).getAbsolutePath());
        if (bitmap != null) {
            return bitmap;
        }
        try {
            URL imageUrl = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) imageUrl.openConnection();
            // Basic auth is sent only for "user:password" user info. A user without a password
            // sends no header.
            if (!TextUtils.isEmpty(imageUrl.getUserInfo()) && imageUrl.getUserInfo().contains(":")) {
                connection.setRequestProperty("Authorization", getCredentials(imageUrl.getUserInfo()));
            }
            // 30 s for connecting and 30 s for each read.
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setInstanceFollowRedirects(true);
            // HttpURLConnection throws here for error statuses, which returns null through the
            // catch.
            InputStream input = connection.getInputStream();
            String extension = getContentType(connection.getContentType());
            // The extension is recorded first, since FileCache names the file with it.
            fileCache.saveFileExtension(url, TextUtils.isEmpty(extension) ? "" : "." + extension);
            File file = fileCache.getFile(url);
            OutputStream output = new FileOutputStream(file);
            // Set only after the whole body is written. Otherwise the partial file is deleted so a
            // later call does not read it from the cache.
            boolean complete = false;
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = input.read(buffer)) != -1) {
                    output.write(buffer, 0, read);
                }
                complete = true;
            } finally {
                output.close();
                input.close();
                connection.disconnect();
                if (!complete) {
                    file.delete();
                }
            }
            // Data that is not an image stays in the cache but decodes to null, so the next call
            // downloads it again.
            return BitmapFactory.decodeFile(file.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Authorization header value for "user:password" URL user info: "Basic " plus its Base64.
     */
    public static String getCredentials(String userInfo) {
        // NO_WRAP keeps the header on one line. "a:b" gives "Basic YTpi".
        return "Basic " + Base64.encodeToString(userInfo.getBytes(), Base64.NO_WRAP);
    }

    /**
     * File extension (without dot) for a Content-Type header value such as "image/png;
     * charset=..." gives "png"; "" when the type is missing or unknown.
     */
    public static String getContentType(String contentType) {
        if (TextUtils.isEmpty(contentType)) {
            return "";
        }
        int paramsIndex = contentType.indexOf(';');
        // "Image/PNG; charset=x" becomes "image/png" before lookup.
        String mimeType = (paramsIndex < 0 ? contentType : contentType.substring(0, paramsIndex)).trim().toLowerCase();
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
        return extension != null ? extension : "";
    }
}
