/*
 * Keeps ad-code report entries in the AdCodeReport table of the shared helper database, converting
 * rows to AdCodeReport beans with two static mappers. getAll returns every row, highest priority
 * first. getTargetAll returns enabled rows, newest first. getNext picks one enabled row of top
 * priority, oldest first. enable is stored as 1 or 0, and enableAll sets every row back to 1. add
 * and update write every column except id, and update and delete find their row by id.
 */
package ralrivia.mail139.common.touch.collect.db.adcode;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;

import ralrivia.mail139.common.touch.AdCodeReport;
import ralrivia.mail139.common.touch.collect.db.CollectDBOpenHelperMIG;

import java.util.ArrayList;
import java.util.List;

/**
 * 上报数据库操作类
 */
public class ReportDataOperatorImp implements IReportDataOperator {
    /**
     * Concatenated into the raw SQL strings below as well as passed to query, insert, update and
     * delete.
     */
    private static final String TABLE_NAME = "AdCodeReport";

    private CollectDBOpenHelperMIG helper;

    public ReportDataOperatorImp(Context context) {
        helper = CollectDBOpenHelperMIG.getInstance(context);
    }

    /**
     * 查询上报数据库所有广告码
     */
    @NonNull
    @Override
    public synchronized List<AdCodeReport> getAll() {
        List<AdCodeReport> datas = new ArrayList<>();
        SQLiteDatabase db = helper.getReadableDatabase();
        // 优先级大的数据在前面
        Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, "priority DESC,timestamp ASC");
        // Ties on priority put the older timeStamp first: rows (2,30), (5,20), (5,10) as
        // (priority,time) come out as (5,10), (5,20), (2,30).
        while (cursor.moveToNext()) {
            datas.add(cursorRowToBean(cursor));
        }
        cursor.close();
        return datas;
    }

    /**
     * 查询上报数据库目标广告码，获取所有的可用的广告码
     *
     * @return
     */
    @Override
    public List<AdCodeReport> getTargetAll() {
        List<AdCodeReport> datas = new ArrayList<AdCodeReport>();
        try {
            // Only rows with enable = 1 are read, newest first. Any exception is printed and the
            // rows collected so far are returned, possibly none.
            Cursor cursor = helper.getReadableDatabase().rawQuery("select * from " + TABLE_NAME + " where enable = 1  order by timeStamp DESC", null);
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    datas.add(cursorRowToBean(cursor));
                }
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return datas;
    }

    /**
     * 返回数据库中是否有url这个广告码
     *
     * @param url 广告码
     * @return 返回数据库中是否有url这个广告码
     */
    @Override
    public boolean hasAdCodeReport(String url) {
        // count(*) always yields exactly one row, so moveToFirst succeeds and column 0 holds the
        // match count; url is bound as an argument.
        Cursor cursor = helper.getReadableDatabase().rawQuery("select count(*) from " + TABLE_NAME + " where url=?", new String[]{url});
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        return count > 0;
    }

    /**
     * 拿出下一个优先级最高的广告
     *
     * @return 优先级最高的广告
     */
    @Override
    public synchronized AdCodeReport getNext() {
        // Returns null when no row is enabled or the query throws. Among rows sharing the top
        // priority, the oldest timeStamp comes first, and only that first row is read.
        AdCodeReport data = null;
        try {
            // max(priority) is taken over enabled rows only. With a disabled row at
            // priority 5 and an enabled one at 3, this returns the enabled one.
            Cursor cursor = helper.getReadableDatabase().rawQuery("select * from " + TABLE_NAME + " where enable = 1 and priority = (select max(priority) from " + TABLE_NAME + " where enable = 1) order by timeStamp ASC", null);
            if (cursor.moveToNext()) {
                data = cursorRowToBean(cursor);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * 添加一条广告到数据库
     *
     * @param adCodeReport 广告
     * @return 广告id
     */
    @Override
    public synchronized int add(AdCodeReport adCodeReport) {
        // A null bean returns -1, which is also what SQLiteDatabase.insert returns when it fails.
        if (adCodeReport == null) {
            return -1;
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        // id is left out of the values, so SQLite assigns a new one. That long row id is cast to
        // int and returned; the bean's own id field is not updated.
        return (int) db.insert(TABLE_NAME, null, beanToContentValues(adCodeReport));
    }

    /**
     * 删除一个广告码
     *
     * @param adCodeReport 广告码
     */
    @Override
    public synchronized void delete(AdCodeReport adCodeReport) {
        if (adCodeReport == null) {
            return;
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        // Only the bean's id is used; its other fields are ignored.
        db.delete(TABLE_NAME, "id = ?", new String[]{String.valueOf(adCodeReport.id)});
    }

    /**
     * 删除所有广告码
     */
    @Override
    public synchronized void deleteAll() {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.delete(TABLE_NAME, null, null);
    }

    /**
     * 根据id来更新广告码
     *
     * @param adCodeReport 广告码
     */
    @Override
    public void update(AdCodeReport adCodeReport) {
        if (adCodeReport == null) {
            return;
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        // Overwrites every non-id column of the row with the bean's values, not just the fields
        // that changed.
        db.update(TABLE_NAME, beanToContentValues(adCodeReport), "id=?", new String[]{String.valueOf(adCodeReport.id)});
    }

    /**
     * 把所有的广告码都设为可用
     */
    @Override
    public synchronized void enableAll() {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("enable", 1);
        // No where clause, so every row is enabled, including ones that were never disabled.
        db.update(TABLE_NAME, cv, null, null);
    }

    /**
     * 数据库游标中的数据转化为广告码数据对象
     *
     * @param cursor 游标
     * @return 广告码数据对象
     */
    @NonNull
    private static AdCodeReport cursorRowToBean(@NonNull Cursor cursor) {
        AdCodeReport data = new AdCodeReport();
        // Columns are looked up by the names created in createAdCodeTable.
        data.id = cursor.getInt(cursor.getColumnIndex("id"));
        data.type = cursor.getInt(cursor.getColumnIndex("type"));
        data.url = cursor.getString(cursor.getColumnIndex("url"));
        data.reportedTimes = cursor.getInt(cursor.getColumnIndex("reportedTimes"));
        data.timeStamp = cursor.getLong(cursor.getColumnIndex("timeStamp"));
        data.priority = cursor.getInt(cursor.getColumnIndex("priority"));
        // Any stored value other than 1 maps to false.
        data.enable = cursor.getInt(cursor.getColumnIndex("enable")) == 1 ? true : false;
        return data;
    }

    /**
     * 广告码数据对象转化为数据库数据
     *
     * @param data 广告码数据对象
     * @return 数据库数据
     */
    @NonNull
    private static ContentValues beanToContentValues(@NonNull AdCodeReport data) {
        ContentValues values = new ContentValues();
        values.put("type", data.type);
        values.put("url", data.url);
        values.put("reportedTimes", data.reportedTimes);
        values.put("timeStamp", data.timeStamp);
        values.put("priority", data.priority);
        // Stored as 1 or 0 so the "enable = 1" filters in getTargetAll and getNext match enabled
        // rows.
        values.put("enable", data.enable ? 1 : 0);
        return values;
    }

}
