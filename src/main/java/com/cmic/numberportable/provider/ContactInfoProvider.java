/*
 * Reads phone-number rows from the Android contacts provider, converts names to pinyin, sorts them
 * and caches the result in the static contactsTableMatrixCursor, along with a number-keyed map and
 * an id-keyed map stored in GlobalData. The sorted cursor mixes header rows, whose id is
 * ISNOTACONTACTID, with contact rows. queryContactForSee, queryContactByContactIDs and
 * queryContactByContactIDsNotIn filter that cache and load it through queryAllInContactsTable when
 * it is null or, for some of them, empty. The two queryCursorForSearch overloads match rows
 * against a search key by name substring, by pinyin word prefixes via isMatch, or by phone number,
 * and record highlight ranges. Other methods build id lists for SQL "in" clauses, delete raw
 * contacts, sync numbers into the FuHaoDBContentResolver tables and build group lists with counts;
 * refreshContact must run to drop the cache, and the static index maps ZIMUMap, FHZIMUMap and
 * ZIMUIndex are rewritten by sort, sort1 and queryContactForSee.
 */
package com.cmic.numberportable.provider;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.cmic.numberportable.adapter.AdapterFuhaoListAdapter;
import com.cmic.numberportable.bean.ContactBean;
import com.cmic.numberportable.bean.GroupBean;
import com.cmic.numberportable.bean.SearchBean;
import com.cmic.numberportable.bean.SelectContact;
import com.cmic.numberportable.bean.ViceNumberInfo;
import com.cmic.numberportable.pinyin.Hanzi2Duoyin;
import com.cmic.numberportable.resolver.FuHaoDBContentResolver;
import com.cmic.numberportable.utils.ContactUtil;
import com.cmic.numberportable.utils.GlobalData;
import com.cmic.numberportable.utils.QueryContact;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 联系人读取类
 */
public class ContactInfoProvider {

	/**
	 * Sentinel written into both id columns of the letter header rows that sort and sort1 insert;
	 * the search and see methods compare ids against it to tell header rows from real contacts.
	 */
	public static int ISNOTACONTACTID = -10000;
	// 全部联系人
	public static int allContact;

	// 没有联系人数据
	public static boolean isNoneContact;
	// 缓存的联系人查询结果
	public static MatrixCursor contactsTableMatrixCursor;

	/**
	 * Drops the cached cursor so the next queryAllInContactsTable call queries the provider again,
	 * and empties the two maps GlobalData currently holds; queryAllInContactsTable later assigns
	 * new map objects rather than refilling these.
	 */
	public static void refreshContact() {
		contactsTableMatrixCursor = null;
		GlobalData.contactsIdNumberMap.clear();
		GlobalData.getContactsIdForNumberMap().clear();

	}

	/**
	 * Expects ids already wrapped as a SQL list such as "(3,8)", because it is appended directly
	 * after "in"; the result uses the same form, e.g. "(11,12,20)", built by joining the raw ids
	 * with commas and dropping the last comma. An empty ids string or a query with no rows gives
	 * "".
	 */
	public static String getRawContactId(Context context, String ids) {

		String contactids = ids;
		if (contactids.length() == 0) {
			return "";
		}
		Uri uri = ContactsContract.RawContacts.CONTENT_URI;
		String[] proj = { ContactsContract.Contacts.Data._ID };
		String where = ContactsContract.Data.CONTACT_ID + " in " + contactids;
		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = resolver.query(uri, proj, where, null, null);

		// The null and empty cases return before the loop, so the trailing-comma strip below
		// always has at least one id to keep.
		if (cursor == null || cursor.getCount() == 0) {
			return "";
		} else {
			String rawContactsIds = "";
			while (cursor.moveToNext()) {
				String rawContactsId = cursor.getString(0);
				rawContactsIds = rawContactsIds + rawContactsId + ",";
			}
			String ids1 = "("
					+ rawContactsIds.substring(0, rawContactsIds.length() - 1)
					+ ")";
			cursor.close();
			return ids1;
		}
	}

	// 删除通讯录联系人
	public static void removeAllContact(Context context, String ids) {
		// 删除通讯录联系人
		String ids_str = ids;
		String uriStr = ContactsContract.RawContacts.CONTENT_URI.toString()
				+ "?caller_is_syncadapter = true";
		ContentResolver resolver = context.getContentResolver();
		// The where clause takes ids in the "(a,b)" form that getRawContactId returns; the
		// caller_is_syncadapter text is appended as a query string on the RawContacts URI.
		String where = ContactsContract.RawContacts._ID + " in " + ids_str;
		resolver.delete(Uri.parse(uriStr), where, null);
	}

	/**
	 * 根据副号ID获取副号信息
	 */
	public AdapterFuhaoListAdapter.LayoutFuhaoListAdapterBean getFuhaoInfoById(
			Context context, String callingId) {
		AdapterFuhaoListAdapter.LayoutFuhaoListAdapterBean bean = null;
		ContactGroupProvider groupProvider = new ContactGroupProvider(
				context);
		// refreshFuhaoTable runs before either branch reads counts from groupProvider or from the
		// FuHaoDBContentResolver.
		groupProvider.refreshFuhaoTable();
		// "-1" is a pseudo entry with a fixed label and an empty number; its count is the row
		// count of the cursor fuhaoContactsNotIn(null) returns under the "cursor" key.
		if (callingId.equals("-1")) {
			bean = new AdapterFuhaoListAdapter.LayoutFuhaoListAdapterBean();
			bean.id = String.valueOf(-1);
			bean.name_TxtValue = "未设置";
			bean.number_TxtValue = "";
			Map<String, Object> map = groupProvider.fuhaoContactsNotIn(null);
			Cursor c = (Cursor) map.get("cursor");
			bean.count_TxtValue = String.valueOf(c.getCount());
			return bean;
		}

		// Index 0 of this list is labelled as the main number and every later entry gets the label
		// plus its CallingID, so the list order decides the labels.
		ArrayList<ViceNumberInfo> viceNumberList = ViceNumberProvider
				.getViceNumbers(context, -2); // 获取所有副卡号的列表

		FuHaoDBContentResolver dbResolver = new FuHaoDBContentResolver(
				context);
		// 第一个为主号，其后为副号
		int viceNumberListCount = viceNumberList.size();
		if (viceNumberListCount != 0) {
			for (int k = 0; k < viceNumberListCount; k++) {
				AdapterFuhaoListAdapter.LayoutFuhaoListAdapterBean item = new AdapterFuhaoListAdapter.LayoutFuhaoListAdapterBean();
				item.id = viceNumberList.get(k).CallingID;
				// Only the first entry whose CallingID equals callingId is built and returned; its
				// count is the row count of queryFuHaoByCallingIdOfContartAndStranger, or "0" when
				// that returns null. When no entry matches the method returns null.
				if (item.id.equals(callingId)) {
					if (k > 0)
						item.name_TxtValue = "副号"
								+ viceNumberList.get(k).CallingID;
					else
						item.name_TxtValue = "主号";
					item.number_TxtValue = viceNumberList.get(k).Number;
					Cursor mCursor = dbResolver
							.queryFuHaoByCallingIdOfContartAndStranger(viceNumberList
									.get(k).CallingID);
					if (mCursor != null)
						item.count_TxtValue = String.valueOf(mCursor.getCount());
					else
						item.count_TxtValue = "0";
					if (mCursor != null && !mCursor.isClosed())
						mCursor.close();

					return item;
				}
			}
		}
		return null;
	}

