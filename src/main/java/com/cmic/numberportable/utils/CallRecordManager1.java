/*
 * Reads the Android call log through a ContentResolver on CallLog.Calls.CONTENT_URI and either
 * turns rows into DialRecordData objects or returns a raw cursor. createInstance sets up the
 * single shared instance and getInstance fetches it, and the stored Context drives most queries.
 * The two per-number methods first try a selection with a logtype filter. If that query throws or
 * gives a null cursor, they repeat it without the filter, then drop rows by a GuideProvider state
 * check and a duplicate key. The whole-log methods put a table name into a subquery selection; the
 * name comes from GuideProvider and is switched to "logs" after a failed query.
 */
package com.cmic.numberportable.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.provider.CallLog;
import android.provider.CallLog.Calls;

import com.cmic.numberportable.bean.DialRecordData;
import com.cmic.numberportable.provider.GuideProvider;

import java.util.ArrayList;
import java.util.HashMap;

public class CallRecordManager1 {

    /**
     * Static and shared by every caller, and replaced on each createInstance call; getInstance
     * returns null until createInstance has run at least once.
     */
    private static CallRecordManager1 instance = null;

    /**
     * Used for getContentResolver and the GuideProvider calls in getAllCallRecordByOneNum,
     * getCallRecordByFuHao and initCallListCursor; queryAllCallRecordAndSave uses its own Context
     * parameter instead.
     */
    private Context context = null;

    private CallRecordManager1(Context context) {
        this.context = context;
    }

    /**
     * Must be called before getInstance is used; a second call discards the earlier instance and
     * its Context.
     */
    public static void createInstance(Context context) {
        instance = new CallRecordManager1(context);
    }

    public static CallRecordManager1 getInstance() {
        return instance;
    }

