/*
 * Reads one contact's details from the Android contacts provider into string-keyed maps for a
 * ContactContent bean, and looks up phone numbers by contact id. prepare takes the raw contact id,
 * ringtone, photo and groups from separate queries. Names, phones, emails, postals, organizations,
 * IMs, birthday, nickname and websites all come from one RawContactsEntity cursor, which each
 * private helper rewinds and scans for its own MIME type. The public single-field methods wrap
 * those helpers with a cursor of their own. The static getPositionOf* methods turn provider type
 * codes into label-array indexes, and the getItemTypeOf* methods map those indexes back.
 */
package com.cmic.numberportable.resolver;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.Groups;
import android.provider.ContactsContract.RawContacts;
import android.provider.ContactsContract.RawContactsEntity;
import android.text.TextUtils;

import com.cmic.numberportable.R;
import com.cmic.numberportable.bean.ContactContent;
import com.cmic.numberportable.bean.FuHaoBean;
import com.cmic.numberportable.provider.MediaProvider;
import com.cmic.numberportable.utils.ContactUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 联系人内容工具类.
 */
public class ContactContentResolver {

	/**
	 * Supplies the resources for type labels and fallback strings, and is passed to
	 * FuHaoDBContentResolver and MediaProvider.
	 */
	Context context;
	/**
	 * Taken from context once in the constructor and used by most queries here; prepareGroups and
	 * getGroupInfoByGroupID fetch the resolver from context again instead.
	 */
	ContentResolver contentResolver;

	public ContactContentResolver(Context context) {
		this.context = context;
		contentResolver = context.getContentResolver();
	}

	public ContactContent prepare(long contactId) {
		String where = "contact_id=" + contactId;
		// One cursor over every data row of every raw contact in this contact, shared by the nine
		// cursor-based helpers below. Each helper starts with moveToFirst, so their order does not
		// matter. A null cursor leaves those fields as empty maps and lists.
		Cursor cursor = contentResolver.query(RawContactsEntity.CONTENT_URI, null, where, null, null);
		ContactContent contactContent = new ContactContent();
		contactContent.contactId = contactId;
		// Read before preparePhones because each phone map records it; with several raw contacts
		// this is the first one returned, and -1 when there is none.
		contactContent.rawContactId = prepareRawContactId(contactId);
		contactContent.ringMap = prepareRingtone(contactId);
		contactContent.photoMap = preparePhoto(contactId);
		contactContent.nameMap = prepareStructuredName(cursor);
		contactContent.phoneList = preparePhones(cursor, contactContent.rawContactId);
		contactContent.emailList = prepareEmails(cursor);
		contactContent.postalList = preparePostals(cursor);
		contactContent.organizationList = prepareOrganziations(cursor);
		contactContent.imList = prepareIms(cursor);
		contactContent.birthdayMap = prepareBirthday(cursor);
		contactContent.nicknameMap = prepareNickname(cursor);
		contactContent.websiteList = prepareWebsites(cursor);
		contactContent.groupMap = prepareGroups(contactId);
		// Closed here rather than in the helpers because they all reuse it.
		if (cursor != null) {
			cursor.close();
		}
		return contactContent;
	}

	/**
	 * Returns the _id of the first raw contact row linked to contactId, or -1 when there is no
	 * cursor or no row.
	 */
	public long prepareRawContactId(long contactId) {
		Cursor c = contentResolver.query(RawContacts.CONTENT_URI, new String[] { "_id" }, ContactsContract.RawContacts.CONTACT_ID + "=?", new String[] { contactId + "" }, null);
		long rawContactId = -1;
		if (c != null && c.moveToFirst()) {
			rawContactId = c.getLong(0);
		}
		if (c != null) {
			c.close();
		}
		return rawContactId;
	}

