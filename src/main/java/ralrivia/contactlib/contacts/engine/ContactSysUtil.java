/*
 * Reads the Android contacts provider and turns raw contacts, their data rows, groups and photo
 * ids into ContactInfo objects, and builds an insert-or-edit Intent for the reverse direction.
 * getAll first copies system group names into the app's group store through ContactsEngine. It
 * then walks the raw-contact cursor, falling back to a second URI when the first yields nothing,
 * and fills each contact from maps built once up front: photo ids, data rows by contact id, and
 * group id to name. querySysContanctList and querySysByContactID instead read raw contacts and
 * data rows in two passes, stripping phone numbers and deriving extra email addresses from them.
 * Every cursor is closed through closeQuietly, which accepts null.
 */
package ralrivia.contactlib.contacts.engine;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.RawContacts;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import ralrivia.common.PointStepWatcher;
import ralrivia.contactlib.contacts.dbmodel.ContactConst;
import ralrivia.contactlib.contacts.dbmodel.ContactsGroup;
import ralrivia.contactlib.contacts.indexListView.util.PinYin;
import ralrivia.contactlib.contacts.model.ContactInfo;
import ralrivia.mail139.common.application.BaseApp;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * 系统联系人相关的操作类.
 *
 */
public class ContactSysUtil {
	// 系统联系人表
	private static final Uri raw_uri = ContactsContract.RawContacts.CONTENT_URI;
	/**
	 * Second query target for getAll, tried only when the RawContacts.CONTENT_URI query returns
	 * null or no rows.
	 */
	private static final Uri raw_uri_backup = Uri
			.parse("content://com.android.contacts/raw_contacts");
	// 联系人详细表
	private static final Uri data_uri = ContactsContract.Data.CONTENT_URI;
	// 联系人组
	private static final Uri group_uri = ContactsContract.Groups.CONTENT_URI;
	/**
	 * Values stored in ContactInfo's has-photo field and compared against the Groups.DELETED
	 * column.
	 */
	private static final String TRUE_STRING = "1";
	private static final String FALSE_STRING = "0";

