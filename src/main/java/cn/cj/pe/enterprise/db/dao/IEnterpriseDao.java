/*
 * Generic base for the service-number DAOs. Subclasses map an entity to ContentValues and back
 * from a Cursor, and supply the where clauses. This class runs inserts, updates, queries and
 * deletes with them. Every subclass shares one static helper, one static database handle and one
 * open counter. Each operation takes the handle with getWritableDatabase or getReadableDatabase
 * and releases it with closeDatabase in a finally block, so nested calls reuse the same open
 * database. The database is closed only when the counter drops back to zero.
 */
package cn.cj.pe.enterprise.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;

import cn.cj.pe.enterprise.db.ServiceNumberHelper;

import ralrivia.contactlib.contacts.tools.IOUtils;
import ralrivia.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class IEnterpriseDao<T> {
    protected String mTableName;

    /**
     * Static, so every subclass constructor reassigns it. They all receive the same singleton from
     * ServiceNumberHelper.getInstance.
     */
    private static ServiceNumberHelper helper;


    /**
     * Counts callers currently holding the shared handle. Each get call must be matched by exactly
     * one closeDatabase.
     */
    private static final AtomicInteger mOpenCounter = new AtomicInteger(0);

    /**
     * Opened when the counter goes from 0 to 1, then shared by every DAO until the counter returns
     * to 0.
     */
    private static SQLiteDatabase db;

    protected IEnterpriseDao(Context context, String tableName) {
        mTableName = tableName;
        helper = ServiceNumberHelper.getInstance(context);
    }

    /**
     * 插入数据
     */
    public boolean insert(T data) {
        // The call goes through insert(List), so a subclass that overrides the list version also
        // changes single inserts.
        List<T> list = new ArrayList<>();
        list.add(data);
        return insert(list);
    }

    /**
     * 插入数据
     */
    public synchronized boolean insert(List<T> dataList) {
        // Uses replace, so a row that conflicts on a unique or primary key overwrites the old row.
        // A transaction is used only for two or more rows, so a single row commits on its own. An
        // exception inside the loop ends the transaction without success, rolls the batch back and
        // returns false.
        boolean result = false;
        if (dataList != null && dataList.size() > 0) {
            SQLiteDatabase db = getWritableDatabase();
            try {
                boolean s = dataList.size() > 1;
                if (s) {
                    db.beginTransaction();
                }
                try {
                    int i = 0;
                    for (T data : dataList) {
                        ContentValues cValue = new ContentValues();
                        setContentValue(cValue, data);
                        // replace returns the new row id, or -1 for a row that failed without
                        // throwing. The log line records it next to the row index.
                        long insert = db.replace(mTableName, null, cValue);
                        LogUtil.writeServiceNumber("insert：" + mTableName + "---" + i + ":" + insert);
                        ++i;
                    }
                    if (s) {
                        db.setTransactionSuccessful();
                    }
                } finally {
                    if (s) {
                        db.endTransaction();
                    }
                }
                // Reached only when no exception escaped the loop. Rows that reported -1 still
                // count as success.
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.writeServiceNumber("数据库异常：" + mTableName + "---" + e.toString());

            } finally {
                closeDatabase();//数据库的打开和关闭必须成对出现
            }
        }
        return result;
    }

    /**
     * 更新数据
     */
    public boolean update(T data) {
        List<T> list = new ArrayList<>();
        list.add(data);
        return update(list);
    }

    /**
     * 更新数据
     */
    public boolean update(List<T> dataList) {
        // Runs one update per entity without a transaction. The where clause and optional
        // arguments come from the subclass, so one entity may match several rows.
        boolean result = false;
        if (dataList != null && dataList.size() > 0) {
            SQLiteDatabase db = getWritableDatabase();
            try {
                for (T data : dataList) {
                    ContentValues cValue = new ContentValues();
                    setContentValue(cValue, data);
                    String where = getUpdateSQLWhere(data);
                    db.update(mTableName, cValue, where, getUpdateSQLArgs(data));
                }
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeDatabase();//数据库的打开和关闭必须成对出现
            }
        }
        return result;
    }

    /**
     * 查询所有数据
     */
    @NonNull
    public synchronized List<T> queryAll() {
        // A null where clause selects every row of the table.
        return query(null);
    }


    /**
     * Parameterised query used by the subclasses' lookups. A failure is logged, and the caller
     * gets the list built so far, which is empty if the query itself threw.
     */
    @NonNull
    protected List<T> query(String[] columns, String selection, String[] selectionArgs, String groupBy, String
            having, String orderBy, String limit) {
        List<T> dataList = new ArrayList<T>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getReadableDatabase();
            cursor = db.query(false, mTableName, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
            dataList = convertCursorData(cursor);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOUtils.close(cursor);
            closeDatabase();//数据库的打开和关闭必须成对出现
        }
        return dataList;
    }

    @NonNull
    protected List<T> query(String[] columns, String selection, String[] selectionArgs, String groupBy, String
            having, String orderBy) {

        return query(columns, selection, selectionArgs, groupBy, having, orderBy, null);

    }

    /**
     * 根据条件查询数据
     */
    @NonNull
    public synchronized List<T> query(String where) {
        // The where string goes in without bind arguments, so callers must escape any values they
        // embed in it.
        List<T> dataList = new ArrayList<T>();
        SQLiteDatabase db = getReadableDatabase();
        try {
            Cursor cursor = db.query(mTableName, null, where, null, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    T data = getDataValue(cursor);
                    dataList.add(data);
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();//数据库的打开和关闭必须成对出现
        }
        return dataList;
    }


    /**
     * 转换数据库数据
     */
    @NonNull
    private List<T> convertCursorData(Cursor cursor) {
        // A null or empty cursor yields an empty list, never null.
        List<T> dataList = new ArrayList<T>();
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                dataList.add(getDataValue(cursor));
            }
            cursor.close();
        }
        return dataList;
    }

    /**
     * 删除数据
     */
    public synchronized boolean delete(T data) {
        List<T> list = new ArrayList<>();
        list.add(data);
        return delete(list);
    }

    /**
     * 删除数据
     */
    public synchronized boolean delete(List<T> dataList) {
        // The subclass builds each where clause with values already embedded, because no bind
        // arguments are passed.
        boolean result = false;
        if (dataList != null && dataList.size() > 0) {
            SQLiteDatabase db = getWritableDatabase();
            try {
                for (T data : dataList) {
                    String where = getDeleteSQLWhere(data);
                    db.delete(mTableName, where, null);
                }
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeDatabase();//数据库的打开和关闭必须成对出现
            }
        }
        return result;
    }

    /**
     * 删除所有数据
     */
    public synchronized boolean deleteAll() {
        // A null where clause deletes every row but keeps the table.
        boolean result = false;
        SQLiteDatabase db = getWritableDatabase();
        try {
            db.delete(mTableName, null, null);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();//数据库的打开和关闭必须成对出现
        }
        return result;
    }

    /**
     * 将游标当前行转换为实体类
     */
    protected abstract T getDataValue(Cursor cursor);

    /**
     * 赋值
     */
    protected abstract void setContentValue(ContentValues cValue, T data);


    /**
     * 根据实体类，生成更新SQL语句的where值
     */
    protected abstract String getUpdateSQLWhere(T data);

    /**
     * 更新SQL语句where中?对应的值，没有?时为null
     */
    protected String[] getUpdateSQLArgs(T data) {
        // Returning null tells update that the where clause contains no '?' placeholders.
        return null;
    }

    /**
     * 根据实体类，生成删除SQL语句的where值
     */
    protected abstract String getDeleteSQLWhere(T data);


    /**
     * For example, insertOrUpdate opens (count 1), its nested update opens (2) and closes (1), and
     * the final close (0) shuts the database.
     */
    protected static SQLiteDatabase getWritableDatabase() {
        synchronized (mOpenCounter) {
            if (mOpenCounter.incrementAndGet() == 1) {
                // Opening new database
                db = helper.getWritableDatabase();
            }
            return db;
        }
    }

    /**
     * If the handle is already open, this returns that existing handle rather than a separate
     * read-only one.
     */
    protected static SQLiteDatabase getReadableDatabase() {
        synchronized (mOpenCounter) {
            if (mOpenCounter.incrementAndGet() == 1) {
                // Opening new database
                db = helper.getReadableDatabase();
            }
            return db;
        }
    }

    /**
     * At zero the shared handle is closed, and the next get call reopens it through the helper.
     */
    protected static void closeDatabase() {
        synchronized (mOpenCounter) {
            if (mOpenCounter.decrementAndGet() == 0) {
                // Closing database
                if (db != null) db.close();
            }
        }
    }

}
