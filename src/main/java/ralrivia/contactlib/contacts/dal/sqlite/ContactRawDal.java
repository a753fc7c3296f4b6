/*
 * Data access for the contacts_raw table: turns ContactsRaw objects into ContentValues for
 * inserts, builds where clauses and joined SQL for queries and deletes, and maps cursor rows back
 * into ContactsRaw or ContactsRawExt. Only deleteAll, deleteByGroupId and deleteByRawId follow the
 * raw delete with ContactDataDal.deleteNotInRaw, which clears data rows left without a raw
 * contact. Account-based queries join contacts_group_relative and contacts_group to filter on
 * account_uid. The group_id value "temp" marks temporary contacts, and several filters and deletes
 * include or exclude them by that value.
 */
package ralrivia.contactlib.contacts.dal.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.support.annotation.NonNull;

import ralrivia.contactlib.contacts.dal.IContactRawDal;
import ralrivia.contactlib.contacts.dbmodel.ContactConst;
import ralrivia.contactlib.contacts.dbmodel.ContactsRaw;
import ralrivia.contactlib.contacts.dbmodel.ContactsRawExt;
import ralrivia.contactlib.contacts.indexListView.util.PinYin;

import java.util.ArrayList;
import java.util.List;

public class ContactRawDal extends SqliteOperateBase implements IContactRawDal {
    public ContactRawDal(Context context) {
        super(context, DataBaseConfig.DB_NAME, DataBaseConfig.TABLE_CONTACT_RAW);
    }

    @Override
    public boolean insert(ContactsRaw object) {
        // Wrapping the single object in a one-element list sends it through the same ContentValues
        // building and saveList path as a batch insert.
        List<ContactsRaw> objList = new ArrayList<ContactsRaw>();
        objList.add(object);
        return insert(objList);
    }

    @Override
    public boolean insert(List<ContactsRaw> objList) {
        // A null or empty list returns false without touching the database.
        if (objList == null || objList.size() <= 0) return false;
        List<ContentValues> insertList = new ArrayList<ContentValues>();
        for (ContactsRaw raw : objList) {
            ContentValues contentValues = new ContentValues();
            setContentValue(contentValues, raw);
            insertList.add(contentValues);
        }
        return super.saveList(insertList);
    }

    @Override
    public boolean deleteAll() {
        boolean isDeleteSuccess = super.deleteTable("", null);
        // The data-table cleanup runs only after the raw rows are gone, so it can see which
        // contacts no longer exist; the returned value reflects only the raw delete, not this
        // cleanup.
        ContactDataDal contactDataDal = new ContactDataDal(mContext);
        contactDataDal.deleteNotInRaw();
        return isDeleteSuccess;
    }

    @Override
    public boolean deleteByGroupId(String groupId) {
        boolean isDeleteSuccess = super.deleteTable("group_id=?", new String[]{groupId});
        ContactDataDal contactDataDal = new ContactDataDal(mContext);
        contactDataDal.deleteNotInRaw();
        return isDeleteSuccess;
    }

    @Override
    public boolean deleteByRawId(String rawId) {
        boolean isDeleteSuccess = super.deleteTable("sys_contact_id=?", new String[]{rawId});
        ContactDataDal contactDataDal = new ContactDataDal(mContext);
        contactDataDal.deleteNotInRaw();
        return isDeleteSuccess;
    }

    /**
     * Unlike the delete methods above, this one does not clean up contacts_data afterwards. A null
     * or empty id list returns false. Batches of 800 keep each statement's bound placeholders
     * below SQLite's default limit of 999 host parameters.
     */
    public boolean delete(final String... contactId) {
        if (contactId == null || contactId.length == 0)
            return false;
        //如果contractId较多，需要分批进行删除
        return deleteWithLimit(contactId, 0, 800);
    }