	/**
	 * Scans every row, and each structured-name row overwrites the map, so the last one wins. The
	 * display name goes under firstName and lastName is always empty, so callers get the full name
	 * in one field; the map is empty when no name row exists.
	 */
	private HashMap<String, String> prepareStructuredName(Cursor cursor) {
		HashMap<String, String> nameMap = new HashMap<>();
		if (cursor != null) {
			int count = cursor.getCount();
			cursor.moveToFirst();
			for (int i = 0; i < count; i++) {
				String mimetype = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.MIMETYPE));
				if (mimetype.equals(CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)) {
					long dataId = cursor.getLong(cursor.getColumnIndex(RawContactsEntity.DATA_ID));
					String firstName = cursor.getString(cursor.getColumnIndex(CommonDataKinds.StructuredName.DISPLAY_NAME));
					nameMap.put("id", dataId + "");
					nameMap.put("firstName", firstName);
					nameMap.put("lastName", "");
				}
				cursor.moveToNext();
			}
		}
		return nameMap;
	}

	private ArrayList<HashMap<String, String>> preparePhones(Cursor cursor, long rawContactId) {
		ArrayList<HashMap<String, String>> phoneList = new ArrayList<>();
		// Created once per call and queried once for each number that is kept.
		FuHaoDBContentResolver resolver = new FuHaoDBContentResolver(context);
		if (cursor != null) {
			int count = cursor.getCount();
			cursor.moveToFirst();
			for (int i = 0; i < count; i++) {
				String mimetype = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.MIMETYPE));
				if (mimetype.equals(CommonDataKinds.Phone.CONTENT_ITEM_TYPE)) {
					long dataId = cursor.getLong(cursor.getColumnIndex(RawContactsEntity.DATA_ID));
					int typeId = cursor.getInt(cursor.getColumnIndex(CommonDataKinds.Phone.TYPE));
					String phoneType;
					// Custom types use the stored label and keep typeId 0. Raw type 11 takes the
					// net_telephone string and keeps 11. Every other type becomes an index into
					// contact_phone_type through getPositionOfPhoneType, with 其它 when the index is
					// past the array end. For example TYPE_WORK gives index 1, and the typeId
					// stored in the map is then 1, not the provider code.
					if (typeId == CommonDataKinds.Phone.TYPE_CUSTOM) {
						phoneType = cursor.getString(cursor.getColumnIndex(CommonDataKinds.Phone.LABEL));
					} else {
						if (typeId == 11) {
							phoneType = context.getResources().getString(R.string.net_telephone);
						} else {
							final String[] phoneTypes = context.getResources().getStringArray(R.array.contact_phone_type);
							typeId = getPositionOfPhoneType(typeId);
							phoneType = phoneTypes.length <= typeId ? "其它" : phoneTypes[typeId];
						}
					}
					String number = cursor.getString(cursor.getColumnIndex(CommonDataKinds.Phone.NUMBER));
					// 默认去掉+86和86
					if (number.replaceAll(" ", "").replaceAll("-", "").startsWith("+86")) {
						number = number.substring(3);
					}
					if (number.replaceAll(" ", "").replaceAll("-", "").startsWith("86")) {
						number = number.substring(2);
					}
					// 跳过已存在的号码（含12583前缀的同号）
					boolean flag = true;
					// A number is dropped when it equals a kept number, or a kept number prefixed
					// with 125831, 125832 or 125833; with 13912345678 kept, a later
					// 12583113912345678 is skipped. Only later rows are checked against earlier
					// ones, so a prefixed number read first is kept alongside the plain one.
					for (int j = 0; j < phoneList.size(); j++) {
						String tempNum1 = phoneList.get(j).get("number");

						if (tempNum1.equals(number) ||
								("125831" + tempNum1).equals(number)
								|| ("125832" + tempNum1).equals(number)
								|| ("125833" + tempNum1).equals(number)) {
							flag = false;
							break;
						}
					}
					if (flag) {
						HashMap<String, String> map = new HashMap<>();
						// rawContactId comes from the caller and is the same for every phone; id
						// and tempId both start as the data row id.
						map.put("rawContactId", rawContactId + "");
						map.put("id", dataId + "");
						map.put("tempId", dataId + "");
						map.put("typeId", typeId + "");
						map.put("phoneType", phoneType);
						map.put("number", ContactUtil.getNumber(number));
						map.put("affiliation", "");
						// The four callSim fields start from these base values and grow in step
						// below.
						map.put("callSimId", "");
						map.put("callSim", context.getResources().getString(R.string.call_before_selection));
						map.put("callSimNumber", "");
						map.put("tempCallSimId", "");
						// Looked up by the stripped number, before ContactUtil.getNumber
						// formatting. Entries with an empty calling id are skipped, and every
						// other entry appends YKDH plus its value to all four fields. With calling
						// ids A and B, callSimId becomes YKDHAYKDHB, and callSim becomes the
						// selection prompt followed by YKDH and each name.
						List<FuHaoBean> fuhaoList = resolver.queryFuHaoByContactNumber(number);
						if (fuhaoList != null) {
							for (int j = 0; j < fuhaoList.size(); j++) {
								if (!TextUtils.isEmpty(fuhaoList.get(j).getCallingId())) {
									map.put("callSimId", map.get("callSimId") + "YKDH" + fuhaoList.get(j).getCallingId());
									map.put("callSim", map.get("callSim") + "YKDH" + fuhaoList.get(j).getFuHaoName());
									map.put("callSimNumber", map.get("callSimNumber") + "YKDH" + fuhaoList.get(j).getFuHaoNumber());
									map.put("tempCallSimId", map.get("tempCallSimId") + "YKDH" + fuhaoList.get(j).getCallingId());
								}
							}
						}
						phoneList.add(map);
					}
				}
				cursor.moveToNext();
			}
		}
		return phoneList;
	}

	private ArrayList<HashMap<String, String>> prepareEmails(Cursor cursor) {
		ArrayList<HashMap<String, String>> emailList = new ArrayList<>();
		if (cursor != null) {
			int count = cursor.getCount();
			cursor.moveToFirst();
			for (int i = 0; i < count; i++) {
				String mimetype = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.MIMETYPE));
				// One map per email row. Custom types keep their label and typeId 0; other types
				// become an emailTypes index through getPositionOfEmailType, for example TYPE_HOME
				// gives 1, with 其它 when the index is past the array end.
				if (mimetype.equals(CommonDataKinds.Email.CONTENT_ITEM_TYPE)) {
					long dataId = cursor.getLong(cursor.getColumnIndex(RawContactsEntity.DATA_ID));
					int typeId = cursor.getInt(cursor.getColumnIndex(CommonDataKinds.Email.TYPE));
					String emailType;
					if (typeId == CommonDataKinds.Phone.TYPE_CUSTOM) {
						emailType = cursor.getString(cursor.getColumnIndex(CommonDataKinds.Email.LABEL));
					} else {
						final String[] emailTypes = context.getResources().getStringArray(R.array.emailTypes);
						typeId = getPositionOfEmailType(typeId);
						emailType = emailTypes.length <= typeId ? "其它" : emailTypes[typeId];
					}
					String email = cursor.getString(cursor.getColumnIndex(CommonDataKinds.Email.DATA));
					HashMap<String, String> map = new HashMap<>();
					map.put("id", dataId + "");
					map.put("typeId", typeId + "");
					map.put("emailType", emailType);
					map.put("email", email);
					emailList.add(map);
				}
				cursor.moveToNext();
			}
		}
		return emailList;
	}

	private ArrayList<HashMap<String, String>> preparePostals(Cursor cursor) {
		ArrayList<HashMap<String, String>> postalList = new ArrayList<>();
		if (cursor != null) {
			int count = cursor.getCount();
			cursor.moveToFirst();
			for (int i = 0; i < count; i++) {
				String mimetype = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.MIMETYPE));
				if (mimetype.equals(CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE)) {
					long dataId = cursor.getLong(cursor.getColumnIndex(RawContactsEntity.DATA_ID));
					int typeId = cursor.getInt(cursor.getColumnIndex(CommonDataKinds.StructuredPostal.TYPE));
					String postalType;
					if (typeId == CommonDataKinds.StructuredPostal.TYPE_CUSTOM) {
						postalType = cursor.getString(cursor.getColumnIndex(CommonDataKinds.StructuredPostal.LABEL));
					} else {
						final String[] postalTypes = context.getResources().getStringArray(R.array.postalTypes);
						String typeName = postalTypes[typeId];
						// The stored typeId becomes the postalTypes index, for example TYPE_WORK
						// gives 1, while custom rows keep their label and the provider code.
						typeId = getPositionOfPostalType(typeId);
						postalType = postalTypes.length <= typeId ? "其它" : postalTypes[typeId];
					}
					String street = cursor.getString(cursor.getColumnIndex(CommonDataKinds.StructuredPostal.STREET));
					String pobox = cursor.getString(cursor.getColumnIndex(CommonDataKinds.StructuredPostal.POBOX));// 邮箱
					String neighborhood = cursor.getString(cursor.getColumnIndex(CommonDataKinds.StructuredPostal.NEIGHBORHOOD));
					String city = cursor.getString(cursor.getColumnIndex(CommonDataKinds.StructuredPostal.CITY));
					String state = cursor.getString(cursor.getColumnIndex(CommonDataKinds.StructuredPostal.REGION));
					String zipCode = cursor.getString(cursor.getColumnIndex(CommonDataKinds.StructuredPostal.POSTCODE));
					String country = cursor.getString(cursor.getColumnIndex(CommonDataKinds.StructuredPostal.COUNTRY));
					// A postal row is kept only if at least one of street, PO box, neighborhood,
					// city, region, postcode or country is non-empty, so rows holding only a type
					// are dropped.
					if (!TextUtils.isEmpty(street) || !TextUtils.isEmpty(pobox) || !TextUtils.isEmpty(neighborhood) || !TextUtils.isEmpty(city) || !TextUtils.isEmpty(state) || !TextUtils.isEmpty(zipCode) || !TextUtils.isEmpty(country)) {
						HashMap<String, String> map = new HashMap<>();
						map.put("id", dataId + "");
						map.put("typeId", typeId + "");
						map.put("postalType", postalType);
						map.put("street", street);
						map.put("pobox", pobox);
						map.put("neighborhood", neighborhood);
						map.put("city", city);
						map.put("state", state);
						map.put("zipCode", zipCode);
						map.put("country", country);
						postalList.add(map);
					}
				}
				cursor.moveToNext();
			}
		}
		return postalList;
	}

	private ArrayList<HashMap<String, String>> prepareOrganziations(Cursor cursor) {
		ArrayList<HashMap<String, String>> organziationList = new ArrayList<>();
		if (cursor != null) {
			int count = cursor.getCount();
			cursor.moveToFirst();
			for (int i = 0; i < count; i++) {
				String mimetype = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.MIMETYPE));
				if (mimetype.equals(CommonDataKinds.Organization.CONTENT_ITEM_TYPE)) {
					long dataId = cursor.getLong(cursor.getColumnIndex(RawContactsEntity.DATA_ID));
					int typeId = cursor.getInt(cursor.getColumnIndex(CommonDataKinds.Organization.TYPE));
					String organizationType;
					if (typeId == CommonDataKinds.Organization.TYPE_CUSTOM) {
						organizationType = cursor.getString(cursor.getColumnIndex(CommonDataKinds.Organization.LABEL));
					} else {
						final String[] organizationTypes = context.getResources().getStringArray(R.array.organizationTypes);
						// TYPE_OTHER gives index 1, while TYPE_WORK and unlisted codes give 0; the
						// index replaces the provider code in the map.
						typeId = getPositionOfOrganizationType(typeId);
						organizationType = organizationTypes.length <= typeId ? "其它" : organizationTypes[typeId];
					}
					String company = cursor.getString(cursor.getColumnIndex(CommonDataKinds.Organization.COMPANY));
					String title = cursor.getString(cursor.getColumnIndex(CommonDataKinds.Organization.TITLE));
					HashMap<String, String> map = new HashMap<>();
					map.put("id", dataId + "");
					map.put("typeId", typeId + "");
					// A null or empty label, as a custom row without a label gives, is shown as
					// the company string instead.
					if (organizationType == null || "".equalsIgnoreCase(organizationType)) {
						organizationType = context.getResources().getString(R.string.company);
					}
					map.put("organizationType", organizationType);
					map.put("company", company);
					map.put("title", title);
					organziationList.add(map);
				}
				cursor.moveToNext();
			}
		}
		return organziationList;
	}

	private ArrayList<HashMap<String, String>> prepareIms(Cursor cursor) {
		ArrayList<HashMap<String, String>> imList = new ArrayList<>();
		if (cursor != null) {
			int count = cursor.getCount();
			cursor.moveToFirst();
			for (int i = 0; i < count; i++) {
				String mimetype = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.MIMETYPE));
				if (mimetype.equals(CommonDataKinds.Im.CONTENT_ITEM_TYPE)) {
					long dataId = cursor.getLong(cursor.getColumnIndex(RawContactsEntity.DATA_ID));
					// The protocol column, not a type column, serves as typeId. PROTOCOL_CUSTOM
					// keeps -1 and the custom protocol name, while known protocols map through
					// getPositionOfImType, for example PROTOCOL_QQ gives 4.
					int typeId = cursor.getInt(cursor.getColumnIndex(CommonDataKinds.Im.PROTOCOL));
					String imType;
					if (typeId == CommonDataKinds.Im.PROTOCOL_CUSTOM) {
						imType = cursor.getString(cursor.getColumnIndex(CommonDataKinds.Im.CUSTOM_PROTOCOL));
					} else {
						final String[] imTypes = context.getResources().getStringArray(R.array.imTypes);
						typeId = getPositionOfImType(typeId);
						imType = imTypes.length <= typeId ? "其它" : imTypes[typeId];
					}
					String im = cursor.getString(cursor.getColumnIndex(CommonDataKinds.Im.DATA));
					HashMap<String, String> map = new HashMap<>();
					map.put("id", dataId + "");
					map.put("typeId", typeId + "");
					map.put("imType", imType);
					map.put("im", im);
					imList.add(map);
				}
				cursor.moveToNext();
			}
		}
		return imList;
	}

	private HashMap<String, String> prepareBirthday(Cursor cursor) {
		HashMap<String, String> map = new HashMap<>();
		if (cursor != null) {
			int count = cursor.getCount();
			cursor.moveToFirst();
			for (int i = 0; i < count; i++) {
				String mimetype = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.MIMETYPE));
				if (mimetype.equals(CommonDataKinds.Event.CONTENT_ITEM_TYPE)) {
					long dataId = cursor.getLong(cursor.getColumnIndex(RawContactsEntity.DATA_ID));
					String birthday = cursor.getString(cursor.getColumnIndex(CommonDataKinds.Event.START_DATE));
					int typeId = cursor.getInt(cursor.getColumnIndex(CommonDataKinds.Event.TYPE));
					// Only the first birthday-type event with a non-empty start date is taken, and
					// other event types are passed over. The break leaves the cursor mid-way,
					// which does no harm because every helper rewinds with moveToFirst. The map is
					// empty when no such row exists.
					if (!TextUtils.isEmpty(birthday) && (typeId == CommonDataKinds.Event.TYPE_BIRTHDAY)) {
						map.put("id", dataId + "");
						map.put("birthdayTypeId", typeId + "");
						map.put("birthday", birthday);
						break;
					}
				}
				cursor.moveToNext();
			}
		}
		return map;
	}

	private HashMap<String, String> prepareNickname(Cursor cursor) {
		HashMap<String, String> map = new HashMap<>();
		if (cursor != null) {
			int count = cursor.getCount();
			cursor.moveToFirst();
			for (int i = 0; i < count; i++) {
				String mimetype = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.MIMETYPE));
				if (mimetype.equals(CommonDataKinds.Nickname.CONTENT_ITEM_TYPE)) {
					long dataId = cursor.getLong(cursor.getColumnIndex(RawContactsEntity.DATA_ID));
					String nickname = cursor.getString(cursor.getColumnIndex(CommonDataKinds.Nickname.NAME));
					// Only the first non-empty nickname is kept; the map is empty when there is
					// none.
					if (!TextUtils.isEmpty(nickname)) {
						map.put("id", dataId + "");
						map.put("nickname", nickname);
						break;
					}
				}
				cursor.moveToNext();
			}
		}
		return map;
	}

	private ArrayList<HashMap<String, String>> prepareWebsites(Cursor cursor) {
		ArrayList<HashMap<String, String>> websiteList = new ArrayList<>();
		if (cursor != null) {
			int count = cursor.getCount();
			cursor.moveToFirst();
			for (int i = 0; i < count; i++) {
				String mimetype = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.MIMETYPE));
				if (mimetype.equals(CommonDataKinds.Website.CONTENT_ITEM_TYPE)) {
					long dataId = cursor.getLong(cursor.getColumnIndex(RawContactsEntity.DATA_ID));
					// Every website row is kept, even with an empty URL, and each gets the same
					// website label because the type column is never read.
					String website = cursor.getString(cursor.getColumnIndex(CommonDataKinds.Website.URL));
					HashMap<String, String> map = new HashMap<>();
					map.put("id", dataId + "");
					map.put("websiteType", context.getResources().getString(R.string.website));
					map.put("website", website);
					websiteList.add(map);
				}
				cursor.moveToNext();
			}
		}
		return websiteList;
	}

	/**
	 * Reads the contact's custom ringtone value and, when it is non-empty, stores the name
	 * returned by MediaProvider.getMediaName under ringName; otherwise the map is empty.
	 */
	public HashMap<String, String> prepareRingtone(long contactId) {
		HashMap<String, String> contentMap = new HashMap<>();
		Cursor contactCursor = contentResolver.query(ContactsContract.Contacts.CONTENT_URI, new String[] { ContactsContract.Contacts.CUSTOM_RINGTONE }, "" + ContactsContract.Contacts._ID + " = ? ", new String[] { String.valueOf(contactId) }, null);
		if (contactCursor != null && contactCursor.moveToFirst()) {
			String ring = contactCursor.getString(0);
			if (!TextUtils.isEmpty(ring)) {
				String ringName = MediaProvider.getMediaName(context, ring);
				contentMap.put("ringName", ringName);
			}
		}
		if (contactCursor != null) {
			contactCursor.close();
		}
		return contentMap;
	}

	/**
	 * Follows the contact's PHOTO_ID to the Data row holding the photo blob and decodes it. The
	 * map always has id, a Long that is 0 when there is no photo or no contact row, and
	 * photoBitmap, null when nothing was decoded. photoTempBitMap is added only when a bitmap
	 * exists, built from it by Bitmap.createBitmap.
	 */
	public HashMap<String, Object> preparePhoto(long contactId) {
		HashMap<String, Object> contentMap = new HashMap<>();
		long photoId = 0;
		Cursor contactCursor = contentResolver.query(ContactsContract.Contacts.CONTENT_URI, new String[] { ContactsContract.Contacts.PHOTO_ID }, "" + ContactsContract.Contacts._ID + " = ? ", new String[] { String.valueOf(contactId) }, null);
		Bitmap photoBitmap = null;
		if (contactCursor != null && contactCursor.moveToFirst()) {
			photoId = contactCursor.getLong(0);
			// A photo id of 0 or below means no photo, so the second query is skipped.
			if (photoId > 0) {
				String[] projection = new String[] { ContactsContract.CommonDataKinds.Photo.PHOTO };
				String where = ContactsContract.Data._ID + " = ? ";
				String[] selectionArgs = new String[] { String.valueOf(photoId) };
				Cursor cursor = contentResolver.query(ContactsContract.Data.CONTENT_URI, projection, where, selectionArgs, null);
				if (cursor.moveToFirst()) {
					byte[] photoBytes = cursor.getBlob(0);
					photoBitmap = BitmapFactory.decodeByteArray(photoBytes, 0, photoBytes.length);
				}
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		if (contactCursor != null) {
			contactCursor.close();
		}
		contentMap.put("id", photoId);
		contentMap.put("photoBitmap", photoBitmap);
		if (photoBitmap != null) {
			contentMap.put("photoTempBitMap", Bitmap.createBitmap(photoBitmap));
		}
		return contentMap;
	}

	/**
	 * 准备联系人所属群组的ID和名称
	 */
	public HashMap<String, String> prepareGroups(long contactId) {
		HashMap<String, String> groupMap = new HashMap<>();
		String[] projection = new String[] { Data.DATA1 };
		// Reads the group ids from the contact's group-membership data rows, sorted ascending on
		// DATA1.
		Cursor c = context.getContentResolver().query(Data.CONTENT_URI, projection, "contact_id=? and " + Data.MIMETYPE + "='" + GroupMembership.CONTENT_ITEM_TYPE + "'", new String[] { contactId + "" }, Data.DATA1 + " asc");
		String ids = "";
		String names = "";
		if (c != null) {
			StringBuffer sb1 = new StringBuffer("");
			StringBuffer sb2 = new StringBuffer("");
			while (c.moveToNext()) {
				String id = c.getString(c.getColumnIndex(Data.DATA1));
				// Ids that are empty or 0 are skipped. A group is appended only when
				// getGroupInfoByGroupID finds it undeleted, because otherwise both slots of the
				// returned array are null.
				if (!TextUtils.isEmpty(id) && !"0".equals(id)) {
					String[] groupInfo = getGroupInfoByGroupID(id);
					if (groupInfo != null && groupInfo.length == 2 && groupInfo[0] != null && groupInfo[1] != null) {
						sb1.append(groupInfo[0]);
						sb2.append(groupInfo[1]);
						sb1.append(',');
						sb2.append(',');
					}
				}
			}
			// Drops the trailing comma. Groups 3 titled Family and 5 titled Work give id 3,5 and
			// title Family,Work; with no groups both stay empty strings.
			if (sb1.length() > 0) {
				ids = sb1.substring(0, sb1.length() - 1);
				names = sb2.substring(0, sb2.length() - 1);
			}
		}
		groupMap.put("id", ids);
		groupMap.put("title", names);
		// tempId starts equal to id.
		groupMap.put("tempId", ids);
		if (c != null) {
			c.close();
		}
		return groupMap;
	}

	/**
	 * 获得群组ID和群组名称
	 */
	public String[] getGroupInfoByGroupID(String id) {
		// Only groups whose DELETED flag is 0 match. The result is never null: a found group gives
		// its _id and title, and anything else gives a two-element array of nulls.
		String[] _projection = new String[] { ContactsContract.Groups._ID, ContactsContract.Groups.TITLE };
		String _where = ContactsContract.Groups.DELETED + "=?  and " + ContactsContract.Groups._ID + "=?";
		String[] _selectionArgs = new String[] { String.valueOf(0), id };
		Cursor groupCur = context.getContentResolver().query(ContactsContract.Groups.CONTENT_URI, _projection, _where, _selectionArgs, null);
		if (groupCur != null && groupCur.moveToFirst()) {
			String[] gInfo = new String[2];
			gInfo[0] = groupCur.getString(groupCur.getColumnIndex(ContactsContract.Groups._ID));
			gInfo[1] = groupCur.getString(groupCur.getColumnIndex(Groups.TITLE));
			groupCur.close();
			return gInfo;
		} else {
			if (groupCur != null) {
				groupCur.close();
			}
			return new String[2];
		}
	}

	/**
	 * Opens its own cursor over the contact's data rows, delegates to the cursor helper and closes
	 * the cursor. The other single-field methods below follow the same pattern, so calling several
	 * of them costs one query each, which prepare avoids by sharing one cursor.
	 */
	public HashMap<String, String> prepareStructuredName(long contactId) {
		String where = "contact_id=" + contactId;
		Cursor cursor = contentResolver.query(RawContactsEntity.CONTENT_URI, null, where, null, null);
		HashMap<String, String> nameMap = prepareStructuredName(cursor);
		if (cursor != null) {
			cursor.close();
		}
		return nameMap;
	}

	/**
	 * Also runs prepareRawContactId so each phone map carries the raw contact id, as in prepare.
	 */
	public ArrayList<HashMap<String, String>> preparePhones(long contactId) {
		String where = "contact_id=" + contactId;
		Cursor cursor = contentResolver.query(RawContactsEntity.CONTENT_URI, null, where, null, null);
		ArrayList<HashMap<String, String>> phoneList = preparePhones(cursor, prepareRawContactId(contactId));
		if (cursor != null) {
			cursor.close();
		}
		return phoneList;
	}

	/**
	 * ids goes straight after IN, so it must already be a parenthesised list such as (1,2).
	 * Returns the formatted number of every matching phone row, duplicates included, as a quoted
	 * list, or an empty string when no row matches.
	 */
	public String queryNumByContactIDS(String ids) {
		String num = "";

		String where = "contact_id in " + ids;
		Cursor cur = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, where, null, null);
		int count = cur.getCount();

		if (cur != null && count > 0) {
			for (int i = 0; i < count; i++) {
				cur.moveToPosition(i);
				String number = ContactUtil.getNumber(cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)));
				if (i == 0) {
					num += number;
				} else {
					num += "','" + number;
				}
			}
			// Wraps the joined values, so 111','222 becomes ('111','222').
			num = "(" + "'" + num + "'" + ")";
		}
		cur.close();
		return num;
	}

	/**
	 * Takes the same parenthesised ids as queryNumByContactIDS. Returns one entry per contact id,
	 * from the first phone row met for it, in the form contactId,YKDH,number,YKDH,displayName.
	 */
	public ArrayList<String> queryNumsByContactId(String ids) {
		ArrayList<String> list = new ArrayList<>();
		String numString = "";

		String where = "contact_id in " + ids;
		Cursor cur = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, where, null, null);
		int count = cur.getCount();

		if (cur != null && count > 0) {
			for (int i = 0; i < count; i++) {
				cur.moveToPosition(i);
				String contactId = cur.getString(cur.getColumnIndex(CommonDataKinds.Phone.CONTACT_ID));
				// numString records seen ids as id: pieces, and the leading colon makes the test
				// match whole ids. With 12:3: seen, id 2 is not taken as seen, because :2: does
				// not occur in :12:3:.
				if (!(":" + numString).contains(":" + contactId + ":")) {
					numString += (contactId + ":");
					list.add(contactId + ",YKDH," + ContactUtil.getNumber(cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))) + ",YKDH," + cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)));
				}
			}
		}
		cur.close();
		return list;
	}


	public ArrayList<HashMap<String, String>> prepareEmails(long contactId) {
		String where = "contact_id=" + contactId;
		Cursor cursor = contentResolver.query(RawContactsEntity.CONTENT_URI, null, where, null, null);
		ArrayList<HashMap<String, String>> emailList = prepareEmails(cursor);
		if (cursor != null) {
			cursor.close();
		}
		return emailList;
	}

	public ArrayList<HashMap<String, String>> preparePostals(long contactId) {
		String where = "contact_id=" + contactId;
		Cursor cursor = contentResolver.query(RawContactsEntity.CONTENT_URI, null, where, null, null);
		ArrayList<HashMap<String, String>> postalList = preparePostals(cursor);
		if (cursor != null) {
			cursor.close();
		}
		return postalList;
	}

	public ArrayList<HashMap<String, String>> prepareOrganziations(long contactId) {
		String where = "contact_id=" + contactId;
		Cursor cursor = contentResolver.query(RawContactsEntity.CONTENT_URI, null, where, null, null);
		ArrayList<HashMap<String, String>> organziationList = prepareOrganziations(cursor);
		if (cursor != null) {
			cursor.close();
		}
		return organziationList;
	}

	public ArrayList<HashMap<String, String>> prepareIms(long contactId) {
		String where = "contact_id=" + contactId;
		Cursor cursor = contentResolver.query(RawContactsEntity.CONTENT_URI, null, where, null, null);
		ArrayList<HashMap<String, String>> imList = prepareIms(cursor);
		if (cursor != null) {
			cursor.close();
		}
		return imList;
	}

	public HashMap<String, String> prepareBirthday(long contactId) {
		String where = "contact_id=" + contactId;
		Cursor cursor = contentResolver.query(RawContactsEntity.CONTENT_URI, null, where, null, null);
		HashMap<String, String> map = prepareBirthday(cursor);
		if (cursor != null) {
			cursor.close();
		}
		return map;
	}

	public HashMap<String, String> prepareNickname(long contactId) {
		String where = "contact_id=" + contactId;
		Cursor cursor = contentResolver.query(RawContactsEntity.CONTENT_URI, null, where, null, null);
		HashMap<String, String> map = prepareNickname(cursor);
		if (cursor != null) {
			cursor.close();
		}
		return map;
	}

	public ArrayList<HashMap<String, String>> prepareWebsites(long contactId) {
		String where = "contact_id=" + contactId;
		Cursor cursor = contentResolver.query(RawContactsEntity.CONTENT_URI, null, where, null, null);
		ArrayList<HashMap<String, String>> websiteList = prepareWebsites(cursor);
		if (cursor != null) {
			cursor.close();
		}
		return websiteList;
	}

	/**
	 * Maps an emailTypes index back to an email type code, reversing getPositionOfEmailType. Index
	 * 0 gives 2 and 1 gives 1, while 3 and 4 stay the same. Index 2, the custom position, falls
	 * through to 0.
	 */
	public static int getItemTypeOfEmail(int typeId) {
		int itemType = 0;
		switch (typeId) {
		case 0:
			itemType = 2;
			break;
		case 1:
			itemType = 1;
			break;
		case 3:
			itemType = 3;
			break;
		case 4:
			itemType = 4;
			break;
		default:
			break;
		}
		return itemType;
	}

	/**
	 * Reverses getPositionOfImType: indexes 1 to 7 map to themselves, and 8, the custom position,
	 * maps to -1. Index 0 and any other value give 0.
	 */
	public static int getItemTypeOfIm(int typeId) {
		int itemType = 0;
		switch (typeId) {
		case 1:
			itemType = 1;
			break;
		case 2:
			itemType = 2;
			break;
		case 3:
			itemType = 3;
			break;
		case 4:
			itemType = 4;
			break;
		case 5:
			itemType = 5;
			break;
		case 6:
			itemType = 6;
			break;
		case 7:
			itemType = 7;
			break;
		case 8:
			itemType = -1;	// 其他
			break;
		default:
			break;
		}
		return itemType;
	}

	/**
	 * Reverses getPositionOfOrganizationType for the non-custom indexes: 0 gives 1 and 1 gives 2.
	 * Index 2 and any other value give 0.
	 */
	public static int getItemTypeOfOrganization(int typeId) {
		int itemType = 0;
		switch (typeId) {
		case 0:
			itemType = 1;
			break;
		case 1:
			itemType = 2;
			break;
		default:
			break;
		}
		return itemType;
	}

	/**
	 * Reverses getPositionOfPhoneType: 0 gives 2, 1 gives 3, 2 gives 1 and 3 gives 12, while 4 to
	 * 7 map to themselves. Other indexes, such as 8 and 11, give 0.
	 */
	public static int getItemTypeOfPhone(int typeId) {
		int itemType = 0;
		switch (typeId) {
		case 0:
			itemType = 2;
			break;
		case 1:
			itemType = 3;
			break;
		case 2:
			itemType = 1;
			break;
		case 3:
			itemType = 12;
			break;
		case 4:
			itemType = 4;
			break;
		case 5:
			itemType = 5;
			break;
		case 6:
			itemType = 6;
			break;
		case 7:
			itemType = 7;
			break;
		default:
			break;
		}
		return itemType;
	}

	/**
	 * Reverses getPositionOfPostalType: indexes 0 to 2 give 1 to 3, and 3, the custom position, or
	 * any other value gives 0.
	 */
	public static int getItemTypeOfPostal(int typeId) {
		int itemType = 0;
		switch (typeId) {
		case 0:
			itemType = 1;
			break;
		case 1:
			itemType = 2;
			break;
		case 2:
			itemType = 3;
			break;
		default:
			break;
		}
		return itemType;
	}

	/**
	 * Gives the emailTypes index that prepareEmails uses. TYPE_WORK and unlisted codes give 0, so
	 * the first array entry labels them.
	 */
	public static int getPositionOfEmailType(int typeId) {
		int position = 0;
		switch (typeId) {
		case CommonDataKinds.Email.TYPE_HOME:
			position = 1;
			break;
		case CommonDataKinds.Email.TYPE_CUSTOM:
			position = 2;
			break;
		case CommonDataKinds.Email.TYPE_OTHER:
			position = 3;
			break;
		case CommonDataKinds.Email.TYPE_MOBILE:
			position = 4;
			break;
		default:
			break;
		}
		return position;
	}

	/**
	 * Gives an index into imTypes. PROTOCOL_AIM and unlisted protocols give 0, and PROTOCOL_CUSTOM
	 * maps to 8, although prepareIms handles custom protocols before it reaches this method.
	 */
	public static int getPositionOfImType(int typeId) {
		int position = 0;
		switch (typeId) {
		case CommonDataKinds.Im.PROTOCOL_MSN:
			position = 1;
			break;
		case CommonDataKinds.Im.PROTOCOL_YAHOO:
			position = 2;
			break;
		case CommonDataKinds.Im.PROTOCOL_SKYPE:
			position = 3;
			break;
		case CommonDataKinds.Im.PROTOCOL_QQ:
			position = 4;
			break;
		case CommonDataKinds.Im.PROTOCOL_GOOGLE_TALK:
			position = 5;
			break;
		case CommonDataKinds.Im.PROTOCOL_ICQ:
			position = 6;
			break;
		case CommonDataKinds.Im.PROTOCOL_JABBER:
			position = 7;
			break;
		case CommonDataKinds.Im.PROTOCOL_CUSTOM:
			position = 8;
			break;
		default:
			break;
		}
		return position;
	}

	/**
	 * Only TYPE_OTHER and TYPE_CUSTOM have their own index; TYPE_WORK and unlisted codes give 0.
	 */
	public static int getPositionOfOrganizationType(int typeId) {
		int position = 0;
		switch (typeId) {
		case CommonDataKinds.Organization.TYPE_OTHER:
			position = 1;
			break;
		case CommonDataKinds.Organization.TYPE_CUSTOM:
			position = 2;
			break;
		default:
			break;
		}
		return position;
	}

	/**
	 * Gives an index into contact_phone_type. TYPE_MOBILE and unlisted codes give 0, and raw code
	 * 12 gets index 3, which getItemTypeOfPhone maps back to 12.
	 */
	public static int getPositionOfPhoneType(int typeId) {
		int position = 0;
		switch (typeId) {
		case CommonDataKinds.Phone.TYPE_WORK:
			position = 1;
			break;
		case CommonDataKinds.Phone.TYPE_HOME:
			position = 2;
			break;
		case CommonDataKinds.Phone.TYPE_FAX_WORK:
			position = 4;
			break;
		case CommonDataKinds.Phone.TYPE_FAX_HOME:
			position = 5;
			break;
		case CommonDataKinds.Phone.TYPE_PAGER:
			position = 6;
			break;
		case CommonDataKinds.Phone.TYPE_OTHER:
			position = 7;
			break;
		case CommonDataKinds.Phone.TYPE_ISDN:
			position = 11;
			break;
		case 12:
			position = 3;
			break;
		case CommonDataKinds.Phone.TYPE_CUSTOM:
			position = 8;
			break;
		default:
			break;
		}
		return position;
	}

	/**
	 * TYPE_HOME and unlisted codes give 0, and TYPE_WORK, TYPE_OTHER and TYPE_CUSTOM give 1 to 3.
	 */
	public static int getPositionOfPostalType(int typeId) {
		int position = 0;
		switch (typeId) {
		case CommonDataKinds.StructuredPostal.TYPE_WORK:
			position = 1;
			break;
		case CommonDataKinds.StructuredPostal.TYPE_OTHER:
			position = 2;
			break;
		case CommonDataKinds.StructuredPostal.TYPE_CUSTOM:
			position = 3;
			break;
		default:
			break;
		}
		return position;
	}

}
