/*
 * Stores service-number menu items in the SQLite table "menu", one row per item, each tagged with
 * the send id of the service number it belongs to. One lazily created instance is shared. Callers
 * tag a list with its send id through the two-argument insert. insert then writes each item as a
 * row built by setContentValue, and getDataValue reads rows back. Delete and update conditions are
 * built as literal SQL text keyed on the send id, plus the sort id for updates, with values quoted
 * by sqlValue.
 */
package cn.cj.pe.enterprise.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import cn.cj.pe.enterprise.modle.ServiceNumberMenu;

import java.util.List;

public class ServiceNumberMenuDao extends IEnterpriseDao<ServiceNumberMenu> {

    private final static String TABLE_NAME = "menu";
    private static final String ID = "id";
    private static final String NAME = "name";
    private static final String STATUS = "status";
    private static final String MENU_URL = "menu_url";
    private static final String SEND_ID = "send_id";
    private static final String SORT_ID = "sort_id";
    /**
     * Shared instance, created once by getInstance under the class lock.
     */
    private static ServiceNumberMenuDao instance;

    private ServiceNumberMenuDao(Context context) {
        super(context, TABLE_NAME);
    }

    /**
     * Double-checked lazy creation. The outer null test skips locking after the first call, and
     * the inner test stops two threads that both saw null from each building an instance. Only the
     * context passed on the first call is kept.
     */
    public static ServiceNumberMenuDao getInstance(Context context) {
        if (instance == null) {
            synchronized (ServiceNumberMenuDao.class) {
                if (instance == null) {
                    instance = new ServiceNumberMenuDao(context);
                }
            }
        }
        return instance;
    }

    /**
     * Sets the send id on every item in place, so the caller's objects carry it afterwards. A null
     * list throws here, before insert's own null check is reached.
     */
    public boolean insert(String sendId, List<ServiceNumberMenu> menuList) {
        for (ServiceNumberMenu menu : menuList) {
            menu.setSendId(sendId);
        }
        return this.insert(menuList);
    }

    @Override
    public synchronized boolean insert(List<ServiceNumberMenu> modelList) {
        boolean result = false;
        // A null or empty list returns false without opening the database.
        if (modelList != null && modelList.size() > 0) {
            final SQLiteDatabase db = getWritableDatabase();
            try {

                for (ServiceNumberMenu ServiceNumber : modelList) {
                    ContentValues cv = new ContentValues();
                    setContentValue(cv, ServiceNumber);
                    // No transaction is opened, so each row is committed on its own.
                    // SQLiteDatabase.insert reports a failed row by returning -1, not by throwing,
                    // so result tells that the loop finished rather than how many rows were
                    // stored.
                    db.insert(mTableName, null, cv);
                }

                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs after success or after an exception.
                closeDatabase();
            }
        }
        return result;
    }

    @Override
    protected String getDeleteSQLWhere(ServiceNumberMenu ServiceNumber) {
        return SEND_ID + " = " + sqlValue(ServiceNumber.getSendId());
    }

    /**
     * A null value becomes the bare word NULL; any other value is quoted and escaped, so O'Hare
     * becomes 'O''Hare'.
     */
    private static String sqlValue(String value) {
        return value == null ? "NULL" : DatabaseUtils.sqlEscapeString(value);
    }

    @Override
    protected String getUpdateSQLWhere(ServiceNumberMenu ServiceNumber) {
        // For example, send id abc and sort id 2 give: send_id = 'abc' AND sort_id = '2'.
        return SEND_ID + " = " + sqlValue(ServiceNumber.getSendId()) + " AND " + SORT_ID + " = " + sqlValue(ServiceNumber.getMenuSortId());
    }

    @Override
    protected void setContentValue(ContentValues cv, ServiceNumberMenu bean) {
        cv.put(ID, bean.getMenuId());
        cv.put(NAME, bean.getMenuName());
        cv.put(MENU_URL, bean.getUrl());
        cv.put(SEND_ID, bean.getSendId());
        cv.put(SORT_ID, bean.getMenuSortId());
        cv.put(STATUS, bean.getStatus());
    }

    @Override
    protected ServiceNumberMenu getDataValue(Cursor c) {
        ServiceNumberMenu temp = new ServiceNumberMenu();
        temp.setMenuId(c.getString(c.getColumnIndex(ID)));
        temp.setMenuName(c.getString(c.getColumnIndex(NAME)));
        temp.setUrl(c.getString(c.getColumnIndex(MENU_URL)));
        temp.setMenuSortId(c.getString(c.getColumnIndex(SORT_ID)));
        temp.setSendId(c.getString(c.getColumnIndex(SEND_ID)));
        temp.setStatus(c.getInt(c.getColumnIndex(STATUS)));
        return temp;
    }

    /**
     * No primary key is declared, so duplicate ids are stored as separate rows. SQLite accepts
     * type names such as BOOLEAN(1) through type affinity.
     */
    public static String getCreateSQL() {
        StringBuilder createSql = new StringBuilder();
        createSql.append("CREATE TABLE ").append(TABLE_NAME).append(" (")
                .append(ID).append(" VARCHAR(32) NOT NULL, ")
                .append(NAME).append(" VARCHAR(32) NOT NULL, ")
                .append(STATUS).append(" BOOLEAN(1) DEFAULT 0, ")
                .append(SORT_ID).append(" INT(1), ")
                .append(SEND_ID).append(" VARCHAR(32) NOT NULL, ")
                .append(MENU_URL).append(" VARCHAR NOT NULL)");
        return createSql.toString();
    }
}
