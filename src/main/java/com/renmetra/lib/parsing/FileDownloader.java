/*
 * Downloads a URL on a background thread into a local file named by the URL's MD5 under
 * CommonUtils.getPath, and reports a status code. The constructor fixes localFilePath.
 * onPreExecute shows a progress dialog unless that file already exists. doInBackground returns 999
 * when offline, returns 200 when the file exists or the download completes, and returns -1 after
 * deleting a partial file on error. onPostExecute dismisses the dialog and passes the status, URL
 * and path to the optional callback.
 */
package com.renmetra.lib.parsing;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.teldavo.phoneutils.FileUtility;
import com.teldavo.screennavigation.CITCoreActivity;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.utils.common.CommonUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class FileDownloader extends AsyncTask<String, Integer, Integer>{
	private static final String LOG = FileDownloader.class.getName();

	public interface IFileDownloadedCallBack{
		public void onDownloadCallBack(int status,String Url,String localPath);
	}
	
	private CITCoreActivity activity;
	private ProgressDialog progressDialog;
	private String url;
	private String localFilePath;
	private IFileDownloadedCallBack listner;
	private boolean isShowNumericProgressBar = false;
	private String titleProggress = "Please Wait";
	private String messageProgress = "Loading...";
	private int iconProgressBar;
	
	
	public FileDownloader(CITCoreActivity activity, String url,boolean isShowNumericProgressBar) {
		this.activity = activity;
		this.url = url;
		// activity is assigned first because initLocalPath reads it to build the path.
		initLocalPath(url);
	}
	
	public FileDownloader(CITCoreActivity activity, String url,boolean isShowNumericProgressBar, IFileDownloadedCallBack listner) {
		this(activity,url,isShowNumericProgressBar);
		this.listner = listner;
	}
	
	private void dismissProgress() {
		try {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		} catch (Exception e) {
			LOGHB.e(LOG + " dismissProgress ", e.getMessage());
		}
	}
	
	private void initLocalPath(String url){
		try{
			if(!TextUtils.isEmpty(url)){
				// For an empty url, localFilePath stays null.
				localFilePath = CommonUtils.getPath(activity)+"/"+CommonUtils.getMD5(url);
			}
		}catch(Exception e){
			LOGHB.e(LOG+" initLocalPath ",e.getMessage());
		}
	}
	
	/**
	 * Method is used for initialize dialog.
	 * 
	 */
	private void initProgressBar() {
		try {
			if (!isShowNumericProgressBar)
				progressDialog = new ProgressDialog(activity);
			else
				progressDialog = new ProgressDialog(activity,ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setTitle(titleProggress);
			progressDialog.setMessage(messageProgress);
			progressDialog.setCancelable(false);
			progressDialog.setIcon(iconProgressBar);
		} catch (Exception e) {
			LOGHB.e(LOG + " initProgressBar ", e.getMessage());
		}
	}

	@Override
	public void onPreExecute() {
	      super.onPreExecute();
	      try{
	    	  // An already cached file needs no dialog, and doInBackground will return 200 for it
	    	  // without downloading.
	    	  if(FileUtility.isFileExist(localFilePath)){
	    		  return;
	    	  }
	    	  initProgressBar();
	          progressDialog.show();
	      }catch(Exception e){
	    	  LOGHB.e(LOG+" onPreExecute ",e.getMessage());
	      }
	}

	@Override
	public Integer doInBackground(String... aurl) {
	    try {
	    	// The online check runs before the cache check, so an offline device gets 999 even
	    	// when the file already exists.
	    	if(!CommonUtils.isUserOnline(activity)){
	    		return 999;
	    	}
	    	if(FileUtility.isFileExist(localFilePath)){
	    		return 200;
	    	}
	    	// Reads the url given to the constructor; the execute arguments in aurl are not used.
	    	URL u = new URL(url);
	        URLConnection conn = u.openConnection();
	        conn.connect();
	        int contentLength = conn.getContentLength();
	        InputStream input = new BufferedInputStream(conn.getInputStream());
	        OutputStream output = new FileOutputStream(localFilePath);
	        byte data[] = new byte[1024];
	        
	        long total = 0;
	        
	        int count;
	        while ((count = input.read(data)) != -1) {
	            total += count;
	            // Gives the percentage of bytes read so far; for example, 512000 of 1024000 bytes
	            // gives 50.
	            publishProgress(((int) (total*100/contentLength)));
	            output.write(data, 0, count);
	        }
	        output.flush();
	        output.close();
	        input.close();
	    } catch (Exception e) {
	    	LOGHB.e(LOG+" doInBackground ",e.getMessage());
	    	// Removes a partial file so a later run's existence check does not treat it as
	    	// complete.
	    	if(localFilePath!=null){
	    		new File(localFilePath).delete();
	    	}
	    	return -1;
	    }
	    // Only a completed download reaches this point and reports 200.
	    return 200;
	}

	@Override
	public void onProgressUpdate(Integer... values) {
		
		 try {
		        super.onProgressUpdate(values);
		        // The dialog is null when the file already existed, because onPreExecute returned
		        // before creating it.
		        if(progressDialog!=null){
		        	progressDialog.setProgress(values[0]);
		        }
		    } catch (Exception e) {
		    	LOGHB.e(LOG+" onProgressUpdate ",e.getMessage());
		    }
	}

	@Override
	public void onPostExecute(Integer result) {
	    super.onPostExecute(result);
	    // Runs on the UI thread, so the dialog is closed before the callback receives the result.
	    dismissProgress();
	    if(listner!=null){
	    	// The status is 200, 999 or -1 as returned by doInBackground.
	    	listner.onDownloadCallBack(result, url, localFilePath);
	    }
	}

}
