/*
 * Maintains the contacts_emailmapping table of contact2db, which records a data value against a
 * group id, display name, raw contact id and data type. Bulk lookups and deletes take a collection
 * of keys and split it into argument arrays with the inherited splitToArgsList. They then run one
 * statement per array, with one placeholder per element. Inserts convert each model with
 * setContentValue and pass the whole list to saveList, and reads map rows back through
 * setValueToObject.
 */
package ralrivia.contactlib.contacts.dal.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.support.annotation.NonNull;

import ralrivia.contactlib.contacts.dal.IContactEmailMappingDal;
import ralrivia.contactlib.contacts.dbmodel.ContactsEmailMapping;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ContactEmailMappingDal extends SqliteOperateBase implements IContactEmailMappingDal {
	public ContactEmailMappingDal(Context ctx) {
		super(ctx, "contact2db", "contacts_emailmapping");
	}

	@Override
	protected <T> void setCursorToObject(@NonNull Cursor cursor, T t) {
		// The cast requires the generic target to be a ContactsEmailMapping.
		setValueToObject(cursor, (ContactsEmailMapping) t);
	}

	@Override
	public boolean deleteAll() {
		return super.deleteAll();
	}

	@Override
	public boolean insert(List<ContactsEmailMapping> list) {
		// A null list is treated as empty: no values are built and an empty list still goes to
		// saveList, unlike the accessors that return false early.
		List<ContentValues> svs = new ArrayList<>();
		if (list != null) {
			for (ContactsEmailMapping m : list) {
				ContentValues cv = new ContentValues();
				setContentValue(cv, m);
				svs.add(cv);
			}
		}
		return super.saveList(svs);
	}

	/**
	 * 通过email获取映射对象
	 * 
	 * @param balcklists
	 * @return
	 */
	@Override
	@NonNull
	public List<ContactsEmailMapping> queryByEmails(@NonNull Collection<String> balcklists) {
		final List<ContactsEmailMapping> results = new ArrayList<>();
		String[] subArgs = null;

		// Each array from splitToArgsList becomes its own select; for example, a chunk of three
		// emails gives "where data in (?,?,?)". Results from all chunks are appended in chunk
		// order.
		List<String[]> argsList = splitToArgsList(balcklists.toArray(new String[balcklists.size()]));

		for (String[] args : argsList) {
			subArgs = args;
			final StringBuilder whereSQl = new StringBuilder();
			whereSQl.append("select * from ").append(mTableName)
					.append(" where data in (");

			for (int i = 0; i < subArgs.length; i++) {
				whereSQl.append("?");
				if (i != subArgs.length - 1) {
					whereSQl.append(",");
				}
			}
			whereSQl.append(")");
			final List<ContactsEmailMapping> subResults = super.rawQuery(
					ContactsEmailMapping.class, whereSQl.toString(), subArgs);
			results.addAll(subResults);
		}

		return results;
	}

	/**
	 * 按照邮箱删除
	 * 
	 * @param balcklists
	 */
	@Override
	public void deleteByEmails(@NonNull Collection<String> balcklists) {
		String[] subArgs = null;
		// Uses the same chunking as queryByEmails, but each chunk runs as a delete through
		// executeSql and no result is reported.
		List<String[]> argsList = splitToArgsList(balcklists.toArray(new String[balcklists.size()]));
		for (String[] args : argsList) {
			subArgs = args;
			final StringBuilder whereSQl = new StringBuilder();
			whereSQl.append("delete from ").append(mTableName)
					.append(" where data in (");
			for (int i = 0; i < subArgs.length; i++) {
				whereSQl.append("?");
				if (i != subArgs.length - 1) {
					whereSQl.append(",");
				}
			}
			whereSQl.append(")");
			super.executeSql(whereSQl.toString(), subArgs);
		}
	}

	/**
	 * 删除映射表中的联系人数据
	 * 
	 * @param contactIds
	 */
	@Override
	public void deleteByContactIds(Collection<String> contactIds) {
		String sql;
		// Unlike the email methods, this one matches on contacts_raw_id, with one delete statement
		// per chunk of ids.
		final List<String[]> argsList = splitToArgsList(contactIds.toArray(new String[contactIds
				.size()]));
		String[] subArgs = null;
		for (String[] args : argsList) {
			subArgs = args;
			StringBuilder sb = new StringBuilder();
			sb.append("delete from ").append(mTableName)
					.append(" where contacts_raw_id in (");
			for (int i = 0; i < subArgs.length; i++) {
				sb.append("?");
				if (i != subArgs.length - 1) {
					sb.append(",");
				}
			}
			sql = sb.append(")").toString();
			super.executeSql(sql, subArgs);
		}
	}

	private void setContentValue(@NonNull ContentValues values,
			@NonNull ContactsEmailMapping model) {
		// The row id is neither written here nor read back in setValueToObject, which fills only
		// these five fields.
		values.put("group_id", model.getGroup_id());
		values.put("data", model.getData());
		values.put("display_name", model.getDisplay_name());
		values.put("contacts_raw_id", model.getContacts_raw_id());
		values.put("data_type", model.getData_type());
	}

	private void setValueToObject(@NonNull Cursor c, @NonNull ContactsEmailMapping model) {
		model.setGroup_id(c.getString(c.getColumnIndex("group_id")));
		model.setData(c.getString(c.getColumnIndex("data")));
		model.setDisplay_name(c.getString(c.getColumnIndex("display_name")));
		model.setContacts_raw_id(c.getString(c.getColumnIndex("contacts_raw_id")));
		model.setData_type(c.getString(c.getColumnIndex("data_type")));
	}

}
