package com.cmic.numberportable.utils;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.Data;
import android.text.TextUtils;

import com.cmic.numberportable.bean.FuHaoBean;
import com.cmic.numberportable.provider.ContactGroupProvider;
import com.cmic.numberportable.resolver.ContactContentResolver;
import com.cmic.numberportable.resolver.FuHaoDBContentResolver;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 保存联系人时，把ContactContent中各项属性转为写入通讯录的ContentProviderOperation。
 * 已有数据(带id)更新原行，新数据插入到联系人的raw contact下；新建联系人时引用批量操作中第0项插入的raw contact
 */
public class ContactContentFun {

	private final Context context;
	private final long contactId;
	private long rawContactId = -1;

	public ContactContentFun(Context context, long contactId) {
		this.context = context;
		this.contactId = contactId;
		if (contactId > 0) {
			Cursor cursor = context.getContentResolver().query(ContactsContract.RawContacts.CONTENT_URI,
					new String[]{ContactsContract.RawContacts._ID}, ContactsContract.RawContacts.CONTACT_ID + "=?",
					new String[]{String.valueOf(contactId)}, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					rawContactId = cursor.getLong(0);
				}
				cursor.close();
			}
		}
	}

	/** 有数据id时更新该行，否则插入新行 */
	private ContentProviderOperation.Builder newBuilder(String dataId, String mimeType) {
		ContentProviderOperation.Builder builder;
		if (contactId > 0 && !TextUtils.isEmpty(dataId) && !"0".equals(dataId)) {
			builder = ContentProviderOperation.newUpdate(Data.CONTENT_URI).withSelection(Data._ID + "=?",
					new String[]{dataId});
		} else {
			builder = ContentProviderOperation.newInsert(Data.CONTENT_URI);
			if (contactId > 0) {
				builder.withValue(Data.RAW_CONTACT_ID, rawContactId);
			} else {
				builder.withValueBackReference(Data.RAW_CONTACT_ID, 0);
			}
			builder.withValue(Data.MIMETYPE, mimeType);
		}
		return builder.withYieldAllowed(true);
	}

	private static int toInt(String value) {
		try {
			return Integer.parseInt(value);
		} catch (Exception e) {
			return 0;
		}
	}

	public void getNameContentProvider(HashMap<String, String> nameMap, ArrayList<ContentProviderOperation> operations) {
		if (nameMap == null) {
			return;
		}
		String name = (nameMap.get("lastName") == null ? "" : nameMap.get("lastName"))
				+ (nameMap.get("firstName") == null ? "" : nameMap.get("firstName"));
		if (TextUtils.isEmpty(name)) {
			return;
		}
		operations.add(newBuilder(nameMap.get("id"), CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
				.withValue(CommonDataKinds.StructuredName.DISPLAY_NAME, name).build());
	}

	public void getPhoneContentProvider(ArrayList<HashMap<String, String>> phoneList,
			ArrayList<ContentProviderOperation> operations) {
		if (phoneList == null) {
			return;
		}
		for (HashMap<String, String> map : phoneList) {
			if (TextUtils.isEmpty(map.get("number"))) {
				continue;
			}
			int type = ContactContentResolver.getItemTypeOfPhone(toInt(map.get("typeId")));
			ContentProviderOperation.Builder builder = newBuilder(map.get("id"), CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
					.withValue(CommonDataKinds.Phone.NUMBER, map.get("number"))
					.withValue(CommonDataKinds.Phone.TYPE, type);
			if (type == CommonDataKinds.Phone.TYPE_CUSTOM) {
				builder.withValue(CommonDataKinds.Phone.LABEL, map.get("phoneType"));
			}
			operations.add(builder.build());
		}
	}

	public void getPhotoContentProvider(HashMap<String, Object> photoMap, ArrayList<ContentProviderOperation> operations) {
		if (photoMap == null || !(photoMap.get("photoBitmap") instanceof Bitmap)) {
			return;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		((Bitmap) photoMap.get("photoBitmap")).compress(Bitmap.CompressFormat.PNG, 100, out);
		Object id = photoMap.get("id");
		operations.add(newBuilder(id == null ? null : id.toString(), CommonDataKinds.Photo.CONTENT_ITEM_TYPE)
				.withValue(CommonDataKinds.Photo.PHOTO, out.toByteArray()).build());
	}

	public void getEmailContentProvider(ArrayList<HashMap<String, String>> emailList,
			ArrayList<ContentProviderOperation> operations) {
		if (emailList == null) {
			return;
		}
		for (HashMap<String, String> map : emailList) {
			if (TextUtils.isEmpty(map.get("email"))) {
				continue;
			}
			int type = ContactContentResolver.getItemTypeOfEmail(toInt(map.get("typeId")));
			ContentProviderOperation.Builder builder = newBuilder(map.get("id"), CommonDataKinds.Email.CONTENT_ITEM_TYPE)
					.withValue(CommonDataKinds.Email.DATA, map.get("email"))
					.withValue(CommonDataKinds.Email.TYPE, type);
			if (type == CommonDataKinds.Email.TYPE_CUSTOM) {
				builder.withValue(CommonDataKinds.Email.LABEL, map.get("emailType"));
			}
			operations.add(builder.build());
		}
	}

	public void getPostalContentProvider(ArrayList<HashMap<String, String>> postalList,
			ArrayList<ContentProviderOperation> operations) {
		if (postalList == null) {
			return;
		}
		for (HashMap<String, String> map : postalList) {
			int type = ContactContentResolver.getItemTypeOfPostal(toInt(map.get("typeId")));
			ContentProviderOperation.Builder builder = newBuilder(map.get("id"),
					CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE)
					.withValue(CommonDataKinds.StructuredPostal.STREET, map.get("street"))
					.withValue(CommonDataKinds.StructuredPostal.POBOX, map.get("pobox"))
					.withValue(CommonDataKinds.StructuredPostal.NEIGHBORHOOD, map.get("neighborhood"))
					.withValue(CommonDataKinds.StructuredPostal.CITY, map.get("city"))
					.withValue(CommonDataKinds.StructuredPostal.REGION, map.get("state"))
					.withValue(CommonDataKinds.StructuredPostal.POSTCODE, map.get("zipCode"))
					.withValue(CommonDataKinds.StructuredPostal.COUNTRY, map.get("country"))
					.withValue(CommonDataKinds.StructuredPostal.TYPE, type);
			if (type == CommonDataKinds.StructuredPostal.TYPE_CUSTOM) {
				builder.withValue(CommonDataKinds.StructuredPostal.LABEL, map.get("postalType"));
			}
			operations.add(builder.build());
		}
	}

	public void getOrganizationContentProvider(ArrayList<HashMap<String, String>> organizationList,
			ArrayList<ContentProviderOperation> operations) {
		if (organizationList == null) {
			return;
		}
		for (HashMap<String, String> map : organizationList) {
			if (TextUtils.isEmpty(map.get("company")) && TextUtils.isEmpty(map.get("title"))) {
				continue;
			}
			int type = ContactContentResolver.getItemTypeOfOrganization(toInt(map.get("typeId")));
			ContentProviderOperation.Builder builder = newBuilder(map.get("id"),
					CommonDataKinds.Organization.CONTENT_ITEM_TYPE)
					.withValue(CommonDataKinds.Organization.COMPANY, map.get("company"))
					.withValue(CommonDataKinds.Organization.TITLE, map.get("title"))
					.withValue(CommonDataKinds.Organization.TYPE, type);
			if (type == CommonDataKinds.Organization.TYPE_CUSTOM) {
				builder.withValue(CommonDataKinds.Organization.LABEL, map.get("organizationType"));
			}
			operations.add(builder.build());
		}
	}

	public void getImContentProvider(ArrayList<HashMap<String, String>> imList, ArrayList<ContentProviderOperation> operations) {
		if (imList == null) {
			return;
		}
		for (HashMap<String, String> map : imList) {
			if (TextUtils.isEmpty(map.get("im"))) {
				continue;
			}
			int protocol = ContactContentResolver.getItemTypeOfIm(toInt(map.get("typeId")));
			ContentProviderOperation.Builder builder = newBuilder(map.get("id"), CommonDataKinds.Im.CONTENT_ITEM_TYPE)
					.withValue(CommonDataKinds.Im.DATA, map.get("im"))
					.withValue(CommonDataKinds.Im.PROTOCOL, protocol);
			if (protocol == CommonDataKinds.Im.PROTOCOL_CUSTOM) {
				builder.withValue(CommonDataKinds.Im.CUSTOM_PROTOCOL, map.get("imType"));
			}
			operations.add(builder.build());
		}
	}

	public void getWebsiteContentProvider(ArrayList<HashMap<String, String>> websiteList,
			ArrayList<ContentProviderOperation> operations) {
		if (websiteList == null) {
			return;
		}
		for (HashMap<String, String> map : websiteList) {
			if (TextUtils.isEmpty(map.get("website"))) {
				continue;
			}
			operations.add(newBuilder(map.get("id"), CommonDataKinds.Website.CONTENT_ITEM_TYPE)
					.withValue(CommonDataKinds.Website.URL, map.get("website")).build());
		}
	}

	public void getNicknameContentProvider(HashMap<String, String> nicknameMap,
			ArrayList<ContentProviderOperation> operations) {
		if (nicknameMap == null || TextUtils.isEmpty(nicknameMap.get("nickname"))) {
			return;
		}
		operations.add(newBuilder(nicknameMap.get("id"), CommonDataKinds.Nickname.CONTENT_ITEM_TYPE)
				.withValue(CommonDataKinds.Nickname.NAME, nicknameMap.get("nickname")).build());
	}

	public void getBirthdayContentProvider(HashMap<String, String> birthdayMap,
			ArrayList<ContentProviderOperation> operations) {
		if (birthdayMap == null || TextUtils.isEmpty(birthdayMap.get("birthday"))) {
			return;
		}
		operations.add(newBuilder(birthdayMap.get("id"), CommonDataKinds.Event.CONTENT_ITEM_TYPE)
				.withValue(CommonDataKinds.Event.START_DATE, birthdayMap.get("birthday"))
				.withValue(CommonDataKinds.Event.TYPE, CommonDataKinds.Event.TYPE_BIRTHDAY).build());
	}

	/** 把联系人加入addGroup中以逗号分隔的各组 */
	public void getGroupContentProvider(long contactId, String addGroup) {
		if (TextUtils.isEmpty(addGroup) || contactId <= 0) {
			return;
		}
		ContactGroupProvider groupProvider = new ContactGroupProvider(context);
		for (String groupId : addGroup.split(",")) {
			if (!TextUtils.isEmpty(groupId)) {
				groupProvider.addContactToGroupInGroupTable(contactId, groupId);
			}
		}
	}

	/** 按各号码选定的副号(callSimId，以"YKDH"分隔)重写符号表 */
	public void getFuHaoProvider(ArrayList<HashMap<String, String>> phoneList, HashMap<String, String> nameMap) {
		if (phoneList == null || contactId <= 0) {
			return;
		}
		FuHaoDBContentResolver resolver = new FuHaoDBContentResolver(context);
		String name = nameMap == null ? "" : (nameMap.get("lastName") == null ? "" : nameMap.get("lastName"))
				+ (nameMap.get("firstName") == null ? "" : nameMap.get("firstName"));
		for (HashMap<String, String> map : phoneList) {
			String number = map.get("number");
			if (TextUtils.isEmpty(number)) {
				continue;
			}
			resolver.deleteFuHao(number);
			String callSimIds = map.get("callSimId");
			if (TextUtils.isEmpty(callSimIds)) {
				continue;
			}
			for (String callingId : callSimIds.split("YKDH")) {
				if (TextUtils.isEmpty(callingId)) {
					continue;
				}
				FuHaoBean bean = new FuHaoBean();
				bean.setContactId(String.valueOf(contactId));
				bean.setContactName(name);
				bean.setContactNumber(number);
				bean.setCallingId(callingId);
				resolver.insert(bean);
			}
		}
	}
}