    /**
     * Returns the call rows whose NUMBER equals the cleaned input or one of its prefixed forms, in
     * Calls.DEFAULT_SORT_ORDER; a null or "" input returns an empty list without querying.
     */
    public ArrayList<DialRecordData> getAllCallRecordByOneNum(String fuHaoNumber) {
        ArrayList<DialRecordData> allCallRecord = new ArrayList<DialRecordData>();
        HashMap<String, Object> allCallMessage = new HashMap<String, Object>();
        if (fuHaoNumber != null && !"".equals(fuHaoNumber)) {
            // ContactUtil.remove86 runs first, then all spaces are removed; only when the result
            // then starts with '-' is every hyphen stripped, so "-12-34" becomes "1234" while
            // "12-34" is kept as is.
            String numberTemp = ContactUtil.remove86(fuHaoNumber).replace(" ","");
            if (numberTemp.charAt(0) == '-')
                numberTemp = numberTemp.replace("-","");
            ContentResolver cr = context.getContentResolver();
            String str = "";
            Cursor cursor = null;
            try {
                // The twelve placeholders pair one-to-one with the twelve selectionArgs below: the
                // bare number plus prefixed forms built by string concatenation, e.g. "1380" also
                // yields "1258311380" and "+861380". If this query throws, the catch reruns it
                // without the logtype condition.
                str = "number in (?,?,?,?,?,?,?,?,?,?,?,?)" + " AND (logtype=100 OR logtype=500) ";
                cursor = cr.query(CallLog.Calls.CONTENT_URI, new String[]{CallLog.Calls._ID, CallLog.Calls.NUMBER, CallLog.Calls.DATE, CallLog.Calls.TYPE, CallLog.Calls.CACHED_NAME,CallLog.Calls.DURATION}, str,
                        new String[]{numberTemp, "125831"+numberTemp, "125832"+numberTemp, "125833"+numberTemp,"086" + numberTemp, "+86" + numberTemp, "86" + numberTemp,"12593"+numberTemp, "12520"+numberTemp,"125831"+numberTemp, "125832"+numberTemp, "125833"+numberTemp}, Calls.DEFAULT_SORT_ORDER);
            } catch (Exception e) {
                str = "number in (?,?,?,?,?,?,?,?,?,?,?,?)";
                cursor = cr.query(CallLog.Calls.CONTENT_URI, new String[]{CallLog.Calls._ID, CallLog.Calls.NUMBER, CallLog.Calls.DATE, CallLog.Calls.TYPE, CallLog.Calls.CACHED_NAME,CallLog.Calls.DURATION}, str,
                        new String[]{numberTemp, "125831"+numberTemp, "125832"+numberTemp, "125833"+numberTemp,"086" + numberTemp, "+86" + numberTemp, "86" + numberTemp,"12593"+numberTemp, "12520"+numberTemp,"125831"+numberTemp, "125832"+numberTemp, "125833"+numberTemp}, Calls.DEFAULT_SORT_ORDER);
                e.printStackTrace();
            }
            // A provider may return null instead of throwing, so a null cursor also triggers the
            // query without the logtype condition.
            if (cursor == null) {
                str = "number in (?,?,?,?,?,?,?,?,?,?,?,?)";
                cursor = cr.query(CallLog.Calls.CONTENT_URI, new String[]{CallLog.Calls._ID, CallLog.Calls.NUMBER, CallLog.Calls.DATE, CallLog.Calls.TYPE, CallLog.Calls.CACHED_NAME,CallLog.Calls.DURATION}, str,
                        new String[]{numberTemp, "125831"+numberTemp, "125832"+numberTemp, "125833"+numberTemp,"086" + numberTemp, "+86" + numberTemp, "86" + numberTemp,"12593"+numberTemp, "12520"+numberTemp,"125831"+numberTemp, "125832"+numberTemp, "125833"+numberTemp}, Calls.DEFAULT_SORT_ORDER);
            }
            // When even the retry gives a null cursor, the method still returns the empty list.
            if (cursor != null) {
                String StrMsg = "";
                int size = cursor.getCount();
                for (int i = 0; i < size; i++) {
                    cursor.moveToPosition(i);

                    String phoneNumber = cursor.getString(1);
                    System.out.println("号码--"+phoneNumber);
                    // && binds tighter than ||, so a row is kept when
                    // GuideProvider.getMainSmsState is true, or when the number starts with
                    // "12583" and has more than 6 characters; with the state false, "125831" is
                    // skipped and "1258311380" is kept.
                    if (!(GuideProvider.getMainSmsState(context) || phoneNumber.startsWith("12583")
                            && phoneNumber.length() > ("12583".length() + 1))) {
                        continue;
                    }

                    // A missing or blank CACHED_NAME falls back to the number, so the record
                    // always carries a displayable name.
                    String name = cursor.getString(4);
                    if (name == null || name.trim().equals("")) {
                        name = phoneNumber;
                    }
                    int type = cursor.getInt(3);
                    int dur = cursor.getInt(5);
                    String smsId = cursor.getString(0);
                    // DATE holds epoch milliseconds and is read as a string, then parsed to long
                    // before being stored back as a string in the record.
                    long date = Long.parseLong(cursor.getString(2));

                    // The key joins number, _id and date. StrMsg accumulates every key seen so
                    // far, and a row whose key already occurs in it as a substring is skipped.
                    String strMsg = phoneNumber + (smsId) + date;
                    if (StrMsg.contains(strMsg.toString())) {
                        continue;
                    } else {
                        StrMsg = StrMsg + strMsg;
                    }
                    // The record gets the ContactUtil.getNumber form of the number, the name, call
                    // type, date string, duration, row _id and the raw number as read.
                    DialRecordData dialRecordData = new DialRecordData(
                            ContactUtil.getNumber(phoneNumber),
                            name, type, String.valueOf(date), dur, smsId, phoneNumber);
                    allCallRecord.add(dialRecordData);
                }
                // The cursor is closed only after all rows are read, because every column access
                // above needs it open.
                cursor.close();
            }
            // Replaces the shared Utils.allCallMessageMap with the map created at the start of
            // this call.
            Utils.allCallMessageMap = allCallMessage;
            return allCallRecord;
        }
        return allCallRecord;
    }


