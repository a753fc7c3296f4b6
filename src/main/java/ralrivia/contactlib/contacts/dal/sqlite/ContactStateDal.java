/*
 * Stores, for each system contact id, a version string in contacts_state, mapping rows to and from
 * ContactsState objects. queryAllMap reads every row and collapses it into an id-to-version map,
 * keeping the first row seen for each id. setAllVersionZero resets every stored version to 0 in
 * one update, and deleteAll clears the table through the base class.
 */
package ralrivia.contactlib.contacts.dal.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.support.annotation.NonNull;

import ralrivia.contactlib.contacts.dal.IContactStateDal;
import ralrivia.contactlib.contacts.dbmodel.ContactsState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactStateDal extends SqliteOperateBase implements IContactStateDal {
    public ContactStateDal(Context context) {
        super(context, DataBaseConfig.DB_NAME, DataBaseConfig.TABLE_CONTACT_STATE);
    }


    @Override
    protected <T> void setCursorToObject(@NonNull Cursor cursor, T t) {
        setValueToObject(cursor, (ContactsState) t);
    }

    @Override
    @NonNull
    public Map<String, String> queryAllMap() {
        // The map is never null; it is empty when the table has no rows. For duplicate ids, which
        // row wins depends on the order queryAll returns.
        Map<String, String> dataMap = new HashMap<>();
        List<ContactsState> contactsStateList = queryAll();
        if (contactsStateList != null && contactsStateList.size() > 0) {
            for (ContactsState contactsState : contactsStateList) {
                //避免出现重复的数据，保留第一条
                if (!dataMap.containsKey(contactsState.getSysContact_id())) {
                    dataMap.put(contactsState.getSysContact_id(), contactsState.getSysContact_verson());
                }
            }
        }
        return dataMap;
    }

    @Override
    public boolean insert(List<ContactsState> objList) {
        // A null or empty list returns false without writing anything.
        boolean isSaveSuccess = false;
        if (objList != null && objList.size() > 0) {
            List<ContentValues> insertList = new ArrayList<ContentValues>();
            for (ContactsState data : objList) {
                ContentValues contentValues = new ContentValues();
                setContentValue(contentValues, data);
                insertList.add(contentValues);
            }
            isSaveSuccess = super.saveList(insertList);

        }
        return isSaveSuccess;
    }

    private void setContentValue(@NonNull ContentValues contentValues, @NonNull ContactsState object) {
        contentValues.put("sysContact_verson", object.getSysContact_verson());
        contentValues.put("sysContact_id", object.getSysContact_id());
    }

    private void setValueToObject(@NonNull Cursor cursor,
                                  @NonNull ContactsState object) {
        object.setId(cursor.getInt(cursor.getColumnIndex("id")));
        object.setSysContact_id(cursor.getString(cursor.getColumnIndex("sysContact_id")));
        object.setSysContact_verson(cursor.getString(cursor.getColumnIndex("sysContact_verson")));
    }

    @Override
    public List<ContactsState> queryAll() {
        return super.query(ContactsState.class, null, "", new String[]{}, null,
                null, null);
    }

    @Override
    public boolean deleteAll() {
        return super.deleteAll();
    }

    /**
     * The update passes no where clause or arguments, so it targets every row. The int 0 is
     * stored, and setValueToObject reads it back with getString as "0".
     */
    public boolean setAllVersionZero() {
        ContentValues contentValues = new ContentValues(1);
        contentValues.put("sysContact_verson", 0);
        return update(contentValues, null, null);
    }
}
