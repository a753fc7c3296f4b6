/*
 * Manages group rows in the contacts_group table of contact2db. Each group has a numeric id, a
 * groupid key, a name, an owning account_uid, a group_type and a VIP flag. Some reads use the
 * inherited query helper. queryAll, queryById, queryByGroupType and queryByContact instead open
 * their own database handle, walk the cursor with setValueToObject, swallow any exception and
 * close the handle in finally. update matches on groupid, while queryById matches the numeric id.
 */
package ralrivia.contactlib.contacts.dal.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;

import ralrivia.contactlib.contacts.dal.IContactGroupInfoDal;
import ralrivia.contactlib.contacts.dbmodel.ContactsGroup;

import java.util.ArrayList;
import java.util.List;

public class ContactGroupInfoDal extends SqliteOperateBase implements IContactGroupInfoDal {

	public ContactGroupInfoDal(Context ctx) {
		super(ctx, "contact2db", "contacts_group");
	}

	@Override
	protected <T> void setCursorToObject(@NonNull Cursor cursor, T t) {
		// The cast requires the generic target to be a ContactsGroup.
		setValueToObject(cursor, (ContactsGroup) t);
	}

	@Override
	public boolean insert(ContactsGroup model) {
		// Single inserts reuse the batch path through a one-element list.
		List<ContactsGroup> models = new ArrayList<ContactsGroup>();
		models.add(model);
		return insert(models);
	}

	@Override
	public boolean insert(List<ContactsGroup> models) {
		// A null or empty list returns false without opening the database.
		if (null == models || models.size() <= 0) {
			return false;
		}
		List<ContentValues> contentValueses = new ArrayList<ContentValues>();
		for (ContactsGroup model : models) {
			ContentValues cv = new ContentValues();
			setContentValue(cv, model);
			contentValueses.add(cv);
		}
		return super.saveList(contentValueses);
	}

	@Override
	public boolean deleteAll() {
		// Uses an empty where clause with no arguments, the same form ContactDataDal uses.
		return super.deleteTable("", null);
	}

	@Override
	public boolean update(@NonNull ContactsGroup model) {
		ContentValues contentValues = new ContentValues();
		setContentValue(contentValues, model);
		// Rewrites every mapped column of the row whose groupid equals the model's, so the model
		// must carry a groupid; the numeric id plays no part.
		return super.update(contentValues, "groupid=?", new String[] { model.getGroupid() });
	}

	@Override
	@NonNull
	public List<ContactsGroup> queryAll() {
		List<ContactsGroup> result = new ArrayList<ContactsGroup>();
		SQLiteDatabase db = null;
		try {
			// If an exception occurs partway through the loop it is swallowed and the rows read so
			// far are returned, so the list may be partial.
			db = mContext.openOrCreateDatabase(mDBName, Context.MODE_PRIVATE, null);
			Cursor cursor = db.query(mTableName, null, "", new String[] {}, null, null, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					ContactsGroup model = new ContactsGroup();
					setValueToObject(cursor, model);
					result.add(model);
				}
			}
			cursor.close();
		} catch (Exception ignored) {
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return result;
	}

