/*
 * Wraps queries against the Android call log provider (CallLog.Calls.CONTENT_URI) behind a
 * singleton that createInstance(Context) builds and getInstance() returns. Most queries build a
 * raw SQL selection from a table name saved through SharedPreferencesMgr. When a query throws, the
 * code retries against "logs" and, on success, saves "logs" so later calls use it first. Results
 * are returned as raw cursors, as a MatrixCursor with one row per number, as a map of call counts
 * per normalized number, or as DialRecordData lists and maps, some of which are also stored in
 * static fields of Utils and GlobalData. The inner IntegerComparator orders DialRecordData by
 * person name, then by record time.
 */
package com.cmic.numberportable.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Build;
import android.provider.CallLog;
import android.text.TextUtils;

import com.cmic.numberportable.bean.ContactSmart;
import com.cmic.numberportable.bean.DialRecordData;
import com.cmic.numberportable.log.Log;
import com.isoft.contactmanager.FindBelongTo;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 获取通话记录信息
 */
public class CallRecordManager {
    /**
     * Tag for the Log.d call in queryAllCallRecordAndSave; no other method here uses it.
     */
    private static final String TAG = CallRecordManager.class.getSimpleName();
    /**
     * Stays null until createInstance runs, so getInstance() returns null before that call.
     */
    private static CallRecordManager instance = null;
    /**
     * Context used by the instance query methods. getCallNum and queryAllCallRecordAndSave use the
     * Context passed in as an argument instead.
     */
    private Context context = null;

    private CallRecordManager(Context mContext) {
        super();
        this.context = mContext;
    }

    /**
     * Each call replaces the singleton, so callers holding the old instance keep its older
     * context.
     */
    public static void createInstance(Context mContext) {
        instance = new CallRecordManager(mContext);
    }

    /**
     * Performs no lazy creation; createInstance must be called first.
     */
    public static CallRecordManager getInstance() {
        return instance;
    }

    /**
     * 获通话记录 按num去重
     */
    public Cursor initCallListCursor() {
        // Builds a selection that keeps one row per number, then runs up to three queries in turn,
        // each a fallback for the one before it. Returns the provider cursor unchanged, and the
        // caller must close it.
        Cursor cursor = null;
        String tableName = "CALLS";// 默认表名
        int sdkVersion = 0;// 默认版本
        // Build.VERSION.SDK is a numeric string, for example "19" gives sdkVersion 19; a null or
        // empty value leaves 0.
        if (null != Build.VERSION.SDK && !"".equals(Build.VERSION.SDK)) {
            sdkVersion = Integer.parseInt(Build.VERSION.SDK);// 实际版本号
        }
        // A non-null value means a table name was saved earlier, for example by the catch blocks
        // below. It decides both the table and the form of the selection.
        String tableStr = SharedPreferencesMgr.getCallTableName(context);
        if (tableStr != null) {
            tableName = tableStr;
        }
        String sql = "";
        // Both version branches in this method produce the same text, so only the saved-name test
        // changes the selection.
        if (tableStr != null) {
            if (sdkVersion > 12) {
                // Because the inner SELECT groups by NUMBER and returns the bare _id column,
                // SQLite takes _id from one row of each group. The outer IN test therefore keeps
                // one row per number among rows with logtype 100 or 500.
                sql = " ( " + "_id" + " " + "IN" + " (SELECT " + "_id" + " FROM "
                        + tableName + " WHERE logtype=100 OR logtype=500 " + " GROUP BY " + "NUMBER" + ") ) ";
            } else {
                sql = " ( " + "_id" + " " + "IN" + " (SELECT " + "_id" + " FROM "
                        + tableName + " WHERE logtype=100 OR logtype=500 " + " GROUP BY " + "NUMBER" + ") ) ";
            }
        } else {
            // With no saved name, this keeps each row whose DATE equals the newest DATE of some
            // number in CALLS, which in practice is the latest call per number.
            if (sdkVersion > 12) {
                sql = " ( " + "DATE" + " " + "IN" + " (SELECT MAX("
                        + "DATE" + ")" + " FROM " + tableName + "  GROUP BY " + "NUMBER" + "))";
            } else {
                sql = " ( " + "DATE" + " " + "IN" + " (SELECT MAX("
                        + "DATE" + ")" + " FROM " + tableName + "  GROUP BY " + "NUMBER" + "))";
            }
        }
        try {
            // Projection order fixes column indexes 0 to 4 for callers that read by position.
            cursor = context.getContentResolver().query(
                    CallLog.Calls.CONTENT_URI,
                    new String[] { CallLog.Calls._ID, // 0
                            CallLog.Calls.NUMBER,// 电话号码
                            CallLog.Calls.DATE, // 拨打时间
                            CallLog.Calls.TYPE, // 拨打类型
                            CallLog.Calls.CACHED_NAME, // 联系人姓名
                    }, sql, null,

                    CallLog.Calls.DEFAULT_SORT_ORDER // 以时间降序排列
            );
        } catch (Exception e) {
            // The first query failed, usually because the selection's table or columns do not
            // exist. Retry with the logtype form against "logs".
            e.printStackTrace();
            String sql1 = "";
            if (sdkVersion > 12) {
                sql1 = " ( " + "_id" + " " + "IN" + " (SELECT " + "_id" + " FROM "
                        + "logs" + " WHERE logtype=100 OR logtype=500 " + " GROUP BY " + "NUMBER" + ") ) ";
            } else {
                sql1 = " ( " + "_id" + " " + "IN" + " (SELECT " + "_id" + " FROM "
                        + "logs" + " WHERE logtype=100 OR logtype=500 " + " GROUP BY " + "NUMBER" + ") ) ";
            }
            try {
                cursor = context.getContentResolver().query(
                        CallLog.Calls.CONTENT_URI,
                        new String[] { CallLog.Calls._ID, // 0
                                CallLog.Calls.NUMBER,// 电话号码
                                CallLog.Calls.DATE, // 拨打时间
                                CallLog.Calls.TYPE, // 拨打类型
                                CallLog.Calls.CACHED_NAME, }, sql1, null,
                        CallLog.Calls.DEFAULT_SORT_ORDER);
                // Runs only if the "logs" query did not throw. From then on getCallTableName
                // returns "logs", and the first query above uses that table directly.
                SharedPreferencesMgr.saveCallTableName(context, "logs");
            } catch (Exception e1) {
                e1.printStackTrace();
                String sql2 = "";
                if (sdkVersion > 12) {
                    sql2 = " ( " + "DATE" + " " + "IN" + " (SELECT MAX("
                            + "DATE" + ")" + " FROM " + "CALLS" + "  GROUP BY " + "NUMBER" + "))";
                } else {
                    sql2 = " ( " + "DATE" + " " + "IN" + " (SELECT MAX("
                            + "DATE" + ")" + " FROM " + "CALLS" + "  GROUP BY " + "NUMBER" + "))";
                }
                // This last attempt is not wrapped in try, so an exception here goes to the
                // caller.
                cursor = context.getContentResolver().query(
                        CallLog.Calls.CONTENT_URI,
                        new String[] { CallLog.Calls._ID, // 0
                                CallLog.Calls.NUMBER,// 电话号码
                                CallLog.Calls.DATE, // 拨打时间
                                CallLog.Calls.TYPE, // 拨打类型
                                CallLog.Calls.CACHED_NAME, }, sql2, null,
                        CallLog.Calls.DEFAULT_SORT_ORDER);
            }
        }
        // May be null if the provider returns no cursor.
        return cursor;
    }