    /**
     * Deletes one batch starting at start, then recurses on the rest. With 2000 ids: batch 0..799,
     * recurse at 800 with 1200 left, batch 800..1599, recurse at 1600 with 400 left, final batch
     * of 400. Because of the short-circuit &&, a failed batch stops every later batch from
     * running. Recursion only happens when more than itemCount ids remain, so the recursive start
     * is always in range and the exception can only come from the first call.
     */
    private boolean deleteWithLimit(final String[] contactId, int start, int itemCount) {
        if (start < 0 || start >= contactId.length) {
            throw new IllegalArgumentException("start值非法，" + start);
        }
        boolean isDeleteSuccess = false;
        int length = contactId.length - start;
        String[] newArgs = new String[Math.min(length, itemCount)];
        System.arraycopy(contactId, start, newArgs, 0, newArgs.length);

        // Produces one placeholder per id: the loop appends n-1 "?," pieces and the last "?)"
        // closes the list, e.g. three ids give "sys_contact_id in (?,?,?)".
        StringBuilder sys_contact_id = new StringBuilder("sys_contact_id in (");
        for (int i = 0; i < newArgs.length - 1; i++) {
            sys_contact_id.append("?").append(",");
        }
        sys_contact_id.append("?").append(")");
        isDeleteSuccess = super.deleteTable(sys_contact_id.toString(), newArgs);
        if (length > itemCount)
            return isDeleteSuccess && deleteWithLimit(contactId, start + itemCount, itemCount);
        else
            return isDeleteSuccess;
    }

    @Override
    public List<ContactsRaw> queryByContactId(String contactId) {
        return super.query(ContactsRaw.class, null, "sys_contact_id=?", new String[]{contactId},
                null, null, null);
    }

    @Override
    public List<ContactsRaw> queryAll() {
        return super.query(ContactsRaw.class, null, "", new String[]{}, null, null, null);
    }

    @Override
    public boolean updateName(String sysContactId, String name) {
        ContentValues cv = new ContentValues();
        cv.put("name", name);
        // Both sort keys are recomputed from the new name with PinYin, so sorting by sort_key or
        // simple_sort_key stays in step with the renamed contact.
        cv.put("sort_key", PinYin.getSortPingYin(name));
        cv.put("simple_sort_key", PinYin.getSimplePinYin(name));
        return super.update(cv, "sys_contact_id=?", new String[]{sysContactId});
    }

    @Override
    @Deprecated
    public boolean deleteNotInRelative() {
        // Removes raw contacts that are in neither GROUP_PHONE nor the temp group and whose
        // sys_contact_id no longer appears in the group relation table. Null or empty ids in that
        // table are ignored by the subquery.
        return super.deleteTable("group_id!=? and group_id!=? and sys_contact_id not in (select sys_contact_id from contacts_group_relative where sys_contact_id not null and sys_contact_id!='') ",
                new String[]{ContactConst.GROUP_PHONE, "temp"});
    }

    @Override
    public boolean deleteNotInRelativeAll() {
        // Same orphan cleanup as deleteNotInRelative, but temp contacts are also removed; only
        // GROUP_PHONE rows are spared.
        return super.deleteTable("group_id!=? and sys_contact_id not in (select sys_contact_id from contacts_group_relative where sys_contact_id not null and sys_contact_id!='') ",
                new String[]{ContactConst.GROUP_PHONE});
    }

    @Override
    public List<ContactsRaw> queryByAccount(String accountUid) {
        // Because the where clause filters on g.account_uid, rows with no matching group drop out,
        // so the left joins act like inner joins. Grouping by r.id collapses a contact that
        // belongs to several of the account's groups into a single result row.
        String sql = "select r.* from contacts_raw r  \n" +
                "left join contacts_group_relative gr on gr.sys_contact_id = r.sys_contact_id\n" +
                "left join contacts_group g on g.groupid=gr.contact_group_id\n" +
                "where g.account_uid = ? \n" +
                "group by r.id \n" +
                "order by r.id asc\n";
        return super.rawQuery(ContactsRaw.class, sql, new String[]{accountUid});
    }