    /**
     * Returns the rows whose NUMBER equals exactly one form of the cleaned input, chosen by
     * fuHaoId, with the same filtering and duplicate check as getAllCallRecordByOneNum.
     */
    public ArrayList<DialRecordData> getCallRecordByFuHao(String fuHaoNumber,String fuHaoId) {
        ArrayList<DialRecordData> allCallRecord = new ArrayList<DialRecordData>();
        HashMap<String, Object> allCallMessage = new HashMap<String, Object>();
        if (fuHaoNumber != null && !"".equals(fuHaoNumber)) {
            String numberTemp = ContactUtil.remove86(fuHaoNumber).replace(" ","");
            if (numberTemp.charAt(0) == '-')
                numberTemp = numberTemp.replace("-","");
            ContentResolver cr = context.getContentResolver();
            String str = "";
            Cursor cursor = null;
            String[] selectionArgs = {};
            // "fu_hao_1", "fu_hao_2" and "fu_hao_3" put "125831", "125832" or "125833" in front of
            // the number; for "1380" with "fu_hao_2" the argument is "1258321380". Any other id
            // uses the bare number.
            switch (fuHaoId){
                case "fu_hao_1":
                    selectionArgs = new String[]{"125831"+numberTemp};
                    break;
                case "fu_hao_2":
                    selectionArgs = new String[]{"125832"+numberTemp};
                    break;
                case "fu_hao_3":
                    selectionArgs = new String[]{"125833"+numberTemp};
                    break;
                default:
                    selectionArgs = new String[]{numberTemp};
            }
            try {
                // The single placeholder matches the one-element selectionArgs; on an exception
                // the catch retries without the logtype condition, as in getAllCallRecordByOneNum.
                str = "number =?" + " AND (logtype=100 OR logtype=500) ";
                cursor = cr.query(CallLog.Calls.CONTENT_URI, new String[]{CallLog.Calls._ID, CallLog.Calls.NUMBER, CallLog.Calls.DATE, CallLog.Calls.TYPE, CallLog.Calls.CACHED_NAME,CallLog.Calls.DURATION}, str,
                        selectionArgs, Calls.DEFAULT_SORT_ORDER);
            } catch (Exception e) {
                str = "number =?";
                cursor = cr.query(CallLog.Calls.CONTENT_URI, new String[]{CallLog.Calls._ID, CallLog.Calls.NUMBER, CallLog.Calls.DATE, CallLog.Calls.TYPE, CallLog.Calls.CACHED_NAME,CallLog.Calls.DURATION}, str,
                        selectionArgs, Calls.DEFAULT_SORT_ORDER);
                e.printStackTrace();
            }
            if (cursor == null) {
                str = "number =?";
                cursor = cr.query(CallLog.Calls.CONTENT_URI, new String[]{CallLog.Calls._ID, CallLog.Calls.NUMBER, CallLog.Calls.DATE, CallLog.Calls.TYPE, CallLog.Calls.CACHED_NAME,CallLog.Calls.DURATION}, str,
                        selectionArgs, Calls.DEFAULT_SORT_ORDER);
            }
            if (cursor != null) {
                String StrMsg = "";
                int size = cursor.getCount();
                for (int i = 0; i < size; i++) {
                    cursor.moveToPosition(i);

                    String phoneNumber = cursor.getString(1);
                    System.out.println("号码--" + phoneNumber);
                    // Same keep rule as getAllCallRecordByOneNum: main state on, or a
                    // "12583"-prefixed number longer than 6 characters.
                    if (!(GuideProvider.getMainSmsState(context) || phoneNumber.startsWith("12583")
                            && phoneNumber.length() > ("12583".length() + 1))) {
                        continue;
                    }
                    String name = cursor.getString(4);
                    if (name == null || name.trim().equals("")) {
                        name = phoneNumber;
                    }
                    int type = cursor.getInt(3);
                    int dur = cursor.getInt(5);
                    String smsId = cursor.getString(0);
                    long date = Long.parseLong(cursor.getString(2));
                    // Key of number, _id and date, checked against all earlier keys so repeated
                    // rows are added only once.
                    String strMsg = phoneNumber + (smsId) + date;
                    if (StrMsg.contains(strMsg.toString())) {
                        continue;
                    } else {
                        StrMsg = StrMsg + strMsg;
                    }
                    DialRecordData dialRecordData = new DialRecordData(
                            ContactUtil.getNumber(phoneNumber),
                            name, type, String.valueOf(date), dur, smsId, phoneNumber);

                    allCallRecord.add(dialRecordData);
                }
                cursor.close();
            }
            Utils.allCallMessageMap = allCallMessage;
            return allCallRecord;
        }
        return allCallRecord;
    }