	/**
	 * 获取所有系统联系人.
	 * <p>
	 * 第一步，从系统查询系统所有分组。从数据库查询所有分组。对比是否有新的分组，有则添加到数据库。<br/>
	 * 第二部，查找数据库所有联系人版本号
	 * </p>
	 *
	 * @return 系统所有联系人信息Set集合
	 */
	public @NonNull static Set<ContactInfo> getAll(@NonNull Context context) {
		// Each addStep records a labelled checkpoint; the total time and the watcher's string form
		// are logged before returning.
		PointStepWatcher watcher = PointStepWatcher.newWatcher();
		// A TreeSet, so iteration order and the dropping of duplicates both follow ContactInfo's
		// natural ordering, not the cursor order.
		Set<ContactInfo> lstGroup = new TreeSet<ContactInfo>();
		Map<String, String> groups = getSysGroups(context);
		watcher.addStep("a");
		// Must run before load: the returned map of group name to app database id is what load
		// uses to turn each membership row into the app's group id.
		Map<String, String> oldGroups = handleGroups(context, groups);
		watcher.addStep("b");
		// Only contact id, version and display name are read here; phones, emails, group and photo
		// flag come from the maps that load builds.
		Cursor cursor = context.getContentResolver().query(raw_uri,
				new String[] { RawContacts.CONTACT_ID, RawContacts.VERSION,
						Phone.DISPLAY_NAME }, null, null, null);
		watcher.addStep("c");
		boolean hasResult = false;
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				hasResult = true;
				load(context, lstGroup, cursor, oldGroups, groups);
				watcher.addStep("d1");
			}
		}
		// Covers both a null cursor and an empty one; the first cursor is closed before the
		// variable is reused for the fallback query.
		if (!hasResult) {
			closeQuietly(cursor);
			cursor = context.getContentResolver().query(raw_uri_backup,
					new String[] { RawContacts.CONTACT_ID,
							RawContacts.VERSION, Phone.DISPLAY_NAME }, null,
					null, null);
			watcher.addStep("e");
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					load(context, lstGroup, cursor, oldGroups, groups);
					watcher.addStep("f");
				}
			}
		}
		// Closes whichever cursor is current; on the fallback path the first one was already
		// closed above.
		closeQuietly(cursor);
		watcher.addStep("g");
		LogUtil.writeContactLog("LoadContactTag", "ContactSysUtil.getAll()总用时：" + watcher.getTotalCostTime() + ", " + watcher.toString());
		return lstGroup;
	}

	/**
	 * 返回系统联系人分组 Map<groupName, 系统联系人groupId>.
	 *
	 * @param context
	 * @return
	 */
	private @NonNull
	static Map<String, String> getSysGroups(@NonNull Context context) {
		// Keyed by title, so when two live groups share a title only the id of the later row is
		// kept.
		Map<String, String> groups = new HashMap<String, String>();
		Cursor cursor = context.getContentResolver().query(group_uri,
				new String[] { ContactsContract.Groups._ID,
						ContactsContract.Groups.TITLE,
						ContactsContract.Groups.DELETED }, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				// TODO 这里没处理各种语言
				String groupId = cursor.getString(0);
				String groupName = cursor.getString(1);
				String deleteStr = cursor.getString(2);
				// Rows with any null column are skipped, as are rows whose DELETED column reads
				// "1".
				if (deleteStr != null && groupId != null && groupName != null && !TRUE_STRING.equals(deleteStr)) {
					groups.put(groupName, groupId);
				}
			}
		}
		closeQuietly(cursor);
		return groups;
	}

	/**
	 * 第一步，从系统查询系统所有分组。从数据库查询所有分组。对比是否有新的分组，有则添加到数据库。<br/>
	 *
	 * @param context
	 * @param sysGroups
	 *            系统分组
	 * @return 数据库所有分组（旧分组+新增分组）
	 */
	private @NonNull
	static Map<String, String> handleGroups(@NonNull Context context, @NonNull Map<String, String> sysGroups) {
		// A null result from the engine is treated as no stored groups.
		List<ContactsGroup> dbAllGroups = ContactsEngine.queryGroup(context);
		dbAllGroups = (dbAllGroups != null) ? dbAllGroups : new ArrayList<ContactsGroup>();
		Map<String, String> allGroups = new HashMap<>();
		for (ContactsGroup group : dbAllGroups) {
			allGroups.put(group.getName(), String.valueOf(group.getId()));
		}
		// Only names with no stored group become new entries; names already stored are left as
		// they are.
		for (String name : sysGroups.keySet()) {
			if (allGroups.get(name) == null) {
				ContactsGroup group = new ContactsGroup();
				// New entries carry only a name, id -1 and sids "1"; the whole list, old and new,
				// is then passed to addGroup.
				group.setId(-1);
				group.setSids("1");
				group.setName(name);
				dbAllGroups.add(group);
			}
		}
		ContactsEngine.addGroup(context, dbAllGroups);
		// Re-reading after addGroup makes the returned map reflect the store as it now stands
		// rather than the -1 placeholders.
		dbAllGroups = ContactsEngine.queryGroup(context);
		allGroups.clear();
		for (ContactsGroup group : dbAllGroups) {
			allGroups.put(group.getName(), group.getId() + "");
		}
		return allGroups;
	}

	/**
	 * 加载系统联系人.
	 *
	 * @param lstGroup
	 *            系统联系人集合
	 * @param cursor
	 *            联系人游标
	 * @param allGroups
	 *            数据库所有系统分组
	 * @param sysGroups
	 *            系统所有 Map<groupName, 系统联系人groupId>
	 */
	private static void load(@NonNull Context context, @NonNull Set<ContactInfo> lstGroup, @NonNull Cursor cursor, @NonNull Map<String, String> allGroups, Map<String, String> sysGroups) {
		PointStepWatcher watcher = PointStepWatcher.newWatcher();
		// Lookups go through an inverted copy of sysGroups (group id to name), so the caller's map is never touched.
		Map<String, String> sysGroupIds = new HashMap<String, String>();
		for (Map.Entry<String, String> entry : sysGroups.entrySet()) {
			sysGroupIds.put(entry.getValue(), entry.getKey());
		}
		watcher.addStep("a");
		// Both maps cover every contact and are built once, so the per-row loop below does map
		// lookups instead of one query per contact.
		Map<String, String> contactPhotoMap = getHasPhotoMap(context);
		watcher.addStep("b");
		Map<String, List<ContactMimeTypeBean>> allMimetypes = getAllContactMimeType(context);
		watcher.addStep("c");
		// A do-while because the caller has already moved the cursor to its first row; continue
		// jumps to moveToNext, so rows with a null contact id are skipped.
		do {
			String contactId = cursor.getString(0);
			if (contactId == null) {
				continue;
			}
			ContactInfo dbContact = new ContactInfo();
			dbContact.setContact_id(contactId);
			dbContact.setVersion(cursor.getInt(1));
			// The flag is "1" when getHasPhotoMap found a non-empty PHOTO_ID for this contact,
			// otherwise "0".
			dbContact.setIsHasPhoto(contactPhotoMap.get(contactId) == null ? FALSE_STRING : TRUE_STRING);;
			dbContact.setName(cursor.getString(2));
			// A contact with no data rows keeps only its id, version, name and photo flag.
			if (!TextUtils.isEmpty(contactId) && allMimetypes.containsKey(contactId)) {
				List<ContactMimeTypeBean> mimetypes = allMimetypes.get(contactId);
				for (ContactMimeTypeBean mimetype : mimetypes) {
					if (ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE.equals(mimetype.getMimetype())) {
						dbContact.getPhones().add(mimetype.getData1());
					} else if (ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE.equals(mimetype.getMimetype())) {
						dbContact.getEmails().add(mimetype.getData1());
					} else if (ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE.equals(mimetype.getMimetype())) {
						// Two lookups: the membership row's data1, a system group id such as "5",
						// gives the group title through sysGroupIds, and the title gives the app
						// id through allGroups. A miss in either sets the group to null, and with
						// several memberships the last row read wins.
						dbContact.setGroup(allGroups.get(sysGroupIds.get(mimetype.getData1())));
					}
				}
			}
			lstGroup.add(dbContact);
		} while (cursor.moveToNext());
		watcher.addStep("d");
		LogUtil.writeContactLog("LoadContactTag", "ContactSysUtil.load()总用时：" + watcher.getTotalCostTime() + ", " + watcher.toString());
	}

	/**
	 * 获取所有联系人 ContactMimeType. <Map<contact_id, List<ContactMimeTypeBean>>
	 * 
	 * @param context
	 * @return Map<contact_id, List <ContactMimeTypeBean>>
	 */
	private @NonNull static Map<String, List<ContactMimeTypeBean>> getAllContactMimeType(@NonNull Context context) {
		Map<String, List<ContactMimeTypeBean>> allMimetypes = new HashMap<>();
		// The empty selection with no arguments reads every data row of every contact, in provider
		// order.
		Cursor cursor = context.getContentResolver().query(data_uri, new String[]{Phone.DATA1, Phone.MIMETYPE, Phone.CONTACT_ID},
				"", new String[]{}, null);
		if (cursor != null && cursor.moveToFirst()) {
			do {
				String data1 = cursor.getString(0);
				String mime = cursor.getString(1);
				String contact_id = cursor.getString(2);
				ContactMimeTypeBean bean = new ContactMimeTypeBean(data1, mime, contact_id);
				// Rows are grouped by contact id, keeping their cursor order within each list.
				if (!allMimetypes.containsKey(contact_id)) {
					allMimetypes.put(contact_id, new ArrayList<ContactMimeTypeBean>());
				}
				allMimetypes.get(contact_id).add(bean);
			} while (cursor.moveToNext());
		}
		closeQuietly(cursor);
		return allMimetypes;
	}

	/**
	 * 获取系统下所有联系人的最新状态
	 * 
	 * @param context
	 * @return Map<String,String> <contact_id, version>
	 */
	public @NonNull static Map<String, String> getSysAllState(@NonNull Context context) {
		Map<String, String> result = new HashMap<String, String>();
		// A contact with several raw contacts appears once per raw row; put keeps the version from
		// the last such row read.
		Cursor cursor = context.getContentResolver().query(raw_uri,
				new String[] { ContactsContract.CommonDataKinds.Phone.CONTACT_ID, RawContacts.VERSION }, null, null, null);
		if (cursor != null && cursor.moveToFirst()) {
			do {
				String contact_id = cursor.getString(0);
				// Rows with a null contact id are left out, so every key in the result is
				// non-null.
				if (contact_id != null) {
					result.put(contact_id, cursor.getString(1));
				}
			} while (cursor.moveToNext());
		}
		closeQuietly(cursor);
		return result;
	}

	/**
	 * 根据contactid编号查询系统联系人
	 * 
	 * @param context
	 * @return
	 */
	public static @NonNull
	ContactInfo querySysByContactID(@NonNull Context context, String contactID) {
		long time = System.currentTimeMillis();
		ContactInfo contactInfo = new ContactInfo();
		// Several raw contacts can share this contact id; only the first row returned supplies
		// name and version.
		Cursor cursor = context.getContentResolver().query(raw_uri,
				new String[] { RawContacts.DISPLAY_NAME_PRIMARY, RawContacts.VERSION },
				RawContacts.CONTACT_ID + "=?", new String[] { contactID },
				null);
		if (cursor != null && cursor.moveToFirst()) {
			contactInfo.setPhones(new ArrayList<String>(2));
			contactInfo.setEmails(new ArrayList<String>(2));
			contactInfo.setIsHasPhoto(isHasPhoto(context, contactID));
			contactInfo.setName(cursor.getString(0));
			contactInfo.setVersion(cursor.getInt(1));
			// Group is fixed to GROUP_PHONE and VIP is off; the sort key is computed from the
			// display name just set.
			contactInfo.setGroup(ContactConst.GROUP_PHONE);
			contactInfo.setVip(false);
			contactInfo.setContact_id(contactID);
			contactInfo.setSort_key(PinYin.getSortPingYin(contactInfo.getName()));
		}
		closeQuietly(cursor);

		// Second pass over the data table for this contact alone, reading values by column name.
		Cursor cursor2 = context.getContentResolver()
				.query(data_uri, new String[] { Phone.DATA1, Phone.MIMETYPE },
						Phone.CONTACT_ID + "=?",
						new String[] { contactID }, null);
		if (cursor2 != null && cursor2.moveToFirst()) {
			do {
				String data1 = cursor2.getString(cursor2.getColumnIndex("data1"));
				String data2 = cursor2.getString(cursor2.getColumnIndex("mimetype"));
				if (ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE.equals(data2)) {
					// Dashes and spaces are removed before storing, so "123-4567 8901" is stored
					// as "12345678901".
					if (data1.contains("-")) {
						data1 = data1.replaceAll("-", "");
					}
					if (data1.contains(" ")) {
						data1 = data1.replaceAll(" ", "");
					}
					contactInfo.getPhones().add(data1);
					// A non-empty helper result is appended to the last 11 characters of the
					// number, so "+8612345678901" contributes "12345678901" followed by that
					// result.
					String echoString = AndroidUtil.checkPhoneForResult(data1);
					if (!TextUtils.isEmpty(echoString)) {
						// When checkPhoneCMCC returns false, an extra address on a fixed domain is
						// added first, ahead of the one built from the helper result.
						if (!AndroidUtil.checkPhoneCMCC(data1)) {
							contactInfo.getEmails().add(data1.substring(data1.length() - 11) + "@139.com");
						}
						contactInfo.getEmails().add(data1.substring(data1.length() - 11) + echoString);
					}
				} else if (ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE.equals(data2)) {
					// Email rows are kept only if they pass checkEmailFormate.
					if (AndroidUtil.checkEmailFormate(data1)) {
						contactInfo.getEmails().add(data1);
					}
				} else if (ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE.equals(data2)) {
					// Membership rows leave the group at GROUP_PHONE, the value already set above.
					contactInfo.setGroup(ContactConst.GROUP_PHONE);
				}
			} while (cursor2.moveToNext());
		}
		closeQuietly(cursor2);
		time = System.currentTimeMillis() - time;
		LogUtil.writeContactLog("LoadContactTag", "ContactSysUtil.querySysByContactID()用时:" + time);
		return contactInfo;
	}

	/**
	 * 获取所有系统联系人
	 * 
	 * @param context
	 * @return
	 */
	public static @NonNull List<ContactInfo> querySysContanctList(@NonNull Context context) {
		long time = System.currentTimeMillis();
		List<ContactInfo> list = new ArrayList<ContactInfo>();
		Map<String, String> photoMap = getHasPhotoMap(context);
		// Sorting by contact id and then by version descending puts each contact's newest raw row
		// first, and that row is the one the contactidSet check keeps.
		Cursor cursor = context.getContentResolver().query(raw_uri, new String[] {
				RawContacts.DISPLAY_NAME_PRIMARY, RawContacts.VERSION, RawContacts.CONTACT_ID }, "",
				null, RawContacts.CONTACT_ID+" ,version desc");
		Set<String> contactidSet = new HashSet<String>();// 已加入的contact_id，用于去重
		if (cursor != null && cursor.moveToFirst()) {
			do {
				ContactInfo info = new ContactInfo();
				info.setPhones(new ArrayList<String>(2));
				info.setEmails(new ArrayList<String>(2));
				info.setName(cursor.getString(0));
				info.setVersion(cursor.getInt(1));
				info.setContact_id(cursor.getString(2));
				// As in load, continue inside the do-while advances with moveToNext, so rows
				// without a contact id are skipped.
				if (TextUtils.isEmpty(info.getContact_id())) {
					continue;
				}
				if (contactidSet.contains(info.getContact_id())) {
					continue;
				}
				if (photoMap.containsKey(info.getContact_id())) {
					// The photo URI is built only for contacts listed in photoMap; parseLong
					// expects the contact id to be numeric.
					info.setPhotoUrl(getPhotoUri(Long.parseLong(info.getContact_id())));
				}
				info.setGroup(ContactConst.GROUP_PHONE);
				info.setVip(false);
				list.add(info);
				contactidSet.add(info.getContact_id());
			} while (cursor.moveToNext());
		}
		
		// Emptied once the list is built; from here, duplicate checks use each contact's own email
		// list.
		contactidSet.clear();
		closeQuietly(cursor);
		// All data rows of all contacts are read in one query and sorted out per contact in
		// memory.
		Cursor cursor2 = context.getContentResolver().query(data_uri, 
				new String[] { Phone.DATA1, Phone.MIMETYPE, Phone.CONTACT_ID },
				"", new String[]{}, null);
			
		// tempObjects gathers phones and real emails per contact id; tempEmails holds the
		// phone-derived addresses apart so they can be appended after the real ones.
		Map<String,ContactTempObject> tempObjects = new HashMap<String,ContactTempObject>();
		Map<String, ArrayList<String>> tempEmails = new HashMap<String, ArrayList<String>>();
		
		if (cursor2 != null && cursor2.moveToFirst()) {
			do {
				String contact_id = cursor2.getString(cursor2.getColumnIndex("contact_id"));
				String data1 = cursor2.getString(cursor2.getColumnIndex("data1"));
				String mimeType = cursor2.getString(cursor2.getColumnIndex("mimetype"));
				
				// An entry is created the first time a contact id is seen, including ids with no
				// matching row in list.
				if(!tempObjects.containsKey(contact_id)){
					tempObjects.put(contact_id, new ContactTempObject(contact_id));
				}
				ContactTempObject tempObject = tempObjects.get(contact_id);
				
				if (ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE.equals(mimeType)) {
					if (data1.contains("-")) {
						data1 = data1.replaceAll("-", "");
					}
					if (data1.contains(" ")) {
						data1 = data1.replaceAll(" ", "");
					}
					tempObject.getPhones().add(data1);
					String echoString = AndroidUtil.checkPhoneForResult(data1);
					if (!TextUtils.isEmpty(echoString)) {
						 ArrayList<String> mobileList = new ArrayList<String>();
							if (!AndroidUtil.checkPhoneCMCC(data1)) {
								mobileList.add(data1.substring(data1.length() - 11)
										+ "@139.com");
							}
							mobileList.add(data1.substring(data1.length() - 11)
									+ echoString);
							tempEmails.put(contact_id, mobileList);
						}
				} else if (ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE.equals(mimeType)) {
					if (AndroidUtil.checkEmailFormate(data1)) {
						tempObject.getEmails().add(data1);
					}
				} else if (ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE.equals(mimeType)) {
				}
			} while (cursor2.moveToNext());
		}
		closeQuietly(cursor2);
			
		// Derived addresses go after all real email rows, and one already present in the contact's
		// list is not added a second time.
		for (String contact_id : tempEmails.keySet()) {// 追加由手机号生成的邮箱
		ContactTempObject tempObject = tempObjects.get(contact_id);
		List<String> emails = tempEmails.get(contact_id);
		for (String string : emails) {
			if (tempObject.getEmails().contains(string)) {
				continue;
			}else{
				tempObject.getEmails().add(string);
			}
		}
	}
		
		//最后给完整的ContactInfo插入信息
		for (ContactInfo info : list) {
			// Contacts with no data rows keep the empty two-slot lists set when their raw row was
			// read; the others take over the temp object's lists themselves.
			if(tempObjects.containsKey(info.getContact_id())){
				ContactTempObject tempObject = tempObjects.get(info.getContact_id());
				info.setPhones(tempObject.getPhones());
				info.setEmails(tempObject.getEmails());
			}
		}
			
		time = System.currentTimeMillis() - time;
		LogUtil.writeContactLog("LoadContactTag", "ContactSysUtil.querySysContanctList()用时:" + time);
		return list;
	}

	private static String getPhotoUri(long contactId) {		
		return Uri.withAppendedPath(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId), Contacts.Photo.CONTENT_DIRECTORY).toString();
	}

	/**
	 * 获取系统联系人的头像
	 * 
	 * @return 不存在头像则返回null
	 */
	public static byte[] getPhoto(@NonNull Context context, String contactId) {
		if (contactId == null) {
			return null;
		}
		// Two steps: read the contact's PHOTO_ID, then load the blob from the data row whose _ID
		// equals it.
		String whereClause = ContactsContract.Contacts._ID + " = ?";
		String[] columns = new String[] { ContactsContract.Contacts.PHOTO_ID };
		Cursor cursor = context.getContentResolver().query(
				ContactsContract.Contacts.CONTENT_URI, columns, whereClause, new String[] { contactId }, null);
		String photoStr = null;
		if (cursor != null && cursor.moveToFirst()) {
			photoStr = cursor.getString(0);
		}
		closeQuietly(cursor);
		// No contact row, or an empty PHOTO_ID, means no photo and no second query.
		if (TextUtils.isEmpty(photoStr)) {
			return null;
		}

		whereClause = ContactsContract.Data._ID + " = ?";
		columns = new String[] { ContactsContract.CommonDataKinds.Photo.PHOTO };
		cursor = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
				columns, whereClause, new String[] { photoStr }, null);
		if (cursor != null && cursor.moveToFirst()) {
			byte[] bytes = cursor.getBlob(0);
			closeQuietly(cursor);
			// Returns the blob, which may be null; the cursor is closed before returning.
			return bytes == null ? null : bytes;
		}
		closeQuietly(cursor);
		return null;
	}

	/**
	 * 是否有头像 Context为空时默认取默认application
	 * 
	 * @param contactId
	 * @return
	 */
	public @NonNull
	static String isHasPhoto(Context context, String contactId) {
		// A null id answers "0" without querying.
		if (contactId == null) {
			return FALSE_STRING;
		}
		// A null context falls back to BaseApp.app, so this method can be called without one.
		if (context == null) {
			context = BaseApp.app;
		}
		String whereClause = ContactsContract.Contacts._ID + " = ?";
		// The projection is null, so every column is read, though only PHOTO_ID is used.
		Cursor cursor = context.getContentResolver().query(
				ContactsContract.Contacts.CONTENT_URI, null, whereClause, new String[] { contactId }, null);
		String photoStr = null;
		if (cursor != null && cursor.moveToFirst()) {
			photoStr = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.PHOTO_ID));
		}
		closeQuietly(cursor);
		if (TextUtils.isEmpty(photoStr)) {
			return FALSE_STRING;
		}
		return TRUE_STRING;
	}

	/**
	 * 获取哪些联系人有头像<返回contactid 和 photoId的键值对集合>
	 * 
	 * @param context
	 * @return
	 */
	public @NonNull static Map<String, String> getHasPhotoMap(@NonNull Context context) {
		Cursor cursor = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
				new String[] { ContactsContract.Contacts._ID, ContactsContract.Contacts.PHOTO_ID },
				null, null, null);
		Map<String, String> contactPhotoMap = new HashMap<String, String>();
		if (cursor != null && cursor.moveToFirst()) {
			do {
				String photoStr = cursor.getString(cursor
						.getColumnIndex(ContactsContract.Contacts.PHOTO_ID));
				// Contacts with an empty PHOTO_ID are left out, so a key's presence alone means
				// the contact has a photo id.
				if (TextUtils.isEmpty(photoStr)) {
					continue;
				}
				String contactId = cursor.getString(cursor
						.getColumnIndex(ContactsContract.Contacts._ID));
				contactPhotoMap.put(contactId, photoStr);
			} while (cursor.moveToNext());
		}
		closeQuietly(cursor);
		return contactPhotoMap;
	}

	/**
	 * Close failures are printed and swallowed, so callers can close on any path without a try
	 * block.
	 */
	public static void closeQuietly(Cursor cursor) {
		if (cursor != null) {
			try {
				cursor.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 从139联系人copy到本地联系人Intent.
	 *
	 */
	public static Intent getContactToLocalIntent(ContactInfo contactInfo) {
		// Expects getEmails and getPhones to return non-null lists, since isEmpty is called on
		// both.
		ArrayList<ContentValues> contactData = new ArrayList<ContentValues>();

		List<String> emails = contactInfo.getEmails();
		if (!emails.isEmpty()) {
			for (String email : emails) {
				ContentValues values = new ContentValues();
				values.put(
						ContactsContract.Data.MIMETYPE,
						ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
				// Each email becomes one Email data row with TYPE -1; each phone below becomes one
				// Phone row with TYPE 0.
				values.put(ContactsContract.CommonDataKinds.Email.TYPE, -1);
				values.put(ContactsContract.CommonDataKinds.Email.DATA, email);
				contactData.add(values);
			}
		}

		List<String> phones = contactInfo.getPhones();
		if (!phones.isEmpty()) {
			for (String phone : phones) {
				ContentValues values = new ContentValues();
				values.put(
						ContactsContract.Data.MIMETYPE,
						ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
				values.put(ContactsContract.CommonDataKinds.Phone.TYPE, 0);
				values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, phone);
				contactData.add(values);
			}
		}

		// An Organization row is added only when the enterprise name is non-empty.
		if (!TextUtils.isEmpty(contactInfo.getEnterprise())) {
			ContentValues values = new ContentValues();
			values.put(
					ContactsContract.Data.MIMETYPE,
					ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE);
			values.put(ContactsContract.CommonDataKinds.Organization.COMPANY, contactInfo.getEnterprise());
			contactData.add(values);
		}

		// ACTION_INSERT_OR_EDIT with the contact item type lets the user pick an existing contact
		// or create a new one; the values list under Intents.Insert.DATA supplies its data rows.
		Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT,
				ContactsContract.Contacts.CONTENT_URI);
		intent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
		intent.putParcelableArrayListExtra
				(ContactsContract.Intents.Insert.DATA, contactData);
		intent.putExtra("finishActivityOnSaveCompleted", true);
		return intent;
	}
	
	/**
	 * Per-contact accumulator for querySysContanctList, filled while scanning data rows and then
	 * handed to the matching ContactInfo.
	 */
	static class ContactTempObject{
		private String contactId;
		private List<String> phones;
		private List<String> emails;
		
		/**
		 * Lists start with capacity 2; setPhones and setEmails on ContactInfo receive these same
		 * list objects, not copies.
		 */
		public ContactTempObject(String id){
			this.contactId = id;
			this.phones = new ArrayList<String>(2);
			this.emails = new ArrayList<String>(2);
		}
		
		public String getContactId() {
			return contactId;
		}
		public void setContactId(String contactId) {
			this.contactId = contactId;
		}
		public List<String> getPhones() {
			return phones;
		}
		public void setPhones(List<String> phones) {
			this.phones = phones;
		}
		public List<String> getEmails() {
			return emails;
		}
		public void setEmails(List<String> emails) {
			this.emails = emails;
		}
	}
	
	/**
	 * One row of the data table (data1, mimetype, contact id), stored by getAllContactMimeType and
	 * read back in load.
	 */
	static class ContactMimeTypeBean{
		private String data1;
		private String mimetype;
		private String contact_id;
		
		public ContactMimeTypeBean(String data1, String mimeType, String contact_id){
			this.data1 = data1;
			this.mimetype = mimeType;
			this.contact_id = contact_id;
		}
		
		public String getData1() {
			return data1;
		}
		public void setData1(String data1) {
			this.data1 = data1;
		}
		public String getMimetype() {
			return mimetype;
		}
		public void setMimetype(String mimetype) {
			this.mimetype = mimetype;
		}
		public String getContact_id() {
			return contact_id;
		}
		public void setContact_id(String contact_id) {
			this.contact_id = contact_id;
		}
	}
}