    @Override
    public List<ContactsRawExt> queryRawExtByAccount(String accountUid) {
        // No group by here: a contact in several groups of the account appears once per group,
        // each time with that group's contact_group_id set on the ContactsRawExt.
        String sql = "select r.*,gr.contact_group_id  from contacts_raw r  \n" +
                "left join contacts_group_relative gr on gr.sys_contact_id = r.sys_contact_id\n" +
                "left join contacts_group g on g.groupid=gr.contact_group_id\n" +
                "where   g.account_uid = ? \n" +
                "order by r.id asc\n";
        return super.rawQuery(ContactsRawExt.class, sql, new String[]{accountUid});
    }

    @Override
    public List<ContactsRawExt> queryRawExtByAccount(String accountUid, String groupType) {
        // Same per-group rows as the single-argument overload, narrowed to groups whose group_type
        // equals the given value.
        String sql = "select r.*,gr.contact_group_id  from contacts_raw r  \n" +
                "left join contacts_group_relative gr on gr.sys_contact_id = r.sys_contact_id\n" +
                "left join contacts_group g on g.groupid=gr.contact_group_id\n" +
                "where   g.account_uid = ? and g.group_type=? \n" +
                "order by r.id asc\n";
        return super.rawQuery(ContactsRawExt.class, sql, new String[]{accountUid, groupType});
    }

    @Override
    public List<ContactsRawExt> queryRawExtExculdeGroupType(String accountUid, String groupType) {
        // Per-group rows for the account, keeping only groups whose group_type differs from the
        // given value.
        String sql = "select r.*,gr.contact_group_id  from contacts_raw r  \n" +
                "left join contacts_group_relative gr on gr.sys_contact_id = r.sys_contact_id\n" +
                "left join contacts_group g on g.groupid=gr.contact_group_id\n" +
                "where   g.account_uid = ? and g.group_type!=? \n" +
                "order by r.id asc\n";
        return super.rawQuery(ContactsRawExt.class, sql, new String[]{accountUid, groupType});
    }

    @Override
    public List<ContactsRaw> queryByGroupType(String groupId) {
        // Filters on the group_id column with the given value.
        return super.query(ContactsRaw.class, null, "group_id=?", new String[]{groupId},
                null, null, null);
    }

    /**
     * @description 删除重复的联系人，重复的联系人是指：坚信了邮箱地址一样的两个联系人
     * 有一个是临时联系人，一个是非临时联系人，则删除临时联系人
     */
    @Override
    public boolean deleteDuplicateContact() {
        // Selects temp contacts that have a contacts_data value also held by a contact outside the
        // temp group; both placeholders are bound to "temp", and only those temp raw rows are
        // deleted.
        String sql = "sys_contact_id in\n" +
                "( \n" +
                "  select r.sys_contact_id from contacts_data d \n" +
                "  inner join contacts_raw r on r.sys_contact_id=d.sys_contact_id\n" +
                "  where r.group_id=? and d.data in \n" +
                "  (\n" +
                "    select dd.data from contacts_data dd \n" +
                "    inner join contacts_raw rr on rr.sys_contact_id=dd.sys_contact_id\n" +
                "    where rr.group_id!=?\n" +
                "  ) \n" +
                ")";
        return super.deleteTable(sql, new String[]{"temp", "temp"});
    }

    @Override
    public boolean delete(String name, String mail, String type) {
        // The name is matched with LIKE, so % or _ inside it act as wildcards; temp_mail and
        // group_id must match exactly.
        String where = "name like ?" + " AND " +
                "temp_mail" + "=?" + " AND " +
                "group_id" + "=?";
        return super.deleteTable(where, new String[]{name, mail, type});
    }

