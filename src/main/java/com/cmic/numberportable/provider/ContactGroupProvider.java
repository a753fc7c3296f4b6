/*
 * Builds letter-sectioned contact lists filtered by the FuHao records kept for each calling id,
 * and keeps Android contact-group memberships in step. Each list method reads the contacts
 * MatrixCursor shared through ContactInfoProvider, loading it when it is absent. It compares each
 * row with FuHaoDBContentResolver records and returns a map holding a new MatrixCursor under
 * "cursor", a parallel "headCharList" and, apart from the early empty returns, the source cursor
 * under "searchCursor". Each list call rebuilds the static ZIMUMap, and saveContactIdsNumbers
 * fills the static contactIdsNumbers_ string lazily. The group methods turn a contact id into a
 * raw contact id and then insert or delete GroupMembership rows in the Data table.
 */
package com.cmic.numberportable.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;

import com.cmic.numberportable.bean.FuHaoBean;
import com.cmic.numberportable.bean.ViceNumberInfo;
import com.cmic.numberportable.resolver.FuHaoDBContentResolver;
import com.cmic.numberportable.utils.ContactUtil;
import com.cmic.numberportable.utils.QueryContact;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Instances hold only a Context. The list methods lock on the instance, while
 * saveContactIdsNumbers locks on the class, so the two kinds of lock do not exclude each other.
 */
