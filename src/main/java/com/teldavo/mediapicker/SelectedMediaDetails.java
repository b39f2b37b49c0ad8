/*
 * Holds the result of a media pick: a single file, path or image-data string, or a list of files
 * and a map of FileDetail values keyed by string, plus a count, request id, prefix and flags. It
 * is Parcelable so it can be passed between Android components. writeToParcel writes fields in a
 * fixed order, and the Parcel constructor, reached through CREATOR, reads them back in that same
 * order. The image size, quality, picker type and JSON names are not written to the parcel.
 */
package com.teldavo.mediapicker;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.teldavo.apicall.model.FileDetail;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class SelectedMediaDetails implements Parcelable, Serializable {

	/**
	 * Starts as an empty string rather than null, and since it is not parceled, an unparceled copy
	 * keeps this initial value.
	 */
	private String jsonFileArrayNames = "";
	private List<File> listSelectedFiles;
	private LinkedHashMap<String, FileDetail> mapFilesWithPrefix;
	private int selectedMediaCount;
	private File selectedSingleFile;
	private String requestId;
	private boolean multipleSelection = false, localResourceImage = false;
	private String mediaFilePrefix;
	private String selectedSingleFilePath;
	private String selectedImageData;
	private String mediaPickerType;
	private int imgQuality, imageRequiredWidth, imageRequiredHeight;
	private ArrayList<Object> listResponseSelectedMedia;

	public SelectedMediaDetails() {
	}

	@Override
	public String toString() {
		// Returns the first usable description: a non-empty path string, else the file's absolute
		// path, else non-empty image data, else the default Object text. Example: if the path is
		// "" and a file is set, TextUtils.isEmpty skips the path and the file's absolute path is
		// returned.
		if (!TextUtils.isEmpty(selectedSingleFilePath)) {
			return selectedSingleFilePath;
		} else if (selectedSingleFile != null) {
			return selectedSingleFile.getAbsolutePath();
		} else if (!TextUtils.isEmpty(selectedImageData)) {
			return selectedImageData;
		}
		return super.toString();
	}

	@Override
	public int describeContents() {
		// Zero because no field holds a file descriptor.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order here must match the read order in the Parcel constructor exactly;
		// changing only one side shifts every later field and corrupts the object that is read
		// back.
		dest.writeInt(this.selectedMediaCount);
		dest.writeSerializable(this.selectedSingleFile);
		dest.writeList(this.listSelectedFiles);
		// Written as a serializable object, so every key and FileDetail value in the map must be
		// serializable or the write fails.
		dest.writeSerializable(this.mapFilesWithPrefix);
		dest.writeString(this.requestId);
		dest.writeString(this.mediaFilePrefix);
		// Booleans are stored as a single byte, 1 or 0, and are read back as true for any non-zero
		// byte.
		dest.writeByte(multipleSelection ? (byte) 1 : (byte) 0);
		dest.writeString(this.selectedSingleFilePath);
		dest.writeByte((localResourceImage) ? (byte) 1 : (byte) 0);
		dest.writeString(this.selectedImageData);
		dest.writeList(this.listResponseSelectedMedia);
	}

	public ArrayList<Object> getListResponseSelectedMedia() {
		return listResponseSelectedMedia;
	}

	public void setListResponseSelectedMedia(ArrayList<Object> listResponseSelectedMedia) {
		this.listResponseSelectedMedia = listResponseSelectedMedia;
	}

	/**
	 * Rebuilds an instance from a parcel made by writeToParcel. Fields that were not written keep
	 * their initializers or Java defaults, so image quality and size come back as 0 and the picker
	 * type comes back as null.
	 */
	public SelectedMediaDetails(Parcel in) {
		this.selectedMediaCount = in.readInt();
		this.selectedSingleFile = (File) in.readSerializable();
		// A fresh list is created before readList fills it, so a list that was null when written
		// comes back empty rather than null.
		this.listSelectedFiles = new ArrayList<File>();
		in.readList(this.listSelectedFiles, File.class.getClassLoader());
		this.mapFilesWithPrefix = (LinkedHashMap<String, FileDetail>) in.readSerializable();
		this.requestId = in.readString();
		this.mediaFilePrefix = in.readString();
		this.multipleSelection = in.readByte() != 0;
		this.selectedSingleFilePath = in.readString();
		this.localResourceImage = in.readByte() != 0;
		this.selectedImageData = in.readString();
		// Uses the same pattern as the file list: a new list receives the elements, so a null list
		// also comes back empty.
		this.listResponseSelectedMedia = new ArrayList<>();
		in.readList(listResponseSelectedMedia, Object.class.getClassLoader());
	}

	/**
	 * Required by Parcelable; the framework uses it to build single instances and typed arrays
	 * when reading from a parcel.
	 */
	public static final Parcelable.Creator<SelectedMediaDetails> CREATOR = new Parcelable.Creator<SelectedMediaDetails>() {
		@Override
		public SelectedMediaDetails createFromParcel(Parcel source) {
			return new SelectedMediaDetails(source);
		}

		@Override
		public SelectedMediaDetails[] newArray(int size) {
			return new SelectedMediaDetails[size];
		}
	};

	public int getImageQuality() {
		return imgQuality;
	}

	public int getImageRequiredHeight() {
		return imageRequiredHeight;
	}

	public int getImageRequiredWidth() {
		return imageRequiredWidth;
	}

	public String getJsonFileArrayNames() {
		return jsonFileArrayNames;
	}

	public List<File> getListSelectedFiles() {
		return listSelectedFiles;
	}

	public LinkedHashMap<String, FileDetail> getMapFilesWithPrefix() {
		return mapFilesWithPrefix;
	}

	public String getMediaFilePrefix() {
		return mediaFilePrefix;
	}

	public String getMediaPickerType() {
		return mediaPickerType;
	}

	public int getSelectedMediaCount() {
		return selectedMediaCount;
	}

	public File getSelectedSingleFile() {
		return selectedSingleFile;
	}

	public String getSelectedSingleFilePath() {
		return selectedSingleFilePath;
	}

	public boolean isLocalResourceImage() {
		return localResourceImage;
	}

	public boolean isMultipleSelection() {
		return multipleSelection;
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

	public void setJsonFileArrayNames(String jsonFileArrayNames) {
		this.jsonFileArrayNames = jsonFileArrayNames;
	}

	public void setListSelectedFiles(List<File> listSelectedFiles) {
		this.listSelectedFiles = listSelectedFiles;
	}

	public void setLocalResourceImage(boolean isLocalResourceImage) {
		this.localResourceImage = isLocalResourceImage;
	}

	public void setMapFilesWithPrefix(LinkedHashMap<String, FileDetail> mapFilesWithPrefix) {
		this.mapFilesWithPrefix = mapFilesWithPrefix;
	}

	public void setMediaFilePrefix(String mediaFilePrefix) {
		this.mediaFilePrefix = mediaFilePrefix;
	}

	public void setMediaPickerType(String mediaPickerType) {
		this.mediaPickerType = mediaPickerType;
	}

	public void setMultipleSelection(boolean multipleSelection) {
		this.multipleSelection = multipleSelection;
	}

	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}

	public void setSelectedImageData(String imageData) {
		this.selectedImageData = imageData;
	}

	public void setSelectedMediaCount(int selectedMediaCount) {
		this.selectedMediaCount = selectedMediaCount;
	}

	public void setSelectedSingleFile(File selectedSingleFile) {
		this.selectedSingleFile = selectedSingleFile;
	}

	public void setSelectedSingleFilePath(String selectedSingleFilePath) {
		this.selectedSingleFilePath = selectedSingleFilePath;
	}

}
