/*
 * Static helpers that read the Android contacts provider. They fetch a contact's phone numbers and
 * e-mails by id, look up a display name by id or by number, load a contact photo, and delete a
 * contact's raw contact row. Number lookups match either a suffix of the stored number or a dashed
 * form built by addLineToNumber, and getContactNameByNumber passes its match on to
 * getLinkerNameById. removeNumberPrefix and getPhoneNumbers only transform strings. Several query
 * helpers catch exceptions and return empty results, but getNumbersBytId, getEmailBytId,
 * getRawContactId and getLinkerNameById do not wrap their calls.
 */
package com.cmic.numberportable.provider;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.RawContacts;

import com.cmic.numberportable.utils.ContactOperate;
import com.cmic.numberportable.utils.ContactUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class ContactProvider {
	
	/**
	 * 根据多个联系人id查询号码列表
	 * @param context
	 * @param contactId 形如 (1,2,3) 的联系人id列表
	 * @return
	 */
	public static HashMap<String,ArrayList<String>> getNumbersByContactIds(Context context,String contactId){
		
		// The two lists run in parallel, one entry per distinct contact in the same order, so
		// index i of the id list belongs to the summary string at index i.
		ArrayList<String> chooseContactList = new ArrayList<String>();
		ArrayList<String> chooseContactID = new ArrayList<String>();
		
		String[] projection = new String[] { ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
				ContactsContract.CommonDataKinds.Phone.NUMBER,
				ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME };
		
		// Sorting by contact id keeps each contact's rows next to each other, which the grouping
		// loop below relies on, since it starts a new entry only when the id changes.
		String sortOrder = ContactsContract.CommonDataKinds.Phone.CONTACT_ID;
		
		// contactId is spliced in as raw text, so it must already be a parenthesised list such as
		// (1,2,3); a query failure is caught below and both lists come back empty.
		String selection = ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " in " +contactId;
		
		try {
			Cursor myCursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					projection, selection, null,  sortOrder);
			
			if (myCursor != null) {
				
				String item = "";
				// Contact ids are never -1, so the first row always opens a new entry.
				long lastContactID = -1;
				// Keys join the normalised number and the contact id, so a repeated number is
				// dropped only within one contact; the same number under two contacts is kept for
				// each of them.
				HashSet<String> onlyNumberUserid = new HashSet<String>();
				for(int i =0; i<myCursor.getCount();i++){
					myCursor.moveToPosition(i);
					long userid = myCursor.getLong(0);
					String rawNumber = myCursor.getString(1);
					// The normalised form is used only to detect duplicates; the output string
					// gets the raw number.
					String number = ContactUtil.getNumber(rawNumber);
					//去除联系人中的主叫号码，相同号码
					if(onlyNumberUserid.contains(number+","+userid)){
						continue;
					}
					
					onlyNumberUserid.add(number+","+userid);
					
					String name = myCursor.getString(2);
					if(lastContactID != userid){ //同一联系人下不同号码，拼接起来(姓名:号码1,号码2,号码3)
						// Flushes the previous contact's entry before starting the next; item is
						// empty only before the first contact.
						if(item!=null && !"".equals(item)){
							chooseContactList.add(item);
							item = "";
						}
						
						chooseContactID.add(userid +"");
						// Example: rows (5, A, 111), (5, A, 222), (7, B, 333) give the entries
						// "A:111,222" and "B:333" with the ids 5 and 7.
						item += name + ":" + rawNumber;
					}else{
						item += ","+rawNumber;
					}
					
					lastContactID = userid;
				}
				// The loop flushes only when the id changes, so the last contact's entry is added
				// here.
				if(item !=null && !"".equals(item)){
					chooseContactList.add(item);
				}
				myCursor.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Both keys are always present, holding empty lists if the query failed or matched
		// nothing.
		HashMap<String,ArrayList<String>> result = new HashMap<String,ArrayList<String>>();
		result.put("chooseContactList", chooseContactList);
		result.put("chooseContactID", chooseContactID);
		
		return result;
		
	}
	
	/**
	 * 根据联系人ID 查询号码列表
	 * @param contactId
	 * @return
	 */
	public static List<String> getNumbersByContactId(Context context,int contactId){
		List<String> numbers = new ArrayList<String>();
		// data1 is the column behind Phone.NUMBER; numbers come back raw, unnormalised and
		// possibly repeated.
		String[] projection = { "data1" };
		String selection = "contact_id=?";
		String[] selectionArgs = { String.valueOf(contactId) };

		try {
			Cursor cur = context.getContentResolver().query(Phone.CONTENT_URI,
					projection, selection, selectionArgs, null);
			if (cur != null) {
				while (cur.moveToNext()) {
					numbers.add(cur.getString(0));
				}
				cur.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return numbers;
	}

	public static List<HashMap<String, String>> getNumbersBytId(Context context,
			String contactId) {
		String whereCondition = "contact_id = ?";
		Cursor c = context.getContentResolver()
				.query(Phone.CONTENT_URI, null, whereCondition, new String[] { contactId }, null);
		List<HashMap<String, String>> numbers = new ArrayList<HashMap<String, String>>();
		// On an empty cursor moveToFirst leaves isAfterLast true, so the loop never runs and an
		// empty list is returned.
		c.moveToFirst();
		while (!c.isAfterLast()) {
			String number = c.getString(c.getColumnIndex(Phone.NUMBER));
			int type = c.getInt(c.getColumnIndex(Phone.TYPE));
			HashMap<String, String> hashMap = new HashMap<String, String>();
			// Each entry maps "type" to the label from ContactOperate.getNumberName and "number"
			// to the stored number.
			hashMap.put("type", ContactOperate.getNumberName(type));
			hashMap.put("number", number);
			numbers.add(hashMap);
			c.moveToNext();
		}
		c.close();
		return numbers;
	}
	
	public static HashMap<Integer, String> getEmailBytId(Context context, String contactId) {
		String whereCondition = "contact_id = ?";
		HashMap<Integer, String> emailMap = new HashMap<Integer, String>();

		Cursor c = context.getContentResolver().query(Email.CONTENT_URI, null,
				whereCondition, new String[] { contactId }, null);
		c.moveToFirst();
		while (!c.isAfterLast()) {
			String email = c.getString(c.getColumnIndex(Email.DATA));
			int type = c.getInt(c.getColumnIndex(Email.TYPE));
			// Keyed by e-mail type, so when a contact has two addresses of the same type the later
			// row overwrites the earlier one.
			emailMap.put(type, email);
			c.moveToNext();
		}
		c.close();
		return emailMap;
	}
	
	/**
	 * 获得联系人头像
	 * 
	 * @param contactId
	 * @return bitmap
	 */
	public static Bitmap getContactPhoto(Context context, int contactId) {

		Bitmap photoBitmap = null;
		try {
			Uri contactPhotoUri = ContentUris.withAppendedId(
					ContactsContract.Contacts.CONTENT_URI, contactId);

			// The stream is null when the contact has no photo, and decodeStream returns null for
			// undecodable data, so both cases yield a null bitmap.
			InputStream is = Contacts.openContactPhotoInputStream(context.getContentResolver(),
					contactPhotoUri);
			if (is != null) {
				photoBitmap = BitmapFactory.decodeStream(is);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return photoBitmap;
	}
	
	/**
	 * 根据联系人id删除联系人
	 * 
	 * @param contactId
	 */
	public static void removeContact(Context context, String contactId) {
		// 获取raw_contact_id
		long rawId = getRawContactId(context, contactId);
		// 根据获取的rawid删除联系人对应的所有数据
		String urlStr = RawContacts.CONTENT_URI.toString()+"?caller_is_syncadapter = true";
		// The caller_is_syncadapter parameter makes the provider remove the raw contact row
		// outright instead of only marking it deleted.
		Uri uri = Uri.parse(urlStr);
		// When no raw contact was found rawId is -1, and the where clause matches no row.
		context.getContentResolver().delete(uri, "_id = " + rawId, null);
	}

	/**
	 * 根据联系人id去获取raw_contact_id
	 *
	 * @param contactId
	 * @return
	 */
	public static int getRawContactId(Context context, String contactId) {
		String where = "contact_id" + " = ?";

		Cursor cursor = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, null, where,
				new String[] { contactId }, null);
		if (cursor != null) {
			// Only the first Data row's raw_contact_id is returned, so a contact built from
			// several raw contacts yields just one of them; -1 means there were no data rows.
			while (cursor.moveToNext()) {
				return cursor.getInt(cursor
						.getColumnIndex(ContactsContract.Data.RAW_CONTACT_ID));
			}
			cursor.close();
		}
		return -1;
	}
	
	/**
	 * 根据号码去除+86和12593等前缀
	 * 
	 * @param number
	 * @return
	 */
	public static String removeNumberPrefix(String number) {

		// Null becomes an empty string, and numbers of 11 characters or fewer skip every prefix
		// rule and are only trimmed.
		if (number == null || number.length() <= 11) {
			if (number == null)
				number = "";
		} else if (number.startsWith("086")) {
			return number.replaceFirst("086", "");
		} else if (number.startsWith("+86")) {
			return number.replace("+86", "");
		} else if (number.startsWith("86")) {
			return number.replaceFirst("86", "");
		} else if (number.startsWith("12593")) {
			return number.replaceFirst("12593", "");
		} else if (number.startsWith("12520")) {
			return number.replaceFirst("12520", "");
		} else if (number.startsWith("125831") && number.length() >= 19) {
			return number.replaceFirst("125831", "");
		} else if (number.startsWith("125832") && number.length() >= 19) {
			return number.replaceFirst("125832", "");
		} else if (number.startsWith("125833") && number.length() >= 19) {
			return number.replaceFirst("125833", "");
		} else if (number.startsWith("125831") && number.length() >= 11) {
			return number.replaceFirst("125831", "");
		} else if (number.startsWith("125832") && number.length() >= 11) {
			return number.replaceFirst("125832", "");
		} else if (number.startsWith("125833") && number.length() >= 11) {
			return number.replaceFirst("125833", "");
		}
		// Trimming happens only on this fall-through path, so a number with leading spaces matches
		// no prefix rule.
		number = number.trim();
		return number;
	}
	
	
	/**
	 * 根据号码查询联系人姓名，找不到联系人时返回空串
	 * 
	 * @param context
	 * @param number
	 * @return
	 */
	public static String getContactNameByNumber(Context context, String number) {
		String name = "";
		try {
			// Matches stored numbers that end with the given number or equal its dashed form; for
			// example "12345678901" also matches "1234-567-8901".
			String phoneNumbers = "data1 like ? or data1 = ?";
			String[] selectionArgs = { "%" + number,
					addLineToNumber(number, new Integer[] { 3, 6 }) };
			
			String[] projection = { "contact_id", Phone._ID };
			int contactsId = -1;
			Cursor cursor = context.getContentResolver().query(Phone.CONTENT_URI, projection,
					phoneNumbers, selectionArgs, null);
			if (cursor != null) {
				// When several rows match, the contact id from the last row wins.
				while (cursor.moveToNext()) {
					contactsId = cursor.getInt(cursor.getColumnIndex("contact_id"));
				}
			}
			if (cursor != null) {
				cursor.close();
			}
			
			// -1 means no row matched, and the name stays an empty string.
			if (contactsId != -1) {
				// 通过联系人id_查找联系人姓名
				name = ContactProvider.getLinkerNameById(context, contactsId);
			}
		} catch (Exception e) {
			e.printStackTrace();
			name = "";
		}
		return name;
	}

	/**
	 * 联系人姓名
	 * 
	 * @param contactId
	 * @return
	 */
	public static String getLinkerNameById(Context context, int contactId) {
		String name = "";
		String where = ContactsContract.Contacts._ID + " = " + contactId;
		String[] projection = { ContactsContract.Contacts.DISPLAY_NAME };
		Cursor cursor = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, projection,
				where, null, null);
		if (cursor != null) {
			// Only the first matching row is read, and an unknown id returns the empty string.
			if (cursor.moveToNext()) {
				name = cursor.getString(cursor
						.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
			}
			cursor.close();
		}
		return name;
	}

	/**
	 * Builds the same suffix-or-dashed-form condition as getContactNameByNumber, but as literal
	 * SQL text, doubling single quotes so the number stays inside its quoted literal.
	 */
	public static String getPhoneNumbers(String column, String number) {
		StringBuffer buffer = new StringBuffer();
		String quoted = number.replace("'", "''");
		buffer.append(column).append(" like '%").append(quoted).append("'");
		buffer.append(" or ").append(column).append(" = '");
		buffer.append(addLineToNumber(quoted, new Integer[] { 3, 6 }));
		buffer.append("'");
		return buffer.toString();
	}

	/**
	 * 根据下标插入对应的“-”符号
	 * @param number
	 * @param indexs
	 * @return
	 */
	public static String addLineToNumber(String number, Integer[] indexs) {
		char[] c = number.toCharArray();
		StringBuffer buffer = new StringBuffer();

		// index advances through indexs in order, so the positions must be ascending; a dash goes
		// after the character at each listed position, and positions past the end of the string
		// are ignored.
		int index = 0;
		for (int i = 0; i < c.length; i++) {
			buffer.append(c[i]);
			if (index < indexs.length && i == indexs[index]) {
				buffer.append('-');
				index++;
			}
		}
		return buffer.toString();
	}
}
