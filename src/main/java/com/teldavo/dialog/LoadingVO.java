/*
 * Holds display settings for a loading indicator, read and written through plain accessors:
 * activity and background colours, a type code, label text and label colour.
 */
package com.teldavo.dialog;

public class LoadingVO {
	private String activityColor;
	private String bgColor;
	/**
	 * These defaults hold until a setter runs: type "0", label "Loading..." and white label text.
	 * The two colour fields start as null.
	 */
	private String loadingType = "0";
	private String loadingText = "Loading...";
	private String loadingTextColor = "#FFFFFF";

	public String getActivityColor() {
		return activityColor;
	}

	public String getBgColor() {
		return bgColor;
	}

	public String getLoadingTextColor() {
		return loadingTextColor;
	}

	public String getLoadingType() {
		return loadingType;
	}

	public void setActivityColor(String activityColor) {
		this.activityColor = activityColor;
	}

	public void setBgColor(String bgColor) {
		this.bgColor = bgColor;
	}

	public void setLoadingText(String loadingText) {
		this.loadingText = loadingText;
	}

	public void setLoadingTextColor(String loadingTextColor) {
		this.loadingTextColor = loadingTextColor;
	}

	public void setLoadingType(String loadingType) {
		this.loadingType = loadingType;
	}

}
