/*
 * Wraps one arbitrary object so it can travel in a Parcel. writeToParcel stores the value with
 * writeValue, and CREATOR rebuilds the wrapper through the Parcel constructor, which reads it back
 * with readValue. The wrapped value must be a type that writeValue accepts.
 */
package com.teldavo.screennavigation;

import android.os.Parcel;
import android.os.Parcelable;

public class PrevPageParcelable implements Parcelable {

	private Object value;

	public PrevPageParcelable(Parcel in) {
		readFromParcel(in);
	}

	public PrevPageParcelable(Object object) {
		this.value = object;
	}

	private void readFromParcel(Parcel in) {
		// The read must mirror writeToParcel: exactly one value, in the same position, resolved
		// with this class's class loader.
		setObjectValue(in.readValue(PrevPageParcelable.class.getClassLoader()));

	}

	public static final Parcelable.Creator<PrevPageParcelable> CREATOR = new Parcelable.Creator<PrevPageParcelable>() {

		@Override
		public PrevPageParcelable createFromParcel(Parcel in) {
			return new PrevPageParcelable(in);
		}

		@Override
		public PrevPageParcelable[] newArray(int size) {
			return new PrevPageParcelable[size];
		}
	};

	@Override
	public int describeContents() {
		// Reports no special contents, such as file descriptors, so the flag bits are zero.
		return 0;
	}

	public Object getObjectValue() {
		return this.value;
	}

	public void setObjectValue(Object value) {
		this.value = value;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeValue(getObjectValue());

	}

}
