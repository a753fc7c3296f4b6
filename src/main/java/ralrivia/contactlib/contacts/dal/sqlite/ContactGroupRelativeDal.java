/*
 * Manages the contacts_group_relative table of contact2db, whose rows link a contact
 * (sys_contact_id) to a group (contact_group_id). Inserts, updates and reads go through the
 * inherited save, saveList, update, query and rawQuery helpers. Deletes by contact or by group use
 * a private helper that opens its own database and wraps the delete in a transaction.
 * Account-based reads join contacts_group on groupid to filter by the group's account_uid.
 * deleteNotInGroup and deleteNotInRaw remove links whose group or contact is missing from
 * contacts_group or contacts_raw.
 */
package ralrivia.contactlib.contacts.dal.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import ralrivia.contactlib.contacts.dal.IContactGroupRelativeDal;
import ralrivia.contactlib.contacts.dbmodel.ContactsGroupRelative;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人分组关系表Dal
 */
public class ContactGroupRelativeDal extends SqliteOperateBase implements IContactGroupRelativeDal {

	public ContactGroupRelativeDal(Context ctx) {
		super(ctx, "contact2db", "contacts_group_relative");
	}

	@Override
	protected <T> void setCursorToObject(@NonNull Cursor cursor, T model) {
		setValueToObject(cursor, (ContactsGroupRelative) model);
	}

	@Override
	public boolean insert(@NonNull ContactsGroupRelative model) {
		ContentValues cv = new ContentValues();
		setContentValue(cv, model);
		// A single insert goes through save with one row, while the list overload batches through
		// saveList.
		return super.save(cv);
	}

	@Override
	public boolean insert(@NonNull List<ContactsGroupRelative> models) {
		ArrayList<ContentValues> list = new ArrayList<>();
		// The list must be non-null; an empty list still reaches saveList.
		for (ContactsGroupRelative model : models) {
			ContentValues cv = new ContentValues();
			setContentValue(cv, model);
			list.add(cv);
		}
		return super.saveList(list);
	}

	@Override
	public boolean deleteAll() {
		return super.deleteAll();
	}

    @Override
    public boolean deleteByContactId(String contactId) {
        // A null or empty id returns false without opening the database.
        if (TextUtils.isEmpty(contactId)) {
            return false;
        }
        return delete("sys_contact_id=?", new String[] { contactId });
    }

	@Override
	public boolean deleteByGroupId(String groupId) {
		if (TextUtils.isEmpty(groupId)) {
			return false;
		}
		return delete("contact_group_id=?", new String[] { groupId });
	}

    /**
     * The first parameter carries the where clause and the second its bound arguments. The delete
     * runs inside a transaction and returns true once committed, even if no row matched. Any
     * exception is printed and yields false, and the database is closed in finally.
     */
    private boolean delete(String args, String[] where) {
        SQLiteDatabase db = null;
        try {
            db = mContext.openOrCreateDatabase(mDBName, Context.MODE_PRIVATE, null);
            db.beginTransaction();
            db.delete(mTableName, args, where);
            db.setTransactionSuccessful();
            db.endTransaction();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }
	@Override
	public boolean update(@NonNull ContactsGroupRelative model) {
		ContentValues cv = new ContentValues();
		cv.put("sys_contact_id", model.getSys_contact_id());
		cv.put("contact_group_id", model.getContact_group_id());
		// Only the two link columns are updated, on the row whose numeric id matches; the id is
		// bound as a string.
		return super.update(cv, "id=?", new String[] { "" + model.getId() });
	}

	@Override
	@NonNull
	public List<ContactsGroupRelative> queryAll() {
		return query(null,null);
	}

	@Override
	public ContactsGroupRelative queryById(int id) {
		List<ContactsGroupRelative> list = query("id=?", new String[] { String.valueOf(id) });
		// Returns the first matching row, or null when none matches.
		return list != null && !list.isEmpty() ? list.get(0) : null;
	}

	@NonNull
	@Override
	public List<ContactsGroupRelative> queryByContactId(String sysContactId) {
		return query("sys_contact_id=?", new String[] { String.valueOf(sysContactId) });
	}

	public List<ContactsGroupRelative> queryByAccount(String accountUid) {
		String sql = "select gr.* from contacts_group_relative gr ,contacts_group g  where  gr.contact_group_id = g.groupid and g.account_uid = ? ";
		return super.rawQuery(ContactsGroupRelative.class,
				sql, new String[] {accountUid});
	}

	public List<ContactsGroupRelative> queryWebByAccount(String accountUid) {
		// Uses the same join as queryByAccount but skips links to groups whose group_type is "3".
		String sql = "select gr.* from contacts_group_relative gr ,contacts_group g  where  gr.contact_group_id = g.groupid and g.account_uid = ? and g.group_type != ?";
		return super.rawQuery(ContactsGroupRelative.class,
				sql, new String[] {accountUid,"3"});
	}

	@NonNull
	private List<ContactsGroupRelative> query(String selection, String[] selectionArgs) {
		return super.query(ContactsGroupRelative.class, null,selection, selectionArgs, null, null, null);
	}

	private void setContentValue(@NonNull ContentValues cv, @NonNull ContactsGroupRelative model) {
		cv.put("sys_contact_id", model.getSys_contact_id());
		cv.put("contact_group_id", model.getContact_group_id());
	}

	private void setValueToObject(@NonNull Cursor c, @NonNull ContactsGroupRelative model) {
		model.setId(c.getInt(c.getColumnIndex("id")));
		model.setSys_contact_id(c.getString(c.getColumnIndex("sys_contact_id")));
		model.setContact_group_id(c.getString(c.getColumnIndex("contact_group_id")));
	}
	@Override
	public boolean deleteNotInGroup() {
	
		// Deletes links whose contact_group_id is not among the non-null, non-empty groupid values
		// of contacts_group.
		String clause = "contact_group_id not in (select groupid from "
				+ "contacts_group"
				+ " where groupid not null and groupid!='')";

		return super.deleteTable(clause.toString(), null);
	}

	@Override
	public boolean deleteNotInRaw() {
		
		// Likewise deletes links whose sys_contact_id has no non-null, non-empty counterpart in
		// contacts_raw.
		String clause = "sys_contact_id not in (select sys_contact_id from "
				+ "contacts_raw"
				+ " where sys_contact_id not null and sys_contact_id!='')";

		return super.deleteTable(clause.toString(), null);
	}

}
