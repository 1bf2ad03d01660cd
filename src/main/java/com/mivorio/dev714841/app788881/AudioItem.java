package com.mivorio.dev714841.app788881;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Carries no state: writeToParcel writes nothing and createFromParcel reads nothing back.
 */
public final class AudioItem implements Parcelable {

	public static final Parcelable.Creator<AudioItem> CREATOR = new Parcelable.Creator() {

		@Override
		public final Object createFromParcel(Parcel parcel) {
			return new AudioItem((byte) 0);
		}

		@Override
		public final Object[] newArray(int size) {
			return new AudioItem[size];
		}

	};

	private AudioItem(){}

	AudioItem(byte unused) {
		this();
	}

	@Override
	public final int describeContents() {
		return 0;
	}

	@Override
	public final void writeToParcel(Parcel parcel, int flags) {

	}


}
