/*
 * A button control that opens a media picker and keeps the picked file path as its value. The
 * constructor reads what may be picked from XML attributes. initCoreSetup then wires the click
 * listener, reads the screen size and applies the font, so a click does nothing before it runs. On
 * click, showPicker notifies the fragment, turns the settings into a MediaPickerDetails and asks
 * the fragment to show the picker with imagePickerListener. The listener stores the returned
 * details and passes the single file path to setData, which updates the button text and
 * background. getData and getMapData expose that path.
 */
package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.teldavo.mediapicker.IMediaSelectionListener;
import com.teldavo.mediapicker.MediaPickerDetails;
import com.teldavo.mediapicker.SelectedMediaDetails;
import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.utils.PhotoLoader;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public class HBImagePicker extends AppCompatButton implements View.OnClickListener, ICommonControlWork {
	private CITCoreActivity baseActivity;
	private CITCoreFragment citCoreFragment;
	private ControlCommonUtils controlCommonUtils;
	private Drawable defaultBackgroundDrawable;
	/**
	 * Screen size in pixels, filled by initDeviceHeightWidth from the core activity.
	 */
	private int DEVICE_WIDTH;
	private int DEVICE_HEIGHT;
	private boolean imageSourceCamera, allowCropping;
	private int imageQuality;
	private String hbImageSizeForPost;
	private String hbReceiverId;
	private boolean editingEnable;
	/**
	 * Details of the current pick; the picker callback replaces them, and setData updates or
	 * resets them.
	 */
	private SelectedMediaDetails selectedMediaDetails;
	/**
	 * The control's value: the path of the picked file, or whatever value was last passed to
	 * setData.
	 */
	private String data;

	private String mediaType, maxVideoRecordDuration, inputParamsPrefix;
	private int videoRecordQuality, maxSelectionNumber;
	private boolean allowFromGallery, allowCaptureRecord, imageSourceAlbum, allowMultipleMediaSelection, videoPicker, audioPicker, captureTypeVideo, audioRecorder;
	private IMediaSelectionListener imagePickerListener;

	protected HBImagePicker() {
		super(null);
	}

	/**
	 * Reads what to pick (mediaType image, video or audio; camera, gallery or both; how many;
	 * quality, size, cropping and editing). The picked file becomes the value of the control.
	 */
	public HBImagePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		String ns = "http://schemas.android.com/apk/res-auto";
		// A failure is only logged, so the settings after the failing step keep their field
		// defaults, and imagePickerListener, created last, stays null.
		try {
			// Only a positive view id is resolved to its resource entry name; otherwise the id
			// text is empty.
			String idText = getId() > 0 ? context.getResources().getResourceEntryName(getId()) : "";
			clsCommonHbControlDetails = new AttributeHandler(context, attrs, ns).getControlCommonDetail(getId(), idText, 200);
			controlCommonUtils = new ControlCommonUtils(context, this, 200, clsCommonHbControlDetails);
			keyNameToData = clsCommonHbControlDetails.getHbData();
			// The XML background and text are saved here so that setData can restore them when the
			// value is cleared.
			defaultBackgroundDrawable = getBackground();
			normalTitle = getText().toString();
			String type = attrs.getAttributeValue(ns, "mediaType");
			// A missing or empty mediaType falls back to "image"; gallery and capture default to
			// allowed, image quality to 100, video quality to 1, and at most one item is selected.
			setMediaType(TextUtils.isEmpty(type) ? "image" : type);
			setAllowFromGallery(attrs.getAttributeBooleanValue(ns, "allowFromGallery", true));
			setAllowCaptureRecord(attrs.getAttributeBooleanValue(ns, "allowCaptureRecord", true));
			setAllowCropping(attrs.getAttributeBooleanValue(ns, "allowCropping", false));
			setEditingEnable(attrs.getAttributeBooleanValue(ns, "editingEnable", false));
			setImageQuality(attrs.getAttributeIntValue(ns, "imageQuality", 100));
			setImageSizeForPost(attrs.getAttributeValue(ns, "hbImageSizeForPost"));
			setHbReceiverId(attrs.getAttributeValue(ns, "hbReceiverId"));
			setMaxSelectionNumber(attrs.getAttributeIntValue(ns, "maxSelectionNumber", 1));
			setMaxVideoRecordDuration(attrs.getAttributeValue(ns, "maxVideoRecordDuration"));
			setVideoRecordQuality(attrs.getAttributeIntValue(ns, "videoRecordQuality", 1));
			setInputParamsPrefix(attrs.getAttributeValue(ns, "inputParamsPrefix"));
			// The callback first stores the picker's details, then passes the single file path to
			// setData, which writes that file back into the same details object.
			imagePickerListener = new IMediaSelectionListener() {
				@Override
				public void onMediaSelectedCallback(int requestCode, int resultCode, Intent data, SelectedMediaDetails mediaDetails) {
					setSelectedMediaDetails(mediaDetails);
					setData(mediaDetails.getSelectedSingleFilePath());
				}
			};
		} catch (Exception e) {
			LOGHB.e("HBImagePicker", e.getMessage());
		}
	}

	@Override
	public void onClick(View v) {
		showPicker();
	}

	/**
	 * Runs only when initCoreSetup has stored both the activity and the fragment; before that a
	 * click does nothing.
	 */
	private void showPicker() {
		try {
			if (getCoreActivity() != null && getCoreFragment() != null) {
				CITControl obj = citCoreFragment.findControlByID(getCommonHbControlDetails().getControlIDText());
				// The fragment is told about the click, with an empty list, before the picker
				// opens.
				citCoreFragment.onClickEvent(obj, getId(), this, new ArrayList<>());
				// Camera-only or gallery-only is chosen only when exactly one of the two flags is
				// set; with both set, or neither, the picker offers both. For example,
				// allowCaptureRecord true and allowFromGallery false gives cit_open_only_camera.
				String wherePickMediaFrom = "cit_open_camera_and_gallery_both";
				if(isAllowCaptureRecord() && !isAllowFromGallery())
					wherePickMediaFrom = "cit_open_only_camera";
				else if(!isAllowCaptureRecord() && isAllowFromGallery())
					wherePickMediaFrom = "cit_open_only_gallery";
				MediaPickerDetails mediaPickerDetails = new MediaPickerDetails(getMediaType(), wherePickMediaFrom, getHbReceiverId(),
						isAllowCropping(),isEditingEnable());
				// The duration is applied only when it is non-empty and all digits, so "30"
				// becomes 30L while "30s" is skipped; a digit string too long for a long makes
				// parseLong throw, and the outer catch logs it without showing the picker.
				if(!CITActivity.isEmpty(getMaxVideoRecordDuration()) && TextUtils.isDigitsOnly(getMaxVideoRecordDuration()))
					mediaPickerDetails.setMaximumDurationForVideoRecord(Long.parseLong(getMaxVideoRecordDuration()));
				// Record quality is set only when mediaType is video, compared case-insensitively.
				if("video".equalsIgnoreCase(getMediaType())) {
					mediaPickerDetails.setRecordVideoQuality(getVideoRecordQuality());
				}
				mediaPickerDetails.setMaxMediaSelection(getMaxSelectionNumber());
				mediaPickerDetails.setAllowImageCroppingOption(isAllowCropping());
				mediaPickerDetails.setAllowImageEditingOption(isEditingEnable());
				// Multiple selection follows from the count: the default of 1 gives single
				// selection, while 3 turns it on with up to three items.
				mediaPickerDetails.setMultipleMediaSelection(getMaxSelectionNumber() > 1);
				// String.valueOf of an int is all digits unless the int is negative, so a quality
				// such as -1 is not passed on.
				if(TextUtils.isDigitsOnly(String.valueOf(imageQuality)))
					mediaPickerDetails.setImageQuality(imageQuality);
				mediaPickerDetails.setInputParamPrefix(getInputParamsPrefix());
				// Index 0 of the parsed size is applied as the required width and index 1 as the
				// required height.
				int[] hbImageRequiredHeightAndWidth = CommonUtils.getImageHeightWidth(getImageSizeForPost());
				mediaPickerDetails.setImageRequiredWidth(hbImageRequiredHeightAndWidth[0]);
				mediaPickerDetails.setImageRequiredHeight(hbImageRequiredHeightAndWidth[1]);
				// The pick result comes back through imagePickerListener, which sets the value via
				// setData.
				getCoreFragment().showMediaSelectionPicker(getCommonHbControlDetails().getControlIDText(), mediaPickerDetails, imagePickerListener);
			}
		} catch (Exception e) {
			LOGHB.e("HBImagePicker#showPicker", e.getMessage());
		}
	}

	@Override
	public void handleApiResponse(Object dataSource, ConfigTags.CONTROL_EVENTS controlEvent, String controlIds) {
	}

	@Override
	public void handleControlData(Object dataSource, String fromControlId, boolean forcedUpdateChildControl, String keyToDataSource) {

	}

	@Override
	public String getKeyToDataSource() {
		return null;
	}

	/**
	 * Reads getCoreActivity, so it must run after the activity is stored; initCoreSetup calls it
	 * only after assigning baseActivity.
	 */
	public void initDeviceHeightWidth() {
		CommonUtils utils = new CommonUtils();
		DEVICE_WIDTH = utils.getDeviceWidthInPixels(getCoreActivity());
		DEVICE_HEIGHT = utils.getDeviceHeightInPixels(getCoreActivity());
	}

	@Override
	public void changeObjectProperty(ConfigTags.PROPERTY_TYPE propertyType, Object value) {
		try {
			switch (propertyType) {
				case RELOAD_VIEW:
					controlCommonUtils.reloadView(this, (ArrayList) value);
					break;
				case HBDATA:
					getCommonHbControlDetails().setHbData((String) value);
					break;
				case VALUE:
					setData((String) value);
					break;
				default:
					controlCommonUtils.changeObjectProperty(propertyType, (String) value);
					break;
			}
		} catch (Exception e) {
			LOGHB.e(HBImagePicker.class.getSimpleName(), e.getMessage());
		}
	}

	@Override
	public boolean isBackgroundColorThemeEnable() {
		return getCommonHbControlDetails().isEnableBackgroundColorTheme();
	}

	@Override
	public boolean isBorderColorThemeEnable() {
		return getCommonHbControlDetails().isEnableBorderColorTheme();
	}

	@Override
	public boolean isTextColorThemeEnable() {
		return false;
	}


	@Override
	public LinkedHashMap<String, Object> getMapData() {
		// The map is created on first use, and each call writes the current value under this
		// control's id text, replacing the previous entry; a map handed in through setMapData is
		// written into directly. For example, id text "photo" with value "/a.jpg" yields {"photo":
		// "/a.jpg"}.
		if (mapData == null)
			setMapData(new LinkedHashMap<String, Object>());
		mapData.put(getCommonHbControlDetails().getControlIDText(), getData());
		return mapData;
	}

	private LinkedHashMap<String, Object> mapData;

	public void setMapData(LinkedHashMap<String, Object> imageAndPathMap) {
		this.mapData = imageAndPathMap;
	}

	@Override
	public String getKeyNameToData() {
		return keyNameToData;
	}

	public String getKeyNameToDataSource() {
		return null;
	}

	private String keyNameToData;

	@Override
	public void initCoreSetup(CITCoreActivity coreActivity, CITCoreFragment coreFragment) {
		this.baseActivity = coreActivity;
		this.citCoreFragment = coreFragment;
		// Clicks are wired here and not in the constructor, so the picker can only open once the
		// activity and the fragment are known.
		HBImagePicker.this.setOnClickListener(this);
		initDeviceHeightWidth();
		// The font path from the common details is applied through ControlCommonUtils.
		controlCommonUtils.changeObjectProperty(ConfigTags.PROPERTY_TYPE.FONT, getCommonHbControlDetails().getFontTypePath());
	}

	private String normalTitle;

	/**
	 * A non-empty value becomes the picked file: it is set as the single file of the details,
	 * which are created if missing. When no hbReceiverId is set, the file is also loaded with
	 * PhotoLoader, whose callbacks do nothing, and the button text is cleared. An empty value
	 * resets the details to a count of zero and restores the saved title, plus the saved
	 * background when no hbReceiverId is set.
	 */
	@Override
	public void setData(String value) {
		try {
			//When Value gets modified; getData also gets modified
			if (!CITActivity.isEmpty(value)) {
				try {
					// data is assigned first, so it keeps the new value even if building the file
					// details or loading the photo fails below.
					data = value;
					if (selectedMediaDetails == null)
						selectedMediaDetails = new SelectedMediaDetails();
					selectedMediaDetails.setSelectedSingleFile(new File(data));
					if (TextUtils.isEmpty(hbReceiverId)) {
						PhotoLoader.load(baseActivity, null, null, data, new PhotoLoader.PhotoLoaderCallback() {

							@Override
							public void onResultSuccess(Bitmap result) {

							}

							@Override
							public void onResultFailed(String errorMessage) {
							}
						});
						setText("");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				data = value;
				// A fresh details object replaces the old one instead of clearing it, so a caller
				// still holding the old object keeps its file.
				selectedMediaDetails = new SelectedMediaDetails();
				selectedMediaDetails.setSelectedMediaCount(0);
				if (TextUtils.isEmpty(hbReceiverId))
					CommonUtils.setBackgroundToView(this, defaultBackgroundDrawable);
				setText(normalTitle);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setListItemControlListner(IListItemControlCallback iListItemControlCallback) {
		this.listIListItemControlCallback = iListItemControlCallback;
		// Inside a list item the button is given a light gray background; clearing the value
		// later, with no hbReceiverId, restores the XML background saved in the constructor, not
		// this gray.
		this.setBackground(new ColorDrawable(Color.LTGRAY));
	}

	public IListItemControlCallback getListItemControlListner() {
		return listIListItemControlCallback;
	}

	@Override
	public Drawable getBgDrawable() {
		return null;
	}

	private IListItemControlCallback listIListItemControlCallback;

	@Override
	public Object getControlObject() {
		return this;
	}

	private HBControlCommonDetails clsCommonHbControlDetails;

	@Override
	public HBControlCommonDetails getCommonHbControlDetails() {
		return clsCommonHbControlDetails;
	}

	public void setCommonHbControlDetails(final HBControlCommonDetails commonHbControlDetails) {
		clsCommonHbControlDetails = commonHbControlDetails;

	}

	@Override
	public CITCoreActivity getCoreActivity() {
		return baseActivity;

	}

	@Override
	public CITCoreFragment getCoreFragment() {
		return citCoreFragment;
	}

	@Override
	public String getData() {
		// Null until setData or a pick sets it.
		return data;
	}

	@Override
	public void addAnimation(String animationName, String animationType, String duration, String delay, String repeatCount, String repeatMode) {

	}

	@Override
	public void removeAnimation(String animationName, String animationType, String duration, String delay, String repeatCount) {

	}

	@Override
	public void applyTheme(ColorStateList cl, StateListDrawable slDrawable, String txtResource, String visAnimStartResource, String visAnimStopResource) {
		controlCommonUtils.applyTheme(cl, slDrawable, txtResource, visAnimStartResource, visAnimStopResource);
	}



	public int getImageQuality() {
		return imageQuality;
	}

	public void setImageQuality(int imageQuality) {
		this.imageQuality = imageQuality;
	}

	public boolean isAllowCropping() {
		return allowCropping;
	}

	public void setAllowCropping(boolean allowCropping) {
		this.allowCropping = allowCropping;
	}

	public boolean isEditingEnable() {
		return editingEnable;
	}

	public void setEditingEnable(boolean editingEnable) {
		this.editingEnable = editingEnable;
	}

	public String getSource_id() {
		return source_id;
	}

	public void setSource_id(String source_id) {
		this.source_id = source_id;
	}

	private String source_id;

	public String getHbReceiverId() {
		return hbReceiverId;
	}

	public void setHbReceiverId(String hbReceiverId) {
		this.hbReceiverId = hbReceiverId;
	}

	public String getImageSizeForPost() {
		return hbImageSizeForPost;
	}

	public void setImageSizeForPost(String postJSONImageSize) {
		this.hbImageSizeForPost = postJSONImageSize;
	}

	public SelectedMediaDetails getSelectedMediaDetails() {
		return selectedMediaDetails;
	}

	public void setSelectedMediaDetails(SelectedMediaDetails mediaList) {
		this.selectedMediaDetails = mediaList;
	}

	@Override
	public void setText(CharSequence text, TextView.BufferType type) {
		super.setText(text, type);
	}

	/*
	 * MEDIA PICKER SETTER & GETTER METHODS HERE
	 */
	public String getMediaType() {
		return mediaType;
	}

	public void setMediaType(String mediaType) {
		this.mediaType = mediaType;
	}

	public boolean isAllowFromGallery() {
		return allowFromGallery;
	}

	public void setAllowFromGallery(boolean allowFromGallery) {
		this.allowFromGallery = allowFromGallery;
	}

	public boolean isAllowCaptureRecord() {
		return allowCaptureRecord;
	}

	public void setAllowCaptureRecord(boolean allowCaptureRecord) {
		this.allowCaptureRecord = allowCaptureRecord;
	}

	public void setVideoPicker(boolean videoPicker) {
		this.videoPicker = videoPicker;
	}

	public void setAudioPicker(boolean audioPicker) {
		this.audioPicker = audioPicker;
	}

	public String getMaxVideoRecordDuration() {
		return maxVideoRecordDuration;
	}

	public void setMaxVideoRecordDuration(String maxVideoRecordDuration) {
		this.maxVideoRecordDuration = maxVideoRecordDuration;
	}

	public int getVideoRecordQuality() {
		return videoRecordQuality;
	}

	public void setVideoRecordQuality(int videoRecordQuality) {
		this.videoRecordQuality = videoRecordQuality;
	}

	public int getMaxSelectionNumber() {
		return maxSelectionNumber;
	}

	public void setMaxSelectionNumber(int maxSelectionNumber) {
		this.maxSelectionNumber = maxSelectionNumber;
	}

	public String getInputParamsPrefix() {
		return inputParamsPrefix;
	}

	public void setInputParamsPrefix(String inputParamsPrefix) {
		this.inputParamsPrefix = inputParamsPrefix;
	}

	public void setAllowMultipleMediaSelection(boolean allowMultipleMediaSelection) {
		this.allowMultipleMediaSelection = allowMultipleMediaSelection;
	}

	public void setImageSourceAlbum(boolean imageSourceAlbum) {
		this.imageSourceAlbum = imageSourceAlbum;
	}

	public void setImageSourceCamera(boolean imageSourceCamera) {
		this.imageSourceCamera = imageSourceCamera;
	}

	public void setCaptureTypeVideo(boolean captureTypeVideo) {
		this.captureTypeVideo = captureTypeVideo;
	}

	public void setAudioRecorder(boolean audioRecorder) {
		this.audioRecorder = audioRecorder;
	}
}
