/*
 * Stores and reads contact detail rows in the contacts_data table of the contact2db database, each
 * row carrying a type, a data value and links to a raw contact through sys_contact_id and
 * contacts_raw_id. Writes convert models to ContentValues with setContentValue and hand the batch
 * to the inherited saveList. Reads use the inherited query and rawQuery helpers, and
 * setCursorToObject maps a cursor row onto a model through setValueToObject. Several reads join
 * contacts_raw, contacts_group_relative and contacts_group to pick data by raw group, account or
 * group type. updateContactDataKey copies contacts_raw_id over from contacts_raw, so it must run
 * after the raw rows it links to exist.
 */
package ralrivia.contactlib.contacts.dal.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;

import ralrivia.contactlib.contacts.dal.IContactDataDal;
import ralrivia.contactlib.contacts.dbmodel.ContactsData;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人具体信息表dal
 */
public class ContactDataDal extends SqliteOperateBase implements
		IContactDataDal {

	public ContactDataDal(Context ctx) {
		super(ctx, "contact2db", "contacts_data");
	}

	@Override
	protected <T> void setCursorToObject(@NonNull Cursor cursor, T model) {
		// The cast means the generic model must be a ContactsData; the column-to-field mapping
		// lives in setValueToObject.
		setValueToObject(cursor, (ContactsData) model);
	}

	@Override
	public boolean insert(ContactsData model) {
		// Wraps the single model in a one-element list so single and batch inserts share one
		// conversion and save path.
		List<ContactsData> models = new ArrayList<ContactsData>();
		models.add(model);
		return insert(models);
	}

	@Override
	public boolean insert(List<ContactsData> models) {
		// A null or empty list returns false without touching the database, so callers cannot tell
		// this apart from a failed save.
		if (null == models || models.size() <= 0) {
			return false;
		}
		List<ContentValues> contentValueses = new ArrayList<>();
		for (ContactsData model : models) {
			ContentValues cv = new ContentValues();
			setContentValue(cv, model);
			contentValueses.add(cv);
		}
		return super.saveList(contentValueses);
	}
	
	/**
	 * Column names written here must match those read back in setValueToObject; the id column is
	 * not written here.
	 */
	private void setContentValue(@NonNull ContentValues cv, @NonNull ContactsData model) {
		cv.put("type", model.getType());
		cv.put("data", model.getData());
		cv.put("sys_contact_id", model.getSys_contact_id());
		cv.put("contacts_raw_id", model.getContacts_raw_id());
		cv.put("field_id", model.getField_id());
		cv.put("logic_type", model.getLogic_type());
	}

	@Override
	public boolean deleteAll() {
		// Uses an empty where clause with no arguments, instead of the inherited deleteAll that
		// the other accessors call.
		return super.deleteTable("", null);
	}

	@Override
	public boolean deleteNotInRaw() {
		// Removes detail rows whose sys_contact_id is set but no longer appears in contacts_raw;
		// the first condition keeps rows whose sys_contact_id is null.
		String sql = "sys_contact_id is not null and sys_contact_id NOT in (select distinct(sys_contact_id) from contacts_raw )";
		return super.deleteTable(sql, null);
	}


	@Override
	public boolean deleteBySysContactId(String sysContactId) {
		String where = "sys_contact_id=?";
		String[] whereArg = new String[] {sysContactId};
		return super.deleteTable(where, whereArg);
	}
	
	@Override
	public boolean deleteByContactRawId(String contactRawId) {
		String where = "contacts_raw_id=?";
		String[] whereArg = new String[] {contactRawId};
		return super.deleteTable(where, whereArg);
	}

	/**
	 * Matches the given ids against sys_contact_id. A null or empty array returns false before any
	 * SQL is built, which also keeps the start check in deleteWithLimit from throwing.
	 */
	public boolean deleteByContactIds(String... contactIds) {
		if (contactIds == null || contactIds.length == 0) {
			return false;
		}
		return deleteWithLimit(contactIds, 0, 800);
	}

	// Deletes in chunks of at most "limit" ids to stay within SQLite's bound-argument limit
	private boolean deleteWithLimit(String[] ids, int start, int limit) {
		// start must index an existing element; the recursion below only advances start while ids
		// remain, so valid calls never reach this throw.
		if (start < 0 || start >= ids.length) {
			throw new IllegalArgumentException("start值非法，" + start);
		}

		boolean result = false;
		// For 2000 ids and a limit of 800, left is 2000 and the first chunk takes 800. The
		// recursive call at start 800 takes another 800, and the call at start 1600 takes the
		// remaining 400 and stops.
		int left = ids.length - start;
		String[] removes = new String[Math.min(left, limit)];
		System.arraycopy(ids, start, removes, 0, removes.length);
		// Builds one placeholder per chunk id and binds the chunk as the arguments. For example,
		// three ids give "sys_contact_id in (?,?,?)".
		StringBuilder clause = new StringBuilder();
		clause.append("sys_contact_id in (");
		for (int i = 0; i < removes.length - 1; i++) {
			clause.append("?");
			clause.append(",");
		}
		clause.append("?");
		clause.append(")");
		result = super.deleteTable(clause.toString(), removes);

		if (left > removes.length) {
			// The && short-circuits, so once a chunk fails the later chunks are not deleted and
			// false is returned.
			return result && deleteWithLimit(ids, start + removes.length, limit);
		} else {
			return result;
		}
	}

	@Override
	public boolean updateContactDataKey() {
		// The correlated subquery sets each row's contacts_raw_id to the id of the contacts_raw
		// row that shares its sys_contact_id, cast to text. Rows without a sys_contact_id are left
		// alone, and a row with no matching raw contact gets null.
		String sql = "update contacts_data set contacts_raw_id=cast((select id from contacts_raw where contacts_data.sys_contact_id=contacts_raw.sys_contact_id)as varchar(8))"
				+ "\nwhere sys_contact_id not null";
		super.executeSql(sql,new String[]{});
		// Returns true whatever executeSql did, so this result does not report a failed update.
		return true;
	}

	@Override
	public List<ContactsData> query(String contactRawId, String contactDataMimeType, String contactDataMainId) {
		// Finds the detail rows of one raw contact that have this type and exactly this data
		// value.
		String selection = "contacts_raw_id=? and type=? and data=?";
		String[] args = {contactRawId, contactDataMimeType, contactDataMainId};

		return super.query(ContactsData.class, null,selection, args, null, null, null);
	}


	private void setValueToObject(@NonNull Cursor c, @NonNull ContactsData model) {
		// Reads every column by name, so the cursor must select all contacts_data columns, as the
		// select d.* joins below do.
		model.setId(c.getInt(c.getColumnIndex("id")));

		model.setSys_contact_id(c.getString(c.getColumnIndex("sys_contact_id")));
		model.setContacts_raw_id(c.getString(c.getColumnIndex("contacts_raw_id")));
		model.setType(c.getString(c.getColumnIndex("type")));
		model.setData(c.getString(c.getColumnIndex("data")));
		model.setField_id(c.getString(c.getColumnIndex("field_id")));
		model.setLogic_type(c.getString(c.getColumnIndex("logic_type")));
	}

	@Override
	public List<ContactsData> queryAll() {
		return super.query(ContactsData.class, null, "",new String[]{}, null, null, null);
	}

	@Override
	public List<ContactsData> queryBySysContactId(String sysContactId) {
		String selection = "sys_contact_id=?";
		String[] args = {sysContactId};
		return super.query(ContactsData.class, null,selection, args, null, null, null);
	}

	@Override
	public int queryCountByEmailOrPhone(String dataId, String dataType) {
		SQLiteDatabase db = null;
		int count = 0;
		try {
			// Opens its own database handle instead of using the inherited helpers and closes it
			// in finally. Any exception is swallowed and the count stays 0.
			db = mContext.openOrCreateDatabase(mDBName, Context.MODE_PRIVATE,
					null);
			Cursor cursor = db.query(mTableName, null, "data=? and type=?",
					new String[] { dataId, dataType }, null, null, null);
			if (cursor != null) {
				count = cursor.getCount();
			}
			cursor.close();
		} catch (Exception ignored) {
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return count;
	}

	@Override
	public List<ContactsData> queryByContactRawType(String mContactType) {
		// Joins each data row to its raw contact and keeps those whose raw group_id equals the
		// argument, ordered by raw contact id.
		return super.rawQuery(ContactsData.class,"select d.* from " + mTableName + " d\n"
				+ "inner join contacts_raw r on r.sys_contact_id = d.sys_contact_id\n"
				+ "where r.group_id=?  \n"
				+ "order by r.id asc\n", new String[] {mContactType});
	}

	@Override
	public List<ContactsData> queryByAccount(String mAccountUId) {
		// The left joins reach the contact's groups, but the where on g.account_uid keeps only
		// data rows whose contact is in a group of that account. group by d.id returns each data
		// row once even when the contact is in several such groups.
		return super.rawQuery(ContactsData.class,"select d.* from " + mTableName + " d\n"
				+ "inner join contacts_raw r on r.sys_contact_id = d.sys_contact_id\n"
				+ "left join contacts_group_relative gr on gr.sys_contact_id = r.sys_contact_id\n"
				+ "left join contacts_group g on g.groupid=gr.contact_group_id\n"
				+ "where g.account_uid = ? \n" + "group by d.id order by r.id asc", new String[] {
						mAccountUId });
	}

	@Override
	public List<ContactsData> queryByAccountExculdeGroupType(String mAccountUId, String groupType) {
		// Same as queryByAccount, except the matched group must have a group_type other than
		// groupType; a contact that is also in another group of the account still qualifies.
		return super.rawQuery(ContactsData.class,"select d.* from " + mTableName + " d\n"
				+ "inner join contacts_raw r on r.sys_contact_id = d.sys_contact_id\n"
				+ "left join contacts_group_relative gr on gr.sys_contact_id = r.sys_contact_id\n"
				+ "left join contacts_group g on g.groupid=gr.contact_group_id\n"
				+ "where g.account_uid = ? and g.group_type!=? \n" + "group by d.id order by r.id asc",
				new String[] { mAccountUId, groupType });
	}

	@Override
	public List<ContactsData> queryByAccountAndGroupType(String mAccountUId, String groupType) {
		// Same join, keeping data rows whose contact is in a group of the account with exactly
		// this group_type.
		return super.rawQuery(ContactsData.class,"select d.* from " + mTableName + " d\n"
				+ "inner join contacts_raw r on r.sys_contact_id = d.sys_contact_id\n"
				+ "left join contacts_group_relative gr on gr.sys_contact_id = r.sys_contact_id\n"
				+ "left join contacts_group g on g.groupid=gr.contact_group_id\n"
				+ "where g.account_uid = ? and g.group_type=? \n" + "group by d.id order by r.id asc",
				new String[] { mAccountUId, groupType });
	}
}