	/**
	 * 用来看通讯录的查询，已经去掉重复的联系人
	 */
	public synchronized Map<String, Object> queryContactForSee(Context context,
			Cursor queryCursor) {
		List<String> headCharList = new ArrayList<String>();
		Map<String, Object> map = new HashMap<String, Object>();
		// Output columns follow the cached cursor without num_pinyin and pinyin_header, plus a
		// "position" column that every row sets to "-1".
		MatrixCursor cursorTemp = new MatrixCursor(new String[] { BaseColumns._ID,
				ContactsContract.Data.CONTACT_ID,
				ContactsContract.Data.DISPLAY_NAME,
				ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY,
				"spy",
				ContactsContract.CommonDataKinds.Phone.NUMBER,
				ContactsContract.CommonDataKinds.Phone.PHOTO_ID, "position" });
		Cursor cursor = queryCursor;
		// A null cursor, or one with no first row, is swapped for the shared cache, so passing an
		// empty cursor yields every cached contact rather than nothing.
		if (cursor == null) {
			queryAllInContactsTable(context);
			cursor = contactsTableMatrixCursor;
		}
		if (!cursor.moveToFirst()) {
			queryAllInContactsTable(context);
			cursor = contactsTableMatrixCursor;
		}
		int curCount = 0;
		int cursor_size = cursor.getCount();
		// ZIMUMap is cleared only when the source has no rows, while ZIMUIndex is rebuilt on every
		// call from this pass.
		if (cursor.getCount() == 0 && ZIMUMap != null) {
			ZIMUMap.clear();
		}
		if (ZIMUIndex != null) {
			ZIMUIndex.clear();
		} else {
			ZIMUIndex = new HashMap<String, Integer>();
		}

		List<String> contactList = new ArrayList<String>();

		for (int i = 0; i < cursor_size; i++) {
			cursor.moveToPosition(i);
			String curid = cursor.getString(cursor
					.getColumnIndex(BaseColumns._ID));
			String curName = cursor.getString(cursor
					.getColumnIndex(ContactsContract.Data.DISPLAY_NAME));
			
			
			// A row whose id and name repeat a pair already seen in this pass is skipped; the pair
			// is joined with "HDH" to form the key. Rows with an empty id or name are never
			// treated as duplicates.
			if (TextUtils.isEmpty(curid) == false) {
				if (TextUtils.isEmpty(curName) == false) {
					if (contactList.contains(curid + "HDH" + curName)) {
						continue;
					}else{
						contactList.add(curid + "HDH" + curName);
					}
				}
			}
			
			String id = cursor.getString(cursor
					.getColumnIndex(BaseColumns._ID));
			String name = cursor
					.getString(cursor
							.getColumnIndex(ContactsContract.Data.DISPLAY_NAME));
			String sort_key = cursor
					.getString(cursor
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY));
			String sort_key_alter = cursor
					.getString(cursor
							.getColumnIndex("spy"));
			// 取sort_key的首字母作为索引字母
			String headChar = "";
			// headChar is the upper-cased first character of the sort key, or "" when the key is
			// null or empty; one entry per output row goes into headCharList, so the list stays
			// aligned with cursorTemp.
			if (sort_key != null && sort_key.length() > 0) {
				headChar = sort_key.substring(0, 1).toUpperCase();
			}
			// For header rows the spy column holds the section letter, so ZIMUIndex maps that
			// letter to the row's position in cursorTemp. curCount counts rows added so far, which
			// equals that position because skipped duplicates never reach this point. Example:
			// output rows "#" header, a contact, then the A header give "#"→0 and "A"→2.
			if (id.equals(""+ISNOTACONTACTID)) {
				ZIMUIndex.put(sort_key_alter, curCount);
			}
			curCount++;

			String number = cursor
					.getString(cursor
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
			//这里判断一卡通的开关，如果联系人号码以1255995、0201255995、10658368开头则替换成12583
			if(GuideProvider.getIsDHTTOYKDH(context)){
				if(number.startsWith("1255995")){
					number = number.replaceAll("1255995", "12583");
				}
				if(number.startsWith("0201255995")){
					number = number.replaceAll("0201255995", "12583");
				}
				if(number.startsWith("10658368")){
					number = number.replaceAll("10658368", "12583");
				}
				
			}
			// 拼接cursor
			cursorTemp.addRow(new Object[] {
					id,
					id,
					name,
					sort_key,
					sort_key_alter,
					number,
					cursor.getInt(cursor
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_ID)),
					"-1" });
			headCharList.add(headChar);
		}

