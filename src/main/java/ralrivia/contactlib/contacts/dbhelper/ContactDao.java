/*
 * Reads and writes contact tables in the private SQLite database "contact2db" and turns rows into
 * ContactInfo, group and email-contact objects. Most methods open their own handle, run one query,
 * insert, update or delete, and close it; query and rawquery instead keep the handle in the static
 * readDB so the returned Cursor stays readable. queryAll2 combines ContactDataDal and
 * ContactRawDal results through toContactDataMap and convertToObject2. The synchronized methods
 * lock only this instance, while insert, delect and update lock BaseApp.app, which every instance
 * shares.
 */
package ralrivia.contactlib.contacts.dbhelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import ralrivia.common.PointStepWatcher;
import ralrivia.contactlib.contacts.dal.ContactOperateEntry;
import ralrivia.contactlib.contacts.dal.sqlite.ContactDataDal;
import ralrivia.contactlib.contacts.dal.sqlite.ContactGroupRelativeDal;
import ralrivia.contactlib.contacts.dal.sqlite.ContactRawDal;
import ralrivia.contactlib.contacts.dbmodel.ContactsData;
import ralrivia.contactlib.contacts.dbmodel.ContactsGroup;
import ralrivia.contactlib.contacts.dbmodel.ContactsGroupObject;
import ralrivia.contactlib.contacts.dbmodel.ContactsGroupRelative;
import ralrivia.contactlib.contacts.dbmodel.ContactsRaw;
import ralrivia.contactlib.contacts.engine.ContactManager;
import ralrivia.contactlib.contacts.engine.ContactsEngine;
import ralrivia.contactlib.contacts.engine.cache.EmailContactModel;
import ralrivia.contactlib.contacts.model.ContactInfo;
import ralrivia.contactlib.contacts.model.EmailContactBean;
import ralrivia.mail139.common.application.BaseApp;
import ralrivia.mail139.common.utils.StringUtil;
import ralrivia.utils.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ContactDao {

    /**
     * Shared by all instances; replaced and closed by query and rawquery, and closed again by
     * queryAll2 when it finishes.
     */
    private static SQLiteDatabase readDB;
    private static final int MODE_DB = Context.MODE_PRIVATE ;
    private Context mContext;

    public ContactDao(Context context) {
        mContext = context;
    }

    /**
     * Groups data rows by sys_contact_id, keeping each row in input order; for example rows for
     * ids A, B, A give {A:[1st,3rd], B:[2nd]}. A null input yields an empty map, never null.
     */
    public static @NonNull Map<String,List<ContactsData>> toContactDataMap(List<ContactsData> tempList) {
        Map<String,List<ContactsData>> dataList = new HashMap<>();
        if(tempList != null){
            for(ContactsData tempData:tempList){
                if(!dataList.containsKey(tempData.getSys_contact_id())){
                    dataList.put(tempData.getSys_contact_id(),new ArrayList<ContactsData>());
                }
                List<ContactsData> newTempList = dataList.get(tempData.getSys_contact_id());
                newTempList.add(tempData);
            }
        }
        return dataList;
    }

    /**
     * Builds a ContactInfo from one raw row and picks its phones and emails out of the map from
     * toContactDataMap by sys_contact_id; data rows whose type is neither "phone" nor "email" are
     * ignored, and a contact with no entry keeps two empty lists.
     */
    public static @NonNull ContactInfo convertToObject2(@NonNull ContactsRaw raw,@NonNull Map<String,List<ContactsData>> dataList) {
        ContactInfo contact = new ContactInfo();
        contact.setId(raw.getId());
        contact.setName(raw.getName());
        contact.setGroup(raw.getGroup_id());
        // Only the exact string "1" counts as VIP; null or any other value gives false.
        contact.setVip("1".equals(raw.getVip()));
        contact.setSort_key(raw.getSort_key());
        contact.setSimple_sort_key(raw.getSimple_sort_key());
        contact.setContact_id(raw.getSys_contact_id());


        String headImgUrl = raw.getSys_contact_photo();
        // The photo URL is kept only if it is non-null, lacks the default-image path, and either
        // contains the commonimage path or does not end in ".gif"; so ".../a.jpg" is kept, a plain
        // ".../x.gif" is dropped, and a commonimage ".gif" is kept.
        if (headImgUrl != null && ( headImgUrl.contains("/Upload/Photo/CommonHeadImage/commonimage/") || !headImgUrl.endsWith(".gif"))
                && !headImgUrl.contains("/Upload/Photo/CommonHeadImage/default/defaultimage")) {
            contact.setPhotoUrl(raw.getSys_contact_photo());
        }

        contact.setPhones(new ArrayList<String>(2));
        contact.setEmails(new ArrayList<String>(2));
        if(dataList.containsKey(contact.getContact_id())){
            List<ContactsData> list = dataList.get(contact.getContact_id());
            for(ContactsData dataItem:list){
                String domString = dataItem.getData();
                String com_id = dataItem.getType();
                if ("phone".equals(com_id)) {
                    contact.getPhones().add(domString);
                } else if ("email".equals(com_id)) {
                    contact.getEmails().add(domString);
                }
            }
        }
        return contact;
    }

    /**
     * Closes any handle left open by the previous query or rawquery call before opening a new one,
     * so a caller must finish with an earlier Cursor before calling either method again; the new
     * Cursor reads through readDB and the caller closes it.
     */
    public Cursor query(String table, String[] columns, String selection,
                        String[] selectionArgs, String orderBy) {
        if (readDB!=null && readDB.isOpen()) {
            readDB.close();
        }
        readDB = mContext.openOrCreateDatabase("contact2db", MODE_DB, null);
        Cursor cursor = readDB.query(table, columns, selection, selectionArgs, null, null, orderBy);
        return cursor;
    }

    /**
     * Same handle rule as query: the previous readDB is closed first and the returned Cursor
     * depends on the new one staying open.
     */
    public Cursor rawquery(String sql, String[] selectionArgs) {
        if (readDB!=null && readDB.isOpen()) {
            readDB.close();
        }
        readDB = mContext.openOrCreateDatabase("contact2db", MODE_DB, null);
        Cursor cursor = readDB.rawQuery(sql, selectionArgs);
        return cursor;
    }

    /**
     * Updates the group id of the given contacts in one transaction.
     */
    public synchronized void batchUpdateGroupID(@NonNull List<ContactInfo> contactInfoList) {
        // If openOrCreateDatabase throws, this stays null and the finally block skips ending the
        // transaction.
        SQLiteDatabase writeDB = null;
        try {
            writeDB = mContext.openOrCreateDatabase("contact2db", MODE_DB, null);
            writeDB.beginTransaction();
            for (ContactInfo contactInfo : contactInfoList) {
                ContentValues values = new ContentValues();
                values.put("group_id", contactInfo.getGroup());
                String where = "id=?";
                String[] whereValue = {String.valueOf(contactInfo.getId())};
                writeDB.update("contacts_raw", values, where, whereValue);
            }
            // Any exception in the loop skips this call, so endTransaction rolls back every update
            // made in this batch.
            writeDB.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != writeDB) {
                writeDB.endTransaction();
                writeDB.close();
            }
        }
    }


    /**
     * Builds one object per user group holding its cached member contacts; contacts are taken from
     * ContactManager's email-contact cache, not read from the raw table here.
     */
    public synchronized @NonNull List<ContactsGroupObject> queryAllGroupList() {
        // Keyed by contact id; if the cache holds two entries with the same id, the later one
        // wins.
        HashMap<String,ContactInfo> SysContactID2ContactInfoMap = new HashMap<>();
        List<ContactInfo> emailContacts = ContactManager.getInstance().getCacheEmailContacts();
        for (ContactInfo info : emailContacts) {
            SysContactID2ContactInfoMap.put(info.getContact_id(), info);
        }

        ContactGroupRelativeDal groupRelativeDal = new ContactGroupRelativeDal(mContext);
        List<ContactsGroupRelative> relatives =groupRelativeDal.queryAll();

        Map<String, List<ContactInfo>> relativeMaps = new HashMap<>();
        for (ContactsGroupRelative relative : relatives) {
            String groupid = relative.getContact_group_id();
            List<ContactInfo> infos = relativeMaps.get(groupid);
            if (null == infos) {
                infos = new ArrayList<>();
                relativeMaps.put(groupid, infos);
            }
            // Relations whose contact is absent from the cache are dropped, but their group still
            // gets a list, possibly empty.
            if(SysContactID2ContactInfoMap.get(relative.getSys_contact_id()) != null){
                infos.add(SysContactID2ContactInfoMap.get(relative.getSys_contact_id()));
            }
        }
        // Empties the list returned by the DAL once its contents have been copied into
        // relativeMaps.
        relatives.clear();

        List<ContactsGroupObject> resultList = new ArrayList<>();
        List<ContactsGroup> groups = ContactOperateEntry.getAllContactsGroup(mContext);
        for (ContactsGroup group : groups) {
            // Groups with an empty name or with sids equal to "1" or "0" are left out of the
            // result.
            if (TextUtils.isEmpty(group.getName()) || "1".equals(group.getSids()) || "0".equals(group.getSids())) {
                continue;
            }
            ContactsGroupObject object = new ContactsGroupObject();
            object.setId(group.getGroupid());
            object.setName(group.getName());
            object.setSerialIds(group.getSids());
            List<ContactInfo> infos = relativeMaps.get(group.getGroupid());
            // Groups with no relation rows get an empty list, so callers never see a null member
            // list.
            if (null == infos)
                infos = new ArrayList<>();
            object.setContactInfoList(infos);
            resultList.add(object);
        }
        return resultList;
    }

    /**
     * configModel 1 drops raw rows whose group_id is "temp", 2 keeps only those rows, and 3 or any
     * other value keeps all rows; the result is sorted with ContactsEngine.CmpPinYinNew.
     */
    public synchronized List<ContactInfo> queryAll2(int configModel) {
        List<ContactInfo> resultList = null;
        try {
            List<ContactsData> tempList = new ContactDataDal(mContext).queryAll();
            Map<String,List<ContactsData>> dataList = toContactDataMap(tempList);
            List<ContactsRaw> rawList = new ContactRawDal(mContext).queryAll();

            resultList=new ArrayList<>();
            for (ContactsRaw raw : rawList) {
                //是否过滤群组
                String groupid = raw.getGroup_id();
                switch (configModel) {
                    case 1://过滤群组
                        if ("temp".equals(groupid))
                            continue;
                        break;
                    case 2://只显示群组
                        if (!"temp".equals(groupid))
                            continue;
                        break;
                    case 3:
                        break;
                }
                ContactInfo contact = convertToObject2(raw,dataList);
                resultList.add(contact);
            }
            Collections.sort(resultList, new ContactsEngine.CmpPinYinNew());
        } catch (Exception e) {
            // Any failure while reading or converting returns null instead of a partial list.
            resultList=null;
        }finally{
            // Closes the shared readDB left by an earlier query or rawquery call, which also ends
            // any Cursor still reading through it.
            if(readDB!= null){
                readDB.close();
            }
        }
        return resultList;
    }

    /**
     * Returns contacts whose vip column is "1", filling only id and the email list; phones stay
     * empty. Returns null if any step throws.
     */
    public synchronized List<ContactInfo> queryVip() {
        SQLiteDatabase writeDB = null;
        List<ContactInfo> lists = new ArrayList<>();
        try {
            writeDB = mContext.openOrCreateDatabase("contact2db", MODE_DB, null);
            String[] columns = {"id"};
            String selection = "vip=?";
            String[] whereValue = {"1"};
            Cursor cursor = writeDB.query("contacts_raw", columns, selection,
                    whereValue, null, null, null);
            while (cursor.moveToNext()) {
                ContactInfo contact = new ContactInfo();
                int id = cursor.getInt(0);
                contact.setId(id);
                String[] columns1 = {"data", "type"};
                String selection1 = "contacts_raw_id=?";
                String[] whereValue1 = {String.valueOf(id)};
                // One extra query per VIP row fetches its data rows by contacts_raw_id; only type
                // "email" rows are kept.
                Cursor cursor1 = writeDB.query("contacts_data", columns1,
                        selection1, whereValue1, null, null, null, null);
                contact.setPhones(new ArrayList<String>(2));
                contact.setEmails(new ArrayList<String>(2));
                while (cursor1.moveToNext()) {
                    String domString = cursor1.getString(cursor1
                            .getColumnIndex("data"));
                    String com_id = cursor1.getString(cursor1
                            .getColumnIndex("type"));
                    if ("email".equals(com_id)) {
                        contact.getEmails().add(domString);
                    }

                }
                lists.add(contact);
                cursor1.close();
            }
            cursor.close();
        } catch (Exception e) {
            lists = null;
        } finally {
            if (null != writeDB)
                writeDB.close();
        }
        return lists;
    }

    /**
     * Maps each sysContact_id in contacts_state to its sysContact_verson value; a repeated id
     * keeps the last row read.
     */
    public synchronized @NonNull Map<String, String> queryState() {
        Map<String, String> map = new HashMap<>();
        SQLiteDatabase db  = mContext.openOrCreateDatabase("contact2db", MODE_DB, null);
        Cursor cursor = db.query("contacts_state", null, null,
                null, null, null, null);
        while (cursor.moveToNext()) {
            String sysId = cursor.getString(cursor.getColumnIndex("sysContact_id"));
            String version = cursor.getString(cursor.getColumnIndex("sysContact_verson"));
            map.put(sysId,version);

        }
        cursor.close();
        db.close();
        return map;
    }

    /**
     * Returns null when no contacts_raw row has this sys_contact_id; if several match, only the
     * first is used.
     */
    public synchronized ContactInfo queryAppByContactID(String contactID){
        SQLiteDatabase db = mContext.openOrCreateDatabase("contact2db", MODE_DB, null);
        ContactInfo contact = null;
        String[] columns = { "id", "name", "group_id", "vip", "sort_key",
                "simple_sort_key", "sys_contact_photo" };
        String[] whereValue = { contactID };
        Cursor cursor = db.query("contacts_raw", columns,
                "sys_contact_id=?", whereValue, null, null, null);
        if (cursor.moveToFirst()) {
            contact = new ContactInfo();
            int cid = cursor.getInt(0);
            contact.setId(cid);
            contact.setContact_id(contactID);
            contact.setName(cursor.getString(1));
            contact.setGroup(cursor.getString(2));
            String vip = cursor.getString(3);
            // Unlike convertToObject2, any value other than "0", including null, is treated as VIP
            // here.
            contact.setVip(!"0".equals(vip));
            contact.setSort_key(cursor.getString(4));
            contact.setSimple_sort_key(cursor.getString(5));
            // The photo URL is copied as stored, without the filtering that convertToObject2
            // applies.
            contact.setPhotoUrl(cursor.getString(6));

            String[] columns1 = { "data", "type" };
            String selection1 = "contacts_raw_id=?";
            String[] whereValue1 = { String.valueOf(cid) };
            Cursor cursor1 = db.query("contacts_data", columns1,
                    selection1, whereValue1, null, null, null, null);
            contact.setPhones(new ArrayList<String>(2));
            contact.setEmails(new ArrayList<String>(2));
            while (cursor1.moveToNext()) {
                String domString = cursor1.getString(cursor1
                        .getColumnIndex("data"));
                String com_id = cursor1.getString(cursor1
                        .getColumnIndex("type"));
                if ("phone".equals(com_id)) {
                    contact.getPhones().add(domString);
                } else if ("email".equals(com_id)) {
                    contact.getEmails().add(domString);
                }

            }
            cursor1.close();
        }
        cursor.close();
        db.close();


        return contact;
    }

    /**
     * Returns the new row id from SQLiteDatabase.insert, or -1 if the insert failed.
     */
    public long insert(String table, ContentValues values) {
        synchronized (BaseApp.app) {
            SQLiteDatabase database = mContext.openOrCreateDatabase("contact2db", MODE_DB, null);
            long row = database.insert(table, null, values);
            database.close();
            return row;
        }
    }

    /**
     * Inserts every ContentValues of every table key inside one transaction and returns the row id
     * of the last insert only, so an earlier failed insert is not reported. A null or empty map
     * returns 0 without opening the database, and entries with a null list are skipped.
     */
    public long insert(Map<String,List<ContentValues>> mapTableAndContentValueses){
        synchronized (BaseApp.app) {
            long row = 0;
            if(mapTableAndContentValueses != null && mapTableAndContentValueses.size()>0){
                SQLiteDatabase database = mContext.openOrCreateDatabase("contact2db", MODE_DB, null);
                database.beginTransaction();
                Set<Map.Entry<String,List<ContentValues>>> keyValueMap = mapTableAndContentValueses.entrySet();
                for(Map.Entry<String,List<ContentValues>> item:keyValueMap){
                    if(item.getValue()!= null){
                        //循环插入
                        List<ContentValues> list = item.getValue();
                        for(ContentValues data:list){
                            row = database.insert(item.getKey(), null, data);
                        }
                    }
                }
                database.setTransactionSuccessful();
                database.endTransaction();
                database.close();
            }
            return row;
        }
    }

    /**
     * Deletes matching rows and returns how many were removed.
     */
    public int delect(String table, String whereClause, String[] whereArgs) {
        synchronized (BaseApp.app) {
            SQLiteDatabase database = mContext.openOrCreateDatabase("contact2db", MODE_DB,
                    null);
            int row = database.delete(table, whereClause, whereArgs);
            database.close();
            return row;
        }
    }

    /**
     * Removes the whole database file; a failure is only logged.
     */
    public void delectDatabase() {
        try {
            mContext.deleteDatabase("contact2db");
        } catch (Exception e) {
            LogUtil.e("WLY", "delete contact2.db fail");
        }

    }

    /**
     * Returns the number of rows changed.
     */
    public int update(String table, ContentValues values, String whereClause,
                      String[] whereArgs) {
        synchronized (BaseApp.app) {
            SQLiteDatabase database = mContext.openOrCreateDatabase("contact2db", MODE_DB, null);
            int row = database.update(table, values, whereClause, whereArgs);
            database.close();
            return row;
        }
    }

    /**
     * Returns one model per distinct email address in contacts_emailmapping, limited to contacts
     * in groups owned by the given account uids, plus rows of group '-4' when loadSystemGroup is
     * true.
     */
    public @NonNull List<EmailContactModel> getAllEmailContactModel(String[] accountUID, boolean loadSystemGroup) {
        List<EmailContactModel> list = new ArrayList<>();
        PointStepWatcher watch = PointStepWatcher.newWatcher("updLog_getAllEmailContactModel");
        try {
            SQLiteDatabase writeDB = mContext.openOrCreateDatabase("contact2db", MODE_DB, null);
            StringBuilder sb = new StringBuilder();
            // Because of group by m.data with MIN(m.id), SQLite takes display_name and
            // contacts_raw_id from the mapping row with the lowest id for each address.
            sb.append("select m.data,m.display_name,m.contacts_raw_id,MIN(m.id) from contacts_emailmapping  m \n");
            sb.append("  where m.contacts_raw_id in (\n");
            sb.append("  select r.sys_contact_id from contacts_raw r \n");
            sb.append("  inner join contacts_group_relative gr on gr.sys_contact_id=r.sys_contact_id\n");
            sb.append("  inner join contacts_group g on g.groupid=gr.contact_group_id\n");
            sb.append("  where g.account_uid in(");
            sb.append(StringUtil.toSqlParam(accountUID));
            sb.append(")\n  ) ");
            // The OR sits outside the parentheses that close the subquery, so it widens the where
            // clause rather than the subquery's account filter.
            sb.append(loadSystemGroup ? " or m.group_id='-4' " : "");
            sb.append("group by m.data");
            String sql = sb.toString();
            // The watcher records steps a to d around SQL building, the query, row reading and
            // cleanup, and printLog writes the timings even when an exception was caught.
            watch.addStep("a");
            Cursor cursor = writeDB.rawQuery(sql,null);
            watch.addStep("b");
            list = new ArrayList<>(cursor.getCount());
            while(cursor.moveToNext()){
                // The constructor receives display_name, then data (the address), then
                // contacts_raw_id.
                EmailContactModel item = new EmailContactModel(cursor.getString(1),cursor.getString(0),cursor.getString(2));
                list.add(item);
            }
            watch.addStep("c");
            cursor.close();
            writeDB.close();
        } catch (Exception e) {
            // On failure the list holds whatever rows were read before the exception, possibly
            // none.
            e.printStackTrace();
        }
        watch.addStep("d");
        watch.printLog();
        return list;
    }


    /**
     * Returns email rows for contacts whose group_id is '-4', '-5' or '-6', ordered by
     * simple_sort_key descending; a contact with two emails yields two beans.
     */
    public @NonNull List<EmailContactBean> getAllEmailContactInfo() {
        List<EmailContactBean> list = new ArrayList<>();
        SQLiteDatabase writeDB = null;
        try {
            writeDB = mContext.openOrCreateDatabase("contact2db", MODE_DB, null);
            StringBuilder sb = new StringBuilder();
            sb.append("SELECT d.data,r.sys_contact_id,r.name,r.sort_key,r.simple_sort_key,r.group_id ");
            sb.append(" FROM contacts_data d \n inner join contacts_raw r on  r.id=d.contacts_raw_id \n where d.type='email' ");
            sb.append("and (r.group_id='-4' or r.group_id='-5' or group_id = '-6') \n");
            sb.append(" order by r.simple_sort_key desc\n");

            String sql = sb.toString();

            Cursor cursor = writeDB.rawQuery(sql,new String[0]);

            list = new ArrayList<>(cursor.getCount());
            while(cursor.moveToNext()){
                EmailContactBean item = new EmailContactBean();
                item.setEmail(cursor.getString(cursor.getColumnIndex("data")));
                item.setPingyinName(cursor.getString(cursor.getColumnIndex("sort_key")));
                item.setPingyinShortName(cursor.getString(cursor.getColumnIndex("simple_sort_key")));
                item.setUserName(cursor.getString(cursor.getColumnIndex("name")));
                item.setSys_contact_id(cursor.getString(cursor.getColumnIndex("sys_contact_id")));
                item.setGroup_id(cursor.getString(cursor.getColumnIndex("group_id")));
                list.add(item);
            }

            cursor.close();
        } catch (Exception e) {
            // On failure the list keeps any beans added before the exception.
            e.printStackTrace();
        } finally {
            if (writeDB != null) {
                writeDB.close();
            }
        }
        return list;
    }

    /**
     * Looks up mapping rows for the given addresses and joins each to its contacts_raw row by
     * sys_contact_id; null or empty input returns an empty list without opening the database.
     */
    public @NonNull List<EmailContactBean> getEmailContactByEmails(String[] emails) {
        List<EmailContactBean> list = new ArrayList<>();
        if(emails == null || emails.length == 0 ){
            return list;
        }
        try {
            SQLiteDatabase writeDB = mContext.openOrCreateDatabase("contact2db", MODE_DB, null);


            StringBuilder sb = new StringBuilder();
            sb.append("select m.data, r.sys_contact_id, r.name,r.sort_key,r.simple_sort_key,r.group_id from contacts_emailmapping m ");
            sb.append("left join contacts_raw r ");
            sb.append("where m.data in ( ");
            // Emits one placeholder per address, so three addresses give "in ( ?,?,?)", and the
            // array itself is passed as the bind arguments.
            for(int i =0 ,len = emails.length;i<len;i++){
                sb.append("?");
                sb.append((i==len-1) ? ")" : ",");
            }
            sb.append(" and m.contacts_raw_id = r.sys_contact_id");

            String sql = sb.toString();

            Cursor cursor = writeDB.rawQuery(sql,emails);

            list = new ArrayList<>(cursor.getCount());
            while(cursor.moveToNext()){
                EmailContactBean item = new EmailContactBean();
                item.setEmail(cursor.getString(cursor.getColumnIndex("data")));
                item.setPingyinName(cursor.getString(cursor.getColumnIndex("sort_key")));
                item.setPingyinShortName(cursor.getString(cursor.getColumnIndex("simple_sort_key")));
                item.setUserName(cursor.getString(cursor.getColumnIndex("name")));
                item.setSys_contact_id(cursor.getString(cursor.getColumnIndex("sys_contact_id")));
                item.setGroup_id(cursor.getString(cursor.getColumnIndex("group_id")));
                list.add(item);
            }

            cursor.close();
            writeDB.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }


}
