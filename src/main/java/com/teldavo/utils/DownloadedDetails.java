package com.teldavo.utils;

import android.net.Uri;

import java.io.File;

/**
 * Result of a FileDownloader run, handed to its IImageDownloadListner.
 */
public class DownloadedDetails {
    /**
     * The saved (or already present) file.
     */
    public File file;
    /**
     * HTTP status of the download; 200 also for a file that was already there.
     */
    public int httpstatuscode;
    /**
     * content:// Uri of the file from the app's FileProvider.
     */
    public Uri imageUri;
    /**
     * The requested URL, or the local Uri text when an existing file was reused.
     */
    public String imageurl;
    /**
     * Every field is public and starts as null, 0 or false. Nothing here checks that the fields
     * agree with each other.
     */
    public String responseMessage;
    /**
     * True when no download was made because the file already existed.
     */
    public boolean shouldUseAlreadyDownloaded;
}
