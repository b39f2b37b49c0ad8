/*
 * Backs up and restores the diary's local SQLite database and the .webp images in the app's files
 * directory to the Google Drive app data space, and can delete everything stored there. The caller
 * builds a manager with an Activity and a Context, then passes a signed-in account and an action
 * word to handleSignInResult. That method sets the shared static Drive client and starts the
 * matching backup, restore or delete job. Those jobs run on their own threads and read every app
 * data file page by page. Backup and restore report back through local broadcasts whose BACKUP
 * extra is "1", "2" or "error", and they also show failures as toasts and log them to Amplitude.
 * Other methods build their own client from the same credential or run AsyncTasks for single
 * uploads, downloads, deletes, listings and the folder lookup.
 */
package com.torvalin.diarywithlock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.amplitude.api.Amplitude;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.json.GoogleJsonResponseException;
import com.google.api.client.googleapis.media.MediaHttpDownloader;
import com.google.api.client.googleapis.media.MediaHttpDownloaderProgressListener;
import com.google.api.client.googleapis.media.MediaHttpUploader;
import com.google.api.client.googleapis.media.MediaHttpUploaderProgressListener;
import com.google.api.client.http.FileContent;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.DriveScopes;
import com.google.api.services.drive.model.FileList;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance keeps its own credential and context, but they all share the static client. As a
 * result, a sign-in through one instance changes the client that every other instance uses.
 */
public class GoogleDriveManager {
    /**
     * This is the Intent action for the broadcasts sent through sendBroadcast. The literal
     * "YOUR_CUSTOM_ACTION" used elsewhere in the class has the same value, so a receiver
     * registered for this constant gets every broadcast the class sends.
     */
    public static final String CUSTOM_ACTION = "YOUR_CUSTOM_ACTION";
    /**
     * This client is shared by all instances and by the static folder task. It stays null until
     * handleSignInResult builds it. backupToDrive, listFilesOnDrive and createAppSpecificFolder
     * return early while it is null, but listAppDataFiles and the backup, restore and delete jobs
     * use it without that check.
     */
    public static Drive driveService;

    /**
     * The credential asks only for the Drive app data scope, so clients built from it work inside
     * the hidden appDataFolder space. Its account is attached later, in handleSignInResult.
     */
    private GoogleAccountCredential credential;
    /**
     * The activity is used only to post toasts to the UI thread, since most callers of showToast
     * run on worker threads.
     */
    private Activity activity;

    /**
     * This field is written only by CreateAppSpecificFolderTask.onPostExecute, and only when a
     * lookup returns an id. backupToDrive reads it, but BackupTask replaces the parent list before
     * uploading.
     */
    private String appSpecificFolderId;

    /**
     * The context supplies the resources, the files directory, the database path and the
     * LocalBroadcastManager used by all jobs.
     */
    private Context mContext;

    public GoogleDriveManager(Activity activity, Context mContext) {
        this.activity = activity;

        // Collections.singleton gives a one-element scope set, so no other Drive scope is
        // requested for this credential.
        credential = GoogleAccountCredential.usingOAuth2(
                activity, Collections.singleton(DriveScopes.DRIVE_APPDATA));

        this.mContext = mContext;

    }

