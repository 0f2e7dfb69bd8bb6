/*
 * Carries one search result, an address and a pixel size, and flattens it into a Parcel so that a
 * list of results can travel in a Bundle between activities.
 */
package com.welvevia.kuaiqu.model;

import android.os.Parcel;
import android.os.Parcelable;

/** One search result: the picture's address and its size. */
public class BaiduImageInfo implements Parcelable {
	public String objURL;
	public int width;
	public int height;

	public BaiduImageInfo(String objURL, int width, int height) {
		this.objURL = objURL;
		this.width = width;
		this.height = height;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(objURL);
		dest.writeInt(width);
		dest.writeInt(height);
	}

	public static final Parcelable.Creator<BaiduImageInfo> CREATOR = new Parcelable.Creator<BaiduImageInfo>() {
		@Override
		public BaiduImageInfo createFromParcel(Parcel source) {
			// Reads the fields back in writeToParcel's order, string, then width, then height;
			// Java evaluates arguments left to right, so the two ints land in the right fields.
			return new BaiduImageInfo(source.readString(), source.readInt(), source.readInt());
		}

		@Override
		public BaiduImageInfo[] newArray(int size) {
			return new BaiduImageInfo[size];
		}
	};
}