    /**
     * 获取通话记录
     */
    public Cursor initCallListCursor(String type) {
        // Null or empty type returns null without querying.
        if(TextUtils.isEmpty(type)){
            return null;
        }
        // 根据type 确定sql语句的后半段
        String postSql = "";
        // type chooses a filter that is ANANDed inside the outer parentheses. "-3" keeps 12583x
        // numbers (x = 1 to 3) longer than 8 characters, "-2" adds nothing, and "0" excludes the
        // 125831 to 125833 prefixes. Any other value matches the prefix "12583" + type, so "2"
        // gives number LIKE '125832%'. Quotes in that value are doubled before concatenation.
        if (type.equals("-3")){//其他号码
            postSql = "  AND (number LIKE '125831%' OR number LIKE '125832%' OR number LIKE '125833%') AND LENGTH(number)>8";
        } else if(type.equals("-2")){//全部
            postSql = "";
        } else if(type.equals("-1")){
            postSql = "  AND number";
        } else if(type.equals("0")){//无名片号码
            postSql = "  AND " +
                    " number" + " NOT LIKE '125831%' " +
                    " AND number" + " NOT LIKE '125832%' " +
                    " AND number" + " NOT LIKE '125833%' ";
        }else{
            // 单引号转义，防止拼接进SQL时被截断
            postSql = " AND " +
                    " number" + " LIKE '12583" + type.replace("'", "''") + "%'";
        }
        // The rest follows the same three-step fallback as the no-argument version, but also
        // projects DURATION, which noRepeat reads by name.
        Cursor cursor = null;
        String tableName = "CALLS";// 默认表名
        int sdkVersion = 0;// 默认版本
        if (null != Build.VERSION.SDK && !"".equals(Build.VERSION.SDK)) {
            sdkVersion = Integer.parseInt(Build.VERSION.SDK);// 实际版本号
        }
        String tableStr = SharedPreferencesMgr.getCallTableName(context);
        if (tableStr != null) {
            tableName = tableStr;
        }
        String sql = "";
        // postSql sits after the closing parenthesis of the subquery, for example " ( _id IN
        // (SELECT ... GROUP BY NUMBER)  AND number LIKE '125831%') ". It narrows the rows that
        // pass the IN test.
        if (tableStr != null) {
            if (sdkVersion > 12) {
                // The sdkVersion test does not change the text here either; both branches build
                // the same selection with postSql.
                sql = " ( " + "_id" + " " + "IN" + " (SELECT " + "_id" + " FROM "
                        + tableName + " WHERE logtype=100 OR logtype=500 "
                        + " GROUP BY " + "NUMBER" + ") " + postSql + ") ";
            } else {
                sql = " ( " + "_id" + " " + "IN" + " (SELECT " + "_id" + " FROM "
                        + tableName + " WHERE logtype=100 OR logtype=500 "
                        + " GROUP BY " + "NUMBER" + ") " + postSql + ") ";
            }
        } else {
            if (sdkVersion > 12) {
                sql = " ( " + "DATE" + " " + "IN" + " (SELECT MAX("
                        + "DATE" + ")" + " FROM " + tableName
                        + "  GROUP BY " + "NUMBER" + ") " + postSql + ")";
            } else {
                sql = " ( " + "DATE" + " " + "IN" + " (SELECT MAX("
                        + "DATE" + ")" + " FROM " + tableName
                        + "  GROUP BY " + "NUMBER" + ") " + postSql + ")";
            }
        }
        try {
            cursor = context.getContentResolver().query(
                    CallLog.Calls.CONTENT_URI,
                    new String[] { CallLog.Calls._ID, // 0
                            CallLog.Calls.NUMBER,// 电话号码
                            CallLog.Calls.DATE, // 拨打时间
                            CallLog.Calls.TYPE, // 拨打类型
                            CallLog.Calls.CACHED_NAME, // 联系人姓名
                            CallLog.Calls.DURATION, }, sql,
                    null, CallLog.Calls.DEFAULT_SORT_ORDER // 以时间降序排列
                    );
        } catch (Exception e) {
            // On failure, retry with "logs" and the same postSql. A successful retry persists
            // "logs" for later calls.
            e.printStackTrace();
            String sql1 = "";
            if (sdkVersion > 12) {
                sql1 = " ( " + "_id" + " " + "IN" + " (SELECT " + "_id" + " FROM "
                        + "logs" + " WHERE logtype=100 OR logtype=500 "
                        + " GROUP BY " + "NUMBER" + ") " + postSql + ") ";
            } else {
                sql1 = " ( " + "_id" + " " + "IN" + " (SELECT " + "_id" + " FROM "
                        + "logs" + " WHERE logtype=100 OR logtype=500 "
                        + " GROUP BY " + "NUMBER" + ") " + postSql + ") ";
            }
            try {
                cursor = context.getContentResolver().query(
                        CallLog.Calls.CONTENT_URI,
                        new String[] { CallLog.Calls._ID, // 0
                                CallLog.Calls.NUMBER,// 电话号码
                                CallLog.Calls.DATE, // 拨打时间
                                CallLog.Calls.TYPE, // 拨打类型
                                CallLog.Calls.CACHED_NAME, // 联系人姓名
                                CallLog.Calls.DURATION, }, sql1,
                        null,
                        CallLog.Calls.DEFAULT_SORT_ORDER);
                // Persisting happens only after the "logs" query returns without an exception.
                SharedPreferencesMgr.saveCallTableName(context, "logs");
            } catch (Exception e1) {
                e1.printStackTrace();
                String sql2 = "";
                if (sdkVersion > 12) {
                    sql2 = " ( " + "DATE" + " " + "IN" + " (SELECT MAX("
                            + "DATE" + ")" + " FROM " + "CALLS" + "  GROUP BY " + "NUMBER"
                            + ") " + postSql + ")";
                } else {
                    sql2 = " ( " + "DATE" + " " + "IN" + " (SELECT MAX("
                            + "DATE" + ")" + " FROM " + "CALLS" + "  GROUP BY " + "NUMBER"
                            + ") " + postSql + ")";
                }
                // Final fallback against CALLS. It is not guarded, so an exception propagates out
                // of the method.
                cursor = context.getContentResolver().query(
                        CallLog.Calls.CONTENT_URI,
                        new String[] { CallLog.Calls._ID, // 0
                                CallLog.Calls.NUMBER,// 电话号码
                                CallLog.Calls.DATE, // 拨打时间
                                CallLog.Calls.TYPE, // 拨打类型
                                CallLog.Calls.CACHED_NAME, // 联系人姓名
                                CallLog.Calls.DURATION, }, sql2, null,
                        CallLog.Calls.DEFAULT_SORT_ORDER);
            }
        }


       // Even after the SQL grouping, rows are deduplicated again by exact number string. A null
       // cursor yields an empty MatrixCursor rather than null.
       return noRepeat(cursor);
    }