public class ContactGroupProvider {
    /**
     * Each list method replaces this with a new map, so it reflects only the last list built. Each
     * uppercase section letter maps to the contact id, parsed as int, of the first contact under
     * it. fuhaoContactsNotInCallingid and fuhaoContactsInCallingid also map a non-letter first spy
     * character of the first cursor row to 0.
     */
    public static Map<String, Integer> ZIMUMap = new HashMap<String, Integer>();
    Context context;
    /**
     * Holds pairs such as ",12:555,15:777," built by allViceAllContactIds. It stays null until
     * saveContactIdsNumbers runs and is "" when there are no vice numbers. The list methods fill
     * it only while it is null, so later record changes show only after saveContactIdsNumbers is
     * called again.
     */
    static String contactIdsNumbers_ = null;//所有副号下已保存的 联系人id:号码
    /**
     * getAlpha compares against these 26 single letters, and anything else falls into "#".
     */
    String[] ZIMU = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U",
            "V", "W", "X", "Y", "Z"};

    /**
     * The context is used for every resolver and database query this class makes.
     */
    public ContactGroupProvider(Context context) {
        this.context = context;
    }

    /**
     * 刷新附号表：删除联系人表中已不存在的联系人id的附号记录
     */
    public void refreshFuhaoTable() {
        String noNeedToSaveContactIds = ",";//存储数据库fuhaoTable中所有的contactID
        FuHaoDBContentResolver fuHaoDBContentResolver = new FuHaoDBContentResolver(context);
        // Without any FuHao record the method does nothing and deletes nothing.
        List<FuHaoBean> fuHaoBeans = fuHaoDBContentResolver.queryAllFuHao();
        if (null != fuHaoBeans && fuHaoBeans.size() > 0) {


            for (FuHaoBean f : fuHaoBeans) {
                noNeedToSaveContactIds += f.getContactId() + ",";
            }// noNeedToSave 为数据库中所有的contactID


            ContactInfoProvider contactInfoProvider = new ContactInfoProvider();
            // The shared contacts cursor is reused as it is. Only when it is null is the table
            // queried, after which the static field is read again.
            Cursor cursor = ContactInfoProvider.contactsTableMatrixCursor;
            if (null == cursor) {
                contactInfoProvider.queryAllInContactsTable(context);
                cursor = ContactInfoProvider.contactsTableMatrixCursor;//所有的联系人cursor
            }
            int cursorCount = cursor.getCount();
            // An empty contacts cursor (none read, or one being reloaded) does not tell which
            // contacts were deleted, so nothing is removed then.
            if (cursorCount == 0) {
                return;
            }

            // Collects, as an SQL list, the table ids that are absent from the contacts cursor.
            // Example: absent ids 4 and 9 give "(4,9," and then "(4,9)" once the trailing comma is
            // cut.
            String needToDeleteContactIds = "(";
            // Ids are wrapped in commas, for example ",3,12,", so the ",id," test below cannot
            // match one id inside another: ",1," is not found in ",12,".
            String contactIdsInCursor = ",";
            for (int i = 0; i < cursorCount; i++) {
                cursor.moveToPosition(i);
                final String contactId = cursor.getString(cursor
                        .getColumnIndex(Phone._ID));
                contactIdsInCursor += contactId + ",";
            }
            for (FuHaoBean f : fuHaoBeans) {
                // Only contact ids are checked: records of numbers with no contact ("-1") or
                // with no id are kept.
                if (TextUtils.isEmpty(f.getContactId()) || !TextUtils.isDigitsOnly(f.getContactId())) {
                    continue;
                }
                if (!contactIdsInCursor.contains("," + f.getContactId() + ",")) {
                    // 联系人表中已不存在的联系人id
                    needToDeleteContactIds += f.getContactId() + ",";
                }
            }
            // When nothing needs deleting the string is still "(" with no comma, so lastIndexOf
            // gives -1 and "()" is passed to deleteFuHaoByContactIds.
            int kk = needToDeleteContactIds.lastIndexOf(",");
            if (kk != -1) {
                needToDeleteContactIds = needToDeleteContactIds.subSequence(0, kk).toString();
            }
            needToDeleteContactIds = needToDeleteContactIds + ")";
            fuHaoDBContentResolver.deleteFuHaoByContactIds(needToDeleteContactIds);
        }
    }


    /*
     * 获取并当前联系人去掉已经有附号的联系人和平台拨打 重复出现的联系人，再从中取出所有联系人的电话号码
     */
    public Map<String, Object> fuhaoContactsNotIn(String searchStr) {
        // Lists each contact whose id:number pair is not saved under any vice number. With an
        // empty searchStr every such contact is listed, otherwise only those that match it. The
        // body runs under the instance lock, so two calls on the same instance do not interleave
        // their writes to ZIMUMap.
        synchronized (ContactGroupProvider.this) {
            List<String> headCharList = new ArrayList<String>();
            Map<String, Object> resultMap = new HashMap<String, Object>();
            Cursor cursor = ContactInfoProvider.contactsTableMatrixCursor;
            // The spy column holds the section letter in header rows and the contact's spy value
            // in contact rows. The position column is "-1" in every row added.
            String[] PHONES_PROJECTION_1 = new String[]{Phone._ID,
                    Phone.CONTACT_ID, Phone.DISPLAY_NAME, "sort_key", "spy",
                    Phone.NUMBER, Phone.PHOTO_ID, "position"};
            MatrixCursor mc = new MatrixCursor(PHONES_PROJECTION_1);

            // On this fallback the cursor comes from the map that queryAllInContactsTable returns,
            // not from the static field.
            if (null == cursor || cursor.getCount() == 0) {
                ContactInfoProvider contactInfoProvider = new ContactInfoProvider();
                Map<String, Object> map = contactInfoProvider.queryAllInContactsTable(context);
                cursor = (Cursor) map.get("cursor");
            }
            // This early empty result has no "searchCursor" entry, so map.get returns null for
            // that key.
            if (null == cursor || cursor.getCount() == 0) {
                resultMap.put("cursor", mc);
                resultMap.put("headCharList", headCharList);
                return resultMap;
            }
            int cursorCount = cursor.getCount();
            if (contactIdsNumbers_ == null)
                saveContactIdsNumbers(context);
            // temp holds the previous row's id and lastContactId the previous row's name. A row
            // with the same id and name as the row just before it is skipped, so only the first
            // number of such a run is listed. Repeats that are not adjacent are not skipped, and
            // neither are rows with an empty id or name, which also leave both trackers unchanged.
            String temp = "";// 特殊处理一个源生联系人有多个号码的表中数据重复情况；

            String lastContactId = "";
            ZIMUMap = new HashMap<String, Integer>();
            char begin = 'a';
            String lastHead = "";
            for (int i = 0; i < cursorCount; i++) {
                cursor.moveToPosition(i);
                final String contactId = cursor.getString(cursor
                        .getColumnIndex(Phone._ID));
                final String contactName = cursor.getString(cursor
                        .getColumnIndex(Phone.DISPLAY_NAME));
                if (!TextUtils.isEmpty(contactId) && !TextUtils.isEmpty(contactName)) {
                    if (contactId.equals(temp) && contactName.equals(lastContactId)) {
                        continue;
                    }
                    temp = contactId;
                    lastContactId = contactName;
                }
                String number = cursor.getString(cursor
                        .getColumnIndex(Phone.NUMBER));
                String sortKey = cursor.getString(cursor
                        .getColumnIndex("sort_key"));
                String spy = cursor.getString(cursor
                        .getColumnIndex("spy"));
                // pyNameString is the uppercased first character of sort_key, or "" when there is
                // none, which getAlpha turns into "#".
                String pyNameString = "";
                if (sortKey != null && sortKey.length() > 0) {
                    pyNameString = sortKey.substring(0, 1).toUpperCase();
                }
                int photoId = cursor.getInt(cursor
                        .getColumnIndex(Phone.PHOTO_ID));

                // The normalized number is used both in the pair test and in the output row.
                String num = ContactUtil.remove86(number);

                // The test needs the exact pair with a comma on each side, so a contact stays
                // listed when only a different number of it is saved.
                if (!contactIdsNumbers_.contains("," + contactId + ":" + num + ",")) {
                    // 热线联系人不考虑
                    if (Integer.parseInt(contactId) != -10000) {

                        if (TextUtils.isEmpty(searchStr)) {
                            // Each time the getAlpha group of the initial changes, a " " marker
                            // goes before the entry, and then one initial is added for each listed
                            // contact. Example: initials A, B, B give [" ", "A", " ", "B", "B"].
                            // Here "" differs from "A" and "A" differs from "B", while the second
                            // "B" matches the first.
                            if (!lastHead.equals(getAlpha(pyNameString))) {
                                lastHead = getAlpha(pyNameString);
                                headCharList.add(" ");
                            }
                            headCharList.add(pyNameString);
                            char[] name = spy.toCharArray();
                            // begin starts as lowercase 'a', which never equals an uppercase
                            // letter, so the first contact whose spy starts with a letter always
                            // gets a header row. A header row, with ISNOTACONTACTID ids and the
                            // section letter in the spy column, is added each time that letter
                            // changes. Contacts whose spy starts with a non-letter get no header.
                            if (Character.isLetter(name[0]) && begin != Character.toUpperCase(name[0])) {
                                begin = Character.toUpperCase(name[0]);
                                mc.addRow(new Object[]{
                                        ContactInfoProvider.ISNOTACONTACTID,
                                        ContactInfoProvider.ISNOTACONTACTID,
                                        contactName,
                                        sortKey,
                                        begin,
                                        num,
                                        photoId,
                                        "-1",});
                                // ZIMUMap stores the contact id, not a row position, of the first
                                // contact under each letter. If a letter is reached again later in
                                // the cursor, its entry is overwritten.
                                ZIMUMap.put(begin + "", Integer.parseInt(contactId));
                            }
                            mc.addRow(new Object[]{
                                    contactId,
                                    contactId,
                                    contactName,
                                    sortKey,
                                    spy,
                                    num,
                                    photoId,
                                    "-1",});
                        } else {
                            // Matching is a case-sensitive substring test on the normalized number
                            // or the display name. The header and headCharList steps then apply to
                            // matching rows only.
                            if (num.contains(searchStr) || contactName.contains(searchStr)) {
                                if (!lastHead.equals(getAlpha(pyNameString))) {
                                    lastHead = getAlpha(pyNameString);
                                    headCharList.add(" ");
                                }
                                headCharList.add(pyNameString);
                                char[] name = spy.toCharArray();
                                if (Character.isLetter(name[0]) && begin != Character.toUpperCase(name[0])) {
                                    begin = Character.toUpperCase(name[0]);
                                    mc.addRow(new Object[]{
                                            ContactInfoProvider.ISNOTACONTACTID,
                                            ContactInfoProvider.ISNOTACONTACTID,
                                            contactName,
                                            sortKey,
                                            begin,
                                            num,
                                            photoId,
                                            "-1",});
                                    ZIMUMap.put(begin + "", Integer.parseInt(contactId));
                                }
                                mc.addRow(new Object[]{
                                        contactId,
                                        contactId,
                                        contactName,
                                        sortKey,
                                        spy,
                                        num,
                                        photoId,
                                        "-1",});
                            }
                        }
                    }
                }
            }
            resultMap.put("cursor", mc);
            // searchCursor is the whole source cursor, not the filtered one.
            resultMap.put("searchCursor", cursor);
            resultMap.put("headCharList", headCharList);
            return resultMap;
        }
    }

    /**
     * Rebuilds the cached pairs while holding the class lock, not any instance lock.
     */
    public synchronized static void saveContactIdsNumbers(Context cxt) {
        contactIdsNumbers_ = allViceAllContactIds(cxt);
    }

    /**
     * Collects the CallingID of each ViceNumberInfo returned by getViceNumbers(context, -2) into a
     * list such as "(1,2)", then returns a ",contactId:number," pair for every FuHao record under
     * those ids. With no vice numbers the string stays "(" with no comma, and "" is returned. An
     * empty record list leaves ",". Example: records 12:555 and 15:777 give ",12:555,15:777,".
     */
    public static String allViceAllContactIds(Context context) {
        String stringviewId = ",";
        List<ViceNumberInfo> stringcallingId = ViceNumberProvider
                .getViceNumbers(context, -2);
        String viewId;
        String callingId = "(";
        for (ViceNumberInfo m : stringcallingId) {
            callingId += m.CallingID + ",";
        }
        // The trailing comma is cut before ")" is added, so "(1,2," becomes "(1,2)".
        int k = callingId.lastIndexOf(",");
        if (k != -1) {
            callingId = callingId.substring(0, k).toString();
            callingId += ")";
            FuHaoDBContentResolver fuHaoDBContentResolver = new FuHaoDBContentResolver(context);
            List<FuHaoBean> fuHaoBeans = fuHaoDBContentResolver.queryFuHaoByCallingIds(callingId);
            for (FuHaoBean fuHaoBean : fuHaoBeans) {
                viewId = fuHaoBean.getContactId();
                stringviewId += viewId + ":" + fuHaoBean.getContactNumber() + ",";
            }
        } else {
            return "";
        }
        return stringviewId;
    }


    /**
     * Returns the letter only when the whole uppercased string is one of A to Z. So "b" gives "B",
     * while "", "3" or any longer string gives "#". Callers pass a single initial, so the result
     * names its section.
     */
    public String getAlpha(String str) {
        String abcString = str.toUpperCase();
        for (String abc : ZIMU) {
            if (abc.equals(abcString)) {
                return abc;
            }
        }
        return "#";
    }

    /**
     * Removes the contact's membership of groupId, and also the membership of every raw contact
     * linked to it in AggregationExceptions. The raw contact id comes from queryForRawContactId,
     * which gives -1 when no raw contact exists.
     */
    public void deleteContactFromGroupInGroupTable(long contactId, String groupId) {
        // 根据contactId 查询出rawContactId
        long rawContactId = queryForRawContactId(context.getContentResolver(),
                contactId);
        long tempRawContactId = rawContactId;
        String selection;
        String[] selectionArgs;
        Cursor ce = context.getContentResolver().query(
                ContactsContract.AggregationExceptions.CONTENT_URI, null,
                "raw_contact_id1 = ? or raw_contact_id2 = ? ",
                new String[]{String.valueOf(rawContactId),
                        String.valueOf(rawContactId)}, null);
        // With links, the ids go into an IN list. Without links, the single raw id is bound as an
        // argument together with the MIME type and group id.
        int count2 = ce.getCount();
        if (count2 > 0) {
            StringBuilder sbf = new StringBuilder();
            for (int jj = 0; jj < count2; jj++) {
                ce.moveToPosition(jj);
                // Both RAW_CONTACT_ID1 and RAW_CONTACT_ID2 are read. One of them is the contact's
                // own id, which is appended again at the end. Duplicates in an IN list are
                // allowed.
                long rawId = ce.getLong(ce
                        .getColumnIndex(ContactsContract.AggregationExceptions.RAW_CONTACT_ID2));
                sbf.append(rawId);
                sbf.append(',');
                sbf.append(ce.getLong(ce
                        .getColumnIndex(ContactsContract.AggregationExceptions.RAW_CONTACT_ID1)));
                sbf.append(',');
            }

            // Example: linked raw ids 8 and 9 with own raw id 5 give a list of 8, 9 and 5, with 5
            // repeated. These ids are
            // written into the selection directly, and only the MIME type and group id are bound.
            selection = ContactsContract.Data.MIMETYPE + " = ? "
                    + " AND " + GroupMembership.GROUP_ROW_ID + " = ? "
                    + " AND "
                    + ContactsContract.Data.RAW_CONTACT_ID
                    + " in ( " + sbf.append(tempRawContactId).toString()
                    + " ) ";
            selectionArgs = new String[]{
                    GroupMembership.CONTENT_ITEM_TYPE, groupId};

        } else {
            selection = ContactsContract.Data.RAW_CONTACT_ID + " = ? "
                    + " AND " + ContactsContract.Data.MIMETYPE + " = ? "
                    + " AND " + GroupMembership.GROUP_ROW_ID + " = ? ";
            selectionArgs = new String[]{String.valueOf(rawContactId),
                    GroupMembership.CONTENT_ITEM_TYPE, String.valueOf(groupId)};
        }
        // The exceptions cursor is closed only after the delete has run.
        context.getContentResolver().delete(Data.CONTENT_URI, selection,
                selectionArgs);
        ce.close();
    }

    /**
     * Returns the _ID of the first raw contact the query yields for contactId, or -1 when there is
     * none; any other raw contacts of that contact are ignored. The finally block closes the
     * cursor even when the query or read throws.
     */
    private long queryForRawContactId(ContentResolver cr, long contactId) {
        Cursor rawContactIdCursor = null;
        long rawContactId;
        try {
            rawContactIdCursor = cr.query(RawContacts.CONTENT_URI,
                    new String[]{RawContacts._ID},
                    RawContacts.CONTACT_ID + "=" + contactId, null, null);
            if (rawContactIdCursor != null && rawContactIdCursor.moveToFirst()) {
                rawContactId = rawContactIdCursor.getLong(0);
                return rawContactId;
            }
        } finally {
            if (rawContactIdCursor != null) {
                rawContactIdCursor.close();
            }
        }
        return -1;
    }

    /**
     * 将本地通讯录中的联系人放入附号组
     */
    public void addContactToGroupInGroupTable(long contactId, String dghGroupId) {
        long rawContactId = queryForRawContactId(context.getContentResolver(), contactId);
        ContentValues values = new ContentValues();
        values.put(GroupMembership.RAW_CONTACT_ID, rawContactId);
        values.put(GroupMembership.GROUP_ROW_ID, dghGroupId);
        values.put(Data.MIMETYPE, GroupMembership.CONTENT_ITEM_TYPE);
        // 判断改附号是否已存在
        Cursor cursor = context.getContentResolver().query(
                ContactsContract.Data.CONTENT_URI, new String[]{

                        GroupMembership.RAW_CONTACT_ID},

                ContactsContract.Data.RAW_CONTACT_ID + " = ? "

                        + " and " + GroupMembership.GROUP_ROW_ID + " = ? ",

                new String[]{"" + rawContactId, "" + dghGroupId}, null

        );
        // A null cursor is treated like no match, and the row is inserted.
        if (cursor == null || cursor.getCount() <= 0) {
            context.getContentResolver().insert(
                    ContactsContract.Data.CONTENT_URI, values);
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }


    /*
     * 获取selectedCallingId号码下联系人去掉已经有附号的联系人和平台拨打 重复出现的联系人，再从中取出所有联系人的电话号码
     */
    public Map<String, Object> fuhaoContactsNotInCallingid(String selectedCallingId) {
        // Lists contacts not yet fully saved under selectedCallingId. A row is kept when neither
        // its id:number pair nor its id is recorded for that calling id, or when hasNoGroupNumber
        // finds one of its numbers unsaved. Rows with id -10000 are left out, and sections,
        // ZIMUMap and headCharList are built as in fuhaoContactsNotIn.
        synchronized (ContactGroupProvider.this) {
            List<String> headCharList = new ArrayList<String>();
            Map<String, Object> resultMap = new HashMap<String, Object>();
            Cursor cursor = ContactInfoProvider.contactsTableMatrixCursor;
            String[] PHONES_PROJECTION_1 = new String[]{Phone._ID,
                    Phone.CONTACT_ID, Phone.DISPLAY_NAME, "sort_key",
                    "spy", Phone.NUMBER, Phone.PHOTO_ID, "position"};
            MatrixCursor mc = new MatrixCursor(PHONES_PROJECTION_1);

            if (null == cursor || cursor.getCount() == 0) {
                ContactInfoProvider contactInfoProvider = new ContactInfoProvider();
                Map<String, Object> map = contactInfoProvider.queryAllInContactsTable(context);
                cursor = (Cursor) map.get("cursor");
            }
            if (null == cursor || cursor.getCount() == 0) {
                resultMap.put("cursor", mc);
                resultMap.put("headCharList", headCharList);
                return resultMap;
            }


            FuHaoDBContentResolver resolver = new FuHaoDBContentResolver(context);
            List<FuHaoBean> fuHaoBeans = resolver.queryAllFuHao();
            // Both strings gather records of selectedCallingId only. Each pair is appended with
            // its own leading and trailing comma, as in ",,12:555,,15:777,". Ids are stored as
            // ",,12,15" with no closing comma, which is why "," is appended before each id test
            // below.
            String savedContactsInCallingId = ",";
            String savedContactIdInCallingId = ",";
            if (fuHaoBeans != null && fuHaoBeans.size() > 0) {
                for (FuHaoBean fuHaoBean : fuHaoBeans) {
                    if (fuHaoBean.getCallingId().equals(selectedCallingId)) {
                        savedContactsInCallingId += "," + fuHaoBean.getContactId() + ":" + fuHaoBean.getContactNumber() + ",";
                        savedContactIdInCallingId += "," + fuHaoBean.getContactId();
                    }
                }
            }
            int cursorCount = cursor.getCount();
            if (contactIdsNumbers_ == null)
                saveContactIdsNumbers(context);
            String temp = "";// 特殊处理一个源生联系人有多个号码的表中数据重复情况；

            String lastContactId = "";
            ZIMUMap = new HashMap<String, Integer>();
            char begin = 'a';
            String lastHead = "";
            for (int i = 0; i < cursorCount; i++) {
                cursor.moveToPosition(i);
                final String contactId = cursor.getString(cursor
                        .getColumnIndex(Phone._ID));
                final String contactName = cursor.getString(cursor
                        .getColumnIndex(Phone.DISPLAY_NAME));
                if (!TextUtils.isEmpty(contactId) && !TextUtils.isEmpty(contactName)) {
                    if (contactId.equals(temp) && contactName.equals(lastContactId)) {
                        continue;
                    }
                    lastContactId = contactName;
                    temp = contactId;
                }
                String number = cursor.getString(cursor.getColumnIndex(Phone.NUMBER));
                String sortKey = cursor.getString(cursor
                        .getColumnIndex("sort_key"));
                String spy = cursor.getString(cursor.getColumnIndex("spy"));
                String pyNameString = "";
                if (sortKey != null && sortKey.length() > 0) {
                    pyNameString = sortKey.substring(0, 1).toUpperCase();
                }
                int photoId = cursor.getInt(cursor
                        .getColumnIndex(Phone.PHOTO_ID));

                String num = ContactUtil.remove86(number);

                // hasNoGroupNumber runs a number lookup through ContactUtil for every row that
                // passes the repeat check, whether or not the row is kept afterwards.
                boolean hasNoGroupNumber = hasNoGroupNumber(savedContactsInCallingId, contactId);
                // Only the first cursor row is checked here. When its spy starts with a
                // non-letter, that character maps to 0 in ZIMUMap, for example "#" to 0.
                if (i == 0 && !Character.isLetter(spy.toCharArray()[0])) {
                    ZIMUMap.put(spy.toCharArray()[0] + "", 0);
                }
                // 排除已保存在selectedCallingId下的联系人
                if ((!savedContactsInCallingId.contains("," + contactId + ":" + num + ",") && !(savedContactIdInCallingId
                        + ",").contains("," + contactId + ","))
                        || hasNoGroupNumber) {
                    // 热线联系人不考虑
                    if (Integer.parseInt(contactId) != -10000) {
                        if ((!savedContactsInCallingId.contains("," + contactId + ":" + num + ",") && !(savedContactIdInCallingId
                                + ",").contains("," + contactId + ","))
                                || hasNoGroupNumber) {
                            if (!lastHead.equals(getAlpha(pyNameString))) {
                                lastHead = getAlpha(pyNameString);
                                headCharList.add(" ");
                            }
                            headCharList.add(pyNameString);
                            char[] name = spy.toCharArray();
                            if (Character.isLetter(name[0]) && begin != Character.toUpperCase(name[0])) {
                                begin = Character.toUpperCase(name[0]);
                                mc.addRow(new Object[]{
                                        ContactInfoProvider.ISNOTACONTACTID,
                                        ContactInfoProvider.ISNOTACONTACTID,
                                        contactName,
                                        sortKey,
                                        begin,
                                        num,
                                        photoId,
                                        "-1",});
                                ZIMUMap.put(begin + "", Integer.parseInt(contactId));
                            }
                            mc.addRow(new Object[]{
                                    contactId,
                                    contactId,
                                    contactName,
                                    sortKey,
                                    spy,
                                    num,
                                    photoId,
                                    "-1",});
                        }
                    }
                }
            }
            resultMap.put("cursor", mc);
            resultMap.put("searchCursor", cursor);
            resultMap.put("headCharList", headCharList);
            return resultMap;
        }
    }

    /**
     * Returns true as soon as one of the contact's numbers from ContactUtil.getContactNumber has
     * no ",id:number," pair in the saved string. It returns false when every number has one or the
     * list is empty. The numbers are compared as returned, without remove86. Example: for contact
     * 12 with numbers 555 and 777 and saved ",,12:555,", the result is true because ",12:777," is
     * missing.
     */
    private boolean hasNoGroupNumber(String savedContactsInCallingId, String contactId) {

        List<String> numbers = ContactUtil.getContactNumber(contactId, context);
        for (String num : numbers) {
            if (!savedContactsInCallingId.contains("," + contactId + ":" + num + ",")) {
                return true;
            }
        }
        return false;
    }

    /*
     * 获取selectedCallingId号码下联系人去掉已经有附号的联系人和平台拨打 重复出现的联系人，再从中取出所有联系人的电话号码
     */
    public Map<String, Object> fuhaoContactsNotInCallingidForSearch(String selectedCallingId, String searchStr) {
        // Applies the same filter as fuhaoContactsNotInCallingid, then keeps a row only when it
        // matches searchStr under a rule chosen once from searchStr. Unlike that method, it makes
        // no ZIMUMap entry for a non-letter first row.
        synchronized (ContactGroupProvider.this) {
            List<String> headCharList = new ArrayList<String>();
            Map<String, Object> resultMap = new HashMap<String, Object>();
            Cursor cursor = ContactInfoProvider.contactsTableMatrixCursor;
            String[] PHONES_PROJECTION_3 = new String[]{Phone._ID,
                    Phone.CONTACT_ID, Phone.DISPLAY_NAME, "sort_key",
                    "spy", Phone.NUMBER, Phone.PHOTO_ID, "position"};
            MatrixCursor mc = new MatrixCursor(PHONES_PROJECTION_3);

            if (null == cursor || cursor.getCount() == 0) {
                ContactInfoProvider contactInfoProvider = new ContactInfoProvider();
                Map<String, Object> map = contactInfoProvider.queryAllInContactsTable(context);
                cursor = (Cursor) map.get("cursor");
            }
            if (null == cursor || cursor.getCount() == 0) {
                resultMap.put("cursor", mc);
                resultMap.put("headCharList", headCharList);
                return resultMap;
            }


            FuHaoDBContentResolver resolver = new FuHaoDBContentResolver(context);
            List<FuHaoBean> fuHaoBeans = resolver.queryAllFuHao();
            String savedContactsInCallingId = ",";
            String savedContactIdInCallingId = ",";
            if (fuHaoBeans != null && fuHaoBeans.size() > 0) {
                for (FuHaoBean fuHaoBean : fuHaoBeans) {
                    if (fuHaoBean.getCallingId().equals(selectedCallingId)) {
                        savedContactsInCallingId += "," + fuHaoBean.getContactId() + ":" + fuHaoBean.getContactNumber() + ",";
                        savedContactIdInCallingId += "," + fuHaoBean.getContactId();
                    }
                }
            }

            boolean openSearch = false;
            // The classifiers are evaluated once per call. The first true one picks the match rule
            // for every row, checked in this order: isContainFu or containCn, then isPinYin, then
            // isNumeric.
            boolean isContainCh = QueryContact.isContainFu(searchStr);
            boolean isContainCn = QueryContact.containCn(searchStr);
            boolean isPinYin = QueryContact.isPinYin(searchStr);
            boolean isNumber = QueryContact.isNumeric(searchStr);


            int cursorCount = cursor.getCount();
            if (contactIdsNumbers_ == null)
                saveContactIdsNumbers(context);
            String temp = "";// 特殊处理一个源生联系人有多个号码的表中数据重复情况；

            String lastContactId = "";
            ZIMUMap = new HashMap<String, Integer>();
            char begin = 'a';
            String lastHead = "";
            for (int i = 0; i < cursorCount; i++) {
                cursor.moveToPosition(i);
                final String contactId = cursor.getString(cursor
                        .getColumnIndex(Phone._ID));
                String contactName = cursor.getString(cursor
                        .getColumnIndex(Phone.DISPLAY_NAME));
                if (!TextUtils.isEmpty(contactId) && !TextUtils.isEmpty(contactName)) {
                    if (contactId.equals(temp) && contactName.equals(lastContactId)) {
                        continue;
                    }
                    lastContactId = contactName;
                    temp = contactId;
                }

                String number = cursor.getString(cursor.getColumnIndex(Phone.NUMBER));
                String sortKey = cursor.getString(cursor.getColumnIndex("sort_key"));
                String spy = cursor.getString(cursor.getColumnIndex("spy"));
                String pyNameString = "";
                if (sortKey != null && sortKey.length() > 0) {
                    pyNameString = sortKey.substring(0, 1).toUpperCase();
                }
                int photoId = cursor.getInt(cursor
                        .getColumnIndex(Phone.PHOTO_ID));

                String num = ContactUtil.remove86(number);
                boolean hasNoGroupNumber = hasNoGroupNumber(savedContactsInCallingId, contactId);

                // 排除已保存在selectedCallingId下的联系人
                if ((!savedContactsInCallingId.contains("," + contactId + ":" + num + ",") && !(savedContactIdInCallingId
                        + ",").contains("," + contactId + ","))
                        || hasNoGroupNumber) {
                    // 热线联系人不考虑
                    if (Integer.parseInt(contactId) != -10000) {

                        if ((!savedContactsInCallingId.contains("," + contactId + ":" + num + ",") && !(savedContactIdInCallingId
                                + ",").contains("," + contactId + ","))
                                || hasNoGroupNumber) {
                            // openSearch is set in every branch, so no value carries over from the
                            // previous row.
                            if (isContainCh || isContainCn) {
                                if (contactName.contains(searchStr)) {
                                    openSearch = true;
                                } else {
                                    openSearch = false;
                                }
                            } else if (isPinYin) {
                                // A pinyin search tries the display name first, then isMatch
                                // against sort_key, where the search characters must extend
                                // prefixes of the sort key's syllables in order.
                                if (!contactName.contains(searchStr)) {
                                    String matchResult[] = isMatch(searchStr, sortKey);
                                    // Index 1 exists in both result shapes isMatch returns,
                                    // holding "true" or "false".
                                    if (matchResult[1].equals("true")) {
                                        openSearch = true;
                                    } else {
                                        openSearch = false;
                                    }
                                } else {
                                    openSearch = true;
                                }
                            } else if (isNumber) {
                                // Numeric searches also match the normalized number, while the
                                // other kinds compare only the name.
                                if (contactName.contains(searchStr) || num.contains(searchStr)) {
                                    openSearch = true;
                                } else {
                                    openSearch = false;
                                }
                            } else {
                                // 字母 或者 混合情况
                                if (contactName.contains(searchStr)) {
                                    openSearch = true;
                                } else {
                                    openSearch = false;
                                }
                            }
                            if (openSearch) {
                                if (!lastHead.equals(getAlpha(pyNameString))) {
                                    lastHead = getAlpha(pyNameString);
                                    headCharList.add(" ");
                                }
                                headCharList.add(pyNameString);
                                char[] name = spy.toCharArray();
                                if (Character.isLetter(name[0]) && begin != Character.toUpperCase(name[0])) {
                                    begin = Character.toUpperCase(name[0]);
                                    mc.addRow(new Object[]{
                                            ContactInfoProvider.ISNOTACONTACTID,
                                            ContactInfoProvider.ISNOTACONTACTID,
                                            contactName,
                                            sortKey,
                                            begin,
                                            num,
                                            photoId,
                                            "-1",});
                                    ZIMUMap.put(begin + "", Integer.parseInt(contactId));
                                }
                                mc.addRow(new Object[]{
                                        contactId,
                                        contactId,
                                        contactName,
                                        sortKey,
                                        spy,
                                        num,
                                        photoId,
                                        "-1",});
                            }
                        }
                    }
                }
            }
            resultMap.put("cursor", mc);
            resultMap.put("searchCursor", cursor);
            resultMap.put("headCharList", headCharList);
            return resultMap;
        }
    }

    /**
     * resultStr is split on "," into segments, and each segment is split on spaces into syllables.
     * Search characters are consumed left to right: each syllable takes as many as match its own
     * leading characters, and a syllable whose first character differs from the next search
     * character is passed over. The first segment that consumes the whole search returns {segment,
     * "true", matched syllable indexes}. Otherwise the result is {" ", "false"}, which has only
     * two elements. Matching is case-sensitive.
     */
    private String[] isMatch(String strForSearch, String resultStr) {

        // A double space is collapsed so that split(" ") does not yield an empty syllable for it.
        resultStr = resultStr.replaceAll("  ", " ");// 正则表达式
        String str[] = resultStr.split(",");// 按","拆分

        for (int i = 0; i < str.length; i++) {
            StringBuffer sb = new StringBuffer();
            String str1[] = str[i].split(" ");
            String sourceStr = str[i];
            int k = 0;// 已匹配的搜索字符数
            // Example: searching "zsan" in "zhang san", syllable "zhang" takes 'z' and then fails
            // on 's' against "hang". "san" then takes 's', 'a' and 'n', so k reaches 4 and the
            // result is {"zhang san", "true", "0,1"}.
            for (int j = 0; j < str1.length; j++) {
                String pyNameString = str1[j];
                int tempChar = -1;
                // 从已匹配位置起，逐字符匹配当前拼音的开头
                for (int n = k; n < strForSearch.length(); n++) {
                    String sc = strForSearch.substring(n, n + 1);
                    boolean isContain = pyNameString.startsWith(sc);
                    if (isContain) {
                        k++;
                        pyNameString = pyNameString.substring(1, pyNameString.length());
                        // tempChar keeps a syllable's index from being appended once per matched
                        // character.
                        if (tempChar != j) {
                            sb.append(j + ",");
                            tempChar = j;
                        }
                    } else {
                        break;
                    }
                }
            }
            // The trailing comma of the index list is cut, so "0,1," becomes "0,1".
            if (k == strForSearch.length()) {
                String temp1 = sb.toString();
                temp1 = temp1.substring(0, temp1.length() - 1);
                String[] temps = new String[3];
                temps[0] = sourceStr;
                temps[1] = "true";
                temps[2] = temp1;
                return temps;
            }

        }

        return new String[]{" ", "false"};
    }

    /**
     * 获取selectedCallingId号码下的所有联系人
     */
    public Map<String, Object> fuhaoContactsInCallingid(String selectedCallingId) {
        // Lists only the contacts recorded under selectedCallingId, the inverse of
        // fuhaoContactsNotInCallingid, with the same sections, ZIMUMap and headCharList. It
        // returns an empty cursor at once when no FuHao records exist at all.
        synchronized (ContactGroupProvider.this) {
            List<String> headCharList = new ArrayList<String>();
            Map<String, Object> resultMap = new HashMap<String, Object>();
            Cursor cursor = ContactInfoProvider.contactsTableMatrixCursor;
            String[] PHONES_PROJECTION_1 = new String[]{Phone._ID,
                    Phone.CONTACT_ID, Phone.DISPLAY_NAME, "sort_key",
                    "spy", Phone.NUMBER, Phone.PHOTO_ID, "position"};
            MatrixCursor mc = new MatrixCursor(PHONES_PROJECTION_1);

            if (null == cursor || cursor.getCount() == 0) {
                ContactInfoProvider contactInfoProvider = new ContactInfoProvider();
                Map<String, Object> map = contactInfoProvider.queryAllInContactsTable(context);
                cursor = (Cursor) map.get("cursor");
            }
            if (null == cursor || cursor.getCount() == 0) {
                resultMap.put("cursor", mc);
                resultMap.put("headCharList", headCharList);
                return resultMap;
            }


            FuHaoDBContentResolver resolver = new FuHaoDBContentResolver(context);
            List<FuHaoBean> fuHaoBeans = resolver.queryAllFuHao();
            // This early return, like the one above, leaves out "searchCursor".
            if (fuHaoBeans == null || (fuHaoBeans != null && fuHaoBeans.size() <= 0)) {
                // 没有附号
                resultMap.put("cursor", mc);
                resultMap.put("headCharList", headCharList);
                return resultMap;
            }
            String savedContactsInCallingId = ",";
            String savedContactIdInCallingId = ",";
            if (fuHaoBeans != null && fuHaoBeans.size() > 0) {
                for (FuHaoBean fuHaoBean : fuHaoBeans) {
                    if (fuHaoBean.getCallingId().equals(selectedCallingId)) {
                        // Pairs here use ":HDH:" between id and number, and the row test below is
                        // built the same way, as in ",12:HDH:555,".
                        savedContactsInCallingId += "," + fuHaoBean.getContactId() + ":HDH:" + fuHaoBean.getContactNumber() + ",";
                        savedContactIdInCallingId += "," + fuHaoBean.getContactId();
                    }
                }
            }

            int cursorCount = cursor.getCount();
            if (contactIdsNumbers_ == null)
                saveContactIdsNumbers(context);
            String lastHead = "";
            char begin = 'a';
            ZIMUMap = new HashMap<String, Integer>();
            // The other list methods skip only adjacent repeats. This list instead keeps every
            // id+"HDH"+name key seen, so a repeated id and name is skipped wherever it appears in
            // the cursor, at the cost of a linear search of the list for each row.
            List<String> joinTempStrings = new ArrayList<String>();
            for (int i = 0; i < cursorCount; i++) {
                cursor.moveToPosition(i);
                final String contactId = cursor.getString(cursor
                        .getColumnIndex(Phone._ID));
                String contactName = cursor.getString(cursor
                        .getColumnIndex(Phone.DISPLAY_NAME));
                if (!TextUtils.isEmpty(contactId) && !TextUtils.isEmpty(contactName)) {
                    if (joinTempStrings.contains(contactId + "HDH" + contactName)) {
                        continue;
                    }
                    joinTempStrings.add(contactId + "HDH" + contactName);
                }

                String number = cursor.getString(cursor.getColumnIndex(Phone.NUMBER));
                String sortKey = cursor.getString(cursor
                        .getColumnIndex("sort_key"));
                String spy = cursor.getString(cursor.getColumnIndex("spy"));
                String pyNameString = "";
                if (sortKey != null && sortKey.length() > 0) {
                    pyNameString = sortKey.substring(0, 1).toUpperCase();
                }
                int photoId = cursor.getInt(cursor
                        .getColumnIndex(Phone.PHOTO_ID));

                String num = ContactUtil.remove86(number);

                if (i == 0 && !Character.isLetter(spy.toCharArray()[0])) {
                    ZIMUMap.put(spy.toCharArray()[0] + "", 0);
                }
                // 只取已保存在selectedCallingId下的联系人
                if ((savedContactsInCallingId.contains("," + contactId + ":HDH:" + num + ",") || savedContactIdInCallingId
                        .contains("," + contactId + ","))) {
                    // 热线联系人不考虑
                    if (Integer.parseInt(contactId) != -10000) {

                        if ((savedContactsInCallingId.contains("," + contactId + ":HDH:" + num + ",") || savedContactIdInCallingId
                                .contains("," + contactId + ","))) {
                            if (!lastHead.equals(getAlpha(pyNameString))) {
                                lastHead = getAlpha(pyNameString);
                                headCharList.add(" ");
                            }
                            headCharList.add(pyNameString);
                            char[] name = spy.toCharArray();
                            if (Character.isLetter(name[0]) && begin != Character.toUpperCase(name[0])) {
                                begin = Character.toUpperCase(name[0]);
                                mc.addRow(new Object[]{
                                        ContactInfoProvider.ISNOTACONTACTID,
                                        ContactInfoProvider.ISNOTACONTACTID,
                                        contactName,
                                        sortKey,
                                        begin,
                                        num,
                                        photoId,
                                        "-1",});
                                ZIMUMap.put(begin + "", Integer.parseInt(contactId));
                            }
                            mc.addRow(new Object[]{
                                    contactId,
                                    contactId,
                                    contactName,
                                    sortKey,
                                    spy,
                                    num,
                                    photoId,
                                    "-1",});
                        }
                    }
                }
            }
            resultMap.put("cursor", mc);
            resultMap.put("searchCursor", cursor);
            resultMap.put("headCharList", headCharList);
            return resultMap;
        }
    }


    /**
     * 根据组id查询该组下所有联系人的contactId，以逗号分隔
     */
    public String queryContactFromGroupInGroupTable(String srcGroupId) {
        String[] PROJECTION = new String[]{GroupMembership.CONTACT_ID};
        String selectionClause = Data.MIMETYPE + " = ? AND "
                + GroupMembership.GROUP_ROW_ID + " = ?";
        String[] whereArgs = new String[]{GroupMembership.CONTENT_ITEM_TYPE,
                String.valueOf(srcGroupId)};
        Cursor ce = context.getContentResolver().query(
                ContactsContract.Data.CONTENT_URI, PROJECTION, selectionClause,
                whereArgs, null);
        // A null cursor and an empty one both give "".
        if (ce != null) {
            int count = ce.getCount();
            StringBuilder _idAllBuider = new StringBuilder();
            for (int i = 0; i < count; i++) {
                ce.moveToPosition(i);
                String _id = ce.getString(ce
                        .getColumnIndex(GroupMembership.CONTACT_ID));
                _idAllBuider.append(',');
                _idAllBuider.append(_id);

            }
            if (count > 0) {
                _idAllBuider.append(',');
                ce.close();
                return _idAllBuider.toString();
            } else {
                ce.close();
                return "";
            }
        } else {
            return "";
        }
    }


    /**
     * Builds a quoted SQL list such as "('3','7')" from the set, in the set's iteration order, and
     * gives "" for a null or empty set. The last comma is cut before ")" is added.
     */
    public String changeContactIDs(Set<String> As) {
        String ss = "";
        if (As != null) {
            if (As.size() > 0) {
                for (String temp : As) {
                    ss += "\'" + temp + "\',";
                }
                ss = "(" + ss.substring(0, ss.length() - 1) + ")";
            }
        }
        return ss;
    }

}
