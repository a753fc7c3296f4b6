/*
 * Reads a contact's structured-name data row from the raw contacts entity view and packs its data
 * id and display name into a NameBean. getStructuredNameByContactId runs the query and closes the
 * cursor. getStructuredNameByCursor only walks a cursor it is handed and leaves closing it to the
 * caller.
 */
package com.cmic.numberportable.resolver;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;

import com.cmic.numberportable.bean.NameBean;

public class StructuredNameResolver {

	private ContentResolver contentResolver;

	public StructuredNameResolver(Context context) {
		contentResolver = context.getContentResolver();
	}

	public NameBean getStructuredNameByContactId(String contactId) {
		String selection = "contact_id" + "=" + contactId;
		Cursor cursor = contentResolver.query(ContactsContract.RawContactsEntity.CONTENT_URI, null, selection, null, null);
		NameBean bean = getStructuredNameByCursor(cursor);
		if (cursor != null) {
			cursor.close();
		}
		return bean;
	}

	/**
	 * Scans every row and keeps only rows whose mimetype is the structured-name type. If there are
	 * several such rows, the last one overwrites the earlier values. For a null or empty cursor
	 * the loop never runs and the bean comes back unfilled.
	 */
	public NameBean getStructuredNameByCursor(Cursor cursor) {
		NameBean bean = new NameBean();
		if (cursor != null) {
			int size = cursor.getCount();
			cursor.moveToFirst();
			for (int i = 0; i < size; i++) {
				String mimeType = cursor.getString(cursor.getColumnIndex("mimetype"));
				if (mimeType.equals(StructuredName.CONTENT_ITEM_TYPE)) {
					// DATA_ID is read as a long and turned into text, e.g. 42 becomes "42".
					String id = cursor.getLong(cursor.getColumnIndex(ContactsContract.RawContactsEntity.DATA_ID))+"";
					String displayName = cursor.getString(cursor.getColumnIndex(StructuredName.DISPLAY_NAME));
					bean.id = id;
					// The whole display name goes into firstName and lastName is always "", so the
					// name is never split here.
					bean.firstName = displayName;
					bean.lastName = "";

					bean.idBackup = bean.id;
					bean.firstNameBackup = bean.firstName;
				}
				cursor.moveToNext();
			}
		}
		return bean;
	}
}
