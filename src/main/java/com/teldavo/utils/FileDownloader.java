/*
 * Copies one file into an album folder on external storage or the external cache, showing a
 * progress indicator while it works, and reports the outcome to an optional listener through a
 * single DownloadedDetails object. The source is an HTTP(S) URL, a content URL, a drawable name or
 * a local path. The constructor resolves and creates the folder. onPreExecute may reuse an
 * existing copy, or else shows a ProgressHUD or a ProgressDialog depending on the app's loading
 * type. doInBackground fills in the file, URI and status code, and onPostExecute hides the
 * indicator and calls the listener. The source is the url passed to the constructor; execute
 * arguments are not read.
 */
package com.teldavo.utils;

import android.app.ProgressDialog;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.teldavo.cit.R;
import com.teldavo.navigation.CITActivity;
import com.teldavo.phoneutils.FileUtility;
import com.teldavo.screennavigation.CITCoreActivity;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.dialogbox.ProgressHUD;
import com.renmetra.lib.imageloading.ImageLoader;
import com.renmetra.lib.utils.common.CommonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The String result is "200" after an HTTP 200, an error or no-network text for other HTTP
 * outcomes, null when no URL is set, and empty for content, drawable and local sources, so callers
 * should read DownloadedDetails instead.
 */
public class FileDownloader extends AsyncTask<String, Integer, String> {
    private CITCoreActivity citCoreActivity;
    private ProgressDialog pd;
    private String url;
    /**
     * Holds the album folder until doInBackground replaces it with the target file, so
     * isFileAlreadyExist, which builds paths from it, only works before that point (it runs in
     * onPreExecute).
     */
    private File imageFile;
    /**
     * Sampled once in the constructor; a connection change after construction isn't seen by
     * doInBackground.
     */
    private boolean isNetworkAvailable = false;
    private boolean shouldSaveToCache = false;
    private boolean shouldReuseDownloadedFile = false;
    private String albumName;


    private String requestDownloadId;
    private IImageDownloadListner downloadListener;
    /**
     * The one object handed to the listener; onPreExecute swaps it for the details of an existing
     * copy when one is reused.
     */
    private DownloadedDetails downloadedDetails;

    /**
     * Invoked on the main thread, either from onPostExecute or, when an existing file is reused,
     * from onPreExecute.
     */
    public interface IImageDownloadListner {
        void onImageDownload(DownloadedDetails downloadedDetails);
    }

