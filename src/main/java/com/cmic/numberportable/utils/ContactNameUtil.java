/*
 * Matches phone numbers against contacts by comparing ContactUtil.getNumber forms of both sides.
 * Three methods scan the cached ContactInfoProvider.contactsTableMatrixCursor row by row, using
 * columns data1, _id and display_name, and getContactName uses GlobalData.getContactsIdNumberMap
 * instead.
 */
package com.cmic.numberportable.utils;

import android.content.Context;
import android.database.Cursor;

import com.cmic.numberportable.provider.ContactInfoProvider;

public class ContactNameUtil {

	/**
	 * 根据联系人号码获取联系人id
	 * 
	 * @param number
	 *            待查询的号码
	 */
	public static int getContactIdByNumber(String number) {
		// The scan has no break, so the _id of the last matching row wins; 0 is returned when no
		// row matches.
		int id = 0;
		String tempNumber = ContactUtil.getNumber(number);
		// 在缓存的通讯录cursor中逐个查找和number匹配的联系人
		String th = "data1";
		Cursor result = ContactInfoProvider.contactsTableMatrixCursor;
		for (int i = 0; i < result.getCount(); i++) {

			result.moveToPosition(i);// 别忘了这一步
			String goaltemp = result
					.getString(result.getColumnIndex(th));

			if (tempNumber
					.equals(ContactUtil
							.getNumber(goaltemp))) {
				id = result.getInt(result
						.getColumnIndex("_id"));
			}
		}
		return id;
	}

	/**
	 * 根据联系人号码获取联系人姓名
	 * 
	 * @param number
	 *            待查询的号码
	 */
	public static String getContactNameByNumber(String number) {
		String contactName = "";
		String tempNumber = ContactUtil.getNumber(number);
		// 在缓存的通讯录cursor中逐个查找和number匹配的联系人
		Cursor result = ContactInfoProvider.contactsTableMatrixCursor;
		// With a null cache this method skips the scan and returns the fallback below.
		if (result != null) {
			for (int i = 0; i < result.getCount(); i++) {

				result.moveToPosition(i);// 别忘了这一步
				String goaltemp = result
						.getString(result.getColumnIndex("data1"));
				if (tempNumber
						.equals(ContactUtil
								.getNumber(goaltemp))){
					// The last matching row's display_name is kept. With no match the normalized
					// tempNumber is returned rather than the raw input.
					contactName = result.getString(result
							.getColumnIndex("display_name"));
				}
			}
		}
		return !"".equals(contactName) ? contactName : tempNumber;
	}

	/**
	 * 判断contacts表中是否有这个number
	 */
	public static boolean isMyContact(Context context, String number) {
		Cursor cursor = ContactInfoProvider.contactsTableMatrixCursor;
		// A null cache is filled once through queryAllInContactsTable, and the static cursor is
		// read again afterwards.
		if (cursor==null){
			 ContactInfoProvider contactProvider=new ContactInfoProvider();
			 contactProvider.queryAllInContactsTable(context);
			 cursor= ContactInfoProvider.contactsTableMatrixCursor;
		}
		String goaltemp1;
		for (int i = 0; i < cursor.getCount(); i++) {
			cursor.moveToPosition(i);// 别忘了这一步
			goaltemp1 = cursor.getString(cursor.getColumnIndex("data1"));
			// Returns on the first match, so a contact listed more than once still gives true
			// after one hit.
			if (ContactUtil.getNumber(number).equals(ContactUtil.getNumber(goaltemp1))) {
				return true;
			}
		}
		return false;
	}
	/**
	 * 获取某一个手机号码关联的联系人网名或者电话号码。
	 * @param phoneNumber
	 */
	public static String getContactName(String  phoneNumber){
		// The map is keyed by the normalized number and element 1 of the stored array is used as
		// the name; a number with no entry is returned exactly as passed in.
		Object[] infoObjects=GlobalData.getContactsIdNumberMap().get(ContactUtil.getNumber(phoneNumber));
		if(infoObjects==null){//空未保存下来的号码，目前显示的还是号码
			return phoneNumber;
		}else{
			return infoObjects[1].toString();
		}

	}

}
