/*
 * Carries a picker result across an Intent: a folder path ending in a slash, the names of the
 * chosen files in it, and their count. writeToParcel and the private Parcel constructor use the
 * same order (path, then names, then count). CREATOR rebuilds instances through that constructor.
 */
package com.melteza.filepicker;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class FilePickerParcelObject implements Parcelable {
	public String path = "";
	public ArrayList<String> names = new ArrayList<String>();
	public int count = 0;

	// constructor
	private FilePickerParcelObject(Parcel parcel) {
		path = parcel.readString();
		// readStringList fills the names list that the field initializer already created.
		parcel.readStringList(names);
		count = parcel.readInt();
	}
	
	/**
	 * Stores the given list itself, so the picker's own selection list is what gets written.
	 */
	public FilePickerParcelObject(String path,
			ArrayList<String> names, int count) {
		super();
		this.path = path;
		this.names = names;
		this.count = count;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(path);
		dest.writeStringList(names);
		dest.writeInt(count);
	}

	public static final Parcelable.Creator<FilePickerParcelObject> CREATOR = new Parcelable.Creator<FilePickerParcelObject>() {
		public FilePickerParcelObject createFromParcel(Parcel in) {
			return new FilePickerParcelObject(in);
		}

		public FilePickerParcelObject[] newArray(int size) {
			return new FilePickerParcelObject[size];
		}
	};
}
