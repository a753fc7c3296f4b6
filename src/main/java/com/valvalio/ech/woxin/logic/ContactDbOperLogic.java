/*
 * Reads the device's contacts through the ContentResolver into ContactBean objects, and can also
 * delete a contact or overwrite its phone numbers. queryContacts walks the Contacts table and runs
 * follow-up queries for each contact: RawContacts for the name, Phone data for the numbers, and
 * Data for the photo blob. A single shared instance holds the Context used for every resolver
 * call.
 */
package com.valvalio.ech.woxin.logic;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;

import com.valvalio.ech.woxin.model.ContactBean;
import com.valvalio.ech.woxin.utils.MyLog;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Description:联系人读取等相关数据库操作类<br>
 * 
 */

public class ContactDbOperLogic {

	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static ContactDbOperLogic instance;
	private Context mContext;

	private ContactDbOperLogic(Context mContext) {
		super();
		this.mContext = mContext;
	}

	/**
	 * Later calls return the existing instance and ignore their argument, so the Context from the
	 * first call stays in use for every query.
	 */
	public static ContactDbOperLogic getInstance(Context mContext) {
		if (instance == null)
			instance = new ContactDbOperLogic(mContext);
		return instance;
	}

	/**
	 * 读取系统联系人信息
	 * 
	 * @return
	 */
	public List<ContactBean> queryContacts() {
		List<ContactBean> returnLst = new ArrayList<ContactBean>();
		ContentResolver resolver = mContext.getContentResolver();

		// 获取手机联系人
		Cursor contactsCur = resolver.query(
				ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
		// When the device has no contacts, the method skips the loop and returns an empty list.
		if (contactsCur.getCount() > 0) {// 如果手机中存在联系人
			while (contactsCur.moveToNext()) {
				// One bean is built for each Contacts row and added to the list even when no name,
				// number or photo is found for it.
				ContactBean conB = new ContactBean();
				// 获取联系人的ID
				String contactID = contactsCur
						.getString(contactsCur
								.getColumnIndex(ContactsContract.Contacts._ID));
				MyLog.i("jiangshu", "contactID === " + contactID);
				conB.setId(contactID);
				// 获取联系人的头像图片ID
				String photoId = contactsCur
						.getString(contactsCur
								.getColumnIndex(ContactsContract.Contacts.PHOTO_ID));
				MyLog.i("jiangshu", "photoId === " + photoId);
				// 查询联系人姓名
				Cursor nameCur = resolver
						.query(ContactsContract.RawContacts.CONTENT_URI,
								null,
								ContactsContract.RawContacts.CONTACT_ID + "=?",
								new String[] { contactID }, null);
				// Only the first raw-contact row for this contact ID supplies the name; when there
				// are no rows, the bean's name is left unset.
				if (nameCur.moveToFirst()) {
					// 获取联系人的姓名
					String rawContactName = nameCur
							.getString(nameCur
									.getColumnIndex(ContactsContract.RawContacts.DISPLAY_NAME_PRIMARY));
					conB.setName(rawContactName);
					MyLog.i("jiangshu", "rawContactName === "
							+ rawContactName);
				}
				nameCur.close();

				// 手机联系人中是否存在电话
				if (Integer
						.parseInt(contactsCur.getString(contactsCur
								.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
					// 获取电话号码和电话类型
					Cursor phoneCur = resolver
							.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
									null,
									ContactsContract.CommonDataKinds.Phone.CONTACT_ID
											+ "=?",
									new String[] { contactID }, null);
					// 拼接多个电话号码
					StringBuilder sbPhoneNum = new StringBuilder();
					// Total number of phone rows, read once before the loop and not changed inside
					// it.
					int phoneNumbers = phoneCur.getCount();
					while (phoneCur.moveToNext()) {
						// 遍历所有电话号码
						String phoneNumber = phoneCur
								.getString(phoneCur
										.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
						sbPhoneNum.append(phoneNumber);
						// Because phoneNumbers stays fixed, every number gets a trailing "\n" when
						// there are two or more: numbers A and B give "A\nB\n", while a single
						// number A gives just "A".
						if (phoneNumbers - 1 != 0)
							sbPhoneNum.append("\n");
						MyLog.i("jiangshu", "number === " + phoneNumber);

						// The type is read only for logging and is not stored in the bean.
						String phoneType = phoneCur
								.getString(phoneCur
										.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
						MyLog.i("jiangshu", "type === " + phoneType);
					}
					// If the phone query returned no rows, the bean gets an empty string.
					conB.setPhoneNum(sbPhoneNum.toString());
					phoneCur.close();

					// 读取联系人头像
					if (photoId != null) {
						// This lookup sits inside the has-phone branch, so a contact without a
						// phone number never gets a photo. It finds the Data row whose _ID equals
						// the contact's PHOTO_ID and asks only for the PHOTO blob column.
						Cursor photoIdCur = resolver
								.query(ContactsContract.Data.CONTENT_URI,
										new String[] { ContactsContract.CommonDataKinds.Photo.PHOTO },
										ContactsContract.Data._ID + "=?",
										new String[] { photoId }, null);
						if (photoIdCur.moveToFirst()) {
							byte[] BlobPhoto = photoIdCur
									.getBlob(photoIdCur
											.getColumnIndex(ContactsContract.CommonDataKinds.Photo.PHOTO));
							if (BlobPhoto != null) {
								ByteArrayInputStream inputStream = new ByteArrayInputStream(
										BlobPhoto);
								// BitmapFactory returns null when the bytes cannot be decoded, so
								// the bean's bitmap can still be null here.
								Bitmap contactPhoto = BitmapFactory
										.decodeStream(inputStream);
								conB.setPhotoBmp(contactPhoto);
								MyLog.i("jiangshu", "\u6b64\u8054\u7cfb\u4eba\u6709\u5934\u50cf\u56fe\u7247");
							}
						}
						photoIdCur.close();
					}
				}
				returnLst.add(conB);
			}
			contactsCur.close();
		}

		return returnLst;
	}

	/**
	 * 删除联系人
	 * 
	 * @param contactId
	 */
	public void deleteContact(long contactId) {
		Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI,
				contactId);
		mContext.getContentResolver().delete(uri, null, null);
	}

	/**
	 * 更新某个id的联系人电话号码
	 * 
	 * @param contactId
	 * @param newNum
	 */
	public void updataCotact(long contactId, String newNum) {
		ContentValues values = new ContentValues();
		values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, newNum);
		values.put(ContactsContract.CommonDataKinds.Phone.TYPE,
				ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);

		// The condition matches every phone data row of the contact, so all of its numbers are
		// overwritten. A contact with two numbers ends up with two rows that both hold newNum and
		// the mobile type.
		String where = ContactsContract.Data.CONTACT_ID + "=? AND "
				+ ContactsContract.Data.MIMETYPE + "=?";
		String[] selectArgs = { String.valueOf(contactId),
				ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE };

		mContext.getContentResolver().update(ContactsContract.Data.CONTENT_URI,
				values, where,
				selectArgs);
	}

}