    public FileDownloader(@NonNull CITCoreActivity activity, @NonNull String url, @NonNull String requestDownloadId, boolean userCacheDir, @Nullable String albumName, boolean shouldReuseDownloadedFile,
                          @Nullable IImageDownloadListner downloadListener) {
        try {
            downloadedDetails = new DownloadedDetails();
            this.citCoreActivity = activity;
            this.url = url;
            this.requestDownloadId = requestDownloadId;
            this.downloadListener = downloadListener;
            this.albumName = albumName;
            isNetworkAvailable = CommonUtils.isUserOnline(this.citCoreActivity);
            imageFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
            this.shouldReuseDownloadedFile = shouldReuseDownloadedFile;
            // When no album name is given, the app's label string becomes the folder name if the
            // app has a non-empty label; a labelRes that can't be resolved throws
            // Resources.NotFoundException, caught below.
            int stringResource = activity.getApplicationContext().getApplicationInfo().labelRes;
            if (stringResource != 0 && CITActivity.isEmpty(this.albumName)) {
                this.albumName = !CITActivity.isEmpty(activity.getResources().getString(stringResource)) ? activity.getResources().getString(stringResource) : this.albumName;
            }
            if (!TextUtils.isEmpty(this.albumName)) {
                // Drops one leading slash or backslash so the name is appended as a subfolder,
                // e.g. "/Photos" becomes "Photos"; only the first character goes, so "//Photos"
                // gives "/Photos".
                if (this.albumName.startsWith("/") || (this.albumName.startsWith("\\") && this.albumName.length() > 0)) {
                    String path = this.albumName;
                    this.albumName = path.substring(1, path.length());
                }
            }
            // External storage is used unless the caller asked for the cache dir or the SD card
            // isn't available, e.g. album "Photos" gives <external storage>/Photos.
            if (FileUtility.isSdCardAvailabe() && !userCacheDir)
                imageFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + this.albumName);
            else
                imageFile = new File(activity.getExternalCacheDir() + File.separator + this.albumName);

            // Creates the folder and any missing parents so later FileOutputStreams have somewhere
            // to write.
            if (!imageFile.exists())
                imageFile.mkdirs();
            downloadedDetails.imageurl = url;

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    private DownloadedDetails isFileAlreadyExist(String uri) {
        try {
            if (!TextUtils.isEmpty(uri)) {
                DownloadedDetails downloadedDetails = new DownloadedDetails();
                downloadedDetails.imageurl = uri;
                String extenction = uri.substring(uri.lastIndexOf("."));
                String imageName = URLUtil.guessFileName(uri, null, null);
                if (TextUtils.isEmpty(imageName))
                    imageName = CommonUtils.getMD5(uri);
                // The URL's extension is appended only when the guessed name has no dot at all.
                if (!imageName.contains(".")) {
                    imageName += extenction;
                }
                String temp = imageFile.getAbsolutePath() + File.separator + imageName;
                File file = new File(temp);
                downloadedDetails.file = file;
                downloadedDetails.imageUri = CommonUtils.getUri(citCoreActivity, file);
                if (file.exists()) {
                    downloadedDetails.httpstatuscode = 200;
                    return downloadedDetails;
                } else
                    return null;
            }
        } catch (Exception e) {
            LOGHB.e("FileDownloader", e.getMessage());
        }
        return null;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        if (shouldReuseDownloadedFile) {
            DownloadedDetails downloadDetails = isFileAlreadyExist(url);
            if (downloadDetails != null) {
                this.downloadedDetails = downloadDetails;
                // imageurl is overwritten with the local URI string, or empty when no URI could be
                // built, so the listener sees the local copy rather than the source URL.
                downloadedDetails.imageUri = CommonUtils.getUri(citCoreActivity, downloadedDetails.file);
                downloadedDetails.imageurl = downloadedDetails.imageUri != null ? downloadedDetails.imageUri.toString() : "";
                downloadedDetails.shouldUseAlreadyDownloaded = true;
                downloadedDetails.responseMessage = "File already download.";
                // Cancelling before doInBackground runs stops AsyncTask from running it and makes
                // it deliver onCancelled instead of onPostExecute, so the listener is called
                // directly here; no indicator has been shown yet.
                cancel(true);
                if (downloadListener != null) {
                    downloadListener.onImageDownload(downloadedDetails);
                }
                return;
            }
        }
        String loadingType = citCoreActivity.getApp().getLoadingVO().getLoadingType();
        // Loading type "1" selects the ProgressHUD; any other value uses a ProgressDialog.
        if ("1".equalsIgnoreCase(loadingType)) {
            ProgressHUD.show(citCoreActivity, "Please wait...", true, false, null, citCoreActivity.getApp().getLoadingVO().getLoadingTextColor(), citCoreActivity.getApp().getLoadingVO().getBgColor());
            ProgressHUD.setProgressTintColor(citCoreActivity.getApp().getLoadingVO().getActivityColor());
        } else {
            // Only HTTP(S) downloads publish progress, so only they get a 0–100 horizontal bar;
            // other sources get an indeterminate spinner.
            if (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url)) {
                pd = new ProgressDialog(citCoreActivity);
                pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                pd.setCancelable(false);
                pd.setMessage("Please wait...");
                pd.setMax(100);
                pd.setProgress(0);
            } else {
                pd = new ProgressDialog(citCoreActivity);
                pd.setCancelable(false);
                pd.setMessage("Please wait...");
            }
            pd.show();
        }
    }