		// The same cursor is returned under both "cursor" and "searchCursor"; curCount is its row
		// count.
		map.put("cursor", cursorTemp);
		map.put("searchCursor", cursorTemp);
		map.put("headCharList", headCharList);
		map.put("curCount", curCount);
		return map;
	}

	/**
	 * 查询所有联系人，存入contactsTableMatrixCursor
	 */
	public synchronized Map<String, Object> queryAllInContactsTable(
			Context context) {
		Map<String, Object> map = new HashMap<String, Object>();
		// Keyed by normalised phone number, each value is {contactId, name, photoId, pinyin}; when
		// two rows share a number, the later row wins.
		HashMap id_number_map = new HashMap();// 存联系人
												// number--》Object[]
		HashMap id_number_map1 = new HashMap();// 存联系人id--》Object[]
		// The cache is reused whenever it exists and has a first row; an empty cached cursor falls
		// through to a fresh provider query.
		if (contactsTableMatrixCursor != null) {
			if (contactsTableMatrixCursor.moveToFirst()) {
				map.put("cursor", contactsTableMatrixCursor);
				return map;
			}
		}
		// The cache is replaced before the query runs, so with no provider rows it stays an empty
		// cursor and the method returns a map with no "cursor" key.
		contactsTableMatrixCursor = new MatrixCursor(new String[] { BaseColumns._ID,
				ContactsContract.Data.CONTACT_ID,
				ContactsContract.Data.DISPLAY_NAME,
				ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY,
				"spy",
				ContactsContract.CommonDataKinds.Phone.NUMBER,
				ContactsContract.CommonDataKinds.Phone.PHOTO_ID,
				"num_pinyin", "pinyin_header"});
		String[] phoneNumberCols = new String[] {
				ContactsContract.CommonDataKinds.Phone.CONTACT_ID, // 关联联系人ID
				ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, // 联系人的姓名
				ContactsContract.CommonDataKinds.Phone.NUMBER, // 联系人的电话号码
				ContactsContract.Data.PHOTO_ID, // 头像ID
				ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY };
		// The provider returns one row per phone number, ordered by display name with localized
		// collation; sort reorders them afterwards.
		String orderby = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME
				+ " COLLATE LOCALIZED ASC";
		Cursor phoneNumberCursor = context.getContentResolver().query(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				phoneNumberCols, null, null, orderby);
		// isNoneContact is set here and in the login variant, true when the provider returns null
		// or no rows, false otherwise.
		if (phoneNumberCursor == null || phoneNumberCursor.getCount() == 0) {
			isNoneContact = true;
			return new HashMap<String, Object>();
		}

		isNoneContact = false;
		List<ContactBean> contactBeanList = new ArrayList<ContactBean>();
		for (int i = 0; i < phoneNumberCursor.getCount(); i++) {
			phoneNumberCursor.moveToPosition(i);
			ContactBean cb = new ContactBean();

			String id = phoneNumberCursor
					.getString(phoneNumberCursor
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
			cb.contactId = id;
			String name = phoneNumberCursor
					.getString(phoneNumberCursor
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
			cb.name = name;
			int photo_id = phoneNumberCursor
					.getInt(phoneNumberCursor
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_ID));
			cb.photoId = photo_id;
			// 读取联系人电话并处理
			String phoneNum = phoneNumberCursor
					.getString(phoneNumberCursor
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
			// ContactUtil.getNumber normalises the number before it becomes a map key and the
			// number column value.
			phoneNum = ContactUtil.getNumber(phoneNum);

			String qPyin = "";
			if (name != null && !"".equals(name)) {
				// 将姓名转换为拼音
			    qPyin = cb.chinese2pinyin(name);
			}
			// Rows whose name is null, empty or yields no pinyin are left out of the cursor and of
			// both maps. spy keeps only the first pinyin character, which is the only key sort
			// compares.
			if (qPyin == null || qPyin.length() < 1)
				continue;
			cb.spy = qPyin.substring(0, 1);
			cb.pingyin = qPyin;
			cb.number = phoneNum;
			contactBeanList.add(cb);
			// The id-keyed map filled next keeps the last phone number read for a contact that has
			// several numbers.
			Object[] contactName_id = new Object[] { id, name, photo_id, qPyin };
			id_number_map.put(phoneNum, contactName_id);
			// 以联系人id为key
			id_number_map1.put(id, new Object[] { phoneNum, name, photo_id, qPyin });
		}

		if (phoneNumberCursor != null && !phoneNumberCursor.isClosed()) {
			phoneNumberCursor.close();
		}
		// These assignments replace the GlobalData references, so a caller still holding the old
		// map objects keeps the old data.
		GlobalData.contactsIdNumberMap = id_number_map;
		GlobalData.contactsIdForNumberMap = id_number_map1;

		// 排序
		contactsTableMatrixCursor = (MatrixCursor) sort(contactBeanList);
		map.put("cursor", contactsTableMatrixCursor);
		// Hanzi2Duoyin.releaseMap runs only after every pinyin conversion and the sort for this
		// pass have finished.
		Hanzi2Duoyin.releaseMap();
		return map;
	}

	/**
	 * Filled by sort with section letter → id of the first contact under that letter; sort assigns
	 * a new map on each call.
	 */
	public static Map<String, Integer> ZIMUMap = new HashMap<String, Integer>();
	// 副号联系人的字母索引
	public static Map<String, Long> FHZIMUMap = new HashMap<String, Long>();
	/**
	 * Section letter → row position; written by queryContactForSee for its cursor and by sort1 for
	 * its cursor, so the method that ran last owns the contents.
	 */
	public static Map<String, Integer> ZIMUIndex = new HashMap<String, Integer>();

	/**
	 * 对查询的联系人拼接至MatrixCursor 按照ZIMU 分组，并建立索引
	 */
	public Cursor sort(List<ContactBean> list) {
		// Sorting compares only spy, the first pinyin character, using a Chinese-locale Collator;
		// contacts with the same spy keep their incoming display-name order because
		// Collections.sort is stable.
		final Comparator<Object> FIRST_CMP = Collator.getInstance(Locale.CHINA);
		Collections.sort(list, new Comparator<ContactBean>() {
			@Override
			public int compare(ContactBean o1, ContactBean o2) {
				return FIRST_CMP.compare(o1.spy, o2.spy);
			}
		});

		// 产生一个新的cursor
		MatrixCursor cursor = new MatrixCursor(new String[] { BaseColumns._ID,
				ContactsContract.Data.CONTACT_ID,
				ContactsContract.Data.DISPLAY_NAME,
				ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY,
				"spy",
				ContactsContract.CommonDataKinds.Phone.NUMBER,
				ContactsContract.CommonDataKinds.Phone.PHOTO_ID,
				"num_pinyin", "pinyin_header"});
		// 字母索引
		ZIMUMap = new HashMap<String, Integer>();
		// cur_c starts as lowercase 'a' and is compared with upper-cased characters, so the first
		// contact that starts with a letter always opens a header row.
		char cur_c = 'a';
		// 首个联系人不以字母开头时，先加入“#”分组行
		if (list != null && list.size() > 0) {
			// If the first sorted contact starts with a non-letter, one "#" header row goes at the
			// top; non-letter contacts that come after a letter section get no header. sbSimple
			// must be non-empty, since index[0] is read here and in the loop.
			char index[] = list.get(0).sbSimple.toString().toCharArray();
			if (!Character.isLetter(index[0])) {
				cursor.addRow(new Object[] { ISNOTACONTACTID, ISNOTACONTACTID, "#", "#", "#", "#", null,
						"#", "#" });
			}
		}
		for (int i = 0; i < list.size(); i++) {
			// 首字母变化时插入分组行

			ContactBean res_cb = list.get(i);
			String name1 = res_cb.contactId;
			String name2 = res_cb.name;
			String name3 = res_cb.number;
			int name4 = res_cb.photoId;
			String name5 = res_cb.pingyin;
			String name6 = res_cb.numPinyin;
			String name7 = res_cb.numPinyinHeader;
			String name8 = res_cb.sbSimple.toString();

			char index[] = name8.toCharArray();
			// A header row is added each time the upper-cased first character changes; it carries
			// ISNOTACONTACTID as both ids and the section letter in the spy column, and copies the
			// other fields from the first contact of that section. Example: sbSimple values a…,
			// b…, b… give rows A header, contact, B header, contact, contact.
			if (Character.isLetter(index[0])
					&& cur_c != Character.toUpperCase(index[0])) {
				cur_c = Character.toUpperCase(index[0]);
				cursor.addRow(new Object[] { ISNOTACONTACTID, ISNOTACONTACTID, name2, name5, cur_c, name3, name4, name6, name7});
				// The letter maps to the first contact's id parsed as an Integer, so contactId
				// must be a valid int.
				ZIMUMap.put(cur_c + "", Integer.parseInt(name1));
			}

			// Contact rows repeat contactId in both id columns; the sort-key column takes the full
			// pinyin and the spy column takes sbSimple.
			cursor.addRow(new Object[] { name1, name1, name2, name5, name8, name3, name4, name6, name7});
		}
		return cursor;
	}

	/**
	 * Sorts SelectContact items by their full contactPinyin and builds a cursor with section
	 * header rows, refilling headCharList, FHZIMUMap and ZIMUIndex so that each letter maps to its
	 * header row's position. headCharList receives one entry for every added row whose headChar is
	 * non-empty, so it runs parallel to the cursor rows. A null headCharList is replaced by a
	 * local list that the caller never sees.
	 */
	public Cursor sort1(List<SelectContact> list, List<String> headCharList) {
		final Comparator<Object> sort_key_alter_CMP = Collator
				.getInstance(Locale.CHINA);
		Collections.sort(list, new Comparator<SelectContact>() {
			@Override
			public int compare(SelectContact o1, SelectContact o2) {
				return sort_key_alter_CMP.compare(o1.contactPinyin,
						o2.contactPinyin);
			}
		});
		// 产生一个新的cursor
		MatrixCursor cursor = new MatrixCursor(new String[] { BaseColumns._ID,
				ContactsContract.Data.CONTACT_ID,
				ContactsContract.Data.DISPLAY_NAME,
				ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY,
				"spy",
				ContactsContract.CommonDataKinds.Phone.NUMBER,
				ContactsContract.CommonDataKinds.Phone.PHOTO_ID });
		// 字母索引
		if (headCharList == null) {
			headCharList = new ArrayList<String>();
		} else {
			headCharList.clear();
		}
		// The static maps are cleared in place when they exist, so other holders of the same map
		// objects see them emptied.
		if (FHZIMUMap != null) {
			FHZIMUMap.clear();
		} else {
			FHZIMUMap = new HashMap<String, Long>();
		}
		if (ZIMUIndex != null) {
			ZIMUIndex.clear();
		} else {
			ZIMUIndex = new HashMap<String, Integer>();
		}

		char cur_c = 'a';
		// 首个联系人不以字母开头时，先加入“#”分组行
		if (list != null && list.size() > 0) {
			char index[] = list.get(0).contactPinyin.toString()
					.toCharArray();
			// A leading non-letter contact produces one "#" row at position 0, recorded in
			// ZIMUIndex, FHZIMUMap and headCharList.
			if (!Character.isLetter(index[0])) {
				cursor.addRow(new Object[] { ISNOTACONTACTID, ISNOTACONTACTID, "#", "#", "#", "#", null });
				ZIMUIndex.put("#", 0);
				FHZIMUMap.put("#", 0l);
				headCharList.add("#");
			}
		}
		String strId = "";
		String strName = "";
		for (int i = 0; i < list.size(); i++) {
			SelectContact item = list.get(i);
			long name1 = item.contact_id;
			String name2 = item.conatactName;
			
			// An item is skipped when its id and name equal those of the previous kept item; only
			// adjacent repeats collapse. String.valueOf of a long is never empty, so only an empty
			// name bypasses the check.
			if (TextUtils.isEmpty(String.valueOf(name1)) == false) {
				if (TextUtils.isEmpty(name2) == false) {
					if (String.valueOf(name1).equals(strId) && name2.equals(strName)) {
						continue;
					}else{
						strId = String.valueOf(name1);
						strName = name2;
					}
				}
			}
			
			String name3 = item.contactNumber;
			int name4 = item.photo_id;
			String name5 = item.contactPinyin;
			char index[] = name5.toCharArray();
			// 拼音首字母
			String headChar = "";
			// headChar falls back to the first character of the number when the pinyin is empty;
			// otherwise it is the upper-cased first pinyin character.
			if (TextUtils.isEmpty(item.contactPinyin)) {
				headChar = item.contactNumber.substring(0, 1);
			} else {
				// 取contactPinyin第一个字符
				headChar = item.contactPinyin.substring(0, 1).toUpperCase();
			}
			// On a letter change the header row is added first, then headChar is appended and its
			// index stored, so the letter points at the header row. Example: pinyins an, bi, bo
			// give rows A header(0), an(1), B header(2), bi(3), bo(4), and ZIMUIndex A→0, B→2.
			if (Character.isLetter(index[0])
					&& cur_c != Character.toUpperCase(index[0])) {
				cur_c = Character.toUpperCase(index[0]);
				cursor.addRow(new Object[] { ISNOTACONTACTID, ISNOTACONTACTID, name2, name5, cur_c, name3, name4 });
				// The put under headChar that follows uses the same key for an ordinary letter, so
				// FHZIMUMap ends up holding the row index rather than this contact id.
				FHZIMUMap.put(cur_c + "", name1);

				// 将拼音首字母添加到索引列表
				if (TextUtils.isEmpty(headChar) == false) {
					headCharList.add(headChar);
				}
				// 记录该字母在索引列表中的位置
				ZIMUIndex.put(headChar, headCharList.size() - 1);
				FHZIMUMap.put(headChar, Long.parseLong("" + (headCharList.size() - 1)));
			}
			// 将拼音首字母添加到索引列表
			if (TextUtils.isEmpty(headChar) == false) {
				headCharList.add(headChar);
			}
			// Contact rows carry the current section letter in the spy column, not their own
			// pinyin.
			cursor.addRow(new Object[] { name1, name1, name2, name5, cur_c, name3, name4 });
		}
		return cursor;
	}

	/**
	 * 用于搜索的查询
	 */
	public synchronized Cursor queryCursorForSearch(String searchKey, Cursor resultCursor) {
                // The key is lower-cased once, and each name is lower-cased before comparison, so
                // every name check ignores case.
                searchKey = searchKey.toLowerCase();
                // The three cursors share one column layout so that MergeCursor can stack them:
                // cursorTemp3 receives name matches, cursorTemp4 receives pinyin and number
                // matches, and cursorTemp gets no rows.
                MatrixCursor cursorTemp = new MatrixCursor(new String[] { "_id", "contact_id", "display_name",
                		"sort_key", "data1", "photo_id", "position", "spy" }); // 占位cursor，不添加数据
                MatrixCursor cursorTemp3 = new MatrixCursor(new String[] { "_id", "contact_id", "display_name",
                		"sort_key", "data1", "photo_id", "position", "spy" });//存储联系人名称所有匹配的cursor
                MatrixCursor cursorTemp4 = new MatrixCursor(new String[] { "_id", "contact_id", "display_name",
                		"sort_key", "data1", "photo_id", "position", "spy" });//存储拼音首字母及号码匹配的cursor
			// A null or empty resultCursor is returned unchanged.
			if (resultCursor != null) {
				if (resultCursor.getCount() > 0) {
					String colorIndex = "";
					// These four flags are computed once from the key and choose which branch
					// every row goes through.
					boolean isContainFu = QueryContact.isContainFu(searchKey);// 有副
					boolean containCn = QueryContact.containCn(searchKey);// 是否包含中文
					boolean isHasPinYin = QueryContact.isPinYin(searchKey);
					boolean isnumber = QueryContact.isNumeric(searchKey);
					List<SearchBean> list = new ArrayList<SearchBean>();
					String checkId = "-1";
					for (int i = 0; i < resultCursor.getCount(); i++) {
						// 将游标移至指定的位置
						resultCursor.moveToPosition(i);
						String id = resultCursor.getString(resultCursor
								.getColumnIndex(BaseColumns._ID));
						String contact_id = resultCursor
								.getString(resultCursor.getColumnIndex(ContactsContract.Data.CONTACT_ID));
						String nickName = resultCursor
								.getString(resultCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
						String sortKey = resultCursor
								.getString(resultCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY));
						String phoneNum = resultCursor
								.getString(resultCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
						String photoId = resultCursor
								.getString(resultCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_ID));
						// Header rows carrying ISNOTACONTACTID and rows with contact_id "-1" are
						// skipped; both ids must parse as ints.
						if (contact_id.equals("-1")
								|| Integer.parseInt(id) == ISNOTACONTACTID
								|| Integer.parseInt(contact_id) == ISNOTACONTACTID) {
							continue;
						}
						list.add(new SearchBean(id, contact_id
								, nickName
								, sortKey, phoneNum, photoId));
						String nameLower = nickName.toLowerCase();
						// sortKey may hold several readings separated by commas; Pingyins[0] is
						// the first reading and is what name-match rows store in the sort_key
						// column, while the spy column gets the sortKey's first character.
						String[] Pingyins = sortKey.split(",");
						char[] sbSimple = sortKey.toCharArray();
						if (!containCn && !isContainFu) { // 非中文
							if (isHasPinYin) { // 有拼音
								boolean isPinYin = nameLower.contains(searchKey);

								if (isPinYin) { // 名字里包含搜索内容
									sortKey = Pingyins[0];
									// colorIndex is the "start,end" range of the first occurrence
									// of the key in the lower-cased name; key "li" in "li ming"
									// gives "0,2".
									colorIndex = nameLower.indexOf(searchKey)
											+ ","
											+ (nameLower.indexOf(searchKey) + searchKey
													.length());
									cursorTemp3.addRow(new Object[] { id, contact_id, nickName,
											sortKey, phoneNum, photoId, colorIndex,
											sbSimple[0] });
								} else {
									// When the name does not contain the key, isMatch tries each
									// reading; on success the row stores the matching reading and
									// a list of word indexes as colorIndex instead of a character
									// range.
									String[] ret = isMatch(
											searchKey, sortKey);
									if (ret[1].equals("true")) {
										sortKey = ret[0];
										colorIndex = ret[2];
										cursorTemp4.addRow(new Object[] { id, contact_id, nickName,
												sortKey, phoneNum, photoId, colorIndex,
												sbSimple[0] });
									}

								}
							} else {// 无拼音
								if (isnumber) { // 是否是数字
									// 判断名字里是否存在：
									String checkTem = searchKey;
									String name00 = nameLower;
									if (name00.contains(checkTem)) { // 名字里包含搜索内容
										// checkId holds the id of the last row added in this
										// numeric branch, so a row with the same id as that row is
										// skipped.
										if (checkId.equals(id)) {
											continue;
										}
										colorIndex = name00.indexOf(checkTem) + ","
												+ (name00.indexOf(checkTem) + checkTem.length());
										cursorTemp3.addRow(new Object[] { id, contact_id, nickName,
												Pingyins[0], phoneNum, photoId, colorIndex, sbSimple[0] });
										checkId = id;
									} else if (phoneNum.contains(checkTem)) {
										// A number-only match goes to cursorTemp4 with position
										// "-1" instead of a name range.
										cursorTemp4.addRow(new Object[] { id, contact_id, nickName,
												Pingyins[0], phoneNum, photoId, "-1", sbSimple[0] });
										checkId = id;
									}
								} else {
									// 判断名字中是否包含
									String checkTem = searchKey;
									String name10 = nameLower;
									if (name10.contains(checkTem)) { // 名字里包含搜索内容
										colorIndex = name10.indexOf(checkTem) + ","
												+ (name10.indexOf(checkTem) + checkTem.length());
										cursorTemp3.addRow(new Object[] { id, contact_id, nickName,
												Pingyins[0], phoneNum, photoId, colorIndex, sbSimple[0] });
									}
								}
							}
						} else {
							// When the key contains Chinese characters or isContainFu is true,
							// rows match by name substring only.
							String checkTem = searchKey;
							if (nameLower.contains(checkTem)) {
								colorIndex = nameLower.indexOf(checkTem) + ","
										+ (nameLower.indexOf(checkTem) + checkTem.length());
								cursorTemp3.addRow(new Object[] { id, contact_id, nickName,
										Pingyins[0], phoneNum, photoId, colorIndex, sbSimple[0] });
							}
						}
					}
					// 关闭三个游标
					Cursor cursor[] = { cursorTemp3, cursorTemp, cursorTemp4};
					cursorTemp.close();
					cursorTemp3.close();
					cursorTemp4.close();
					// 合并
					MergeCursor mc = new MergeCursor(cursor);
					return mc;
				}
		}
		return resultCursor;
	}

	/**
	 * 拼音匹配：输入依次匹配各个拼音单词的开头
	 * @param input  输入的字符串
	 * @param match  以“,”分隔多种读音、以空格分隔单词的拼音字符串
	 * @return 匹配成功时为{匹配的拼音, "true", 需要高亮的单词序号}，否则为{" ", "false"}
	 */
	private String[] isMatch(String input, String match ) {
		// Double spaces collapse to one before readings are split on commas and words on spaces.
		String[] standard =match.replaceAll("  ", " ").split(",");
		int len = input.length();
		for (int pos = 0; pos < standard.length; pos++) {
			StringBuffer sb = new StringBuffer();
			String[] matchs = standard[pos].split(" ");
			int converts = 0;
			int lastWord = -1;
			// converts counts how many input characters have matched so far. Each word consumes
			// the following input characters while they continue its prefix, then matching moves
			// to the next word; a word that matches nothing is simply passed over.
			for (int j = 0; j < matchs.length; j++) {
				String tmp = matchs[j];
				for (int i = converts; i < len; i++) {

					String a = input.substring(i, i + 1);
					if (!tmp.startsWith(a)) {
						break;
					}
					converts++;
					tmp = tmp.substring(1, tmp.length());
					// 每个参与匹配的单词只记录一次
					if (lastWord != j) {
						sb.append(j + ",");
						lastWord = j;
					}
				}
			}

			// Success requires every input character to be consumed within one reading. Example:
			// input "zs" against "zhang san": z matches word 0, s fails "hang" so word 1 takes it,
			// giving {"zhang san","true","0,1"}.
			if (converts == len) {
				String colorIndex = sb.toString();
				colorIndex = colorIndex.substring(0, colorIndex.length() - 1);
				return new String[] { standard[pos], "true", colorIndex };
			}
		}

		// The failure array has only two elements, so callers must check ret[1] before reading
		// ret[2].
		return new String[] { " ", "false" };
	}


	/**
	 * 用于登录的联系人查询，没有去掉重复的联系人
	 */
	public synchronized Map<String, Object> queryAllInContactsTableForLogin(
			Context context) {
		Map<String, Object> map = new HashMap<String, Object>();
		HashMap id_number_map = new HashMap();// 存联系人
												// number--》Object[]
		HashMap id_number_map1 = new HashMap();// 存联系人id--》Object[]

		// Unlike queryAllInContactsTable, this method always rebuilds the cache and never returns
		// a cached cursor.
		contactsTableMatrixCursor = new MatrixCursor(new String[] { BaseColumns._ID,
				ContactsContract.Data.CONTACT_ID,
				ContactsContract.Data.DISPLAY_NAME,
				ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY,
				"spy",
				ContactsContract.CommonDataKinds.Phone.NUMBER,
				ContactsContract.CommonDataKinds.Phone.PHOTO_ID,
				"num_pinyin", "pinyin_header"});

		String[] phoneNumberCols = new String[] {
				ContactsContract.CommonDataKinds.Phone.CONTACT_ID, // 关联联系人ID
				ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, // 联系人的姓名
				ContactsContract.CommonDataKinds.Phone.NUMBER, // 联系人的电话号码
				ContactsContract.Data.PHOTO_ID, // 头像ID
				ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY };

		String orderby = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME
				+ " COLLATE LOCALIZED ASC";
		Cursor phoneNumberCursor = context.getContentResolver().query(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				phoneNumberCols, null, null, orderby);
		if (phoneNumberCursor == null || phoneNumberCursor.getCount() == 0) {
			isNoneContact = true;
			return new HashMap<String, Object>();
		}

		isNoneContact = false;
		List<ContactBean> contactBeanList = new ArrayList<ContactBean>();

		FuHaoDBContentResolver dbResolver = new FuHaoDBContentResolver(
				context);
		// The resolver, the default-data map and the vice-number list are fetched once and passed
		// to every updateContactNumberAndFuHaoRelation call in the loop.
		HashMap<String, String> stringMap = dbResolver.getNumberDefaultDataForSync();

		ArrayList<ViceNumberInfo> viceNumberList = ViceNumberProvider
				.getViceNumbers(context, 1); // 获取所有副卡号的列表

		for (int i = 0; i < phoneNumberCursor.getCount(); i++) {
			phoneNumberCursor.moveToPosition(i);
			ContactBean cb = new ContactBean();

			String contactId = phoneNumberCursor
					.getString(phoneNumberCursor
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
			cb.contactId = contactId;

			String name = phoneNumberCursor
					.getString(phoneNumberCursor
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
			cb.name = name;

			int photo_id = phoneNumberCursor
					.getInt(phoneNumberCursor
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_ID));
			cb.photoId = photo_id;

			// 读取联系人电话并处理
			String currentNum = phoneNumberCursor
					.getString(phoneNumberCursor
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

			// The relation update receives the raw provider number before getNumber normalises it,
			// and runs for every row, including rows dropped below for lacking pinyin.
			ContactUtil.updateContactNumberAndFuHaoRelation(currentNum,
					contactId, context, dbResolver, stringMap,
					viceNumberList, name);
			

			String phoneNum = ContactUtil.getNumber(currentNum);

			String qPyin = "";
			// Only null names are excluded here; an empty name still goes through chinese2pinyin
			// and is dropped if that yields no pinyin.
			if (name != null) {
				// 将姓名转换为拼音
			    qPyin = cb.chinese2pinyin(name);
			}
			if (qPyin == null || qPyin.length() < 1)
				continue;
			cb.spy = qPyin.substring(0, 1);
			cb.pingyin = qPyin;
			cb.number = phoneNum;

			contactBeanList.add(cb);
			Object[] contactName_id = new Object[] { contactId, name, photo_id,
					qPyin };
			id_number_map.put(phoneNum, contactName_id);
			// 以联系人id为key
			id_number_map1.put(contactId, new Object[] { phoneNum, name, photo_id,
					qPyin });
		}

		if (phoneNumberCursor != null && !phoneNumberCursor.isClosed()) {
			phoneNumberCursor.close();
		}
		GlobalData.contactsIdNumberMap = id_number_map;
		GlobalData.contactsIdForNumberMap = id_number_map1;

		// 排序
		contactsTableMatrixCursor = (MatrixCursor) sort(contactBeanList);
		map.put("cursor", contactsTableMatrixCursor);
		Hanzi2Duoyin.releaseMap();
		return map;
	}

	/**
	 * 用于搜索的查询
	 */
	public synchronized ArrayList<SelectContact> queryCursorForSearch( String searchKey, ArrayList<SelectContact> resultCursor) {
		 // Unlike the cursor overload, all matches come back in one list that is re-sorted by full
		 // contactPinyin, so the split between onlyMatch and havMatchs only orders items with
		 // equal pinyin.
		 searchKey = searchKey.toLowerCase();
		ArrayList<SelectContact> onlyMatch = new ArrayList<SelectContact>(); // 完全匹配的联系人
		ArrayList<SelectContact> havMatchs = new ArrayList<SelectContact>();
		ArrayList<SelectContact> noMatch = new ArrayList<SelectContact>();  
		// When searchKey is empty, the input items are returned unfiltered in their given order.
		if (resultCursor == null || resultCursor.size() <=0 || TextUtils.isEmpty(searchKey)) {
			noMatch.addAll(resultCursor);
			return noMatch;
		}
		boolean isContainFu = QueryContact.isContainFu(searchKey);// 有副
		boolean containCn = QueryContact.containCn(searchKey);// 是否包含中文
		boolean isHasPinYin = QueryContact.isPinYin(searchKey);
		boolean isnumber = QueryContact.isNumeric(searchKey);
		int size = resultCursor.size();
		// 已加入结果的联系人id，以“:”分隔
		String ids = ":";
		for (int index = 0; index < size; index++) {
			SelectContact current = resultCursor.get(index);
			
			String curId = current.contact_id+"";
			String id = current.contact_id+"";
			// Rows whose id is "-1" or ISNOTACONTACTID are skipped before any matching.
			if (id.equals("-1")
					|| curId.equals(ISNOTACONTACTID+"")
					|| id.equals(ISNOTACONTACTID+"")) {
				continue;
			}
			String nickName = current.conatactName;
			String sortKey = current.contactPinyin;
			String phoneNum = current.contactNumber;
			String nameLower = nickName.toLowerCase();
			String[] Pingyins = sortKey.split(",");
			if (!containCn && !isContainFu) { // 非中文
				if (isHasPinYin) { // 有拼音
					boolean isPinYin = nameLower.contains(searchKey);
					// 进行模糊搜索
					if (isPinYin) { // 名字里包含搜索内容
						sortKey = Pingyins[0];
						String colorIndex = nameLower.indexOf(searchKey)
								+ ","
								+ (nameLower.indexOf(searchKey) + searchKey
										.length());
						current.colorIndex = colorIndex;
						if (!ids.contains(":" + id + ":") || Integer.parseInt(id) == ISNOTACONTACTID ) {
							ids = ids + id + ":";
							onlyMatch.add(current);
						}
						
					} else {
						String[] ret = isMatch(
								searchKey, sortKey);
						// A pinyin-prefix match is the only case placed in havMatchs; every other
						// kind of match goes to onlyMatch.
						if (ret[1].equals("true")) {
							sortKey = ret[0];
							String colorIndex = ret[2];
							current.colorIndex = colorIndex;
							if (!ids.contains(":" + id + ":") || Integer.parseInt(id) == ISNOTACONTACTID) {
								ids = ids + id + ":";
								havMatchs.add(current);
							}
						}
					}
				} else {// 无拼音
					if (isnumber) { // 是否是数字
						// 判断名字里是否存在：
						String checkTem = searchKey;
						String name00 = nameLower;
						if (name00.contains(checkTem)) { // 名字里包含搜索内容
							String colorIndex = name00.indexOf(checkTem) + ","
									+ (name00.indexOf(checkTem) + checkTem.length());
							 sortKey = Pingyins[0];
							 current.colorIndex = colorIndex;
							 if (!ids.contains(":" + id + ":") || Integer.parseInt(id) == ISNOTACONTACTID) {
									ids = ids + id + ":";
									onlyMatch.add(current);
								}
						} else if (phoneNum.contains(checkTem)) {
							 // Phone-number matches get colorIndex "0,0", an empty range, and join
							 // the name matches in onlyMatch.
							 current.colorIndex = "0,0";
							 sortKey = Pingyins[0];
							 if (!ids.contains(":" + id + ":") || Integer.parseInt(id) == ISNOTACONTACTID) {
									ids = ids + id + ":";
									onlyMatch.add(current);
								}
						}
					} else {
						// 判断名字中是否包含
						String checkTem = searchKey;
						String name10 = nameLower;
						if (name10.contains(checkTem)) { // 名字里包含搜索内容
							String colorIndex = name10.indexOf(checkTem) + ","
									+ (name10.indexOf(checkTem) + checkTem.length());
							current.colorIndex = colorIndex;
							sortKey = Pingyins[0];
							if (!ids.contains(":" + id + ":") || Integer.parseInt(id) == ISNOTACONTACTID) {
								ids = ids + id + ":";
								onlyMatch.add(current);
							}
							
						}
					}
				}
			} else {
				String checkTem = searchKey;
				if (nameLower.contains(checkTem)) {
					String colorIndex = nameLower.indexOf(checkTem) + ","
							+ (nameLower.indexOf(checkTem) + checkTem.length());
					current.colorIndex = colorIndex;
					sortKey = Pingyins[0];
					if (!ids.contains(":" + id + ":") || Integer.parseInt(id) == ISNOTACONTACTID) {
						ids = ids + id + ":";
						onlyMatch.add(current);
					}
					
				}
			}
		}
		// Nothing adds to noMatch after the early return, so only matched items are returned on
		// this path.
		onlyMatch.addAll(havMatchs);
		onlyMatch.addAll(noMatch);
		final Comparator<Object> FIRST_CMP = Collator.getInstance(Locale.CHINA);
		Collections.sort(onlyMatch, new Comparator<SelectContact>() {
			@Override
			public int compare(SelectContact o1, SelectContact o2) {
				return FIRST_CMP.compare(o1.contactPinyin, o2.contactPinyin);
			}
		});
		return onlyMatch;
	}
	
	
	/**
	 * @param context
	 * 
	 * @return 返回所有分组中联系人的id
	 */
	public String GetContactIDsByIDS(Context context) {
		// The result has a leading and a trailing comma, e.g. ",4,9,", which is the shape
		// queryContactByContactIDsNotIn expects; a contact in several groups appears once per
		// membership. No groups, or no members, gives "".
		String ids = "";
		String group_Ids = getGroupInfo(context);
		if (group_Ids == null || group_Ids.length() < 1) {
			return ids;
		}
		Uri uri = ContactsContract.Data.CONTENT_URI;
		String[] columns = { ContactsContract.CommonDataKinds.GroupMembership.CONTACT_ID };
		// group_Ids comes from getGroupInfo as "(1,2)" and is placed directly into the in clause;
		// only group-membership data rows match.
		String selection = ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID
				+ " in "
				+ group_Ids
				+ " and "
				+ ContactsContract.Data.MIMETYPE
				+ "=" + "'"
				+ ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE + "'";
		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = resolver.query(uri, columns, selection, null, ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID +" asc");

		if (cursor == null || cursor.getCount() < 1) {
			return ids;
		} else {
			while (cursor.moveToNext()) {
				String contactId = cursor
						.getString(cursor
								.getColumnIndex(ContactsContract.CommonDataKinds.GroupMembership.CONTACT_ID));
				ids = ids + contactId + ",";
			}
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			if (ids.length() < 1) {
				ids = "";
			} else {
				ids = "," + ids;
			}
		}
		return ids;
	}

	/**
	 * Collects the ids of groups whose DELETED column is 0 as a parenthesised list such as
	 * "(1,2,5)", joining with commas and dropping the last one; a null or empty query result gives
	 * "".
	 */
	private String getGroupInfo(Context context) {
		String group_Ids = "";
		Uri uri = ContactsContract.Groups.CONTENT_URI;
		String[] columns = { ContactsContract.Groups._ID };
		
		String selection = ContactsContract.Groups.DELETED+"=? ";
		String[] selectionargs = new String[] { String.valueOf(0) };
		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = resolver.query(uri, columns, selection, selectionargs, null);

		if (cursor == null || cursor.getCount() < 1) {
			return group_Ids;
		} else {
			while (cursor.moveToNext()) {
				String groupId = cursor.getString(cursor
						.getColumnIndex(ContactsContract.Groups._ID));
				group_Ids = group_Ids + groupId + ",";
			}
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			if (group_Ids.length() < 1) {
				group_Ids = "";
			} else {
				group_Ids = "("
						+ group_Ids.substring(0, group_Ids.length() - 1) + ")";
			}
		}
		return group_Ids;
	}

	/**
	 * Copies cached rows whose id is not listed in ids into "searchCursor", and the same rows
	 * minus adjacent repeats of one id into "cursor", with headCharList holding one upper-cased
	 * sort-key initial per "cursor" row. Header rows carry ISNOTACONTACTID, which is normally
	 * absent from the id list, so they pass through. The cache is reloaded when null or without a
	 * first row, and an empty cache returns empty cursors with no curCount entry.
	 */
	public synchronized Map<String, Object> queryContactByContactIDsNotIn(
			Context context, String ids) {
		List<String> headCharList = new ArrayList<String>();
		Map<String, Object> map = new HashMap<String, Object>();
		Cursor cursor = contactsTableMatrixCursor;
		MatrixCursor cursorTemp = new MatrixCursor(new String[] { BaseColumns._ID,
				ContactsContract.Data.CONTACT_ID,
				ContactsContract.Data.DISPLAY_NAME,
				ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY,
				"spy",
				ContactsContract.CommonDataKinds.Phone.NUMBER,
				ContactsContract.CommonDataKinds.Phone.PHOTO_ID, "position" });

		MatrixCursor cursorTemp2 = new MatrixCursor(new String[] { BaseColumns._ID,
				ContactsContract.Data.CONTACT_ID,
				ContactsContract.Data.DISPLAY_NAME,
				ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY,
				"spy",
				ContactsContract.CommonDataKinds.Phone.NUMBER,
				ContactsContract.CommonDataKinds.Phone.PHOTO_ID, "position" });
		if (cursor == null || !cursor.moveToFirst()) {
			queryAllInContactsTable(context);
			cursor = contactsTableMatrixCursor;
		}
		if (cursor == null || cursor.getCount() == 0) {
			map.put("cursor", cursorTemp);
			map.put("searchCursor", cursorTemp2);
			map.put("headCharList", headCharList);
			return map;
		}
		int curCount = 0;
		int cursor_size = cursor.getCount();
		String beanId = "";
		for (int i = 0; i < cursor_size; i++) {
			// 将游标移至指定的位置
			cursor.moveToPosition(i);
			String id = cursor.getString(cursor
					.getColumnIndex(BaseColumns._ID));
			// contact_id is also read from _ID; in the cached cursor both columns hold the same
			// value.
			String contact_id = cursor
					.getString(cursor.getColumnIndex(BaseColumns._ID));
			String name = cursor
					.getString(cursor
							.getColumnIndex(ContactsContract.Data.DISPLAY_NAME));
			String sort_key = cursor
					.getString(cursor
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY));
			String sort_key_alter = cursor
					.getString(cursor
							.getColumnIndex("spy"));
			String phoneNum = cursor
					.getString(cursor
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
			int photoId = cursor
					.getInt(cursor
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_ID));
			// ids must begin with a comma, as GetContactIDsByIDS returns. A row is excluded when
			// id appears in ids as a whole comma-separated entry.
			if ((ids + ",").contains("," + id + ",")) {
				continue;
			} else {
				cursorTemp2
						.addRow(new Object[] { id, contact_id, name, sort_key, sort_key_alter, phoneNum, photoId, "-1" });
			}
			// beanId is the previous kept id, so only adjacent rows with the same id collapse;
			// curCount counts the rows placed in "cursor".
			if (id.equals(beanId)) {
				beanId = id;
				continue;
			} else {
				curCount++;
				beanId = id;
			}

			String c_cu_c = cur_c(sort_key);

			cursorTemp.addRow(new Object[] { id, contact_id, name, sort_key, sort_key_alter, phoneNum, photoId, "-1" });
			headCharList.add(c_cu_c);
		}

		map.put("cursor", cursorTemp);
		map.put("searchCursor", cursorTemp2);
		map.put("headCharList", headCharList);
		map.put("curCount", curCount);
		return map;
	}

	/**
	 * Returns the upper-cased first character of name, or "" for null or empty input.
	 */
	private String cur_c(String name) {
		if (name != null && name.length() > 0) {
			return name.substring(0, 1).toUpperCase();
		}
		return "";

	}

	/**
	 * Keeps only cached rows whose id appears in ids_1 as a whole entry. ids_1 must start with a
	 * comma, because a trailing comma is added here and the test looks for ","+id+","; ",3,7"
	 * becomes ",3,7," and matches 3 and 7 but not 37. The cache is reloaded only when null, not
	 * when empty, and header rows are dropped unless their sentinel id is listed.
	 */
	public synchronized Map<String, Object> queryContactByContactIDs(
			Context context, String ids_1) {
		String ids = ids_1 + ",";
		List<String> headCharList = new ArrayList<String>();
		Map<String, Object> map = new HashMap<String, Object>();
		Cursor cursor = contactsTableMatrixCursor;
		MatrixCursor cursorTemp = new MatrixCursor(new String[] { BaseColumns._ID,
				ContactsContract.Data.CONTACT_ID,
				ContactsContract.Data.DISPLAY_NAME,
				ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY,
				"spy",
				ContactsContract.CommonDataKinds.Phone.NUMBER,
				ContactsContract.CommonDataKinds.Phone.PHOTO_ID, "position" });

		MatrixCursor cursorTemp2 = new MatrixCursor(new String[] { BaseColumns._ID,
				ContactsContract.Data.CONTACT_ID,
				ContactsContract.Data.DISPLAY_NAME,
				ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY,
				"spy",
				ContactsContract.CommonDataKinds.Phone.NUMBER,
				ContactsContract.CommonDataKinds.Phone.PHOTO_ID, "position" });
		if (cursor == null) {
			queryAllInContactsTable(context);
			cursor = contactsTableMatrixCursor;
		}
		if (cursor == null || cursor.getCount() == 0) {
			map.put("cursor", cursorTemp);
			map.put("searchCursor", cursorTemp2);
			map.put("headCharList", headCharList);
			return map;
		}
		int curCount = 0;
		int cursor_size = cursor.getCount();
		String beanId = "";
		for (int i = 0; i < cursor_size; i++) {
			// 将游标移至指定的位置
			cursor.moveToPosition(i);
			String id = cursor.getString(cursor
					.getColumnIndex(BaseColumns._ID));
			String contact_id = cursor
					.getString(cursor.getColumnIndex(BaseColumns._ID));
			String name = cursor
					.getString(cursor
							.getColumnIndex(ContactsContract.Data.DISPLAY_NAME));
			String sort_key = cursor
					.getString(cursor
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY));
			String sort_key_alter = cursor
					.getString(cursor
							.getColumnIndex("spy"));
			String phoneNum = cursor
					.getString(cursor
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
			int photoId = cursor
					.getInt(cursor
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_ID));
			if (ids.contains(","+(id+",")) == false) {
				continue;
			} else {
				cursorTemp2
						.addRow(new Object[] { id, contact_id, name, sort_key, sort_key_alter, phoneNum, photoId, "-1" });
			}
			if (id.equals(beanId)) {
				beanId = id;
				continue;
			} else {
				curCount++;
				beanId = id;
			}

			String c_cu_c = cur_c(sort_key);
			cursorTemp.addRow(new Object[] { id, contact_id, name, sort_key, sort_key_alter, phoneNum, photoId, "-1" });
			headCharList.add(c_cu_c);
		}

		map.put("cursor", cursorTemp);
		map.put("searchCursor", cursorTemp2);
		map.put("headCharList", headCharList);
		map.put("curCount", curCount);
		return map;
	}

	/**
	 * Runs updateContactNumberAndFuHaoRelation for every phone row in the provider, then calls
	 * deleteFuHaoByCalling("0") after the loop; it does not touch the cached cursor or the
	 * GlobalData maps. A null or empty provider result returns before any FuHaoDBContentResolver
	 * work, so that deletion is skipped too.
	 */
	public void synchronizedContactInfo(Context context) {
		String[] phoneNumberCols = new String[] {
				ContactsContract.CommonDataKinds.Phone.CONTACT_ID, // 关联联系人ID
				ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, // 联系人的姓名
				ContactsContract.CommonDataKinds.Phone.NUMBER, // 联系人的电话号码
				ContactsContract.Data.PHOTO_ID, // 头像ID
				ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY };

		String orderby = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME
				+ " COLLATE LOCALIZED ASC";
		Cursor phoneNumberCursor = context.getContentResolver().query(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				phoneNumberCols, null, null, orderby);
		if (phoneNumberCursor == null || phoneNumberCursor.getCount() == 0) {
			return;
		}

		FuHaoDBContentResolver dbResolver = new FuHaoDBContentResolver(
				context);
		HashMap<String, String> stringMap = dbResolver.getNumberDefaultDataForSync();

		ArrayList<ViceNumberInfo> viceNumberList = ViceNumberProvider
				.getViceNumbers(context, 1); // 获取所有副卡号的列表

		for (int i = 0; i < phoneNumberCursor.getCount(); i++) {
			phoneNumberCursor.moveToPosition(i);

			String contactId = phoneNumberCursor
					.getString(phoneNumberCursor
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));

			String name = phoneNumberCursor
					.getString(phoneNumberCursor
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));

			// 读取联系人电话并处理

			String currentNum = phoneNumberCursor
					.getString(phoneNumberCursor
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

			ContactUtil.updateContactNumberAndFuHaoRelation(currentNum,
					contactId, context, dbResolver, stringMap,
					viceNumberList, name);

		}

		// 同步完成后删除calling为"0"的副号绑定数据
		dbResolver.deleteFuHaoByCalling("0");

		if (phoneNumberCursor != null && !phoneNumberCursor.isClosed()) {
			phoneNumberCursor.close();
		}
		return;
	}

	/**
	 * Builds the group list in a fixed order: an all-contacts entry with id "-2" and no count, one
	 * entry per item from getViceNumbers(context, -2), then an ungrouped entry with id "-1". The
	 * first vice-number item is labelled as the main number and the rest with their CallingID,
	 * each followed by the number. Each count is the row count of
	 * queryFuHaoByCallingIdOfContartAndStranger, or "0" when it returns null.
	 */
	public List<GroupBean> queryAllGroups(Context context) {
		List<GroupBean> list = new ArrayList<GroupBean>();
		GroupBean bean = new GroupBean();
		bean.setGroupId("-2");
		bean.setGroupName("全部联系人");
		list.add(bean);
		ArrayList<ViceNumberInfo> viceNumberList = ViceNumberProvider
				.getViceNumbers(context, -2); // 获取所有副卡号的列表

		FuHaoDBContentResolver dbResolver = new FuHaoDBContentResolver(
				context);
		// 第一个为主号，其后为副号
		int viceNumberListCount = viceNumberList.size();
		if (viceNumberListCount != 0) {
			for (int k = 0; k < viceNumberListCount; k++) {
				GroupBean item = new GroupBean();
				item.setGroupId(viceNumberList.get(k).CallingID);
				if (k > 0){
					item.setGroupName("副号" + viceNumberList.get(k).CallingID+" "+viceNumberList.get(k).Number);
				}
				else
					item.setGroupName("主号 "+viceNumberList.get(k).Number);
				Cursor mCursor = dbResolver
						.queryFuHaoByCallingIdOfContartAndStranger(viceNumberList
								.get(k).CallingID);
				if (mCursor != null)
					item.setGroupCount(String.valueOf(mCursor.getCount()));
				else
					item.setGroupCount("0");
				list.add(item);
				if (mCursor != null&&!mCursor.isClosed())
					mCursor.close();
			}
		}
		GroupBean item1 = new GroupBean();
		item1.setGroupId("-1");
		item1.setGroupName("未分组联系人");
		ContactGroupProvider groupProvider = new ContactGroupProvider(
				context);
		// As in getFuhaoInfoById, the ungrouped count is the row count of the cursor that
		// fuhaoContactsNotIn(null) returns, read after refreshFuhaoTable.
		groupProvider.refreshFuhaoTable();
		Map<String, Object> map = groupProvider.fuhaoContactsNotIn(null);
		Cursor c = (Cursor) map.get("cursor");
		item1.setGroupCount(String.valueOf(c.getCount()));
		list.add(item1);
		return list;
	}
}
