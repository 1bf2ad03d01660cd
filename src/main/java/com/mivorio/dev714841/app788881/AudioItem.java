/*
 * A Parcelable with no fields: writing adds nothing to the parcel, and reading builds a new
 * instance through the private constructor, so every copy is empty.
 */
package com.mivorio.dev714841.app788881;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable {

	public static final Parcelable.Creator<AudioItem> CREATOR = new Parcelable.Creator<AudioItem>() {

		@Override
		public final AudioItem createFromParcel(Parcel parcel) {
			return new AudioItem();
		}

		@Override
		public final AudioItem[] newArray(int size) {
			return new AudioItem[size];
		}

	};

	private AudioItem(){}

	@Override
	public final int describeContents() {
		return 0;
	}

	@Override
	public final void writeToParcel(Parcel parcel, int flags) {

	}


}
