/*
 * Persists touch events as rows of key, value and time in one SQLite table, opened through a
 * shared helper. The constructor opens a readable handle in the db field. addList and deleteAll
 * swap that field for a writable handle, and every later call reuses whatever handle it holds.
 * Lookups group rows by key and value and rebuild TouchStat objects, splitting an ampersand-joined
 * key into an action id and extension fields. Failures are printed and swallowed, so callers see
 * empty lists, 0 or false rather than exceptions.
 */
package ralrivia.mail139.common.touch.collect.db.touchdata;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import ralrivia.mail139.common.touch.TouchDetail;
import ralrivia.mail139.common.touch.TouchStat;
import ralrivia.mail139.common.touch.collect.db.CollectDBOpenHelperMIG;

import java.util.ArrayList;
import java.util.List;

public class TouchDataImp implements ITouchData {
    /**
     * Shared by all methods and replaced by the writable handle once addList or deleteAll runs.
     */
    private SQLiteDatabase db;
    private CollectDBOpenHelperMIG helper;
    private static final String TABLE_NAME = "Touchdata";

    /**
     * 如果希望数据库链接一直就打开，直到手动关闭链接，可以在这里初始化
     */
    public TouchDataImp(Context ctx) {
        helper = CollectDBOpenHelperMIG.getInstance(ctx);
        db= helper.getReadableDatabase();
    }

    /**
     * Each key acts as a prefix, and null means no filter; the result holds one TouchStat per
     * distinct key and value pair.
     */
    @Override
    synchronized public List<TouchStat> getAll(List<String> key) {
        List<TouchStat> list = new ArrayList<TouchStat>();
        Cursor cursor = null;
        try {
            StringBuilder strWhere = new StringBuilder();
            List<String> values = null;
            if (key != null) {
                values = new ArrayList<String>();
                // The clauses are joined with or, so ["A","B"] gives "touch_key like ? or
                // touch_key like ?" with arguments "A%" and "B%".
                for (int i = 0; i < key.size(); i++) {
                    if (i == 0) {
                        strWhere.append(" touch_key like ? ");
                        values.add(key.get(i) + "%");
                    } else {
                        strWhere.append(" or touch_key like ? ");
                        values.add(key.get(i) + "%");
                    }
                }
            }
            // Grouping by key and value collapses duplicates, so touch_time comes from one row of
            // each group as SQLite picks it.
            cursor = db.query(TABLE_NAME, new String[]{"*", "count(touch_key) as touch_num "}, values == null ? null : strWhere.toString(), values == null ? null : (String[]) values.toArray(new String[values.size()]), "touch_key,touch_value", null, null);
            while (cursor != null && !cursor.isClosed() && cursor.moveToNext()) {
                list.add(cursorRowToBean(cursor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();

        }
        return list;
    }

    /**
     * Returns -1 for a null bean, otherwise the new row id cast to int; it returns 0 if the insert
     * throws.
     */
    @Override
    synchronized public int add(TouchStat oneStat) {
        if (oneStat == null) {
            return -1;
        }
        int result = 0;
        try {
            result = (int) db.insert(TABLE_NAME, null,beanToContentValues(oneStat));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    synchronized public boolean addList(List<TouchStat> touchStatList) {
        if (touchStatList != null && touchStatList.size() > 0) {
            db = helper.getWritableDatabase();
            // One insert needs no transaction; with several, they commit together or not at all.
            boolean useTransaction = touchStatList.size() > 1;
            try {
                if (useTransaction) {
                    db.beginTransaction();
                }
                for (TouchStat stat : touchStatList) {
                    ContentValues value = beanToContentValues(stat);
                    db.insert(TABLE_NAME, null, value);
                }
                if (useTransaction) {
                    db.setTransactionSuccessful();
                    db.endTransaction();
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // 插入失败时结束未完成的事务
                if (useTransaction && db.inTransaction()) {
                    db.endTransaction();
                }
            }
        }
        return false;
    }

    @Override
    public void deleteAll() {
        db=helper.getWritableDatabase();
        try {
            db.delete(TABLE_NAME, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    synchronized public List<TouchDetail> getTouchDetailList(String actionName, String targetId) {
        List<TouchDetail> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select touch_time from " + TABLE_NAME + " where touch_key=? and touch_value=? ", new String[]{actionName, targetId});
            while (cursor != null && !cursor.isClosed() && cursor.moveToNext()) {
                list.add(getDetail(cursor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return list;
    }

    @Override
    public void deleteDataByName(List<String> actionName) {
        try {
            String table = TABLE_NAME;
            for (int i = 0; i < actionName.size(); i++) {
                String whereClause = "touch_key like ?";

                db.delete(table, whereClause, new String[]{actionName.get(i) + "%"});
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭数据库链接
     */
    @Override
    public void closerTouchDataDb() {
        // Safe to call repeatedly: a missing or already closed handle is skipped.
        if (db == null || !db.isOpen()) {
            return;
        }
        db.close();
    }

    /**
     * Convert cursor row to TouchStat .
     *
     * @param c The cursor of iterate object.
     * @return TouchStat The object used to convert.
     */
    private TouchStat cursorRowToBean(Cursor c) {
        // Key and value are stored on the bean first, so it keeps the whole key if splitting fails
        // or matches no case.
        TouchStat object = new TouchStat();
        String actionId = c.getString(c.getColumnIndex("touch_key"));
        String thingId = c.getString(c.getColumnIndex("touch_value"));
        object.setActionId(actionId);
        object.setThingId(thingId);
        try {
            // For example, "A&B&C" gives action id A, ext1 B and ext2 C; keys with five or more
            // parts stay whole.
            if (actionId.contains("&")) {
                String[] split = actionId.split("&");
                // A key containing this code takes only its second part, as ext3, whatever the
                // part count. If nothing follows the ampersand, split[1] throws, the catch ignores
                // it, and the whole key is kept.
                if (actionId.contains("110295")) {
                    object.setActionId(split[0]);
                    object.setExt3(split[1]);
                } else if (split.length == 2) {
                    object.setActionId(split[0]);
                    object.setExt1(split[1]);
                } else if (split.length == 3) {
                    object.setActionId(split[0]);
                    object.setExt1(split[1]);
                    object.setExt2(split[2]);
                } else if (split.length == 4) {
                    object.setActionId(split[0]);
                    object.setExt1(split[1]);
                    object.setExt2(split[2]);
                    object.setExt3(split[3]);
                }

            }
        } catch (Exception e) {

        }
        object.setEventTime(c.getString(c.getColumnIndex("touch_time")));
        return object;
    }

    /**
     * Convert TouchStat to ContentValues .
     *
     * @param object The object used to convert value.
     * @return ContentValues The object used to set value for db.
     */
    private ContentValues beanToContentValues(TouchStat object) {
        // Only these three columns are written, so the extension fields and any other bean state
        // are not stored.
        ContentValues value = new ContentValues();
        value.put("touch_key", object.getActionId());
        value.put("touch_value", object.getThingId());
        value.put("touch_time", object.getEventTime());
        return value;
    }

    private TouchDetail getDetail(Cursor cursor) {
        TouchDetail td = new TouchDetail();
        td.setTouch_time(cursor.getString(cursor.getColumnIndex("touch_time")));
        return td;
    }
}
