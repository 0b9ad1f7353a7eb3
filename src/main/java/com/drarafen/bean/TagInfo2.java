/*
 * Carries a tag as it is published, with name, type and point, all as strings, and implements
 * Parcelable so it can pass between components. writeToParcel writes the four fields in the order
 * name, type, loc_x, loc_y, and CREATOR reads them back in that same order.
 */
package com.drarafen.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A tag as it is published: name, type and its point as fractions of the picture side, all strings.
 */
public class TagInfo2 implements Parcelable {

	private String name;
	private String type;
	private String loc_x;
	private String loc_y;

	/**
	 * Android needs a static CREATOR field to rebuild Parcelable objects.
	 */
	public static final Creator<TagInfo2> CREATOR = new Creator<TagInfo2>() {
		@Override
		public TagInfo2 createFromParcel(Parcel in) {
			TagInfo2 bean = new TagInfo2();
			// Reads must follow the write order exactly; because every field is a string, a swap
			// would not fail but would silently mix up the values.
			bean.name = in.readString();
			bean.type = in.readString();
			bean.loc_x = in.readString();
			bean.loc_y = in.readString();
			return bean;
		}

		@Override
		public TagInfo2[] newArray(int size) {
			return new TagInfo2[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(type);
		dest.writeString(loc_x);
		dest.writeString(loc_y);
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setLoc_x(String loc_x) {
		this.loc_x = loc_x;
	}

	public void setLoc_y(String loc_y) {
		this.loc_y = loc_y;
	}
}
