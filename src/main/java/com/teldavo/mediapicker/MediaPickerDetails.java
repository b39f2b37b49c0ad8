/*
 * Carries the settings for one media-picker request: the picker type and option, a receiver id,
 * cropping and editing flags, selection limits, image quality and size, and video recording
 * limits. The three-argument constructor sets the type, option and receiver id, and the
 * five-argument one reuses it. Every other value starts at its Java default or its field
 * initializer and is changed only through the setters.
 */
package com.teldavo.mediapicker;

public class MediaPickerDetails {
	private String pickerOption, mediaPickerType, inputParamPrefix, receiverId;
	private boolean isMultipleMediaSelection, allowImageCroppingOption, allowImageEditingOption;
	/**
	 * All of these stay 0 until set, and the setters store whatever value they are given, with no
	 * range or sign checks.
	 */
	private int maxMediaSelection, imgQuality, imageRequiredWidth, imageRequiredHeight;
	/**
	 * Starts at Long.MAX_VALUE, so a request that never calls the setter has the largest long as
	 * its limit; the setter takes milliseconds.
	 */
	private long maximumDurationForVideoRecord = Long.MAX_VALUE;
	private int recordVideoQuality = 0;

	public MediaPickerDetails(String mediaPickerType, String pickerOption, String receiverId) {
		this.mediaPickerType = mediaPickerType;
		this.pickerOption = pickerOption;
		this.receiverId = receiverId;
	}

	/**
	 * Runs the three-argument constructor first, then sets the cropping and editing flags, which
	 * otherwise stay false.
	 */
	public MediaPickerDetails(String mediaPickerType, String pickerOption, String receiverId, boolean allowImageCroppingOption,
			boolean allowImageEditingOption) {
		this(mediaPickerType, pickerOption, receiverId);
		this.allowImageCroppingOption = allowImageCroppingOption;
		this.allowImageEditingOption = allowImageEditingOption;
	}

	public int getImageQuality() {
		return imgQuality;
	}

	public int getImageRequiredHeight() {
		return imageRequiredHeight;
	}

	public int getImageRequiredWidth() {
		return imageRequiredWidth;
	}

	public String getInputParamPrefix() {
		return inputParamPrefix;
	}

	public int getMaxMediaSelection() {
		return maxMediaSelection;
	}

	public long getMaximumDurationForVideoRecord() {
		return maximumDurationForVideoRecord;
	}

	public String getMediaPickerType() {
		return mediaPickerType;
	}

	public String getPickerOption() {
		return pickerOption;
	}
	
	public boolean isAllowImageCroppingOption() {
		return allowImageCroppingOption;
	}

	public boolean isAllowImageEditingOption() {
		return allowImageEditingOption;
	}

	public void setAllowImageCroppingOption(boolean allowImageCroppingOption) {
		this.allowImageCroppingOption = allowImageCroppingOption;
	}

	public void setAllowImageEditingOption(boolean allowImageEditingOption) {
		this.allowImageEditingOption = allowImageEditingOption;
	}
	
	public void setImageQuality(int imgQuality) {
		this.imgQuality = imgQuality;
	}

	public void setImageRequiredHeight(int imageRequiredHeight) {
		this.imageRequiredHeight = imageRequiredHeight;
	}

	public void setImageRequiredWidth(int imageRequiredWidth) {
		this.imageRequiredWidth = imageRequiredWidth;
	}

	public void setInputParamPrefix(String inputParamPrefix) {
		this.inputParamPrefix = inputParamPrefix;
	}

	public void setMaxMediaSelection(int maxSelection) {
		this.maxMediaSelection = maxSelection;
	}

	public void setMaximumDurationForVideoRecord(long maxDurationInMillis) {
		this.maximumDurationForVideoRecord = maxDurationInMillis;
	}

	public void setMultipleMediaSelection(boolean isMultipleMediaSelection) {
		this.isMultipleMediaSelection = isMultipleMediaSelection;
	}

	public void setRecordVideoQuality(int recordVideoQuality) {
		this.recordVideoQuality = recordVideoQuality;
	}

	/**
	 * Returns the same single receiverId string that the constructor or the setter below stored.
	 */
	public String getReceiverIds() {
		return receiverId;
	}

	public void setReceiverIds(String receiverIds) {
		this.receiverId = receiverIds;
	}

}
