package com.teldavo.screennavigation;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.teldavo.cit.R;
import com.teldavo.mediapicker.IMediaSelectionListener;
import com.teldavo.mediapicker.MediaPickerDetails;
import com.teldavo.mediapicker.SelectedMediaDetails;
import com.teldavo.navigation.CITActivity;
import com.teldavo.phoneutils.ContactUtility;
import com.teldavo.utils.StartActivityConstants;
import com.teldavo.utils.alert.CITSnackListener;
import com.google.android.gms.maps.model.LatLng;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.parsing.HBJSONParser;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.uicontrols.HBMapView;
import com.renmetra.lib.uicontrols.ICommonControlWork;
import com.renmetra.lib.utils.common.CommonUtils;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class CITCoreFragment extends CITGeneratorFragment {
    /**
     * This method is used to get information of selected contact from contact list.
     */
    public void showContacts() {
        // Both activity arguments are the current core activity; the null arguments leave the
        // utility without a callback target here.
        new ContactUtility(getCitCoreActivity(), null, null).showPhoneContactList(getCitCoreActivity(), null);
    }

    /**
     * This method is used to show direction between two points.
     *
     * @param endPointControlId   represents the endPoint control Id.
     * @param sourceLatitude      represents sourceLatitude value.
     * @param sourceLongitude     represents sourceLongitude value.
     * @param destinationLatitude represents destinationLatitude value.
     * @param destinationLog      represents destination Longitude value.
     * @param textPolyLineColor   represents polyLine color.
     * @param textCameraZoomLevel represents camera zoom level.
     * @param textMapViewControl  represents map view control.
     * @param shapes              Represents List of shapes object.
     */
    public void showDirectionOnMap(int endPointControlId, String sourceLatitude,
                                   String sourceLongitude, String destinationLatitude,
                                   String destinationLog,
                                   String textPolyLineColor, String textCameraZoomLevel,
                                   int textMapViewControl,
                                   ArrayList<Object> shapes) {
        // The endpoint lookup result is not used; only the map control found below drives the
        // drawing.
        findControlByID(endPointControlId);
        CITControl cit = findControlByID(textMapViewControl);

        if (cit != null) {
            HBMapView mapView = (HBMapView) cit.getControlAsObject();
            // A map control whose view object is not yet available is skipped without drawing.
            if (mapView == null)
                return;
            // Each coordinate falls back to 0.0 when its text is empty or fails to parse, so a bad
            // value still draws a route from or to latitude 0, longitude 0 rather than aborting.
            double latitudeSource = 0.0;
            double longitudeSource = 0.0;
            double latitudeDestination = 0.0;
            double longitudeDestination = 0.0;
            try {
                if (!CITActivity.isEmpty(sourceLatitude)) {
                    // Parsing follows the device locale, so "12,5" reads as 12.5 where the comma
                    // is the decimal mark; NumberFormat.parse stops at the first unreadable
                    // character, so "12.5abc" still gives 12.5.
                    latitudeSource = NumberFormat.getInstance(Locale.getDefault())
                            .parse(sourceLatitude).doubleValue();
                }
            } catch (Exception obj) {
                LOGHB.e("CITCoreFragment#SHOW_DIRECTION", obj.getMessage());
            }
            try {
                if (!CITActivity.isEmpty(sourceLongitude)) {
                    longitudeSource = NumberFormat.getInstance(Locale.getDefault())
                            .parse(sourceLongitude).doubleValue();
                }
            } catch (Exception obj) {
                LOGHB.e("CITCoreFragment#SHOW_DIRECTION", obj.getMessage());
            }
            // Longitude is parsed before latitude here; the order does not matter because each
            // value has its own try block.
            try {
                if (!CITActivity.isEmpty(destinationLog)) {
                    longitudeDestination = NumberFormat.getInstance(Locale.getDefault())
                            .parse(destinationLog).doubleValue();
                }

            } catch (Exception obj) {
                LOGHB.e("CITCoreFragment#SHOW_DIRECTION", obj.getMessage());
            }

            try {
                if (!CITActivity.isEmpty(destinationLatitude)) {
                    latitudeDestination = NumberFormat.getInstance(Locale.getDefault())
                            .parse(destinationLatitude).doubleValue();
                }
            } catch (Exception obj) {
                LOGHB.e("CITCoreFragment#SHOW_DIRECTION", obj.getMessage());
            }

            // Colour, line width and pin resources are fixed here, so the colour and zoom
            // arguments passed in do not affect the drawn route.
            mapView.showMapDirection(new LatLng(latitudeSource, longitudeSource),
                    new LatLng(latitudeDestination, longitudeDestination), "cit_show_direction_color",
                    5, "cit_path_source_pin", "cit_path_destination_pin", "", "");
        }
    }

    /**
     * This method is used to show image picker CIT screen.
     *
     * @param onClickRequestId           represents id of control
     * @param targetedControlId          represents id of targeted control
     * @param imageDimensions            represents image dimension
     * @param numberOfImages             represents number of images selection
     * @param imageCompression           represents image compression
     * @param typeOfMedia                represents type of media selection
     * @param imageFromGallery           represents flag to take image from gallery
     * @param isImageOnlyFromCamera      represents flag to take image from camera
     * @param allowImageEditingOption    represents flag for image editing
     * @param allowImageCroppingOption   represents flag for image cropping
     * @param videoFromGallery           represents flag to take video from gallery
     * @param videoDurationLimit         represents video duration limit
     * @param isVideoFromCamera          represents flag to take video from camera
     * @param isMultipleSelectionEnabled represents multiple media selection is enabled or not
     * @param showAllTabs                represents flag to show tabs
     * @param imagePickerPrefix          represents parameter Prefix
     */
    public void showImagePicker(final int onClickRequestId, final int targetedControlId, String imageDimensions, String numberOfImages, String imageCompression,
                                String typeOfMedia, boolean imageFromGallery, boolean isImageOnlyFromCamera,
                                boolean allowImageEditingOption, boolean allowImageCroppingOption, boolean videoFromGallery, String videoDurationLimit, boolean isVideoFromCamera, boolean isMultipleSelectionEnabled, boolean showAllTabs, String imagePickerPrefix) {

        CITControl controlIntent = findControlByID(onClickRequestId);
        CITControl targetControlObject = findControlByID(targetedControlId);
        try {
            int result[] = CommonUtils.getImageHeightWidth(imageDimensions);
            int imageQuality = 0;
            int videoQuality = 0;
            String videoDuration = "0";
            int maximumSelectionLimit = 1;

            String pickerOptions = "cit_open_only_camera";
            String numberOfMaxImages = "1";
            try {
                numberOfMaxImages = numberOfImages;
                // isDigitsOnly rejects signs and decimals, so "-2" or "2.0" keep the default of
                // one; a digit string too large for an int falls to the catch and also keeps one.
                if (TextUtils.isDigitsOnly(numberOfMaxImages)) {
                    maximumSelectionLimit = Integer.parseInt(numberOfMaxImages);
                }
            } catch (NumberFormatException numberFormatException) {
                LOGHB.e("CITCoreFragment#showMediaSelectionPicker", "Invalid maximum number of images!!" + numberOfMaxImages);
            }

            try {
                if (!TextUtils.isEmpty(imageCompression) && TextUtils.isDigitsOnly(String.valueOf(imageCompression))) {
                    imageQuality = Integer.parseInt(imageCompression);
                    // Compression levels above 2 reset to 0, so the accepted range is 0 to 2; for
                    // example "5" becomes 0, and "2" also sets the video quality to 2.
                    if (imageQuality > 2) {
                        imageQuality = 0;
                    }
                    // Only the highest compression level carries over to the video quality
                    if (imageQuality == 2) {
                        videoQuality = 2;
                    }
                }
            } catch (NumberFormatException numberFormatException) {
                LOGHB.e("CITCoreFragment#showMediaSelectionPicker", "Invalid image quality!!" + imageCompression);
            }

            if ("image".equalsIgnoreCase(typeOfMedia)) {
                // Camera only is chosen just when the camera flag is on and the gallery flag is
                // off; both on or both off open camera and gallery together.
                if (isImageOnlyFromCamera && !imageFromGallery) {
                    pickerOptions = "cit_open_only_camera";
                } else if (!isImageOnlyFromCamera && imageFromGallery) {
                    pickerOptions = "cit_open_only_gallery";
                } else {
                    pickerOptions = "cit_open_camera_and_gallery_both";
                }
                MediaPickerDetails imagePickerSettings = new MediaPickerDetails(typeOfMedia, pickerOptions, targetControlObject != null ? targetControlObject.getStrIdText() : null, allowImageEditingOption, allowImageCroppingOption);
                imagePickerSettings.setInputParamPrefix("");
                // Multiple selection is enabled only for a limit above one, so "1", "0" or an
                // invalid count give a single pick.
                imagePickerSettings.setMultipleMediaSelection(maximumSelectionLimit > 1);
                // The width and height come from the parsed dimension text; an array shorter than
                // two entries throws and the whole call ends in the outer catch without opening a
                // picker.
                imagePickerSettings.setImageRequiredWidth(result[0]);
                imagePickerSettings.setImageRequiredHeight(result[1]);
                imagePickerSettings.setMaxMediaSelection(maximumSelectionLimit);
                imagePickerSettings.setImageQuality(imageQuality);
                imagePickerSettings.setReceiverIds(targetControlObject != null ? targetControlObject.getStrIdText() : null);

                // With no request control, an empty request id is sent, so the result cannot be
                // matched to a control later.
                showMediaSelectionPicker(controlIntent != null ? controlIntent.getStrIdText() : "", imagePickerSettings, null);

            } else if ("video".equalsIgnoreCase(typeOfMedia)) {

                videoDuration = videoDurationLimit;

                if (TextUtils.isEmpty(videoDuration)) {
                    videoDuration = "0";
                }

                // For video only "0" or "1" override the quality; "2" keeps the value set from the
                // image compression step above.
                if ("1".equalsIgnoreCase(imageCompression) || "0".equalsIgnoreCase(imageCompression)) {
                    videoQuality = Integer.parseInt(imageCompression);
                }

                if (isVideoFromCamera && !videoFromGallery) {
                    pickerOptions = "cit_open_only_camera";
                } else if (!isVideoFromCamera && videoFromGallery) {
                    pickerOptions = "cit_open_only_gallery";
                } else {
                    pickerOptions = "cit_open_camera_and_gallery_both";
                }

                MediaPickerDetails imagePickerSettings = new MediaPickerDetails(typeOfMedia, pickerOptions, targetControlObject != null ? targetControlObject.getStrIdText() : null);
                imagePickerSettings.setImageRequiredWidth(result[0]);
                imagePickerSettings.setImageRequiredHeight(result[1]);
                imagePickerSettings.setImageQuality(videoQuality);
                imagePickerSettings.setInputParamPrefix("");
                try {
                    // A duration that is empty, negative or non-numeric leaves the recording limit
                    // unset, and the picker builder only adds it when it is above zero.
                    if (!CITActivity.isEmpty(videoDuration) && TextUtils.isDigitsOnly(videoDuration)) {
                        imagePickerSettings.setMaximumDurationForVideoRecord(Long.parseLong(videoDuration));

                    }
                } catch (NumberFormatException exception) {
                    LOGHB.e("CITCoreFragment", exception.getMessage());
                }
                // Video and audio pickers are always limited to one item, whatever number of
                // images was requested.
                imagePickerSettings.setMaxMediaSelection(1);
                showMediaSelectionPicker(controlIntent != null ? controlIntent.getStrIdText() : "", imagePickerSettings, null);

            } else if ("audio".equalsIgnoreCase(typeOfMedia)) {

                // Audio is always picked from the gallery; the camera flags are ignored for this
                // type.
                MediaPickerDetails imagePickerSettings = new MediaPickerDetails(typeOfMedia, "cit_open_only_gallery", targetControlObject != null ? targetControlObject.getStrIdText() : null);
                imagePickerSettings.setMaxMediaSelection(1);
                imagePickerSettings.setImageQuality(imageQuality);
                imagePickerSettings.setInputParamPrefix("");
                showMediaSelectionPicker(controlIntent != null ? controlIntent.getStrIdText() : "", imagePickerSettings, null);

            }
        } catch (Exception e) {
            if (LOGHB.ENABLE_LOG) {
                e.printStackTrace();
            }
            LOGHB.e("CITCoreFragment#showMediaSelectionPicker ", e.getMessage());
        }

    }

    /**
     * This method is used to media picker intent according to passed parameters
     *
     * @param showPickerRequestId           represents onclickControlId
     * @param mediaPickerDisplayDetails     represents MediaPickerDetails
     * @param imagePickerCallBackListener    represents media result call back listener
     */
    public void showMediaSelectionPicker(String showPickerRequestId, final MediaPickerDetails mediaPickerDisplayDetails, final IMediaSelectionListener imagePickerCallBackListener) {
        try {
            // An empty prefix is normalised to an empty string before it reaches the callback.
            String finalMultipleImagesPrefix = (CITActivity.isEmpty(mediaPickerDisplayDetails.getInputParamPrefix()) ? "" : mediaPickerDisplayDetails.getInputParamPrefix());
            Intent filePickerDefaultIntent = new Intent();
            // A limit of zero or below is treated as one, so the intent always asks for at least
            // one item and the single-file branch in the callback applies.
            int finalMaximumSelectionLimit = (mediaPickerDisplayDetails.getMaxMediaSelection() <= 0) ? 1 : mediaPickerDisplayDetails.getMaxMediaSelection();
            switch (mediaPickerDisplayDetails.getMediaPickerType()) {
                case "image":
                    filePickerDefaultIntent = StartActivityConstants.getImagePickerIntent(getCitCoreActivity());
                    filePickerDefaultIntent.setAction("com.teldavo.mediapicker.image");
                    // Editing alone enables actions and filters, cropping alone enables crop and
                    // actions, both enable all three; with neither flag no edit extras are sent.
                    if (mediaPickerDisplayDetails.isAllowImageEditingOption() && !mediaPickerDisplayDetails.isAllowImageCroppingOption()) {
                        filePickerDefaultIntent.putExtra("isActionEnable", mediaPickerDisplayDetails.isAllowImageEditingOption());
                        filePickerDefaultIntent.putExtra("isFilterEnable", mediaPickerDisplayDetails.isAllowImageEditingOption());
                    } else if (mediaPickerDisplayDetails.isAllowImageCroppingOption() && !mediaPickerDisplayDetails.isAllowImageEditingOption()) {
                        filePickerDefaultIntent.putExtra("isCropEnable", mediaPickerDisplayDetails.isAllowImageCroppingOption());
                        filePickerDefaultIntent.putExtra("isActionEnable", mediaPickerDisplayDetails.isAllowImageCroppingOption());
                    } else if (mediaPickerDisplayDetails.isAllowImageCroppingOption() && mediaPickerDisplayDetails.isAllowImageEditingOption()) {
                        filePickerDefaultIntent.putExtra("isCropEnable", mediaPickerDisplayDetails.isAllowImageCroppingOption());
                        filePickerDefaultIntent.putExtra("isActionEnable", mediaPickerDisplayDetails.isAllowImageCroppingOption());
                        filePickerDefaultIntent.putExtra("isFilterEnable", mediaPickerDisplayDetails.isAllowImageEditingOption());
                    }
                    filePickerDefaultIntent.putExtra("cit_image_picker_type", mediaPickerDisplayDetails.getPickerOption());
                    break;

                case "video":
                    filePickerDefaultIntent = StartActivityConstants.getVideoPickerIntent(getCitCoreActivity());
                    filePickerDefaultIntent.setAction("com.teldavo.mediapicker.video");
                    if (mediaPickerDisplayDetails.getMaximumDurationForVideoRecord() > 0) {
                        filePickerDefaultIntent.putExtra("cit_video_picker_type", mediaPickerDisplayDetails.getMaximumDurationForVideoRecord());
                    }
                    // The picker option is written under the same key as the duration above, so
                    // when both are set this value is the one the intent carries.
                    filePickerDefaultIntent.putExtra("cit_video_picker_type", mediaPickerDisplayDetails.getPickerOption());
                    break;
                case "audio":
                    filePickerDefaultIntent = StartActivityConstants.getAudioPickerIntent(getCitCoreActivity());
                    filePickerDefaultIntent.setAction("com.teldavo.mediapicker.audio");
                    filePickerDefaultIntent.putExtra("cit_audio_picker_type", mediaPickerDisplayDetails.getPickerOption());
                    break;
                // Any unknown media type opens the image picker with the same edit options as
                // "image".
                default:
                    filePickerDefaultIntent = StartActivityConstants.getImagePickerIntent(getCitCoreActivity());
                    filePickerDefaultIntent.setAction("com.teldavo.mediapicker.image");
                    if (mediaPickerDisplayDetails.isAllowImageEditingOption() && !mediaPickerDisplayDetails.isAllowImageCroppingOption()) {
                        filePickerDefaultIntent.putExtra("isActionEnable", mediaPickerDisplayDetails.isAllowImageEditingOption());
                        filePickerDefaultIntent.putExtra("isFilterEnable", mediaPickerDisplayDetails.isAllowImageEditingOption());
                    } else if (mediaPickerDisplayDetails.isAllowImageCroppingOption() && !mediaPickerDisplayDetails.isAllowImageEditingOption()) {
                        filePickerDefaultIntent.putExtra("isCropEnable", mediaPickerDisplayDetails.isAllowImageCroppingOption());
                        filePickerDefaultIntent.putExtra("isActionEnable", mediaPickerDisplayDetails.isAllowImageCroppingOption());
                    } else if (mediaPickerDisplayDetails.isAllowImageCroppingOption() && mediaPickerDisplayDetails.isAllowImageEditingOption()) {
                        filePickerDefaultIntent.putExtra("isCropEnable", mediaPickerDisplayDetails.isAllowImageCroppingOption());
                        filePickerDefaultIntent.putExtra("isActionEnable", mediaPickerDisplayDetails.isAllowImageCroppingOption());
                        filePickerDefaultIntent.putExtra("isFilterEnable", mediaPickerDisplayDetails.isAllowImageEditingOption());
                    }
                    filePickerDefaultIntent.putExtra("cit_image_picker_type", mediaPickerDisplayDetails.getPickerOption());
                    break;
            }

            filePickerDefaultIntent.putExtra("cit_images_selection_size", finalMaximumSelectionLimit);
            filePickerDefaultIntent.putExtra("cit_requestId_control_id", showPickerRequestId);
            filePickerDefaultIntent.putExtra("inputParamsPrefix", showPickerRequestId);

            // The listener is registered on the activity before the picker starts, so the result
            // of this request is routed here; a later call replaces it, so only the most recent
            // picker request gets a callback.
            getCitCoreActivity().setImagePickerListener(new IMediaSelectionListener() {
                @Override
                public void onMediaSelectedCallback(int requestCode, int resultCode, Intent resultIntent, SelectedMediaDetails selectedMediaDetails) {

                    // Settings are copied from the request details captured by this closure, not
                    // from the result intent, so width, height, type and quality reflect what was
                    // asked for.
                    SelectedMediaDetails settingsData = new SelectedMediaDetails();
                    settingsData.setImageRequiredWidth(mediaPickerDisplayDetails.getImageRequiredWidth());
                    settingsData.setImageRequiredHeight(mediaPickerDisplayDetails.getImageRequiredHeight());
                    settingsData.setMediaPickerType(mediaPickerDisplayDetails.getMediaPickerType());
                    // The selection count stored here is the requested maximum, not the number of
                    // files actually returned.
                    settingsData.setSelectedMediaCount(mediaPickerDisplayDetails.getMaxMediaSelection());
                    settingsData.setMultipleSelection((mediaPickerDisplayDetails.getMaxMediaSelection() > 1));
                    settingsData.setImageQuality(mediaPickerDisplayDetails.getImageQuality());


                    // A result code of -1 is the platform's RESULT_OK; a cancelled or failed pick,
                    // or one with no data, leaves the session and controls untouched and no
                    // listener is called.
                    if (resultCode == -1 && resultIntent != null) {
                        String controlId = "";
                        if (resultIntent.hasExtra("cit_requestId_control_id")) {
                            controlId = resultIntent.getStringExtra("cit_requestId_control_id");
                        }

                        final String strResponse = resultIntent.getStringExtra("citresponse");
                        if (!CITActivity.isEmpty(strResponse)) {
                            settingsData.setSelectedImageData(strResponse);
                            HBJSONParser parser = new HBJSONParser();
                            ArrayList<Object> data = parser.parseData(strResponse, "");
                            if (data != null && !data.isEmpty()) {
                                settingsData.setListResponseSelectedMedia(new CommonUtils().mergeSettingsData(data));
                            }

                        }
                        ArrayList<String> mSelectedImages = resultIntent.getStringArrayListExtra("cit_select_result");
                        SelectedMediaDetails data = CommonUtils.getSelectedMediaDetails(mSelectedImages, controlId, finalMultipleImagesPrefix, settingsData);
                        // Only a single-selection picker fills the single file and path, and only
                        // from the first returned entry, so for multi-selection the temporary
                        // session paths saved below come from whatever the details already hold.
                        if (finalMaximumSelectionLimit == 1 && mSelectedImages != null && !mSelectedImages.isEmpty()) {
                            //Single Image/Video return
                            data.setSelectedSingleFile(new File(mSelectedImages.get(0)));
                            data.setSelectedSingleFilePath(mSelectedImages.get(0));
                        }

                        // Paths are stored under both a request-specific key and a shared key, so
                        // the shared key always holds the latest pick of that media type,
                        // whichever control asked for it.
                        if (getActionHandler() != null) {
                            switch (mediaPickerDisplayDetails.getMediaPickerType()) {
                                case "video":
                                    saveSessionTemporarily(showPickerRequestId + "_temp_video_path", data.getSelectedSingleFilePath());
                                    saveSessionTemporarily("temp_video_path", data.getSelectedSingleFilePath());
                                    break;
                                case "image":
                                    saveSessionTemporarily(showPickerRequestId + "_temp_image_path", data.getSelectedSingleFilePath());
                                    saveSessionTemporarily("temp_image_path", data.getSelectedSingleFilePath());
                                    break;
                                case "audio":
                                    saveSessionTemporarily(showPickerRequestId + "_temp_audio_path", data.getSelectedSingleFilePath());
                                    saveSessionTemporarily("temp_audio_path", data.getSelectedSingleFilePath());
                                    break;
                            }
                        }
                        if (imagePickerCallBackListener != null) {
                            imagePickerCallBackListener.onMediaSelectedCallback(requestCode, resultCode, resultIntent, data);
                        }

                        ICommonControlWork targetedObject = null;
                        CITControl citControlData = null;
                        if (getActionHandler() != null) {
                            // Receiver data is pushed only when the result names a control; with
                            // an empty id, no control is looked up and onMediaPicked gets a null
                            // control.
                            if (getActionHandler().getCitCoreFragment() != null && !CITActivity.isEmpty(controlId)) {
                                citControlData = getActionHandler().getCitCoreFragment().findControlByID(controlId);
                                if (citControlData != null && ICommonControlWork.class.isInstance(citControlData.getControlAsObject()))
                                    targetedObject = (ICommonControlWork) citControlData.getControlAsObject();
                                if (!CITActivity.isEmpty(mediaPickerDisplayDetails.getReceiverIds())) {
                                    getActionHandler().setReceiverIdData(targetedObject, mediaPickerDisplayDetails.getReceiverIds(), data);
                                }
                            }
                        }
                        onMediaPicked(citControlData, controlId, mediaPickerDisplayDetails, data);

                    }
                }
            });

            // Request code 100 is used for every media type; the registered listener, not the
            // code, tells requests apart.
            getCitCoreActivity().startActivityForResult(filePickerDefaultIntent, 100);

        } catch (Exception e) {
            LOGHB.e("CITGeneratorFragment#showMediaSelectionPicker", e.getMessage());
        }
    }


    public void showSnackBar(@Nullable final CITControl control, String message,
                             @NonNull String title, @Nullable String messageColor, @Nullable String background, @NonNull String textAlignment,
                             @Nullable String titleColor, @NonNull final CITSnackListener pressEvent,
                             final boolean isDismissVisible,
                             final ArrayList<Object> mListOfActionsPress) {
        // Snackbars and toasts are shown only while an action handler is attached; otherwise the
        // call does nothing.
        if(getActionHandler() != null) {
            getActionHandler().showSnackBar(control, message,title, messageColor,background,textAlignment, titleColor, pressEvent,isDismissVisible,mListOfActionsPress);
        }
    }



    /**
     * This method is used to SHOW SOFT KEYBOARD
     *
     * @param sourceControlId represents source control id
     * @param requestId       represents request control id
     */
    public void showSoftKeyboard(int sourceControlId, int requestId) {
        // The request control wins over the source control; for the source control the currently
        // focused view is preferred over the control's own view.
        if (requestId != R.id.NO_CONTROL && findControlByID(requestId) != null) {
            CommonUtils.showSoftKeyboard(getCitCoreActivity().getContextCIT(), findViewByID(findControlByID(requestId).getStrIdText()));
        } else if (sourceControlId != R.id.NO_CONTROL && findControlByID(sourceControlId) != null) {
            // When neither id names an existing control, no keyboard is shown.
            CommonUtils.showSoftKeyboard(getCitCoreActivity().getContextCIT(), getCitCoreActivity().getCurrentFocus() != null ? getCitCoreActivity().getCurrentFocus() : findViewByID(findControlByID(sourceControlId).getStrIdText()));
        }
    }


    public void showToast(String message, @NonNull String title,
                          @Nullable String background,
                          @Nullable String duration,
                          @Nullable View control,
                          final int gravity,
                          final ArrayList<Object> mListOfActionsPress) {
        if(getActionHandler() != null) {
            getActionHandler().showToast(message, title,background,duration,control, gravity,mListOfActionsPress);
        }
    }


}