	@Override
	public ContactsGroup queryById(String id) {
		SQLiteDatabase db = null;
		ContactsGroup model = null;
		try {
			db = mContext.openOrCreateDatabase(mDBName, Context.MODE_PRIVATE, null);
			// Matches the numeric id column, not groupid. The first row is used, and null is
			// returned when nothing matches or the query fails.
			Cursor cursor = db.query(mTableName, null, "id=?", new String[] { id }, null,
					null, null);
			if (cursor != null && cursor.moveToNext()) {
				model = new ContactsGroup();
				setValueToObject(cursor, model);
			}
			cursor.close();
		} catch (Exception ignored) {
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return model;
	}

	/**
	 *
	 * @param account_uid
	 *            账号uuid
	 * @param groupType
	 * @return
	 */
	@Override
	@NonNull
	public List<ContactsGroup> queryByGroupType(String account_uid, String groupType) {
		List<ContactsGroup> result = new ArrayList<ContactsGroup>();
		SQLiteDatabase db = null;
		try {
			db = mContext.openOrCreateDatabase(mDBName, Context.MODE_PRIVATE, null);
			Cursor cursor = db.query(mTableName, null, "account_uid=? and group_type=?",
					new String[] { account_uid, groupType }, null, null, "id asc");
			// With no rows the initial empty list is returned, so the result is never null.
			if (cursor != null && cursor.getCount() > 0) {
				result = new ArrayList<ContactsGroup>();
				while (cursor.moveToNext()) {
					ContactsGroup model = new ContactsGroup();
					setValueToObject(cursor, model);
					result.add(model);
				}
			}
			cursor.close();
		} catch (Exception ignored) {
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return result;
	}

	@Override
	@NonNull
	public List<ContactsGroup> queryByAccount(String accountId) {
		// Ordered by group_type ascending, then groups with isVip 1 before the others, then by id.
		return super.query(ContactsGroup.class, null, "account_uid=?", new String[] { accountId },
				null, null, "group_type asc,isVip desc,id asc");
	}

	@Override
	@NonNull
	public List<ContactsGroup> queryByAccountExculdeGroupType(String account_uid, String groupType) {
		// Uses the same ordering as queryByAccount and leaves out groups of the given type.
		return super.query(ContactsGroup.class, null, "account_uid=? and group_type!=?",
				new String[] { account_uid, groupType }, null, null, "group_type asc,isVip desc,id asc");
	}

	@Override
	public boolean delete(String account_uid, String groupType) {
		// Removes only the account's groups of this type; the one-argument overload below drops
		// the type condition.
		return super.deleteTable("account_uid=? and group_type=?", new String[] { account_uid,
				groupType });
	}

	@Override
	public boolean delete(String account_uid) {
		return super.deleteTable("account_uid=?", new String[] { account_uid });
	}

	/**
	 * 联系人所在组信息列表
	 * 
	 * @param sysContactId
	 * @return
	 */
	@NonNull
	@Override
	public List<ContactsGroup> queryByContact(String sysContactId) {
		List<ContactsGroup> models = new ArrayList<ContactsGroup>();
		SQLiteDatabase db = null;
		try {
			db = mContext.openOrCreateDatabase(mDBName, Context.MODE_PRIVATE, null);

			// Joins the raw contact to its relative rows and then to groups by groupid. group by
			// g.id returns each group once even if several rows link the contact to it.
			final String sql = "select g.* from contacts_raw r\n"
					+ "inner join contacts_group_relative gr on gr.sys_contact_id = r.sys_contact_id\n"
					+ "inner join contacts_group g on g.groupid = gr.contact_group_id\n"
					+ "where r.sys_contact_id = ? \n" + "group by g.id";
			Cursor cursor = db.rawQuery(sql, new String[] { sysContactId });
			if (cursor != null) {
				while (cursor.moveToNext()) {
					ContactsGroup model = new ContactsGroup();
					setValueToObject(cursor, model);
					models.add(model);
				}
			}
			cursor.close();
		} catch (Exception ignored) {
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return models;
	}

	private void setContentValue(@NonNull ContentValues cv, @NonNull ContactsGroup model) {
		cv.put("visible", model.getSids());
		cv.put("name", model.getName());
		cv.put("groupid", model.getGroupid());
		cv.put("account_uid", model.getAccount_uid());
		cv.put("group_type", model.getGroup_type());
		// isVip is stored as "1" or "0" and read back in setValueToObject by comparing the integer
		// to 1, so both sides must change together.
		cv.put("isVip", model.isVip() ? "1" : "0");
	}

	private void setValueToObject(@NonNull Cursor c, @NonNull ContactsGroup model) {
		model.setId(c.getInt(c.getColumnIndex("id")));
		model.setVisible(c.getString(c.getColumnIndex("visible")));
		model.setName(c.getString(c.getColumnIndex("name")));
		model.setGroupid(c.getString(c.getColumnIndex("groupid")));
		model.setAccount_uid(c.getString(c.getColumnIndex("account_uid")));
		model.setGroup_type(c.getString(c.getColumnIndex("group_type")));
		model.setVip(c.getInt(c.getColumnIndex("isVip")) == 1);
	}

}
