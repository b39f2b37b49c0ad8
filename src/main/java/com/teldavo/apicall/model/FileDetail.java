package com.teldavo.apicall.model;

import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.Serializable;
import java.util.Locale;

/**
 * <p>A file to upload with the size and quality it is to be compressed to. Zero values mean the
 * file is sent as it is.</p>
 */
public class FileDetail implements Serializable {

    /**
     * Every field is serializable, so the whole detail can be serialized with it.
     */
    private File file;
    private int quality;
    private int targetW;
    private int targetH;

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    /**
     * Both sides are set together. A zero side puts no limit on that side when compressing.
     */
    public void setImageSizeForPost(int targetW, int targetH) {
        this.targetW = targetW;
        this.targetH = targetH;
    }

    public int getTargetW() {
        return targetW;
    }

    public int getTargetH() {
        return targetH;
    }

    /**
     * Name of the original file, kept as the upload name when a compressed copy is sent.
     */
    public String getFileName() {
        return file != null ? file.getName() : null;
    }

    /**
     * MIME type guessed from the original file's extension, or null when unknown.
     */
    public String getMediaType() {
        String name = getFileName();
        // With no dot there is no extension. "photo." looks up the empty extension.
        if (name == null || name.lastIndexOf('.') < 0) {
            return null;
        }
        // Only the part after the last dot counts, and Locale.US keeps lower-casing independent of
        // the device language. "a.tar.GZ" gives "gz".
        String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.US);
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }
}