    /**
     * Call this before any backup, restore or delete job, because those jobs use the static client
     * built here. A second call replaces the client for every instance.
     */
    public void handleSignInResult(GoogleSignInAccount account, String action) {
        // The account must be attached before the client is built, because requests made with this
        // credential authorize as the selected account.
        credential.setSelectedAccount(account.getAccount());
        String rootUrl = mContext.getString(R.string.drive_root_url);
        // An empty drive_root_url resource selects the library's default endpoint. Any other value
        // sends every request from this shared client to that URL instead.
        driveService = new Drive.Builder(
                new NetHttpTransport(), GsonFactory.getDefaultInstance(), credential)
                .setApplicationName("My Diary")
                .setRootUrl(rootUrl.isEmpty() ? Drive.DEFAULT_ROOT_URL : rootUrl)
                .build();

        // The action match ignores case, so "Backup" and "BACKUP" also start a backup. "delete"
        // deletes the app data; any other value only builds the client and does nothing more.
        if(action.equalsIgnoreCase("backup")){
            // Each job method returns as soon as its thread starts and handles its own failures on
            // that thread. This catch therefore only covers what starting the job throws.
            try {
                BackupAppData();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if(action.equalsIgnoreCase("restore")){
            try {
                RestoreAppData();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if(action.equalsIgnoreCase("delete")){
            try {
                DeleteAllAppData();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    //Backup
    public void backupToDrive(File file, String mimeType) {
        // The folder lookup starts as an AsyncTask and this call returns at once. The id read
        // below may therefore still hold an earlier value or null, and BackupTask looks the folder
        // up again before uploading.
        createAppSpecificFolder();
        // Without a built client, the user sees a generic toast and nothing is uploaded.
        if (driveService == null) {
            Toast.makeText(activity.getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
            return;
        }

        com.google.api.services.drive.model.File fileMetadata = new com.google.api.services.drive.model.File();
        fileMetadata.setName(file.getName());
        fileMetadata.setParents(Collections.singletonList(appSpecificFolderId));

        // FileContent reads the local file only when the request runs on the background thread,
        // not at this point.
        FileContent mediaContent = new FileContent(mimeType, file);

        // The metadata and the content pass through the Object varargs. doInBackground reads them
        // back by position, so the order must stay metadata first and content second.
        BackupTask backupTask = new BackupTask();
        backupTask.execute(fileMetadata, mediaContent);


    }

    //Delete
    public void deleteFile(String fileId) throws IOException {
        // The id is copied into a local so the anonymous Runnable can capture it. The delete runs
        // on a new thread and this method returns immediately, so failures are only printed and
        // never reach the caller.
        String realFileId = fileId;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // This is a fresh client from the same credential but without the root URL
                    // override from handleSignInResult, so its requests go to the library's
                    // default endpoint.
                    Drive driveService = new Drive.Builder(
                            new NetHttpTransport(),
                            GsonFactory.getDefaultInstance(),
                            credential)
                            .setApplicationName("My Diary").build();

                    // A Drive files.delete removes the file permanently; it does not move it to
                    // the trash.
                    driveService.files().delete(realFileId).execute();

                    Log.d("Login", "Start Delete");
                } catch (GoogleJsonResponseException e) {
                    System.err.println("Unable to move file: " + e.getDetails());
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    //Download
    public void downloadFile(String documentId) throws IOException {
        // Works on a new thread. It first reads the whole file content into memory, then a second
        // request fetches the file's metadata to learn its name, and finally it writes the bytes
        // into the app's files directory under that name.
        String realFileId = documentId;

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The root URL rule matches handleSignInResult: an empty resource falls back
                    // to the default endpoint.
                    String rootUrl = mContext.getString(R.string.drive_root_url);
                    Drive driveService = new Drive.Builder(
                            new NetHttpTransport(),
                            GsonFactory.getDefaultInstance(),
                            credential)
                            .setApplicationName("My Diary")
                            .setRootUrl(rootUrl.isEmpty() ? Drive.DEFAULT_ROOT_URL : rootUrl).build();

                    String fileId = realFileId;
                    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                    // The entire download is buffered in memory before anything touches the disk,
                    // so a failed download leaves no partial local file.
                    driveService.files().get(fileId).executeMediaAndDownloadTo(outputStream);

                    String filePath = mContext.getFilesDir().getPath() + "/" + driveService.files().get(fileId).execute().getName();
                    // FileOutputStream truncates an existing file, so a local file with the same
                    // name is replaced. Try-with-resources closes the stream even if the write
                    // fails.
                    try (FileOutputStream fos = new FileOutputStream(filePath)) {
                        fos.write(outputStream.toByteArray());

                    }

                    Log.d("Login", "Start Restore");
                } catch (GoogleJsonResponseException e) {
                    System.err.println("Unable to move file: " + e.getDetails());
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public void restoreFromDrive(String fileId, File destinationFile) {
    }

    /**
     * Uploads one file, given as metadata plus content, through the static client. Its private
     * constructor means only this class can create it. The outcome is shown on the UI thread: a
     * toast on success, a log line on failure.
     */
    public class BackupTask extends AsyncTask<Object, Void, Void> {

        private BackupTask() {

        }

        @Override
        public Void doInBackground(Object... objects) {
            com.google.api.services.drive.model.File fileMetadata = (com.google.api.services.drive.model.File) objects[0];
            FileContent mediaContent = (FileContent) objects[1];
            // Calling the folder task's doInBackground directly runs the lookup or creation
            // synchronously on this background thread. onPostExecute never runs in this path, so
            // appSpecificFolderId is not updated here.
            String folderId = new CreateAppSpecificFolderTask(GoogleDriveManager.this).doInBackground();
            // A null id, from a failed request or a collected manager, falls back to the app data
            // root. The upload still happens, just outside the folder.
            fileMetadata.setParents(Collections.singletonList(folderId != null ? folderId : "appDataFolder"));
            com.google.api.services.drive.model.File uploadedFile;

            try {
                // setFields("id") limits the response to the new file's id, which is the only
                // field logged.
                uploadedFile = driveService.files().create(fileMetadata, mediaContent)
                        .setFields("id")
                        .execute();

                Log.d("Login", "Backup " + uploadedFile.getId());
                // Backup successful
                activity.runOnUiThread(() -> showSuccessToast(uploadedFile));

            } catch (IOException e) {
                e.printStackTrace();
                // Backup error
                activity.runOnUiThread(() -> logFailure(e));
            }

            return null;
        }

        /**
         * Called through runOnUiThread, because a Toast must be created on a thread with a Looper.
         */
        private void showSuccessToast(com.google.api.services.drive.model.File uploadedFileInstance) {
            Toast.makeText(activity.getApplicationContext(), "Backup " +
                    "Successful" + uploadedFileInstance.getFileExtension() + " " +
                    uploadedFileInstance.getName(), Toast.LENGTH_SHORT).show();
        }

        /**
         * Failures are only written to the debug log; the user sees nothing.
         */
        private void logFailure(IOException e) {
            Log.d("Login", String.valueOf(e));
        }
    }

    //List files Task
    public class ListFilesTask extends AsyncTask<Void, Void, List<com.google.api.services.drive.model.File>> {
        /**
         * Lists files through the static client with no space or query set. The request runs off
         * the UI thread, and each file's id, name, MIME type and size are printed in
         * onPostExecute.
         */
        private ListFilesTask() {
        }

        @Override
        public List<com.google.api.services.drive.model.File> doInBackground(Void... voids) {
            try {
                // Only the first page of results is read; no page token is followed here.
                com.google.api.services.drive.model.FileList result = driveService.files().list().execute();
                return result.getFiles();
            } catch (IOException e) {
                // Returning null makes onPostExecute print the same "no files" message it prints
                // for an empty list.
                e.printStackTrace();
                return null;
            }
        }

        /**
         * This runs on the UI thread after doInBackground and receives its return value, which may
         * be null.
         */
        @Override
        public void onPostExecute(List<com.google.api.services.drive.model.File> files) {
            super.onPostExecute(files);

            if (files != null && !files.isEmpty()) {
                for (com.google.api.services.drive.model.File file : files) {
                    String fileId = file.getId();
                    String fileName = file.getName();
                    String mimeType = file.getMimeType();
                    // A missing size is printed as 0 rather than failing on the unboxing of a null
                    // Long.
                    long fileSize = file.getSize() != null ? file.getSize() : 0;

                    // Print the file details
                    System.out.println("File ID: " + fileId);
                    System.out.println("File Name: " + fileName);
                    System.out.println("MIME Type: " + mimeType);
                    System.out.println("File Size: " + fileSize + " bytes");
                    System.out.println("-----------------------------");
                }
            } else {
                System.out.println("No files found on Google Drive.");
            }
        }
    }

    /**
     * This does nothing until handleSignInResult has built the client.
     */
    public void listFilesOnDrive() {
        if (driveService == null) {
            return;
        }

        // Perform the listing operation in the background
        new ListFilesTask().execute();
    }

    /**
     * Fire-and-forget: the id arrives later through onPostExecute, and nothing here waits for it.
     */
    private void createAppSpecificFolder() {
        if (driveService == null) {
            return;
        }

        // Perform the folder creation operation in the background
        new CreateAppSpecificFolderTask(this).execute();
    }

    /**
     * Finds or creates a single folder named My Diary inside appDataFolder. The folder is tagged
     * with the app property Package=diarywithlock so later runs find it by that tag rather than by
     * its name. The task is static, reaches its manager through a weak reference and uses the
     * static client directly.
     */
    public static class CreateAppSpecificFolderTask extends AsyncTask<Void, Void, String> {
        /**
         * If the manager has been collected, both doInBackground and onPostExecute return early
         * without touching Drive or the field.
         */
        private WeakReference<GoogleDriveManager> driveManagerReference;

        public CreateAppSpecificFolderTask(GoogleDriveManager driveManager) {
            // Use weak reference to avoid memory leaks
            this.driveManagerReference = new WeakReference<>(driveManager);
        }

        @Override
        public String doInBackground(Void... voids) {
            GoogleDriveManager driveManager = driveManagerReference.get();
            if (driveManager == null) {
                return null;
            }

            // This metadata is used only in the create branch; the lookup below builds its own
            // query.
            com.google.api.services.drive.model.File folderMetadata = new com.google.api.services.drive.model.File();
            folderMetadata.setName("My Diary");
            folderMetadata.setMimeType("application/vnd.google-apps.folder");
            // Using appDataFolder as the parent puts the new folder in the hidden app data space,
            // which is what the drive.appdata scope grants access to.
            folderMetadata.setParents(java.util.Collections.singletonList("appDataFolder"));
            folderMetadata.setAppProperties(
                    java.util.Collections.singletonMap("Package", "diarywithlock")
            );
            String folderId = null;

            // The query matches on the app property and the folder MIME type, not on the name, and
            // it searches only the appDataFolder space. Only the first page of matches is
            // examined.
            try {
                // Check if the folder already exists
                com.google.api.services.drive.model.FileList result = driveService.files().list()
                        .setQ("mimeType='application/vnd.google-apps.folder' " +
                                "and appProperties has { key='Package' " +
                                "and value='diarywithlock' }")
                        .setSpaces("appDataFolder")
                        .execute();

                // If several tagged folders exist, the first one returned is used and the others
                // are ignored.
                if (result.getFiles().size() > 0) {
                    // Folder already exists, retrieve its ID
                    com.google.api.services.drive.model.File folder = result.getFiles().get(0);
                    folderId = folder.getId();
                } else {
                    // Folder doesn't exist, create a new one
                    com.google.api.services.drive.model.File file =
                            driveService.files().create(folderMetadata)
                                    .setFields("id")
                                    .execute();
                    // Only the id is requested in the create response, and that is all this task
                    // needs.
                    folderId = file.getId();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            // The result is null when the list or the create request threw, or when the manager
            // was gone.
            return folderId;
        }

        @Override
        public void onPostExecute(String folderId) {
            GoogleDriveManager driveManager = driveManagerReference.get();
            // A failed lookup leaves any earlier id in place rather than clearing it.
            if (driveManager == null || folderId == null) {
                return;
            }

            // This runs on the UI thread, the same thread that later reads the field in
            // backupToDrive.
            driveManager.appSpecificFolderId = folderId;
        }
    }

    /**
     * Uploads the file at the given path into the app data root as image/webp. It runs on a new
     * thread with a fresh client that uses the default endpoint. The stored name is a fixed
     * string, not the local file's name, and failures are only printed.
     */
    public void uploadAppData(String path) throws IOException {
        String filePath = path;

        new Thread(new Runnable() {
            @Override
            public void run() {
                Drive driveService = new Drive.Builder(
                        new NetHttpTransport(),
                        GsonFactory.getDefaultInstance(),
                        credential)
                        .setApplicationName("My Diary").build();

                try {
                    com.google.api.services.drive.model.File fileMetadata = new com.google.api.services.drive.model.File();
                    fileMetadata.setName("1690205626_2.webp");
                    fileMetadata.setParents(Collections.singletonList("appDataFolder"));

                    java.io.File assetFile = new java.io.File("file:///android_asset/Lobster.ttf");

                    // Create a file instance for the image to upload
                    java.io.File file = new java.io.File(filePath);
                    FileContent mediaContent = new FileContent("image/webp", file);

                    com.google.api.services.drive.model.File uploadedFile = driveService.files().create(fileMetadata, mediaContent)
                            .setFields("id")
                            .execute();

                    System.out.println("File ID: " + uploadedFile.getId());
                    Log.d("Login", "Backup " + uploadedFile.getId());


                } catch (GoogleJsonResponseException e) {
                    System.err.println("Unable to create file: " + e.getDetails());
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }).start();
    }

    /**
     * Prints the app data files on a new thread with its own client, reading only the first page.
     * Because only id and name are requested, getSize returns null, and %s prints that as "null".
     */
    public void listAppData() throws IOException {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Drive driveService = new Drive.Builder(
                        new NetHttpTransport(),
                        GsonFactory.getDefaultInstance(),
                        credential)
                        .setApplicationName("My Diary").build();

                // Print the names and IDs of the files
                FileList result = null;
                try {
                    // nextPageToken is requested but never followed here; listAppDataFiles is the
                    // method that pages through the full listing.
                    result = driveService.files().list()
                            .setSpaces("appDataFolder")
                            .setFields("nextPageToken, files(id, name)")
                            .execute();

                    for (com.google.api.services.drive.model.File file :
                            result.getFiles()) {
                        if (file.getName() != null) {
                            System.out.printf("Found file: %s %s (%s)\n",
                                    file.getName(), file.getSize(), file.getId());
                        } else {
                            System.out.println("Found a file without a valid name. ID: " + file.getId());
                        }
                    }

                } catch (GoogleJsonResponseException e) {
                    System.err.println("Unable to list files: " + e.getDetails());
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }).start();
    }

    /** Every file in appDataFolder, read page by page. */
    private List<com.google.api.services.drive.model.File> listAppDataFiles() throws IOException {
        // Collects every file across all pages. For example, a first page of 100 files and a
        // second of 20 gives a list of 120. It uses the static client, so handleSignInResult must
        // run first, and a failure on any page throws and discards what was already gathered.
        List<com.google.api.services.drive.model.File> files = new ArrayList<>();
        String pageToken = null;
        do {
            FileList result = driveService.files().list()
                    .setSpaces("appDataFolder")
                    .setFields("nextPageToken, files(id, name)")
                    .setPageToken(pageToken)
                    .execute();
            files.addAll(result.getFiles());
            // The loop ends when the service returns no next token, which always happens on the
            // last page.
            pageToken = result.getNextPageToken();
        } while (pageToken != null);
        return files;
    }

    //Deleting all data
    public void DeleteAllAppData() throws IOException {
        // Empties appDataFolder on a new thread. No broadcast is sent, so receivers learn of
        // neither success nor failure.
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {

                    // Every page is listed before anything is deleted. A failed delete stops
                    // the loop, leaving the remaining files in place.
                    for (com.google.api.services.drive.model.File file :
                            listAppDataFiles()) {
                        System.out.printf("Found file: %s %s (%s)\n",
                                file.getName(), file.getSize(), file.getId());
                        // Each delete is a separate permanent request, so the files deleted before
                        // a failure stay deleted.
                        driveService.files().delete(file.getId()).execute();
                    }

                } catch (GoogleJsonResponseException e) {
                    System.err.println("Unable to list files: " + e.getDetails());
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }).start();
    }

    //Restore
    public void RestoreAppData() throws IOException {
        // Lists appDataFolder and picks the database backup and every image. The database is
        // written to the local HBLocalDB.sqlite path and each image goes into the files directory
        // under its Drive name. BACKUP=1 is broadcast once the expected number of downloads has
        // completed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<String> webpFileIds = new ArrayList<>();
                    List<String> webpFilesName = new ArrayList<>();
                    // The value "0" marks that no database backup has been found yet. It is only
                    // compared below and never sent as an id. If several names contain .sqlite,
                    // the last one in the listing wins.
                    String sqliteFileId = "0";

                    for (com.google.api.services.drive.model.File file :
                            listAppDataFiles()) {
                        System.out.printf("Found file: %s %s (%s)\n",
                                file.getName(), file.getSize(), file.getId());

                        // Because the match uses contains, any name with .sqlite anywhere in it is
                        // taken, not only names ending with it.
                        if (file.getName().contains(".sqlite")) {
                            sqliteFileId = file.getId();
                        }

                        // A name can match both checks, for example one containing both .sqlite
                        // and .webp, and is then counted as a database and as an image.
                        if (file.getName().contains(".webp")) {
                            webpFileIds.add(file.getId());
                            webpFilesName.add(file.getName());
                        }
                    }

                    // The one-element arrays act as counters the anonymous listeners can change,
                    // because captured locals must be effectively final.
                    final int[] uploadedFilesCount = {0};
                    // The expected count is the number of images plus one for the database. With 3
                    // images it is 4, and BACKUP=1 goes out on the fourth completion. With no
                    // images it stays at 1.
                    final int[] filesToBeDownloaded = {1};

                    if (webpFileIds.size() > 0) {
                        filesToBeDownloaded[0] = webpFileIds.size() + 1;
                    }
                    Log.d("Download", "Files to be downloaded: " + filesToBeDownloaded[0]);

                    // The database is downloaded first, so with images present its completion is
                    // number 1 and the final broadcast falls to an image listener.
                    if (!sqliteFileId.equals("0")) {
                        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

                        com.google.api.services.drive.Drive.Files.Get getRequest =
                                driveService.files().get(sqliteFileId);

                        // The listener is attached before execution because the downloader reports
                        // MEDIA_COMPLETE during executeMediaAndDownloadTo on this same thread. The
                        // downloads run one after another, so the shared counter is never changed
                        // by two threads at once.
                        getRequest.getMediaHttpDownloader().setProgressListener(new MediaHttpDownloaderProgressListener() {
                            @Override
                            public void progressChanged(MediaHttpDownloader downloader) throws IOException {
                                switch (downloader.getDownloadState()) {
                                    case MEDIA_COMPLETE:
                                        uploadedFilesCount[0]++;

                                        Log.d("Download", "Download Complete: " + uploadedFilesCount[0]);

                                        // The local database file is overwritten with the
                                        // downloaded bytes, whatever name the backup has on Drive.
                                        String sqliteDBPath = String.valueOf(mContext.getDatabasePath("HBLocalDB.sqlite"));
                                        java.io.File sqliteDBfile = new java.io.File(sqliteDBPath);

                                        try (FileOutputStream fos = new FileOutputStream(sqliteDBfile)) {
                                            fos.write(outputStream.toByteArray());

                                            Log.d("Login", "RestoreDB Complete2");

                                            // With 2 images, this is completion 1 of 3, so no
                                            // broadcast happens here. With no images, it is 1 of 1
                                            // and BACKUP=1 is sent.
                                            if (uploadedFilesCount[0] == filesToBeDownloaded[0]) {
                                                Intent intent = new Intent("YOUR_CUSTOM_ACTION");
                                                intent.putExtra("BACKUP", "1");
                                                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                                            }
                                        } catch (IOException e) {
                                            // A failed local write broadcasts "error" but does not
                                            // stop the image downloads that follow.
                                            sendBroadcast("error");
                                            e.printStackTrace();
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });

                        // This call blocks until the whole database is in the buffer, which is why
                        // the listener can write the complete content.
                        getRequest.executeMediaAndDownloadTo(outputStream);
                    }else{
                        // BACKUP=2 tells the receiver that no database backup was found. Any
                        // images are still downloaded below.
                        Log.d("Login", "RestoreDB - Nothing to restore");

                        Intent intent = new Intent("YOUR_CUSTOM_ACTION");
                        intent.putExtra("BACKUP", "2");
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                    }

                    Log.d("Login", "Image Name " + webpFilesName);
                    if (webpFileIds.size() > 0) {
                        for (int i = 0; i < webpFileIds.size(); i++) {
                            // Each image gets its own buffer, so bytes never mix between files.
                            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

                            com.google.api.services.drive.Drive.Files.Get getRequest =
                                    driveService.files().get(webpFileIds.get(i));

                            // finalI captures this iteration's index so the listener can pick the
                            // matching name from webpFilesName, whose order follows webpFileIds.
                            int finalI = i;
                            getRequest.getMediaHttpDownloader().setProgressListener(new MediaHttpDownloaderProgressListener() {
                                @Override
                                public void progressChanged(MediaHttpDownloader downloader) throws IOException {
                                    switch (downloader.getDownloadState()) {
                                        case MEDIA_IN_PROGRESS:
                                            Log.d("Login", "RestoreDB In Progress: " + downloader.getProgress() * 100 + "%");
                                            break;
                                        case MEDIA_COMPLETE:
                                            uploadedFilesCount[0]++;

                                            Log.d("Download", "Download Complete: " + uploadedFilesCount[0]);

                                            // The Drive name becomes the local file name in the
                                            // files directory and replaces any local file with the
                                            // same name.
                                            String imgFilePath = mContext.getFilesDir().getAbsolutePath() + "/" + webpFilesName.get(finalI);
                                            java.io.File imgFile = new java.io.File(imgFilePath);

                                            try (FileOutputStream fos = new FileOutputStream(imgFile)) {
                                                fos.write(outputStream.toByteArray());

                                                Log.d("Login", "RestoreDB Complete2");

                                                // Only the completion that brings the counter up to
                                                // the expected total sends BACKUP=1. With 3 images
                                                // plus a database, that is the third image's
                                                // completion.
                                                if (uploadedFilesCount[0] == filesToBeDownloaded[0]) {
                                                    Intent intent = new Intent("YOUR_CUSTOM_ACTION");
                                                    intent.putExtra("BACKUP", "1");
                                                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                                                }
                                            } catch (IOException e) {

                                                // A failed write shows a toast, broadcasts "error"
                                                // and logs an event tagged R. The exception is
                                                // caught inside the listener, so the loop moves on
                                                // to the next image.
                                                showToast(mContext.getResources().getString(R.string.try_again) + e);

                                                //Fail Condition
                                                Intent intent = new Intent("YOUR_CUSTOM_ACTION");
                                                intent.putExtra("BACKUP", "error");
                                                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

                                                captureErrorEvent("R " + String.valueOf(e));

                                                e.printStackTrace();
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            });

                            // Images are downloaded one at a time in listing order, and each call
                            // returns only after its file has finished.
                            getRequest.executeMediaAndDownloadTo(outputStream);
                        }
                    }

                } catch (GoogleJsonResponseException e) {

                    // This handler comes before the IOException one because
                    // GoogleJsonResponseException extends IOException. A listing or download
                    // failure ends the whole restore.
                    showToast(mContext.getResources().getString(R.string.try_again) + e);

                    captureErrorEvent("R " + String.valueOf(e));

                    //Fail Condition
                    Intent intent = new Intent("YOUR_CUSTOM_ACTION");
                    intent.putExtra("BACKUP", "error");
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

                    System.err.println("Unable to list files: " + e.getDetails());
                    e.printStackTrace();
                } catch (IOException e) {

                    showToast(mContext.getResources().getString(R.string.try_again) + e);

                    captureErrorEvent("R " + String.valueOf(e));

                    //Fail Condition
                    Intent intent = new Intent("YOUR_CUSTOM_ACTION");
                    intent.putExtra("BACKUP", "error");
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

                    e.printStackTrace();
                }
            }
        }).start();
    }

    //BackUp New
    public void BackupAppData() throws IOException {
        // Replaces the Drive backup with the current local data on a new thread. The order is:
        // list the existing files, upload the database, delete the old database and image copies,
        // then upload every local image. The old ids are collected before the new upload, so the
        // file just uploaded is never among those deleted.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Every name containing .sqlite is collected, so all older database copies are
                    // removed after the new upload succeeds.
                    List<String> fileIds = new ArrayList<>();
                    List<String> webpFileIds = new ArrayList<>();

                    for (com.google.api.services.drive.model.File file :
                            listAppDataFiles()) {
                        System.out.printf("Found file: %s %s (%s)\n",
                                file.getName(), file.getSize(), file.getId());

                        if (file.getName().contains(".sqlite")) {
                            fileIds.add(file.getId());
                        }

                        if (file.getName().contains(".webp")) {
                            webpFileIds.add(file.getId());
                        }
                    }

                    // One-element arrays let the anonymous upload listeners increment and read the
                    // shared counter.
                    final int[] uploadedFilesCount = {0};
                    // The target is the number of local images plus one for the database. With 5
                    // images it becomes 6, and BACKUP=1 is sent only after all six uploads report
                    // MEDIA_COMPLETE.
                    final int[] filesToBeUploaded = {1};
                    // Despite its name, this list holds only the .webp names found in the files
                    // directory.
                    ArrayList<String> listOfAllFiles = new ArrayList<String>();
                    File directory = mContext.getFilesDir();

                    // listFiles returns null when the directory cannot be read, and the check
                    // below treats that as having no images.
                    java.io.File[] files = directory.listFiles();

                    if (files != null) {
                        for (java.io.File file : files) {
                            System.out.println("File name: " + file.getName());
                            // Only names containing .webp are collected; other files in the
                            // directory are not backed up.
                            if (file.getName().contains(".webp")) {
                                listOfAllFiles.add(file.getName());
                            }

                        }
                    }
                    // The inner try covers the uploads and deletes, and the outer one covers the
                    // listing. Both report a failure the same way: a toast, an event tagged B and
                    // an "error" broadcast.
                    try {
                        if (listOfAllFiles.size() > 0) {
                            filesToBeUploaded[0] = listOfAllFiles.size() + 1;
                            Log.d("Upload", "IF statement" + filesToBeUploaded[0]);
                        }

                        Log.d("Upload", "Files to be uploaded: " + filesToBeUploaded[0]);

                        // The database is always uploaded as HBLocalDB.sqlite in the app data
                        // root, and restore later finds it by the .sqlite part of that name.
                        com.google.api.services.drive.model.File fileMetadata = new com.google.api.services.drive.model.File();
                        fileMetadata.setName("HBLocalDB.sqlite");
                        fileMetadata.setParents(Collections.singletonList("appDataFolder"));

                        // getDatabasePath returns a File, and String.valueOf turns it into its
                        // path before it is wrapped again below.
                        String sqliteDBPath = String.valueOf(mContext.getDatabasePath("HBLocalDB.sqlite"));

                        java.io.File file = new java.io.File(sqliteDBPath);
                        FileContent mediaContent = new FileContent("application/x-sqlite3", file);

                        com.google.api.services.drive.Drive.Files.Create createRequest =
                                driveService.files().create(fileMetadata, mediaContent);

                        // The listener is set before execution so the uploader can report
                        // MEDIA_COMPLETE while the request runs. With no local images, this
                        // completion alone reaches the target of 1 and sends BACKUP=1.
                        createRequest.getMediaHttpUploader().setProgressListener(new MediaHttpUploaderProgressListener() {
                            @Override
                            public void progressChanged(MediaHttpUploader uploader) throws IOException {
                                switch (uploader.getUploadState()) {
                                    case MEDIA_COMPLETE:
                                        uploadedFilesCount[0]++;
                                        System.out.println("Upload is complete!" + uploadedFilesCount[0]);
                                        if (uploadedFilesCount[0] == filesToBeUploaded[0]) {
                                            System.out.println("Upload is complete!1" + uploadedFilesCount[0]);
                                            Intent intent = new Intent("YOUR_CUSTOM_ACTION");
                                            intent.putExtra("BACKUP", "1");
                                            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });

                        // execute blocks until the upload finishes, so the deletes below start
                        // only after the new database is on Drive.
                        com.google.api.services.drive.model.File uploadedFile = createRequest
                                .setFields("id")
                                .execute();

                        System.out.println("File uploaded successfully. File ID: " + uploadedFile.getId());
                        Log.d("Login", "BackupDB " + uploadedFile.getId());

                        // Old database backups are deleted after the new one is uploaded, so at
                        // most one HBLocalDB.sqlite is left in appDataFolder when this succeeds.
                        if (fileIds.size() > 0) {
                            for (String fileId : fileIds) {
                                driveService.files().delete(fileId).execute();
                            }
                        }

                        // Old image copies are removed before the new ones are uploaded below.
                        // During the uploads, appDataFolder holds only the images uploaded so far.
                        if (webpFileIds.size() > 0) {
                            for (String fileId : webpFileIds) {
                                driveService.files().delete(fileId).execute();
                            }
                        }

                        // Images are uploaded one at a time. Each upload blocks, and any failure
                        // stops the loop and skips the images after it.
                        if (listOfAllFiles.size() > 0) {

                            for (String name : listOfAllFiles) {
                                com.google.api.services.drive.model.File ImgfileMetadata = new com.google.api.services.drive.model.File();
                                ImgfileMetadata.setName(name);
                                ImgfileMetadata.setParents(Collections.singletonList("appDataFolder"));

                                // The local path is rebuilt from the files directory plus the
                                // collected name, which is the same directory listed above.
                                String imgFilePath = mContext.getFilesDir().getPath() + "/" + name;

                                java.io.File Imgfile = new java.io.File(imgFilePath);
                                FileContent ImgmediaContent = new FileContent("image/webp", Imgfile);


                                com.google.api.services.drive.Drive.Files.Create imgcreateRequest =
                                        driveService.files().create(ImgfileMetadata, ImgmediaContent);

                                // Besides counting MEDIA_COMPLETE the way the database listener
                                // does, this listener prints the earlier upload stages.
                                imgcreateRequest.getMediaHttpUploader().setProgressListener(new MediaHttpUploaderProgressListener() {
                                    @Override
                                    public void progressChanged(MediaHttpUploader uploader) throws IOException {
                                        switch (uploader.getUploadState()) {
                                            case INITIATION_STARTED:
                                                System.out.println("Upload initiation has started.");
                                                break;
                                            case INITIATION_COMPLETE:
                                                System.out.println("Upload initiation is complete.");
                                                break;
                                            case MEDIA_IN_PROGRESS:
                                                System.out.println("Upload in progress: " + uploader.getNumBytesUploaded());
                                                break;
                                            case MEDIA_COMPLETE:
                                                uploadedFilesCount[0]++;
                                                System.out.println("Upload is complete!" + uploadedFilesCount[0]);
                                                if (uploadedFilesCount[0] == filesToBeUploaded[0]) {
                                                    System.out.println("Upload is complete!1" + uploadedFilesCount[0]);
                                                    Intent intent = new Intent("YOUR_CUSTOM_ACTION");
                                                    intent.putExtra("BACKUP", "1");
                                                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                                                }
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                });

                                // Only the new file's id is requested, and it is printed for this
                                // image.
                                com.google.api.services.drive.model.File uploadedFileWebp = imgcreateRequest
                                        .setFields("id")
                                        .execute();

                                System.out.println("File uploaded successfully. File ID: " + uploadedFileWebp.getId());
                                Log.d("Login", "BackupImage " + name);
                            }


                        }
                    } catch (GoogleJsonResponseException e) {
                        // Any failure here stops the rest of the sequence. Uploads and deletes
                        // that already finished stay as they are.
                        showToast(String.valueOf(e));
                        captureErrorEvent("B " + String.valueOf(e));
                        sendBroadcast("error");

                        System.err.println("Unable to list files: " + e.getDetails());
                        e.printStackTrace();
                    } catch (IOException e) {
                        showToast(String.valueOf(e));
                        captureErrorEvent("B " + String.valueOf(e));
                        sendBroadcast("error");
                        e.printStackTrace();
                    }

                } catch (GoogleJsonResponseException e) {
                    // This handler catches failures from listAppDataFiles, before anything has
                    // been uploaded or deleted.
                    showToast(String.valueOf(e));
                    captureErrorEvent("B " + String.valueOf(e));
                    sendBroadcast("error");

                    System.err.println("Unable to list files: " + e.getDetails());
                    e.printStackTrace();
                } catch (IOException e) {
                    showToast(String.valueOf(e));
                    captureErrorEvent("B " + String.valueOf(e));
                    sendBroadcast("error");

                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * A local broadcast reaches only receivers inside this app process. Across the class, the
     * BACKUP extra carries "1", "2" or "error".
     */
    private void sendBroadcast(String data){
        Intent intent = new Intent(CUSTOM_ACTION);
        intent.putExtra("BACKUP", data);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    /**
     * Safe to call from the worker threads, because the toast is posted to the UI thread through
     * the activity. A null mContext skips it entirely.
     */
    private void showToast(String message) {
        // Display toast on the UI thread
        if (mContext != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * If the JSON put fails, the event is still logged, just without the Error parameter. The B or
     * R prefix that callers pass in marks a backup or a restore failure.
     */
    private void captureErrorEvent(String errorMessage){
        JSONObject event_parameters = new JSONObject();

        try {
            event_parameters.put("Error", errorMessage);
        } catch (JSONException exception) {
            System.err.println("Invalid JSON");
            exception.printStackTrace();
        }
        // Every backup and restore failure is logged under the same event name; only the Error
        // text tells them apart.
        Amplitude.getInstance().logEvent("Diary - Backup", event_parameters);
    }
}