    /**
     * 查询全部call记录并且存储
     */
    public HashMap<String,DialRecordData> queryAllCallRecordAndSave(Context context){
        // Keyed by the raw NUMBER string, so put lets a later row for the same number replace an
        // earlier one.
        HashMap<String,DialRecordData>  allCallMessage = new HashMap<String,DialRecordData>();

        //查询call 记录前，需先获取sdk 版本
        int sdkVersion = 0;

        // Build.VERSION.SDK is the API level as a string; sdkVersion stays 0 when it is empty.
        if(Build.VERSION.SDK != null && !"".equals(Build.VERSION.SDK)){
            sdkVersion = Integer.parseInt(Build.VERSION.SDK);
        }

        //获取存储的call表名字
        String tableName = "CALLS";
        // A name saved by an earlier failed query takes the place of the default "CALLS";
        // tableNameTemp being null is what marks that none is saved.
        String tableNameTemp = GuideProvider.getCallTableName(context);
        if(tableNameTemp != null){
            tableName = tableNameTemp;
        }

        //查询条件
        String str = "";
        if(tableNameTemp != null){       //如果该表名已经查询到并存储了，则直接使用该表名构造查询条件
            if (sdkVersion > 12) {
                // The selection keeps rows whose DATE equals the latest DATE of some NUMBER group
                // in the named table, which normally leaves one row per number.
                str = " ( DATE IN (SELECT MAX(DATE) FROM " + tableName + "  GROUP BY NUMBER))";
            } else {
                str = " ( DATE IN (SELECT MAX(DATE) FROM " + tableName + "  GROUP BY NUMBER))";
            }
        }else {
            if (sdkVersion > 12) {
                str = " ( DATE IN (SELECT MAX(DATE) FROM " + tableName + "  GROUP BY NUMBER))";
            }  else {
                str= " ( DATE IN (SELECT MAX(DATE) FROM " + tableName + "  GROUP BY NUMBER))";
            }
        }

        //先尝试查询该表，如果查询出错，则改为查询logs表
        ContentResolver cr = context.getContentResolver();
        Cursor cursor=null;
        try {
            // If the named table cannot be queried, the exception leads to the catch, which builds
            // the same clause against "logs".
            cursor = cr.query(Calls.CONTENT_URI, new String[]{Calls._ID,
                            Calls.NUMBER, Calls.DATE, Calls.TYPE, Calls.CACHED_NAME,CallLog.Calls.DURATION}, str,
                    null, Calls.DEFAULT_SORT_ORDER);
        } catch (Exception e) {
            e.printStackTrace();
            if (sdkVersion > 12) {
                str = " ( DATE IN (SELECT MAX(DATE) FROM " + "logs"+ "  GROUP BY NUMBER))";
            }  else {
                str = " ( DATE IN (SELECT MAX(DATE) FROM " + "logs"+ "  GROUP BY NUMBER))";
            }
            cursor = cr.query(Calls.CONTENT_URI, new String[]{Calls._ID,
                            Calls.NUMBER, Calls.DATE, Calls.TYPE, Calls.CACHED_NAME,CallLog.Calls.DURATION}, str,
                    null, Calls.DEFAULT_SORT_ORDER);
            // The name is saved only after the retry query returns; if the retry throws, the
            // exception leaves this method and nothing is saved, while a saved "logs" makes later
            // calls start from that table.
            GuideProvider.saveCallTableName(context, "logs");
        }

        //如果cursor 不为空，则说明查询到了结果
        if(cursor != null){
            String name = "";
            int dur = 0;
            int   size = cursor.getCount();
            for(int i = 0;i < size;i++){
                cursor.moveToPosition(i);
                String  numberTemp = cursor.getString(1);
                name=cursor.getString(4);
                if(name==null||name.trim().equals("")){
                    name=numberTemp;
                }
                int type = cursor.getInt(3);
                dur = cursor.getInt(5);
                String smsId = cursor.getString(0);
                long date = Long.parseLong(cursor.getString(2));

                DialRecordData dialRecordData = new DialRecordData(ContactUtil.getNumber(numberTemp), name, type, String.valueOf(date),
                            dur, smsId, numberTemp);
                allCallMessage.put(numberTemp,dialRecordData);
            }
            // GlobalData.allCallMessageMap is updated only when a cursor came back; with a null
            // cursor the method returns an empty map and leaves the global as it was.
            GlobalData.allCallMessageMap = allCallMessage;
            cursor.close();
        }
        return allCallMessage;
    }

