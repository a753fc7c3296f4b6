/*
 * Keeps per-account menu entries (MenuSelectMode) in one SQLite table through a single shared
 * instance built on IEnterpriseDao. Saving for an account deletes that account's rows and then
 * inserts the new list, so the table holds only the latest list per account. setContentValue and
 * getDataValue map each field to and from one column, and queryByAccount reads an account's rows
 * back.
 */
package com.melteza.menu;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import cn.cj.pe.AppInfo;
import cn.cj.pe.enterprise.db.dao.IEnterpriseDao;

import com.melteza.menu.mode.MenuSelectMode;

import java.util.List;

/**
 * 菜单栏策略下发本地表
 */
public class MenuFolderDao extends IEnterpriseDao<MenuSelectMode> {

    /**
     * These column names are shared by getCreateSQL, setContentValue, getDataValue and the where
     * clauses, so renaming one changes the schema and every mapping together.
     */
    private static final String TABLE_NAME = "MenuSelectFolder";
    private static final String ACCOUNT = "account";
    private static final String DRAWABLENAME = "drawableName";
    private static final String ISEXIST = "isExist";
    private static final String ISSHOW = "isShow";
    private static final String NAME = "name";
    private static final String ORDERNO = "orderno";
    private static final String TITLE = "title";
    private static final String TYPE = "type";

    private static MenuFolderDao instance = null;

    private MenuFolderDao(Context context) {
        super(context, TABLE_NAME);
    }

    /**
     * Lazily builds the shared instance with the application context; the second null check inside
     * the lock keeps two threads that both saw null from each creating one.
     */
    public static MenuFolderDao getInstance() {
        if (instance == null) {
            synchronized (MenuFolderDao.class) {
                if (instance == null) {
                    instance = new MenuFolderDao(AppInfo.getApp());
                }
            }
        }
        return instance;
    }

    /**
     * 插入对象到数据库
     */
    public boolean insert(String account, List<MenuSelectMode> list) {
        // Replaces rather than appends: the account's old rows are deleted first, so a null or
        // empty list leaves the account with no rows and returns false.
        deleteByAccount(account);
        return insert(list);
    }

    private void deleteByAccount(String account) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE_NAME, ACCOUNT + "=?", new String[]{account});
    }

    @Override
    public synchronized boolean insert(List<MenuSelectMode> list) {
        if (list != null && list.size() > 0) {
            SQLiteDatabase db = getWritableDatabase();
            try {
                for (MenuSelectMode menuSelectMode : list) {
                    ContentValues cv = new ContentValues();
                    setContentValue(cv, menuSelectMode);
                    db.insert(TABLE_NAME, null, cv);
                }
                // True means each item reached db.insert without an exception; a thrown exception
                // is printed and falls through to false, with closeDatabase run either way.
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeDatabase();
            }
        }
        return false;
    }

    @Override
    protected String getDeleteSQLWhere(MenuSelectMode menuSelectMode) {
        // The account is quoted as a SQL string literal, so an account a'b yields the clause
        // account = 'a''b'; getUpdateSQLWhere builds the same clause.
        String account = menuSelectMode.getAccount();
        // 账号作为SQL字面量转义，避免拼接注入
        String where = "account = " + (account == null ? "null" : DatabaseUtils.sqlEscapeString(account));
        return where;
    }

    @Override
    protected String getUpdateSQLWhere(MenuSelectMode menuSelectMode) {
        String account = menuSelectMode.getAccount();
        String where = "account = " + (account == null ? "null" : DatabaseUtils.sqlEscapeString(account));
        return where;
    }

    @Override
    protected void setContentValue(ContentValues cv, MenuSelectMode menuSelectMode) {
        cv.put(ACCOUNT, menuSelectMode.getAccount());
        cv.put(DRAWABLENAME, menuSelectMode.getDrawableName());
        // ContentValues stores the two booleans as 1 or 0 in their INTEGER columns, and
        // getDataValue turns them back into booleans.
        cv.put(ISEXIST, menuSelectMode.isExist());
        cv.put(ISSHOW, menuSelectMode.isShow());
        cv.put(NAME, menuSelectMode.getName());
        cv.put(ORDERNO, menuSelectMode.getOrderno());
        cv.put(TITLE, menuSelectMode.getTitle());
        cv.put(TYPE, menuSelectMode.getType());
    }

    @Override
    protected MenuSelectMode getDataValue(Cursor cursor) {
        MenuSelectMode selectMode = new MenuSelectMode();
        selectMode.setAccount(cursor.getString(cursor.getColumnIndex(ACCOUNT)));
        selectMode.setDrawableName(cursor.getString(cursor.getColumnIndex(DRAWABLENAME)));
        // Any nonzero stored integer reads as true, so 1 gives true and 0 gives false.
        boolean isExist = (cursor.getInt(cursor.getColumnIndex(ISEXIST)) != 0);
        boolean isShow = (cursor.getInt(cursor.getColumnIndex(ISSHOW)) != 0);
        selectMode.setExist(isExist);
        selectMode.setShow(isShow);
        selectMode.setName(cursor.getString(cursor.getColumnIndex(NAME)));
        selectMode.setOrderno(cursor.getInt(cursor.getColumnIndex(ORDERNO)));
        selectMode.setTitle(cursor.getString(cursor.getColumnIndex(TITLE)));
        selectMode.setType(cursor.getString(cursor.getColumnIndex(TYPE)));
        return selectMode;
    }

    /**
     * The table has no key or unique constraint, so one account may hold many rows, one per menu
     * entry, all removed together by deleteByAccount.
     */
    public static String getCreateSQL() {
        String sql = "CREATE TABLE " + TABLE_NAME + " ("
                + ACCOUNT + " TEXT , "
                + DRAWABLENAME + " TEXT , "
                + ISEXIST + " INTEGER , "
                + ISSHOW + " INTEGER , "
                + NAME + " TEXT, "
                + ORDERNO + " INTEGER , "
                + TITLE + " TEXT , "
                + TYPE + " TEXT )";

        return sql;
    }

    /**
     * @param account : 账号
     */
    public List<MenuSelectMode> queryByAccount(String account) {
        // Binds the account as a selection argument instead of building it into the SQL, returning
        // every row stored for that account.
        return query(null, ACCOUNT + "=?", new String[]{account}, null, null, null);
    }
}
