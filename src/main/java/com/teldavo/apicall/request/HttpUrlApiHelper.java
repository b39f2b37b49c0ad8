/*
 * Holds the settings of one web service request in public mutable fields, and shows or hides the
 * progress indicator chosen by progressBarType. showProgress builds a KProgressHUD or a
 * ProgressDialog, or shows a caller-supplied dialog, and stores the built object so
 * dismissProgress can close that same instance. dismissProgress only closes what an earlier
 * showProgress stored, or the custom dialog. The nested interfaces let callers receive the
 * finished WSResponse or the executed task, and CITResponse is a plain holder of result fields.
 */
package com.teldavo.apicall.request;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.teldavo.apicall.R;
import com.teldavo.apicall.utils.CommonUtils;
import com.teldavo.apicall.utils.EncryptionVO;
import com.teldavo.apicall.utils.IApiConstants;
import com.teldavo.apicall.utils.WSResponse;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.LinkedHashMap;

/**
 * <p>Helper holding the state of a web service request.</p>
 * <br/>
 */
public class HttpUrlApiHelper implements IApiConstants {

    public int requestMethod = 0;
    public String url;
    public LinkedHashMap<String, Object> mapInputParams;
    public Class<?> modelClass;
    public IWsCallBack listener;
    public String requestCode;
    /**
     * Needed by showProgress to build the HUD or the default dialog and to load the fallback wait
     * string.
     */
    public Context context;
    /**
     * A null type makes both showProgress and dismissProgress do nothing.
     */
    public ProgressBarType progressBarType = DEFAULT_PB_TYPE;
    public Dialog customDialog;
    public ProgressDialog progressDialog;
    public boolean isCancelable;
    public String progressMessage;
    public String progressTitle;
    public KProgressHUD progressHUD;
    public LinkedHashMap<String, Object> mapHeader;
    public int tokenRetryCount;
    public boolean returnCITResponse;

    public ContentType contentType;
    public boolean allowEmptyParams = true;
    public RequestCallback requestCallback;
    public boolean isOkHttp;
    public boolean attachedHeader = false;

    public EncryptionVO encryptionVO;
    public Object content;

    /**
     * To enable the logs
     */
    public static boolean log = true;

    /**
     * <p>showProgress show progress progress bar</p>
     */
    public void showProgress() {

        if (progressBarType != null) {
            switch (progressBarType) {
                case PROGRESS_HUD:
                    // An empty progressMessage falls back to the library's wait string, the HUD is
                    // cancellable only when isCancelable is set, and the background is dimmed to
                    // half.
                    progressHUD = KProgressHUD.create(context)
                            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                            .setLabel(CommonUtils.isEmpty(progressMessage) ? context.getString(R.string
                                    .api_progress_wait) : progressMessage)
                            .setAnimationSpeed(2)
                            .setCancellable(isCancelable)
                            .setDimAmount(0.5f);

                    // A non-empty progressTitle is shown as the smaller details label under the
                    // main label.
                    if (!CommonUtils.isEmpty(progressTitle)) {
                        progressHUD.setDetailsLabel(progressTitle);
                    }

                    progressHUD.show();
                    break;
                case CUSTOM:
                    // The custom dialog is built by the caller; nothing is shown when it is null.
                    if (customDialog != null) {
                        customDialog.show();
                    }
                    break;
                case DEFAULT:
                    // A new dialog is built on each call and replaces the stored reference used by
                    // dismissProgress.
                    progressDialog = new ProgressDialog(context);
                    progressDialog.setMessage(CommonUtils.isEmpty(progressMessage) ? context
                            .getString(R.string.api_progress_wait) : progressMessage);
                    if (!CommonUtils.isEmpty(progressTitle)) {
                        progressDialog.setTitle(progressTitle);
                    }
                    progressDialog.setCancelable(isCancelable);
                    // isCancelable controls both back-press and outside-touch cancelling of the
                    // default dialog.
                    progressDialog.setCanceledOnTouchOutside(isCancelable);
                    progressDialog.show();
                    break;
            }
        }
    }

    /**
     * <p>dismissProgress progress after task is done</p>
     */
    public void dismissProgress() {

        if (progressBarType != null) {
            switch (progressBarType) {
                case PROGRESS_HUD:
                    // The isShowing check skips a HUD that was never shown or has already been
                    // closed.
                    if (progressHUD != null && progressHUD.isShowing()) {
                        progressHUD.dismiss();
                    }
                    break;
                case CUSTOM:
                    if (customDialog != null) {
                        customDialog.dismiss();
                    }
                    break;
                case DEFAULT:
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    break;
            }
        }
    }

    /**
     * <p>Callback invoked once a request task has been executed.</p>
     */
    public interface RequestCallback {
        /**
         * Receives the task after it has run, so the caller can track or release it.
         */
        void onRequestExecuted(AsyncTask task);
    }

    /**
     * <p>Interface IWsCallBack Model</p>
     */
    public interface IWsCallBack<T> {
        /**
         * Receives the WSResponse on success; onApiErrorCallback receives it on failure.
         */
        void onApiSuccessCallback(WSResponse<T> wsResponse);

        void onApiErrorCallback(WSResponse<T> wsResponse);
    }

    /**
     * Plain holder of the raw data, connectivity flag, response code and error message of a call.
     */
    public static class CITResponse {

        public String data;
        public boolean isNetworkAvailable;
        public int responseCode;
        public String errorMessage;

    }
}
