/*
 * Copies a fixed set of launch extras between an Intent and a NewIntentData holder, and lets that
 * holder travel as a Parcelable. conversionIntent and DataToIntent use the same ten extra keys, so
 * a round trip keeps every field. A missing extra reads back as false, null, or -1 for threadId.
 */
package cn.cj.pe.activity.misc;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

public class ConversionNewIntent {
	
	public static NewIntentData conversionIntent(@NonNull Intent intent) {
		NewIntentData data = new NewIntentData();
		data.openCompose = intent.getBooleanExtra("openCompose", false);
		data.accId = intent.getStringExtra("account");
		data.openmodule = intent.getStringExtra("openmodule");
		data.openFuckingActive = intent.getBooleanExtra("openFuckingActive", false);
		data.openCalendar = intent.getBooleanExtra("openCalendar", false);
		// The key "is_ontification" must stay identical to the one written in DataToIntent, or the
		// flag is lost on a round trip.
		data.isNotification = intent.getBooleanExtra("is_ontification", false);
		data.isAddAccount = intent.getBooleanExtra("is_add_account", false);
		data.mLString = intent.getStringExtra("action_open_list");
		data.mVString = intent.getStringExtra("action_open_message");
		// -1 is the value when the extra is absent, so callers can tell that no thread id was
		// supplied.
		data.threadId = intent.getLongExtra("message_thread_id", -1);
		return data;
	}
	
	public static Intent DataToIntent(NewIntentData data) {
		// The Intent has no action or component, so the caller must set a target before starting
		// anything with it.
		Intent intent = new Intent();
		intent.putExtra("openCompose", data.openCompose);
		intent.putExtra("account", data.accId);
		intent.putExtra("openmodule", data.openmodule);
		intent.putExtra("openFuckingActive", data.openFuckingActive);
		intent.putExtra("openCalendar", data.openCalendar);
		intent.putExtra("is_ontification", data.isNotification);
		intent.putExtra("is_add_account", data.isAddAccount);
		intent.putExtra("action_open_list", data.mLString);
		intent.putExtra("action_open_message", data.mVString);
		intent.putExtra("message_thread_id", data.threadId);
		return intent;
	}
	
	public static class NewIntentData implements Parcelable {
		
		public boolean openCompose;
		
		public String accId;
		
		public String openmodule;
		
		public boolean openFuckingActive;
		
		public boolean openCalendar;
		
		public boolean isNotification;
		
		public boolean isAddAccount;
		
		public String mLString;
		
		public String mVString;
		
		public long threadId;
		
		@Override
		public int describeContents() {
			// No file descriptors are written, so no content flags are reported.
			return 0;
		}
		
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// The parcel layout is five booleans as single bytes, then four strings, then the
			// long, which differs from the field order.
			dest.writeByte(this.openCompose ? (byte) 1 : (byte) 0);
			dest.writeByte(this.openFuckingActive ? (byte) 1 : (byte) 0);
			dest.writeByte(this.openCalendar ? (byte) 1 : (byte) 0);
			dest.writeByte(this.isNotification ? (byte) 1 : (byte) 0);
			dest.writeByte(this.isAddAccount ? (byte) 1 : (byte) 0);
			dest.writeString(this.accId);
			dest.writeString(this.openmodule);
			dest.writeString(this.mLString);
			dest.writeString(this.mVString);
			dest.writeLong(this.threadId);
		}
		
		public NewIntentData() {
		}
		
		/**
		 * The read order must mirror writeToParcel exactly, because Parcel values carry no keys
		 * and a mismatch shifts every later field.
		 */
		protected NewIntentData(Parcel in) {
			this.openCompose = in.readByte() != 0;
			this.openFuckingActive = in.readByte() != 0;
			this.openCalendar = in.readByte() != 0;
			this.isNotification = in.readByte() != 0;
			this.isAddAccount = in.readByte() != 0;
			this.accId = in.readString();
			this.openmodule = in.readString();
			this.mLString = in.readString();
			this.mVString = in.readString();
			this.threadId = in.readLong();
		}
		
		/**
		 * Android finds this factory by the field name CREATOR when unparcelling NewIntentData.
		 */
		public static final Creator<NewIntentData> CREATOR = new Creator<NewIntentData>() {
			@Override
			public NewIntentData createFromParcel(Parcel source) {
				return new NewIntentData(source);
			}
			
			@Override
			public NewIntentData[] newArray(int size) {
				return new NewIntentData[size];
			}
		};
	}
	
}