    /**
     * 查询出来后listview的cursor，方便再取出各种字段
     */
    public Cursor initCallListCursor(){
        //查询call 记录前，需先获取sdk 版本
        int sdkVersion = 0;

        if(Build.VERSION.SDK != null && !"".equals(Build.VERSION.SDK)){
            sdkVersion = Integer.parseInt(Build.VERSION.SDK);
        }

        //获取存储的call表名字
        String tableName = "CALLS";
        String tableNameTemp = GuideProvider.getCallTableName(context);
        if(tableNameTemp != null){
            tableName = tableNameTemp;
        }

        //查询条件
        String str = "";
        if(tableNameTemp != null){       //如果该表名已经查询到并存储了，则直接使用该表名构造查询条件
            if (sdkVersion > 12) {
                // With a saved table name, the clause keeps one _id per NUMBER group among rows
                // with logtype 100 or 500; without a saved name it falls back to the
                // latest-DATE-per-number clause. The projection here has no DURATION column.
                str = " ( _id IN (SELECT _id FROM " + tableName + " WHERE logtype=100 OR logtype=500  GROUP BY NUMBER) ) ";
            } else {
                str = " ( _id IN (SELECT _id FROM " + tableName + " WHERE logtype=100 OR logtype=500  GROUP BY NUMBER) ) ";
            }
        }else {
            if (sdkVersion > 12) {
                str = " ( DATE IN (SELECT MAX(DATE) FROM " + tableName + "  GROUP BY NUMBER))";
            }  else {
                str= " ( DATE IN (SELECT MAX(DATE) FROM " + tableName + "  GROUP BY NUMBER))";
            }
        }

        //先尝试查询该表，出错则查询logs表，再出错则查询CALLS表
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = null;
        try {
            // Up to three attempts: the saved or default table, then "logs", whose name is saved
            // only when its query succeeds, then "CALLS", which is not saved. An exception from
            // the last attempt is not caught.
            cursor = cr.query(Calls.CONTENT_URI, new String[]{Calls._ID,
                            Calls.NUMBER, Calls.DATE, Calls.TYPE, Calls.CACHED_NAME}, str,
                    null, Calls.DEFAULT_SORT_ORDER);
        } catch (Exception e) {
            e.printStackTrace();
			if (sdkVersion > 12) {
                str = " ( _id IN (SELECT _id FROM " + "logs"
                        + " WHERE logtype=100 OR logtype=500  GROUP BY NUMBER) ) ";
            } else {
                str = " ( _id IN (SELECT _id FROM " + "logs"
                        + " WHERE logtype=100 OR logtype=500  GROUP BY NUMBER) ) ";
            }

            try {
                cursor = cr.query(Calls.CONTENT_URI, new String[]{Calls._ID,
                                Calls.NUMBER, Calls.DATE, Calls.TYPE, Calls.CACHED_NAME}, str,
                        null, Calls.DEFAULT_SORT_ORDER);
                GuideProvider.saveCallTableName(context, "logs");
            } catch (Exception e1) {
                e1.printStackTrace();
                if (sdkVersion > 12) {
                    str = " ( DATE IN (SELECT MAX(DATE) FROM " + "CALLS"
                            + "  GROUP BY NUMBER))";
                } else {
                    str = " ( DATE IN (SELECT MAX(DATE) FROM " + "CALLS"
                            + "  GROUP BY NUMBER))";
                }
                cursor = cr.query(Calls.CONTENT_URI, new String[]{Calls._ID,
                                Calls.NUMBER, Calls.DATE, Calls.TYPE, Calls.CACHED_NAME}, str,
                        null, Calls.DEFAULT_SORT_ORDER);
            }
        }
        // The caller owns the returned cursor, must close it and must handle null.
        return cursor;
    }

}