    @Override
    public List<ContactsRaw> queryByTempEmail(String tempMail) {
        return super.query(ContactsRaw.class, null, "temp_mail=?", new String[]{tempMail},
                null, null, null);
    }

    @Deprecated
    @Override
    public List<ContactsRaw> queryByTempEmail(String accountUid, String tempMail) {
        String sql = "select r.*  from contacts_raw r  \n" +
                "left join contacts_group_relative gr on gr.sys_contact_id = r.sys_contact_id\n" +
                "left join contacts_group g on g.groupid=gr.contact_group_id\n" +
                "where   g.account_uid = ? and r.temp_mail=?";
        return super.rawQuery(ContactsRaw.class, sql, new String[]{accountUid, tempMail});
    }

    @Override
    public boolean deleteLikeEmail(String email) {
        // Wrapping the email in % matches any temp_mail that contains it anywhere, not only exact
        // addresses.
        return super.deleteTable("temp_mail like ?", new String[]{"%" + email + "%"});
    }

    @Override
    public int queryRawCounts(boolean isIncludeTemp) {
        // When isIncludeTemp is false, rows whose group_id is "temp" are left out of the count;
        // otherwise every row is counted.
        if (!isIncludeTemp)
            return super.queryCount("group_id" + " != ?", new String[]{"temp"});
        else
            return super.queryCount(null, null);
    }

    /**
     * Copies ten columns for insert. id is not written here; it is read back in setValueToObject.
     */
    private void setContentValue(@NonNull ContentValues contentValues, @NonNull ContactsRaw object) {
        contentValues.put("vip", object.getVip());
        contentValues.put("sys_contact_photo", object.getSys_contact_photo());
        contentValues.put("lasttime", object.getLasttime());
        contentValues.put("sort_key", object.getSort_key());
        contentValues.put("name", object.getName());
        contentValues.put("group_id", object.getGroup_id());
        contentValues.put("sys_contact_id", object.getSys_contact_id());
        contentValues.put("simple_sort_key", object.getSimple_sort_key());
        contentValues.put("web_contact", object.getWeb_contact());
        contentValues.put("temp_mail", object.getTemp_mail());
    }

    private void setValueToObject(@NonNull Cursor cursor, @NonNull ContactsRaw object) {
        object.setId(cursor.getInt(cursor.getColumnIndex("id")));
        object.setVip(cursor.getString(cursor.getColumnIndex("vip")));
        object.setSys_contact_photo(cursor.getString(cursor.getColumnIndex("sys_contact_photo")));
        object.setLasttime(cursor.getString(cursor.getColumnIndex("lasttime")));
        object.setSort_key(cursor.getString(cursor.getColumnIndex("sort_key")));
        object.setName(cursor.getString(cursor.getColumnIndex("name")));
        object.setGroup_id(cursor.getString(cursor.getColumnIndex("group_id")));
        object.setSys_contact_id(cursor.getString(cursor.getColumnIndex("sys_contact_id")));
        object.setSimple_sort_key(cursor.getString(cursor.getColumnIndex("simple_sort_key")));
        object.setWeb_contact(cursor.getString(cursor.getColumnIndex("web_contact")));
        object.setTemp_mail(cursor.getString(cursor.getColumnIndex("temp_mail")));
        // contact_group_id is read only for ContactsRawExt, because only the queryRawExt queries
        // select gr.contact_group_id.
        if (object instanceof ContactsRawExt) {
            ContactsRawExt contactsRawExt = (ContactsRawExt) object;
            contactsRawExt.setContactGroupId(cursor.getString(cursor.getColumnIndex("contact_group_id")));
        }
    }

    /**
     * Every row object is cast to ContactsRaw, so any other result type passed to the base query
     * methods fails with a ClassCastException.
     */
    @Override
    protected <T> void setCursorToObject(@NonNull Cursor cursor, T t) {
        setValueToObject(cursor, (ContactsRaw) t);
    }
}
