/*
 * Looks up a contact's custom ringtone URI in the contacts provider and turns it into a RingBean
 * holding that URI and the ringtone's title. The backup fields get the same values at load time,
 * so they record what was loaded.
 */
package com.cmic.numberportable.resolver;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.cmic.numberportable.bean.RingBean;

public class RingtoneResolver {

	private Context context;
	private ContentResolver contentResolver;

	public RingtoneResolver(Context context) {
		this.context = context;
		contentResolver = context.getContentResolver();
	}
	
	/**
	 * An empty RingBean comes back when the cursor is null, no row has this _ID, or the contact
	 * has no custom ringtone. The cursor is closed in every case before returning.
	 */
	public RingBean getRingtoneByContactId(String contactId) {
		RingBean bean = new RingBean();
		String result[] = { ContactsContract.Contacts.CUSTOM_RINGTONE };
		String where = ContactsContract.Contacts._ID + " = ? ";
		String[] contactIds = { contactId };
		Cursor cursor = contentResolver.query(ContactsContract.Contacts.CONTENT_URI, result, where, contactIds, null);
		if (cursor != null && cursor.moveToFirst()) {
			String uri = cursor.getString(0);
			if (!TextUtils.isEmpty(uri)) {
				bean.uriStr = uri;
				// The title comes from getMediaName, which returns "" when RingtoneManager gives
				// no Ringtone for the URI, so ringName can be empty while uriStr is set.
				bean.ringName = getMediaName(uri);

				bean.uriStrBackup = uri;
				bean.ringNameBackup = bean.ringName;
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return bean;
	}
		
	private String getMediaName(String ringtone) {
		Uri uri = Uri.parse(ringtone);
		Ringtone rt = RingtoneManager.getRingtone(context, uri);

		if (rt != null) {
			return rt.getTitle(context);
		} else {
			return "";
		}
	}

}