    /**
     * 按号码去重，每个号码只保留游标中的第一条记录
     */
    private Cursor noRepeat(Cursor cursor){
        // Holds the first row kept for each number, in cursor order.
        List<ContactSmart> list = new ArrayList<ContactSmart>();
        // Numbers already seen. noRepeatNumber appends to it on every call.
        List<String> strList = new ArrayList<String>();
        String[] COLUMN= new String[] { CallLog.Calls._ID, // 0
                CallLog.Calls.NUMBER,// 电话号码
                CallLog.Calls.DATE, // 拨打时间
                CallLog.Calls.TYPE, // 拨打类型
                CallLog.Calls.CACHED_NAME, // 联系人姓名
                CallLog.Calls.DURATION };
        // The output columns match the projection of initCallListCursor(String), with DURATION
        // last.
        MatrixCursor matrixCursor = new MatrixCursor(COLUMN);

        // A null or empty source skips the loop, and the method returns a MatrixCursor with no
        // rows.
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                ContactSmart info = new ContactSmart();
                info.setContactId(cursor.getString(cursor
                        .getColumnIndex(CallLog.Calls._ID)));
                // TYPE is read as a string and parsed, so the stored type is an int. It is written
                // back as text with + "".
                info.setCallRecordType(Integer.parseInt(cursor.getString(cursor
                        .getColumnIndex(CallLog.Calls.TYPE))));
                info.setName(cursor.getString(cursor
                        .getColumnIndex(CallLog.Calls.CACHED_NAME)));
                // The DURATION value is carried in ContactSmart's callRecordId field and comes
                // back out as the sixth column.
                info.setCallRecordId(cursor.getString(cursor
                        .getColumnIndex(CallLog.Calls.DURATION)));
                // 电话号码
                String number = cursor
                        .getString(cursor.getColumnIndex(CallLog.Calls.NUMBER));

                // 通话时间
                String date = cursor
                        .getString(cursor.getColumnIndex(CallLog.Calls.DATE));

                info.setNumber(number);
                info.setDate(date);
                // Source rows arrive in DEFAULT_SORT_ORDER, so the kept row is the first one met
                // for a number. For numbers A, B, A the output is A (first row) and B.
                if(noRepeatNumber(strList,number)){
                    list.add(info);
                }
            }
            // Closes the source after reading. The MatrixCursor holds its own rows, so it does not
            // depend on the source.
            cursor.close();
        }
        // Copies the kept rows into the result in the same order they were read.
        if(null != list && list.size() > 0){
            for (ContactSmart contactSmart : list) {
                matrixCursor.addRow(new String[] { contactSmart.getContactId(),
                        contactSmart.getNumber(), contactSmart.getDate(),
                        contactSmart.getCallRecordType() + "", contactSmart.getName(),
                        contactSmart.getCallRecordId() });
            }
        }
        strList.clear();
        // The caller owns this cursor.
        return matrixCursor;
    }

    /**
     * Returns true only when number is not yet in strList. Because it appends number whether or
     * not it was found, the list keeps repeats, and n rows cost up to n² comparisons. For calls
     * with A, A, B the results are true, false, true, and strList becomes [A, A, B].
     */
    private boolean noRepeatNumber(List<String> strList, String number){
        // The first number of a run is always new.
        if(strList.size() == 0){
            strList.add(number);
            return true;
        }
        boolean flag = true;
        for (int i = 0; i < strList.size(); i++) {
            if(strList.get(i).equals(number)){
                flag = false;
                break;
            }
        }
        // Appended even when flag is false.
        strList.add(number);
        return flag;
    }

    /**
     * 获通话记录 按num去重
     */
    public Cursor initCallListCursorlitmit() {
        // Keeps one row per number by the MAX(DATE) form and projects DURATION. Does not
        // deduplicate further and returns the provider cursor, which the caller must close.
        Cursor cursor = null;
        String tableName = "CALLS";// 默认表名
        int sdkVersion = 0;// 默认版本
        if (null != Build.VERSION.SDK && !"".equals(Build.VERSION.SDK)) {
            sdkVersion = Integer.parseInt(Build.VERSION.SDK);// 实际版本号
        }
        String tableStr = SharedPreferencesMgr.getCallTableName(context);
        if (tableStr != null) {
            tableName = tableStr;
        }
        String sql = "";
        // Every branch here builds the same MAX(DATE) selection. Only tableName varies, taken from
        // the saved name or defaulting to CALLS.
        if (tableStr != null) {
            if (sdkVersion > 12) {
                sql = " ( " + "DATE" + " " + "IN" + " (SELECT MAX("
                        + "DATE" + ")" + " FROM " + tableName + "  GROUP BY " + "NUMBER" + "))";
            } else {
                sql = " ( " + "DATE" + " " + "IN" + " (SELECT MAX("
                        + "DATE" + ")" + " FROM " + tableName + "  GROUP BY " + "NUMBER" + "))";
            }
        } else {
            if (sdkVersion > 12) {
                sql = " ( " + "DATE" + " " + "IN" + " (SELECT MAX("
                        + "DATE" + ")" + " FROM " + tableName + "  GROUP BY " + "NUMBER" + "))";
            } else {
                sql = " ( " + "DATE" + " " + "IN" + " (SELECT MAX("
                        + "DATE" + ")" + " FROM " + tableName + "  GROUP BY " + "NUMBER" + "))";
            }
        }
        try {
            // The first attempt uses the saved table name or CALLS.
            cursor = context.getContentResolver().query(
                    CallLog.Calls.CONTENT_URI,
                    new String[] { CallLog.Calls._ID, // 0
                            CallLog.Calls.NUMBER,// 电话号码
                            CallLog.Calls.DATE, // 拨打时间
                            CallLog.Calls.TYPE, // 拨打类型
                            CallLog.Calls.CACHED_NAME, // 联系人姓名
                            CallLog.Calls.DURATION, }, sql, null,
                    CallLog.Calls.DEFAULT_SORT_ORDER
            );
        } catch (Exception e) {
            // Single fallback to "logs". Unlike the other methods, it has no third attempt, and an
            // exception from this query propagates.
            e.printStackTrace();
            String sql1 = "";
            if (sdkVersion > 12) {
                sql1 = " ( " + "DATE" + " " + "IN" + " (SELECT MAX("
                        + "DATE" + ")" + " FROM " + "logs" + "  GROUP BY " + "NUMBER" + "))";
            } else {
                sql1 = " ( " + "DATE" + " " + "IN" + " (SELECT MAX("
                        + "DATE" + ")" + " FROM " + "logs" + "  GROUP BY " + "NUMBER" + "))";
            }
            // The retry uses the same MAX(DATE) form against "logs".
            cursor = context.getContentResolver().query(
                    CallLog.Calls.CONTENT_URI,
                    new String[] { CallLog.Calls._ID, // 0
                            CallLog.Calls.NUMBER,// 电话号码
                            CallLog.Calls.DATE, // 拨打时间
                            CallLog.Calls.TYPE, // 拨打类型
                            CallLog.Calls.CACHED_NAME, // 联系人姓名
                            CallLog.Calls.DURATION, }, sql1,
                    null,
                    CallLog.Calls.DEFAULT_SORT_ORDER);
            // Persists "logs" only if the retry did not throw.
            SharedPreferencesMgr.saveCallTableName(context, "logs");
        }
        // May be null if the provider returns none.
        return cursor;
    }

    /**
     * 获通话号码 返回map对象 key为号码 value为通话次数
     */
    public HashMap<String, Integer> getCallNum(
            Map<String, String> allCallPlaceMap, Context context) {
        // Maps a normalized number to how many call log rows it matched.
        HashMap<String, Integer> map = new HashMap<String, Integer>();
        Cursor cursor = null;
        // Tries the logtype-filtered query first, then unfiltered queries if it throws or returns
        // null.
        try {
            cursor = context.getContentResolver()
                    .query(CallLog.Calls.CONTENT_URI,
                            new String[] { "number" },
                                    " (logtype=100 OR logtype=500) ",
                    null, CallLog.Calls.DEFAULT_SORT_ORDER);
        } catch (Exception e) {
            // The retry has no logtype filter, so it counts all rows.
            cursor = context.getContentResolver()
                    .query(CallLog.Calls.CONTENT_URI, new String[] { "number" },
                            null, null, CallLog.Calls.DEFAULT_SORT_ORDER);
            e.printStackTrace();
        }
        // Also covers the case where the first query returned null without throwing.
        if (cursor == null) {
            cursor = context.getContentResolver().query(
                    CallLog.Calls.CONTENT_URI, new String[] { "number" }, null,
                    null, CallLog.Calls.DEFAULT_SORT_ORDER);
        }
        if (cursor != null) {
            // Rows with a null number are skipped entirely.
            while (cursor.moveToNext()) {
                if(cursor.getString(0) != null) {
                    // Tries each prefix in turn and increments the first stripped variant already
                    // present as a key. replaceFirst removes the first occurrence wherever it
                    // sits, while the fallback below strips only leading prefixes. For
                    // "+8613812345678" then "13812345678", the first row adds "13812345678"=1 and
                    // the second finds that key unchanged by the "086" strip and makes it 2.
                    if (map.containsKey(cursor.getString(0).replaceFirst("086", ""))) {
                        map.put(cursor.getString(0).replaceFirst("086", ""), map
                                .get(cursor.getString(0).replaceFirst("086", ""))+1);
                    } else if (map.containsKey(cursor.getString(0).replaceFirst(
                            "\\+86", ""))) {
                        map.put(cursor.getString(0).replaceFirst("\\+86", ""), map
                                .get(cursor.getString(0).replaceFirst("\\+86", ""))+1);
                    } else if (map.containsKey(cursor.getString(0).replaceFirst(
                            "86", ""))) {
                        map.put(cursor.getString(0).replaceFirst("86", ""),
                                map.get(cursor.getString(0).replaceFirst("86", ""))+1);
                    } else if (map.containsKey(cursor.getString(0).replaceFirst(
                            "12593", ""))) {
                        map.put(cursor.getString(0).replaceFirst("12593", ""),
                                map.get(cursor.getString(0).replaceFirst("12593", ""))+1);
                    } else if (map.containsKey(cursor.getString(0).replaceFirst(
                            "12520", ""))) {
                        map.put(cursor.getString(0).replaceFirst("12520", ""),
                                map.get(cursor.getString(0).replaceFirst("12520", ""))+1);
                    } else if (map.containsKey(cursor.getString(0).replaceFirst(
                            "125831", ""))) {
                        map.put(cursor.getString(0).replaceFirst("125831", ""),
                                map.get(cursor.getString(0).replaceFirst("125831", ""))+1);
                    } else if (map.containsKey(cursor.getString(0).replaceFirst(
                            "125832", ""))) {
                        map.put(cursor.getString(0).replaceFirst("125832", ""),
                                map.get(cursor.getString(0).replaceFirst("125832", ""))+1);
                    } else if (map.containsKey(cursor.getString(0).replaceFirst(
                            "125833", ""))) {
                        map.put(cursor.getString(0).replaceFirst("125833", ""),
                                map.get(cursor.getString(0).replaceFirst("125833", ""))+1);
                    } else {
                        // A number with no matching key starts a new count of 1 under its
                        // leading-prefix-stripped form.
                        map.put(
                                cursor.getString(0).replaceAll(
                                        "^(\\+86)|^(086)|^(86)|^(12593)|^(12520)|^(125831)|^(125832)|^(125833)",
                                        ""), 1);
                    }
                    // Beyond the leading prefixes, this pattern also removes any 12583 followed by
                    // a digit or comma anywhere in the number. The result becomes the place-map
                    // key.
                    String newStr = cursor.getString(0).replaceAll("^(\\+86)|^(086)|^(86)|^(12593)|^(12520)|^(125831)|^(125832)|^(125833)|(12583[1,2,3])", "");


                    // Each key is looked up once, so repeated numbers do not repeat the
                    // FindBelongTo call. The caller's map is filled in place.
                    if (!allCallPlaceMap.containsKey(newStr)) {
                        allCallPlaceMap.put(newStr, FindBelongTo
                                .getAddressByNumber(
                                        ContactUtil.getNumber(newStr), context));
                    }
                }
            }
        }
        if (cursor != null && !(cursor.isClosed())) {
            cursor.close();
        }
        // Utils.allCallPlaceMap now refers to the same map object the caller passed in.
        Utils.allCallPlaceMap = allCallPlaceMap;

        return map;
    }

    /**
     * 根据号码查询通话记录
     */
    public ArrayList<DialRecordData> getAllCallRecordByOneNum(String num) {
        // A null or empty num returns this empty list.
        ArrayList<DialRecordData> recordList = new ArrayList<DialRecordData>();
        HashMap<String, Object> allCallMessageMap = new HashMap<String, Object>();
        if (num == null || "".equals(num)) {
            return recordList;
        }
        // Normalizes the input before building variants, for example "+86 138 1234 5678" becomes
        // "13812345678" if remove86 strips the country code.
        num = ContactUtil.remove86(num).replace(" ", "");
        // Hyphens are removed only when the string starts with one, and then every hyphen is
        // removed.
        if (num.charAt(0) == '-') {
            num = num.replace("-", "");
        }
        // Twelve placeholders, each bound to num with or without a prefix. The call log NUMBER
        // must equal one of them exactly.
        String sql = "number in (?,?,?,?,?,?,?,?,?,?,?,?)"
                + " AND (logtype=100 OR logtype=500) ";
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                    CallLog.Calls.CONTENT_URI,
                    new String[] { CallLog.Calls._ID, // 0
                            CallLog.Calls.NUMBER,// 电话号码
                            CallLog.Calls.DATE, // 拨打时间
                            CallLog.Calls.TYPE, // 拨打类型
                            CallLog.Calls.CACHED_NAME, // 联系人姓名
                            CallLog.Calls.DURATION // 通话时长
                    },
                    sql,
                    new String[] { num, "125831" + num, "125832" + num,
                            "125833" + num, "086" + num, "+86" + num,
                            "86" + num, "12593" + num, "12520" + num,
                            "125831" + num, "125832" + num, "125833" + num },
                    CallLog.Calls.DEFAULT_SORT_ORDER); // 以时间降序排列
        } catch (Exception e) {
            // The retry drops the logtype filter and keeps the same twelve bound values.
            cursor = context.getContentResolver().query(
                    CallLog.Calls.CONTENT_URI,
                    new String[] { CallLog.Calls._ID, // 0
                            CallLog.Calls.NUMBER,// 电话号码
                            CallLog.Calls.DATE, // 拨打时间
                            CallLog.Calls.TYPE, // 拨打类型
                            CallLog.Calls.CACHED_NAME, // 联系人姓名
                            CallLog.Calls.DURATION // 通话时长
                    },
                    "number in (?,?,?,?,?,?,?,?,?,?,?,?)",
                    new String[] { num, "125831" + num, "125832" + num,
                            "125833" + num, "086" + num, "+86" + num,
                            "86" + num, "12593" + num, "12520" + num,
                            "125831" + num, "125832" + num, "125833" + num },
                    CallLog.Calls.DEFAULT_SORT_ORDER); // 以时间降序排列
            e.printStackTrace();
        }
        // A query that returns null without throwing also gets the unfiltered retry.
        if (cursor == null) {
            cursor = context.getContentResolver().query(
                    CallLog.Calls.CONTENT_URI,
                    new String[] { CallLog.Calls._ID, // 0
                            CallLog.Calls.NUMBER,// 电话号码
                            CallLog.Calls.DATE, // 拨打时间
                            CallLog.Calls.TYPE, // 拨打类型
                            CallLog.Calls.CACHED_NAME, // 联系人姓名
                            CallLog.Calls.DURATION // 通话时长
                    },
                    "number in (?,?,?,?,?,?,?,?,?,?,?,?)",
                    new String[] { num, "125831" + num, "125832" + num,
                            "125833" + num, "086" + num, "+86" + num,
                            "86" + num, "12593" + num, "12520" + num,
                            "125831" + num, "125832" + num, "125833" + num },
                    CallLog.Calls.DEFAULT_SORT_ORDER); // 以时间降序排列
        }
        if (cursor != null) {
            // Rows are read by position using the projection order: 0 _ID, 1 NUMBER, 2 DATE, 3
            // TYPE, 4 CACHED_NAME, 5 DURATION.
            int cursorCount = cursor.getCount();
            // Accumulates number + id + time keys for every row added, used below as the duplicate
            // test.
            String callRecordIds="";
            for (int i = 0; i < cursorCount; i++) {
                cursor.moveToPosition(i);
                String phoneNumber = cursor.getString(1);
                System.out.println("号码--"+phoneNumber);

                // When this setting is false, only numbers starting with 12583 and longer than 6
                // characters are kept. "125831" is skipped, while "1258313800" is kept.
                if(!SharedPreferencesMgr.getMainSmsState(context)) {

                    // 判断 是否只获取主叫
                    if (!(phoneNumber.startsWith("12583")
                            && phoneNumber.length() > "12583".length() + 1)) {
                        // 如果只获取主叫 且 判断不是12583开头则 跳过当前记录
                        continue;
                    }

                }

                // Falls back to the raw number when the cached name is null or blank.
                String name = cursor.getString(4);
                if (name == null || name.trim().equals("")) {
                    name = phoneNumber;
                }
                int type = cursor.getInt(3);
                int duration = cursor.getInt(5);
                String callRecordId = cursor.getString(0);
                // DATE is read as a string and parsed as a long.
                long time = Long.parseLong(cursor.getString(2));
                // Built from the raw number, the row id and the time, for example "13800" + "42" +
                // "5000" gives "13800425000".
                String str = phoneNumber + callRecordId+time;
                // A row is skipped when its key already appears anywhere in the concatenated
                // string.
                if (!callRecordIds.contains(str.toString())) {
                    callRecordIds = callRecordIds + str;
                    // The first constructor argument is the number as ContactUtil.getNumber
                    // returns it, and the last is the raw provider number.
                    DialRecordData recordData = new DialRecordData(
                            ContactUtil.getNumber(phoneNumber), name, type,
                            String.valueOf(time), duration, callRecordId,
                            phoneNumber);
                    recordList.add(recordData);
                }

            }
            cursor.close();
        }
        Utils.allCallMessageMap = allCallMessageMap;
        return recordList;
    }

    /**
     * 查询所有的通话记录，按号码存入map
     */
    public HashMap<String, DialRecordData> queryAllCallRecordAndSave(
            Context mContext) {
        // Keys are the raw number strings from the provider, with no prefix normalization.
        HashMap<String, DialRecordData> allCallMessageMap = new HashMap<String, DialRecordData>();
        String tableName = "CALLS";// 默认表名
        int sdkVersion = 0;// 默认版本
        if (null != Build.VERSION.SDK && !"".equals(Build.VERSION.SDK)) {
            sdkVersion = Integer.parseInt(Build.VERSION.SDK);// 实际版本号
        }
        // Uses the saved table name if present, otherwise CALLS. Unlike the instance methods, it
        // reads through mContext.
        String tableStr = SharedPreferencesMgr.getCallTableName(mContext);
        if (tableStr != null) {
            tableName = tableStr;
        }
        String sql = "";

        // Both branches build the same MAX(DATE) selection, giving the latest row per number.
        if (sdkVersion > 12) {
            sql = " ( " + "DATE" + " " + "IN" + " (SELECT MAX("
                    + "DATE" + ")" + " FROM " + tableName + "  GROUP BY " + "NUMBER" + "))";
        } else {
            sql = " ( " + "DATE" + " " + "IN" + " (SELECT MAX("
                    + "DATE" + ")" + " FROM " + tableName + "  GROUP BY " + "NUMBER" + "))";
        }
        Cursor cursor = null;
        try {
            // Projection order matches the positional reads in the loop below.
            cursor = mContext
                    .getContentResolver()
                    .query(CallLog.Calls.CONTENT_URI,
                            new String[] { CallLog.Calls._ID, // 0
                                    CallLog.Calls.NUMBER,// 电话号码
                                    CallLog.Calls.DATE, // 拨打时间
                                    CallLog.Calls.TYPE, // 拨打类型
                                    CallLog.Calls.CACHED_NAME, // 联系人姓名
                                    CallLog.Calls.DURATION }, sql, null,
                            CallLog.Calls.DEFAULT_SORT_ORDER); // 以时间降序排列 
        } catch (Exception e) {
            e.printStackTrace();
            String sql1 = "";
            if (sdkVersion > 12) {
                sql1 = " ( " + "DATE" + " " + "IN" + " (SELECT MAX("
                        + "DATE" + ")" + " FROM " + "logs" + "  GROUP BY " + "NUMBER" + "))";
            } else {
                sql1 = " ( " + "DATE" + " " + "IN" + " (SELECT MAX("
                        + "DATE" + ")" + " FROM " + "logs" + "  GROUP BY " + "NUMBER" + "))";
            }
            // A single fallback to "logs", not guarded, so an exception here propagates.
            cursor = mContext.getContentResolver().query(
                    CallLog.Calls.CONTENT_URI,
                    new String[] { CallLog.Calls._ID, // 0
                            CallLog.Calls.NUMBER,// 电话号码
                            CallLog.Calls.DATE, // 拨打时间
                            CallLog.Calls.TYPE, // 拨打类型
                            CallLog.Calls.CACHED_NAME, // 联系人姓名
                            CallLog.Calls.DURATION }, sql1,
                    null,
                    CallLog.Calls.DEFAULT_SORT_ORDER);
            // Runs only after the "logs" query returns without an exception.
            SharedPreferencesMgr.saveCallTableName(mContext, "logs");
        }
        if (cursor != null) {
            int cursorCount = cursor.getCount();
            for (int i = 0; i < cursorCount; i++) {
                cursor.moveToPosition(i);
                // Columns are read by position, in the same order as the projection.
                String phoneNumber = cursor.getString(1);
                String name = cursor.getString(4);
                if (name == null || name.trim().equals("")) {
                    name = phoneNumber;
                }
                int type = cursor.getInt(3);
                int duration = cursor.getInt(5);
                String callRecordId = cursor.getString(0);
                long time = Long.parseLong(cursor.getString(2));

                DialRecordData recordData = new DialRecordData(
                        ContactUtil.getNumber(phoneNumber), name, type,
                        String.valueOf(time), duration, callRecordId,
                        phoneNumber);
                // If two rows share a number, the one read later replaces the earlier one.
                allCallMessageMap.put(phoneNumber, recordData);

                Log.d(TAG, "num = " + phoneNumber + ", name = " + name
                        + ", type = " + type + ", callDuration = " + duration
                        + ", callId = " + callRecordId + ", callTime = " + time);
            }
            // GlobalData.allCallMessageMap is updated only when a cursor came back; with a null
            // cursor it keeps its previous value.
            GlobalData.allCallMessageMap = allCallMessageMap;
            cursor.close();
        }
        return allCallMessageMap;
    }

    /**
     * Sorts by person name ascending using String.compareTo. When names are equal, the record with
     * the larger parsed time comes first, so a time of 200 sorts before 100.
     */
    class IntegerComparator implements Comparator<DialRecordData> {

    
        @Override
        public int compare(DialRecordData arg0, DialRecordData arg1) {
            // Case-sensitive comparison of the two person names.
            int flag = arg0.getPersonName().compareTo(arg1.getPersonName());
            if (flag == 0) {
                // Record times are strings parsed with Long.valueOf. compare(a200, b100) returns
                // -1, which places a200 first.
                return Long.valueOf(arg0.getRecordTime()) < Long
                        .valueOf(arg1.getRecordTime()) ? 1 : -1;
            }
            else {
                return flag;
            }

        }

    }
}
