/*
 * Builds API request parameters from page values, evaluates expressions against page controls, and
 * shows validation alerts. addApiParams turns selected media into file entries. getCurrentPageData
 * resolves each expression key through getDataFromControlObject. showValidationAlert keeps its
 * dialog in mAlertDialog and posts a delayed message to showKeyboardHandler, whose callback opens
 * the soft keyboard for the view id carried in the message's what field.
 */
package com.teldavo.citapp;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.teldavo.apicall.model.FileDetail;
import com.teldavo.mediapicker.SelectedMediaDetails;
import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.utils.ExpressionHandler;
import com.teldavo.widgets.listener.CITFocusListner;
import com.torvalin.diarywithlock.R;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.utils.common.CommonUtils;

import java.io.File;
import java.util.LinkedHashMap;

public class BaseFragment extends CITCoreFragment {
    private AlertDialog mAlertDialog;
    /**
     * The message's what field holds the target view id, which is passed to showSoftKeyboard
     * together with R.id.NO_CONTROL.
     */
    private Handler showKeyboardHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            showSoftKeyboard(R.id.NO_CONTROL, msg.what);
            return false;
        }
    });

    @Override
    public void addApiParams(LinkedHashMap<String, Object> apiInputParams, String key, Object value) {
        if (SelectedMediaDetails.class.isInstance(value)) {
            SelectedMediaDetails media = (SelectedMediaDetails) value;
            boolean isError = false;
            int count = 0;
            // Each map entry becomes its own parameter named key plus a running index, in the
            // map's iteration order. For example, key "photo" with two entries gives "photo0" and
            // "photo1"; the prefix strings are not used in the names.
            if (media.isMultipleSelection()) {
                if (media.getMapFilesWithPrefix() != null && !media.getMapFilesWithPrefix().isEmpty()) {
                    for (String prefix : media.getMapFilesWithPrefix().keySet()) {
                        apiInputParams.put(key + count, media.getMapFilesWithPrefix().get(prefix));
                        count++;
                    }
                }
            } else {
                if (!CITActivity.isEmpty(media.getSelectedSingleFilePath())) {
                    // A local resource image is copied into the cache directory, and media is
                    // repointed at the copy. If the copy returns an empty path, the original path
                    // is kept.
                    if (media.isLocalResourceImage()) {
                        String newFilePath = CommonUtils.copyResToSD(getCitCoreActivity().getContextCIT(), getCitCoreActivity().getCacheDir().getAbsolutePath(), media.getSelectedSingleFilePath());
                        if (!TextUtils.isEmpty(newFilePath)) {
                            media.setSelectedSingleFilePath(newFilePath);
                            media.setSelectedSingleFile(new File(newFilePath));
                        }
                    }
                } else if (!CITActivity.isEmpty(media.getJsonFileArrayNames())) {
                    apiInputParams.put(key, media.getJsonFileArrayNames());
                    isError = true;
                } else {
                    // A FileDetail is still built below, from whatever file media currently holds.
                    media.setSelectedSingleFilePath("No Image");
                }

                // Bundles the file, quality and required width and height into one FileDetail,
                // which replaces any earlier value under key.
                if (!isError) {
                    FileDetail detail = new FileDetail();
                    detail.setFile(media.getSelectedSingleFile());
                    detail.setQuality(media.getImageQuality());
                    detail.setImageSizeForPost(media.getImageRequiredWidth(), media.getImageRequiredHeight());
                    apiInputParams.put(key, detail);
                }
            }
        } else {
            // Values that are not media are stored unchanged.
            apiInputParams.put(key, value);
        }
    }

    public Object getCurrentPageData(String jsExpression, boolean fetchValueForApiInputParams) {
        // Any exception from evaluation is logged and turned into an empty string, so callers
        // cannot tell a failure from an empty value.
        try {
            return ExpressionHandler.getExpressionValue(getCitCoreActivity(), jsExpression, new ExpressionHandler.IExpressionValue() {
                @Override
                public Object getValueForKey(String key) {
                    return getDataFromControlObject(key, fetchValueForApiInputParams);
                }
            });
        } catch (Exception e) {
            LOGHB.e("CITCoreFragment getDataFromControl ", e.getMessage());
            return "";
        }
    }

    /**
     * show Pop up Message
     */
    public void showValidationAlert(String controlId, String title, String message) {
        try {
            // Dismisses a still-visible earlier alert before building the new one.
            if (mAlertDialog != null && mAlertDialog.isShowing()) {
                mAlertDialog.dismiss();
            }
            // Looked up once so both listeners below act on the same view. It is null when no
            // control matches controlId, and then focus is left alone.
            final View targetView = findViewByID(controlId);
            AlertDialog.Builder builder = new AlertDialog.Builder(citCoreActivity);
            // Not cancelable, so only the OK button or the back key handler below closes the
            // dialog.
            builder.setCancelable(false);
            // The message is parsed as HTML, so markup in it is rendered rather than shown
            // literally.
            builder.setMessage(Html.fromHtml(message));
            builder.setTitle(title);
            builder.setPositiveButton(android.R.string.ok,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (targetView != null) {
                                targetView.requestFocus();
                                if (targetView instanceof CITFocusListner) {
                                    ((CITFocusListner) targetView).focusChanged(true, 0, 0);
                                }
                                // Queues the view id to showKeyboardHandler 200 ms after the focus
                                // request, and the keyboard opens then.
                                showKeyboardHandler.sendEmptyMessageDelayed(targetView.getId(), 200L);
                            }
                        }
                    });
            // The back key repeats the OK button's focus and keyboard steps. Returning false
            // leaves the key event unconsumed.
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dialog.dismiss();
                        if (targetView != null) {
                            targetView.requestFocus();
                            if (targetView instanceof CITFocusListner) {
                                ((CITFocusListner) targetView).focusChanged(true, 0, 0);
                            }
                            showKeyboardHandler.sendEmptyMessageDelayed(targetView.getId(), 200L);
                        }
                    }
                    return false;
                }
            });
            // Stored so the next call can dismiss it. Any exception here is printed and swallowed,
            // so no dialog appears.
            mAlertDialog = builder.create();
            mAlertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