    @Override
    public String doInBackground(String... fileUrl) {
        InputStream input = null;
        OutputStream output = null;
        String result = "";
        try {
            // An empty URL returns null with a message but leaves the status code untouched.
            if (TextUtils.isEmpty(url)) {
                downloadedDetails.responseMessage = "URL is not specified.";
                return null;
            }
            if ((URLUtil.isHttpsUrl(url)) || (URLUtil.isHttpUrl(url))) {
                // Offline HTTP(S) requests return the app's no-network text, or the built-in
                // string when that is empty, without setting downloadedDetails' status or message.
                if (!isNetworkAvailable) {
                    result = !CITActivity.isEmpty(citCoreActivity.getApp().getNoNetworkMessage()) ? citCoreActivity.getApp().getNoNetworkMessage() : citCoreActivity.getMessageFromString(R.string.str_cit_no_internet_connection);
                    return result;
                } else {
                    URL downloadUrl = new URL(url);
                    HttpURLConnection connection = (HttpURLConnection) downloadUrl.openConnection();
                    if (!TextUtils.isEmpty(downloadUrl.getUserInfo())) {
                        if (downloadUrl.getUserInfo().contains(":"))
                            connection.setRequestProperty("Authorization", ImageLoader.getCredentials(downloadUrl.getUserInfo()));
                    }
                    // A non-200 status is recorded, but the body is still read. For 4xx and 5xx
                    // statuses, getInputStream throws, and the outer catch then overwrites the
                    // status with -1.
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        result = "Error while downloading.Server Error : " + connection.getResponseCode();
                        downloadedDetails.responseMessage = result;
                    } else
                        result = "200";
                    downloadedDetails.httpstatuscode = connection.getResponseCode();
                    connection.setConnectTimeout(0);
                    connection.setReadTimeout(0);
                    connection.setInstanceFollowRedirects(true);
                    input = connection.getInputStream();
                    // An extension string derived from the response content type, empty when the
                    // type isn't recognised.
                    String filePathOnly = ImageLoader.getContentType(connection.getContentType());
                    int fileLength = connection.getContentLength();
                    // The content-type extension and the counter are used only when the response
                    // has a recognised content type. Otherwise the name is taken from the URL.
                    if (!TextUtils.isEmpty(filePathOnly)) {
                        String extenction = "." + filePathOnly;
                        String imageName = URLUtil.guessFileName(url, null, connection.getContentType());
                        if (TextUtils.isEmpty(imageName))
                            imageName = CommonUtils.getMD5(url);
                        if (!imageName.contains(".")) {
                            imageName += extenction;
                        }
                        String temp = imageFile.getAbsolutePath() + File.separator + imageName;
                        imageFile = new File(temp);
                        // A taken name gets a counter: each occurrence of the extension string in
                        // the original path is replaced by "(i)" and the extension re-appended. If
                        // getFileExtension returns ".png", pic.png then gives pic(1).png, then
                        // pic(2).png. Since temp never changes, numbers don't pile up.
                        int i = 1;
                        while (imageFile.exists()) {
                            String extention = FileUtility.getFileExtension(temp);
                            String path = temp.replace(extention, "(" + i + ")");
                            imageFile = new File(path + extention);
                            i++;
                        }
                    } else {
                        String imageName = URLUtil.guessFileName(url, null, connection.getContentType());
                        if (TextUtils.isEmpty(imageName))
                            imageName = CommonUtils.getMD5(url);
                        // Without a recognised content type, the guessed name is used as is, and
                        // FileOutputStream truncates any existing file of that name.
                        imageFile = new File(imageFile, imageName);
                    }
                    downloadedDetails.file = imageFile;
                    downloadedDetails.imageUri = CommonUtils.getUri(citCoreActivity, downloadedDetails.file);
                    output = new FileOutputStream(imageFile);
                    byte data[] = new byte[1024];
                    long total = 0;
                    int count;
                    try {
                        // Progress is bytes read so far over Content-Length as a percent, e.g.
                        // 512000 of 1024000 bytes publishes 50, and is published before each chunk
                        // is written.
                        while ((count = input.read(data, 0, data.length)) != -1) {
                            total += count;
                            publishProgress((int) (total * 100 / fileLength));
                            output.write(data, 0, count);
                        }
                    } catch (Exception e) {
                        // A read or write failure keeps the partial file, replaces result and
                        // marks the details as failed.
                        result = "" + e.getMessage();
                        downloadedDetails.httpstatuscode = -1;
                        downloadedDetails.responseMessage = "Error while saving file " + e.getMessage();
                    }
                    output.close();
                }
            } else if (URLUtil.isContentUrl(url)) {
                // A content URL is opened through the content resolver and its bytes are copied
                // to a free name in the album folder.
                Uri contentUri = Uri.parse(url);
                // A null stream skips the copy entirely, leaving the details unset and the result
                // empty.
                input = citCoreActivity.getContentResolver().openInputStream(contentUri);
                if (input != null) {
                    String fileName = URLUtil.guessFileName(url, null, citCoreActivity.getContentResolver().getType(contentUri));
                    imageFile = new File(imageFile, fileName);
                    String temp = imageFile.getAbsolutePath();
                    int i = 1;
                    while (imageFile.exists()) {
                        // Same counter scheme as the HTTP branch, but the extension is taken from
                        // the bare file name.
                        String extention = FileUtility.getFileExtension(fileName);
                        String path = temp.replace(extention, "(" + i + ")");
                        imageFile = new File(path + extention);
                        i++;
                    }
                    output = new FileOutputStream(imageFile);
                    byte data[] = new byte[1024];
                    int count;
                    while ((count = input.read(data, 0, data.length)) != -1) {
                        output.write(data, 0, count);
                    }
                    output.close();
                    input.close();
                    // The details are filled only after the whole copy succeeded; an exception
                    // above skips these lines and reaches the outer catch.
                    downloadedDetails.file = imageFile;
                    downloadedDetails.httpstatuscode = 200;
                    downloadedDetails.imageUri = CommonUtils.getUri(citCoreActivity, downloadedDetails.file);
                }
            } else {
                // Any other source is first tried as a drawable name: the formatted, lower-cased
                // name is looked up, and a non-zero id means the drawable is copied into the album
                // folder and the returned path becomes the file.
                String imageName = CommonUtils.getFormatedImageName(url).toLowerCase();
                int resourceException = CITResourceUtils.getDrawableResourceIdFromName(citCoreActivity.getContextCIT(), imageName);
                // Id 0 means no such drawable, so the url is tried as a local path; if that file
                // is missing, nothing is set and the result stays empty.
                if (resourceException == 0) {
                    File file = new File(url);
                    if (file.exists()) {
                        downloadedDetails.httpstatuscode = 200;
                        downloadedDetails.file = file;
                        downloadedDetails.imageUri = CommonUtils.getUri(citCoreActivity, downloadedDetails.file);
                    }
                } else {
                    imageName = CommonUtils.copyResToSD(citCoreActivity.getContextCIT(), albumName, imageName);
                    downloadedDetails.httpstatuscode = 200;
                    imageFile = new File(imageName);
                    downloadedDetails.file = imageFile;
                    downloadedDetails.imageUri = CommonUtils.getUri(citCoreActivity, downloadedDetails.file);
                    return result;
                }
            }
        } catch (Exception e) {
            // Any failure, including an error status seen in getInputStream, ends here with status
            // -1 and the exception text as message.
            downloadedDetails.httpstatuscode = -1;
            downloadedDetails.responseMessage = "Error while saving file " + e.getMessage();
            LOGHB.e("FileDownloader", "" + e.getMessage());
        }
        return result;
    }

    @Override
    public void onPostExecute(String result) {
        super.onPostExecute(result);
        //hide the dialog
        String loadingType = citCoreActivity.getApp().getLoadingVO().getLoadingType();
        if ("1".equalsIgnoreCase(loadingType)) {
            ProgressHUD.dismisss();
        } else {
            if (pd != null && pd.isShowing())
                pd.dismiss();
        }
        // Called on success and failure alike; the listener must check httpstatuscode and
        // responseMessage.
        if (downloadListener != null) {
            downloadListener.onImageDownload(downloadedDetails);
        }
    }

    @Override
    public void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        //setting progress percentage
        if ("1".equalsIgnoreCase(citCoreActivity.getApp().getLoadingVO().getLoadingType())) {
            // The first update switches the HUD to a progress view labelled "Downloading...";
            // later updates only set the value.
            if (!ProgressHUD.isSetProgressView()) {
                ProgressHUD.setProgressView(citCoreActivity, "Downloading...", null, true, null);
            }
            ProgressHUD.setProgressValue(values[0]);
        } else {
            // Updates arriving after the dialog is dismissed are dropped.
            if (pd != null && pd.isShowing()) {
                pd.setProgress(values[0]);
            }
        }
    }
}
