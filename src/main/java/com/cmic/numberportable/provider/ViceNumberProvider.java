/*
 * Keeps the local viceinfo SQLite table of secondary numbers in step with a list the caller
 * supplies, and rebuilds related global maps; each row carries a business status code. Every
 * database method opens its own DatabaseHelper, runs one query or statement, and closes the helper
 * in finally, so no connection is shared between calls. updateViceNumbers is the reconciliation
 * path: it checks local status-2 and status-0 rows against the supplied list, deletes settled
 * rows, and queues DialogMessage entries for MultiMsgUtil. It then clears status-1 rows and
 * inserts the supplied list. Status-2 rows are created by insertDeailingViceNumber,
 * updateViceToFail turns them into 3, and deleteFailedViceNumber removes a given status-3 number.
 */
package com.cmic.numberportable.provider;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.CallLog;

import com.cmic.numberportable.bean.DialogMessage;
import com.cmic.numberportable.bean.DialogMessageType;
import com.cmic.numberportable.bean.ViceNumberInfo;
import com.cmic.numberportable.db.DatabaseHelper;
import com.cmic.numberportable.log.Log;
import com.cmic.numberportable.resolver.FuHaoDBContentResolver;
import com.cmic.numberportable.utils.GlobalData;
import com.cmic.numberportable.utils.MultiMsgUtil;
import com.cmic.numberportable.utils.UtilDate;

import java.util.ArrayList;

/**
 * All members are static and the class keeps no state of its own apart from the log tag, so every
 * call reads the table fresh.
 */
public class ViceNumberProvider {

    /**
     * Builds ViceNumberInfo objects from rows; timing1, timing2 and VLRChanged are not read from
     * the cursor here, unlike in getViceNumbers.
     */
    public static ArrayList<ViceNumberInfo> getNumbers(Context context,boolean isCallOut){
        ArrayList<ViceNumberInfo> viceNumberInfos = new ArrayList<ViceNumberInfo>();
        DatabaseHelper dbHelper = null;
        try {
            dbHelper = new DatabaseHelper(context);
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            String sql = "";
            // With isCallOut every row is returned in table order; otherwise only status-1 rows
            // are returned, sorted by CALLINGID ascending.
            if(isCallOut){
                sql = String.format("select * from  %s", "viceinfo");
            }else{
                sql  = String.format("select * from  %s where %s=1 order by %s asc", "viceinfo", ViceNumberInfo.ViceNumberInofColumns.BUSSNESSSTATUS,ViceNumberInfo.ViceNumberInofColumns.CALLINGID);
            }
            Cursor cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                ViceNumberInfo viceNumberInfo = new ViceNumberInfo();
                viceNumberInfo.bussinessStatus=cursor.getString(cursor.getColumnIndex(ViceNumberInfo.ViceNumberInofColumns.BUSSNESSSTATUS));
                viceNumberInfo.CallingID=cursor.getString(cursor.getColumnIndex(ViceNumberInfo.ViceNumberInofColumns.CALLINGID));
                viceNumberInfo.CallingPfx=cursor.getString(cursor.getColumnIndex(ViceNumberInfo.ViceNumberInofColumns.CALLINGPFX));
                viceNumberInfo.NickName=cursor.getString(cursor.getColumnIndex(ViceNumberInfo.ViceNumberInofColumns.NICKNAME));
                viceNumberInfo.Number=cursor.getString(cursor.getColumnIndex(ViceNumberInfo.ViceNumberInofColumns.NUMBER));
                viceNumberInfo.ProfileID=cursor.getInt(cursor.getColumnIndex(ViceNumberInfo.ViceNumberInofColumns.PROFILEID));
                // The integer STATUS column becomes a boolean, true only when it holds exactly 1.
                viceNumberInfo.Status=cursor.getInt(cursor.getColumnIndex(ViceNumberInfo.ViceNumberInofColumns.STATUS))==1;
                viceNumberInfo.time = cursor.getLong(cursor.getColumnIndex(ViceNumberInfo.ViceNumberInofColumns.TIME));
                viceNumberInfos.add(viceNumberInfo);
                // TAG is the only place this class logs under the short tag; the error paths use
                // the fully qualified class name.
                Log.d(TAG,"getNumbers =>"+viceNumberInfo.toString());
            }
            cursor.close();
        } catch (Exception e) {
            // Rows already added before the failure stay in the returned list, so a caller can get
            // a partial result rather than an empty one.
            Log.e(ViceNumberProvider.class.getName(), e.getMessage());
        }finally{
            if(dbHelper!=null){dbHelper.close();}
        }
        return viceNumberInfos;
    }

    /**
     * Counts every row of viceinfo whatever its status, including pending and failed ones.
     */
    public static int getValidViceNumberCount(Context context){
        int count = 0;
        DatabaseHelper dbHelper = null;
        try {
            dbHelper = new DatabaseHelper(context);
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            String sql = String.format("select count(*) from  %s", "viceinfo");
            Cursor cursor = db.rawQuery(sql, null);
            // count(*) yields exactly one row, so the loop runs once and count takes that value.
            while (cursor.moveToNext()) {
               count = cursor.getInt(0);
            }
            cursor.close();
        } catch (Exception e) {
            // Returning from catch still runs the finally block, so the helper is closed before 0
            // is returned.
            return 0;
        }finally{
            if(dbHelper!=null){dbHelper.close();}
        }
        return count;
    }

    /**
     * Empties the whole table; returns false only if opening the database or running the delete
     * throws.
     */
    public  static boolean deleteAll(Context context){
        DatabaseHelper dbHelper = null;
        try {
            dbHelper = new DatabaseHelper(context);
            String sql = String.format("delete from %s ", "viceinfo");
            dbHelper.getWritableDatabase().execSQL(sql, new Object[0]);
            return true;
        } catch (Exception e) {
            return false;
        }finally{
            if(dbHelper!=null){dbHelper.close();}
        }
    }

    /**
     * Returns status-1 rows for one calling ID; both values are bound as arguments, so callingId
     * is never spliced into the SQL text.
     */
    public static ArrayList<ViceNumberInfo> getViceNumbers(Context context,String callingId){
        ArrayList<ViceNumberInfo> viceNumberInfos =null;
        DatabaseHelper dbHelper = null;
        try {
            viceNumberInfos = new ArrayList<ViceNumberInfo>();
            dbHelper = new DatabaseHelper(context);
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            Cursor cursor = db.rawQuery(String.format("select * from  %s where %s=? and %s=?", "viceinfo", ViceNumberInfo.ViceNumberInofColumns.BUSSNESSSTATUS, ViceNumberInfo.ViceNumberInofColumns.CALLINGID), new String[]{"1", callingId});
            while (cursor.moveToNext()) {
                ViceNumberInfo viceNumberInfo = new ViceNumberInfo();
                viceNumberInfo.bussinessStatus=cursor.getString(cursor.getColumnIndex(ViceNumberInfo.ViceNumberInofColumns.BUSSNESSSTATUS));
                viceNumberInfo.CallingID=cursor.getString(cursor.getColumnIndex(ViceNumberInfo.ViceNumberInofColumns.CALLINGID));
                viceNumberInfo.CallingPfx=cursor.getString(cursor.getColumnIndex(ViceNumberInfo.ViceNumberInofColumns.CALLINGPFX));
                viceNumberInfo.NickName=cursor.getString(cursor.getColumnIndex(ViceNumberInfo.ViceNumberInofColumns.NICKNAME));
                viceNumberInfo.Number=cursor.getString(cursor.getColumnIndex(ViceNumberInfo.ViceNumberInofColumns.NUMBER));
                viceNumberInfo.ProfileID=cursor.getInt(cursor.getColumnIndex(ViceNumberInfo.ViceNumberInofColumns.PROFILEID));
                viceNumberInfo.Status=cursor.getInt(cursor.getColumnIndex(ViceNumberInfo.ViceNumberInofColumns.STATUS))==1;
                viceNumberInfo.time =cursor.getLong(cursor.getColumnIndex(ViceNumberInfo.ViceNumberInofColumns.TIME));
                viceNumberInfo.VLRChanged = cursor.getInt(cursor.getColumnIndex(ViceNumberInfo.ViceNumberInofColumns.VLRChanged));
                viceNumberInfos.add(viceNumberInfo);
            }
            cursor.close();
        } catch (Exception e) {
            Log.e(ViceNumberProvider.class.getName(),e.getMessage());
            // Unlike getNumbers, a failure discards anything collected so far and returns an empty
            // list, never null.
            viceNumberInfos = new ArrayList<ViceNumberInfo>();
        }finally{
            if(dbHelper!=null){dbHelper.close();}
        }
        return viceNumberInfos;
    }

    /**
     * Removes a number only while its status is 3, so the same number in any other state is left
     * alone.
     */
    public static boolean deleteFailedViceNumber(Context context,String number){
        DatabaseHelper dbHelper = null;
        try {
            dbHelper = new DatabaseHelper(context);
            dbHelper.getWritableDatabase().execSQL(String.format("delete from %s where %s=3 and %s=?","viceinfo",ViceNumberInfo.ViceNumberInofColumns.BUSSNESSSTATUS,ViceNumberInfo.ViceNumberInofColumns.NUMBER),new Object[]{number});
            return true;
        } catch (Exception e) {
            return false;
        }finally{
            if(dbHelper!=null){dbHelper.close();}
        }
    }

    /**
     * Writes the separate STATUS column as "1" or "0" and stamps TIME with the current date, which
     * restarts the age check in updateViceNumbers for that number.
     */
    public static boolean setViceNumberStatus(Context context, String number, boolean isOpen){
        DatabaseHelper dbHelper = null;
        try {
            dbHelper = new DatabaseHelper(context);
            dbHelper.getWritableDatabase().execSQL(String.format("update  %s set %s=?,%s=? where %s=?","viceinfo",ViceNumberInfo.ViceNumberInofColumns.STATUS,ViceNumberInfo.ViceNumberInofColumns.TIME,ViceNumberInfo.ViceNumberInofColumns.NUMBER),new Object[]{String.valueOf(isOpen?1:0),UtilDate.getCurrentDate(),number});
            return true;
        } catch (Exception e) {
            Log.e(ViceNumberProvider.class.getName(), e.getMessage());
            return false;
        }finally{
            if(dbHelper!=null){dbHelper.close();}
        }
    }

    /**
     * The order of steps matters: it reconciles pending rows first, then reads status-1 rows, and
     * only then clears status-1 rows and inserts the new list. Each delete runs through its own
     * helper, so the steps are not grouped into one transaction.
     */
    public static boolean updateViceNumbers(Context context,ArrayList<ViceNumberInfo> serviceViceNumbers){
        DatabaseHelper dbHelper = null;
        // Strips a leading "86" from each supplied number in place, so the caller's objects are
        // changed too; for example "86123" becomes "123" before any comparison with local numbers.
        serviceViceNumbers = replaceStartStr(serviceViceNumbers,"86");
        ArrayList<DialogMessage> dialogMessgeList = new ArrayList<DialogMessage>();
        long currentTime = UtilDate.getCurrentDate();
        // Status-2 rows are numbers that insertDeailingViceNumber recorded locally as being
        // applied for.
        ArrayList<ViceNumberInfo> localViceNumbers = getViceNumbers(context,2);
        for(ViceNumberInfo localViceNumber : localViceNumbers) {
            // If the supplied list already contains the number, the local pending row is deleted,
            // because the supplied copy is inserted at the end.
            if(checkViceNumberIsInList(serviceViceNumbers, localViceNumber.Number)){
                deleteViceNumberByNumber(context,localViceNumber.Number);
                DialogMessage dialogMessage1 = new DialogMessage();
                dialogMessage1.dialogMessageType = DialogMessageType.APPLY_SUCCESS;
                dialogMessage1.message = "副号"+localViceNumber.Number+"申请成功.赶快使用吧!";
                dialogMessgeList.add(dialogMessage1);
                continue;
            }
            // Ages are measured from the TIME stamp that insertDeailingViceNumber or
            // setViceNumberBussinessStatus wrote through UtilDate.getCurrentDate. For example, a
            // row stamped one interval plus one unit before currentTime counts as failed and is
            // deleted.
            if(currentTime - localViceNumber.time > UtilDate.H24_AS_MILLISECOND){
                deleteViceNumberByNumber(context,localViceNumber.Number);
                DialogMessage dialogMessage1 = new DialogMessage();
                dialogMessage1.dialogMessageType = DialogMessageType.APPLY_FAILED;
                dialogMessage1.message = "对不起,副号"+localViceNumber.Number+"申请失败.你可以重新申请一个副号.";
                dialogMessgeList.add(dialogMessage1);
                continue;
            }
            // A number that is neither listed nor too old keeps its local status-2 row and only
            // produces a still-handling message.
            DialogMessage dialogMessage1 = new DialogMessage();
            dialogMessage1.dialogMessageType = DialogMessageType.APPLY_HANDLING;
            dialogMessage1.message = "您的副号"+localViceNumber.Number+"正在受理中，请稍后再试.";
            dialogMessgeList.add(dialogMessage1);
        }
        // Status-0 rows are treated as cancellations, so presence in the supplied list is the
        // opposite signal from the loop above.
        localViceNumbers = getViceNumbers(context,0);//未受理(正在取消)
        for(ViceNumberInfo localViceNumber : localViceNumbers) {
            // A cancelling number that no longer appears in the supplied list counts as cancelled,
            // and its local row goes.
            if(!checkViceNumberIsInList(serviceViceNumbers, localViceNumber.Number)){
                deleteViceNumberByNumber(context,localViceNumber.Number);
                DialogMessage dialogMessage1 = new DialogMessage();
                dialogMessage1.dialogMessageType = DialogMessageType.CANCLE_SUCCESS;
                dialogMessage1.message = "您的副号"+localViceNumber.Number+"取消成功.";
                dialogMessgeList.add(dialogMessage1);
                continue;
            }
            // A timed-out cancellation deletes the local row, but the number stays in the supplied
            // list and is reinserted below with the supplied status.
            if(currentTime - localViceNumber.time > UtilDate.H24_AS_MILLISECOND){
                deleteViceNumberByNumber(context,localViceNumber.Number);
                DialogMessage dialogMessage1 = new DialogMessage();
                dialogMessage1.dialogMessageType = DialogMessageType.CANCLE_FAILED;
                dialogMessage1.message = "对不起,副号"+localViceNumber.Number+"取消失败.你可以尝试拨打12583取消副号.";
                dialogMessgeList.add(dialogMessage1);
                continue;
            }
            // A cancellation still in progress is dropped from the supplied list so the insert
            // below does not write a second row beside the kept status-0 row.
            serviceViceNumbers = deleteViceNumberInfoFromList(serviceViceNumbers, localViceNumber.Number);
            DialogMessage dialogMessage1 = new DialogMessage();
            dialogMessage1.dialogMessageType = DialogMessageType.CANCLE_HANDLING;
            dialogMessage1.message = "您的副号"+localViceNumber.Number+"正在取消中，请稍后再试.";
            dialogMessgeList.add(dialogMessage1);
        }

        // Replaces the shared list every time, so an empty list also clears messages left from an
        // earlier run.
        MultiMsgUtil.dialogMessgeList = dialogMessgeList;
        // isNewUpdate is only changed when there were no pending rows; otherwise it keeps its
        // previous value. The status-1 check here must come before clearViceNumber, which would
        // leave no status-1 rows to count.
        if(dialogMessgeList.size()<=0){
            //1本地没有正在注册的
            if(getViceNumbers(context, 1).size()>0){
                //1有生效的,不鼓励更新副号号码
                MultiMsgUtil.isNewUpdate = false;
            }else {
                //2没有生效的副号(没副号)
                if(serviceViceNumbers.size() <= 0){
                    //无副号
                    MultiMsgUtil.isNewUpdate = false;
                }else{
                    //有副号
                    MultiMsgUtil.isNewUpdate = true;
                }
            }
        }

        // 清除已生效的副号后写入服务端返回的副号
        clearViceNumber(context);
        // TIME is not among the inserted columns, and each supplied entry keeps its own
        // bussinessStatus.
        try{
            dbHelper = new DatabaseHelper(context);
            SQLiteDatabase database = dbHelper.getWritableDatabase();
            for(ViceNumberInfo viceNumber :serviceViceNumbers){
                // The Boolean Status is bound by Android's SQLite bindings as 1 or 0, which
                // matches the ==1 test used when reading it back.
                database.execSQL(String.format("insert into %s(%s,%s,%s,%s,%s,%s,%s,%s,%s,%s) values(?,?,?,?,?,?,?,?,?,?)",
                        "viceinfo",
                        ViceNumberInfo.ViceNumberInofColumns.CALLINGID,ViceNumberInfo.ViceNumberInofColumns.CALLINGPFX
                        ,ViceNumberInfo.ViceNumberInofColumns.NICKNAME,
                        ViceNumberInfo.ViceNumberInofColumns.NUMBER,ViceNumberInfo.ViceNumberInofColumns.TIMING1,
                        ViceNumberInfo.ViceNumberInofColumns.TIMING2,ViceNumberInfo.ViceNumberInofColumns.PROFILEID,
                        ViceNumberInfo.ViceNumberInofColumns.BUSSNESSSTATUS,ViceNumberInfo.ViceNumberInofColumns.STATUS,ViceNumberInfo.ViceNumberInofColumns.VLRChanged),
                        new Object[]{viceNumber.CallingID,viceNumber.CallingPfx,viceNumber.NickName,viceNumber.Number,
                                viceNumber.timing1,viceNumber.timing2,viceNumber.ProfileID,viceNumber.bussinessStatus,
                                viceNumber.Status,viceNumber.VLRChanged});
            }
            return true;
        }catch (Exception e){
            e.printStackTrace();
            // An insert failure still returns true; rows inserted before the failing one remain,
            // because each execSQL commits on its own.
            return true;
        }finally{
            if(dbHelper!=null){dbHelper.close();}
        }
    }

    /**
     * businessStatus -2 selects every row; any other value filters on that status. Both forms sort
     * by CALLINGID ascending, and any failure yields an empty list.
     */
    public static ArrayList<ViceNumberInfo> getViceNumbers(Context context,int businessStatus){
        DatabaseHelper dbHelper = null;
        try {
            ArrayList<ViceNumberInfo> viceNumberInfos = new ArrayList<ViceNumberInfo>();
            dbHelper = new DatabaseHelper(context);
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            Cursor cursor = null;
            if(businessStatus != -2){
                // The status is bound as its decimal string, for example 2 becomes "2".
                cursor = db.rawQuery(String.format("select * from  %s where %s=? order by %s asc", "viceinfo", ViceNumberInfo.ViceNumberInofColumns.BUSSNESSSTATUS,ViceNumberInfo.ViceNumberInofColumns.CALLINGID), new String[]{String.valueOf(businessStatus)});
            }else{
                cursor = db.rawQuery(String.format("select * from  %s order by %s asc", "viceinfo",ViceNumberInfo.ViceNumberInofColumns.CALLINGID), null);
            }
            while (cursor.moveToNext()) {
                ViceNumberInfo viceNumberInfo = new ViceNumberInfo();
                viceNumberInfo.bussinessStatus=cursor.getString(cursor.getColumnIndex(ViceNumberInfo.ViceNumberInofColumns.BUSSNESSSTATUS));
                viceNumberInfo.CallingID=cursor.getString(cursor.getColumnIndex(ViceNumberInfo.ViceNumberInofColumns.CALLINGID));
                viceNumberInfo.CallingPfx=cursor.getString(cursor.getColumnIndex(ViceNumberInfo.ViceNumberInofColumns.CALLINGPFX));
                viceNumberInfo.NickName=cursor.getString(cursor.getColumnIndex(ViceNumberInfo.ViceNumberInofColumns.NICKNAME));
                viceNumberInfo.Number=cursor.getString(cursor.getColumnIndex(ViceNumberInfo.ViceNumberInofColumns.NUMBER));
                viceNumberInfo.timing1=cursor.getString(cursor.getColumnIndex(ViceNumberInfo.ViceNumberInofColumns.TIMING1));
                viceNumberInfo.timing2=cursor.getString(cursor.getColumnIndex(ViceNumberInfo.ViceNumberInofColumns.TIMING2));
                viceNumberInfo.ProfileID=cursor.getInt(cursor.getColumnIndex(ViceNumberInfo.ViceNumberInofColumns.PROFILEID));
                viceNumberInfo.Status=cursor.getInt(cursor.getColumnIndex(ViceNumberInfo.ViceNumberInofColumns.STATUS))==1;
                viceNumberInfo.time =cursor.getLong(cursor.getColumnIndex(ViceNumberInfo.ViceNumberInofColumns.TIME));
                viceNumberInfo.VLRChanged = cursor.getInt(cursor.getColumnIndex(ViceNumberInfo.ViceNumberInofColumns.VLRChanged));
                viceNumberInfos.add(viceNumberInfo);
            }
            cursor.close();
            return viceNumberInfos;
        } catch (Exception e) {
            return new ArrayList<ViceNumberInfo>();
        }finally{
            if(dbHelper!=null){dbHelper.close();}
        }

    }

    /**
     * The str argument is not used; the prefix tested and removed is always the literal "86".
     * Entries without it are left unchanged.
     */
    private static ArrayList<ViceNumberInfo> replaceStartStr(ArrayList<ViceNumberInfo> viceNumbers,String str){
        for(ViceNumberInfo viceNumberInfo : viceNumbers){
            if(viceNumberInfo.Number.startsWith("86")){
                viceNumberInfo.Number = viceNumberInfo.Number.substring(2);
            }
        }
        return viceNumbers;
    }

    /**
     * Linear scan with exact string equality, so the numbers must already be normalised by
     * replaceStartStr to match local rows.
     */
    private static boolean checkViceNumberIsInList(ArrayList<ViceNumberInfo> viceNumberInfos,String number){
        for(ViceNumberInfo viceNumberInfo : viceNumberInfos){
            if(viceNumberInfo.Number.equals(number)){
                return true;
            }
        }
        return false;
    }

    /**
     * Deletes every row with that number whatever its status; errors are only logged, so callers
     * get no failure signal.
     */
    public static void deleteViceNumberByNumber(Context context,String number){
        DatabaseHelper dbHelper = null;
        try {
            dbHelper = new DatabaseHelper(context);
            dbHelper.getWritableDatabase().execSQL(String.format("delete from %s where %s=?","viceinfo",ViceNumberInfo.ViceNumberInofColumns.NUMBER),new Object[]{number});
        } catch (Exception e) {
            Log.e(ViceNumberProvider.class.getName(), e.getMessage());
        }finally{
            if(dbHelper!=null){dbHelper.close();}
        }
    }

    /**
     * Removes only status-1 rows, leaving pending (0 and 2) and failed (3) rows for the
     * reconciliation logic.
     */
    private static boolean clearViceNumber(Context context){
        DatabaseHelper dbHelper = null;
        try {
            dbHelper = new DatabaseHelper(context);
            SQLiteDatabase database = dbHelper.getWritableDatabase();
            database.execSQL(String.format("delete from %s where %s=1", "viceinfo", ViceNumberInfo.ViceNumberInofColumns.BUSSNESSSTATUS));
        } catch (Exception e) {
            Log.e(ViceNumberProvider.class.getName(), e.getMessage());
            return false;
        }finally{
            if(dbHelper!=null){dbHelper.close();}
        }
        return true;
    }

    /**
     * Mutates and returns the same list. Removal is by object, and the index keeps advancing after
     * a removal.
     */
    private static ArrayList<ViceNumberInfo> deleteViceNumberInfoFromList(ArrayList<ViceNumberInfo> viceNumberInfos,String number){
        for(int i = 0;i<viceNumberInfos.size();i++){
            ViceNumberInfo viceNumberInfo = viceNumberInfos.get(i);
            if(viceNumberInfo.Number.equals(number)){
                viceNumberInfos.remove(viceNumberInfo);
            }
        }
        return viceNumberInfos;
    }

    /**
     * Deletes rows whose status is below 2, covering the status-0 cancelling rows and the status-1
     * rows.
     */
    public static boolean deleteAllCanclingNumber(Context context){
        DatabaseHelper dbHelper = null;
        try {
            dbHelper = new DatabaseHelper(context);
            dbHelper.getWritableDatabase().execSQL(String.format("delete from %s where %s<2", "viceinfo", ViceNumberInfo.ViceNumberInofColumns.BUSSNESSSTATUS), new Object[0]);
            return true;
        } catch (Exception e) {
            Log.e(ViceNumberProvider.class.getName(), e.getMessage());
        }finally{
            if(dbHelper!=null){dbHelper.close();}
        }
        return false;
    }

    /**
     * Turns every status-2 row into 3, which makes them eligible for deleteFailedViceNumber.
     */
    public static boolean updateViceToFail(Context context){
        DatabaseHelper dbHelper = null;
        try {
            dbHelper = new DatabaseHelper(context);
            dbHelper.getWritableDatabase().execSQL(String.format("update  %s set %s=? where %s=2","viceinfo",ViceNumberInfo.ViceNumberInofColumns.BUSSNESSSTATUS,ViceNumberInfo.ViceNumberInofColumns.BUSSNESSSTATUS),new Object[]{String.valueOf(3)});
            return true;
        } catch (Exception e) {
            Log.e(ViceNumberProvider.class.getName(), e.getMessage());
        }finally{
            if(dbHelper!=null){dbHelper.close();}
        }
        return false;
    }

    /**
     * Creates a status-2 row with only the number and the current time. That time is the starting
     * point for the age checks in updateViceNumbers.
     */
    public static boolean insertDeailingViceNumber(Context context,String number){
        DatabaseHelper dbHelper = null;
        try {
            dbHelper = new DatabaseHelper(context);
            // The %S conversion upper-cases the TIME column name; SQLite matches column names
            // without regard to case.
            dbHelper.getWritableDatabase().execSQL(String.format("insert into %s(%s,%s,%S) values(?,?,?)","viceinfo",ViceNumberInfo.ViceNumberInofColumns.BUSSNESSSTATUS,ViceNumberInfo.ViceNumberInofColumns.NUMBER,ViceNumberInfo.ViceNumberInofColumns.TIME),new Object[]{2,number,UtilDate.getCurrentDate()});
            return true;
        } catch (Exception e) {
            Log.e(ViceNumberProvider.class.getName(), e.getMessage());
        }finally{
            if(dbHelper!=null){dbHelper.close();}
        }
        return false;
    }

    /**
     * Behaves like deleteViceNumberByNumber, removing the number at any status, but reports
     * success or failure as a boolean.
     */
    public static boolean cancelViceNumberBussinessStatus(Context context,String number){
        DatabaseHelper dbHelper = null;
        try {
            dbHelper = new DatabaseHelper(context);
            dbHelper.getWritableDatabase().execSQL(String.format("delete from %s where %s=?", "viceinfo", ViceNumberInfo.ViceNumberInofColumns.NUMBER),new Object[]{number});
            return true;
        } catch (Exception e) {
            Log.e(ViceNumberProvider.class.getName(), e.getMessage());
        }finally{
            if(dbHelper!=null){dbHelper.close();}
        }
        return false;
    }

    /**
     * Returns at once; the deletions run later on an AsyncTask background thread, and the caller
     * is not told whether they worked.
     */
    public static void deletedViceNotes(final String viceId,final Context context){
        class ThreadsTask extends AsyncTask<Void, Void, Void> {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    //删除通话记录
                    context.getContentResolver().delete(CallLog.Calls.CONTENT_URI, " number like ?", new String[]{"%12583" + viceId + "%"});
                    //删除短信
                    context.getContentResolver().delete(Uri.parse("content://sms/"), " address like ?", new String[]{"%12583" + viceId + "%"});
                } catch (Exception e) {
                    // A failure in the call-log delete skips the SMS delete too, since both run in
                    // the same try.
                    e.printStackTrace();
                }
                return null;
            }
        }
        // The task is created on each call, so repeated calls queue separate deletions.
        new ThreadsTask().execute();
    }

    /**
     * Sets the business status to the given string and refreshes TIME, which restarts the age
     * window used by updateViceNumbers for that number.
     */
    public static boolean setViceNumberBussinessStatus(Context context,String viceNumber,String bussinessStatus){
        DatabaseHelper dbHelper = null;
        try {
            dbHelper = new DatabaseHelper(context);
            dbHelper.getWritableDatabase().execSQL(String.format("update  %s set %s=?,%s=? where %s=?","viceinfo",ViceNumberInfo.ViceNumberInofColumns.BUSSNESSSTATUS,ViceNumberInfo.ViceNumberInofColumns.TIME,ViceNumberInfo.ViceNumberInofColumns.NUMBER),new Object[]{bussinessStatus,UtilDate.getCurrentDate(),viceNumber});
            return true;
        } catch (Exception e) {
            Log.e(ViceNumberProvider.class.getName(), e.getMessage());
        }finally{
            if(dbHelper!=null){dbHelper.close();}
        }
        return false;
    }

    /**
     * Changes only the nickname; TIME is left alone, so pending-age checks are not affected.
     */
    public static boolean updateViceNumberName(Context context,String viceNumber,String newName){
        DatabaseHelper dbHelper = null;
        try {
            dbHelper = new DatabaseHelper(context);
            dbHelper.getWritableDatabase().execSQL(String.format("update  %s set %s=? where %s=?","viceinfo",ViceNumberInfo.ViceNumberInofColumns.NICKNAME,ViceNumberInfo.ViceNumberInofColumns.NUMBER),new Object[]{newName,viceNumber});
            return true;
        } catch (Exception e) {
            Log.e(ViceNumberProvider.class.getName(), e.getMessage());
        }finally{
            if(dbHelper!=null){dbHelper.close();}
        }
        return false;
    }

    /**
     * Deletes the entries tied to callingId through FuHaoDBContentResolver first, then reloads the
     * three GlobalData maps from it, so the maps reflect the deletion.
     */
    public static void initViceDefaultNumberMap(Context context,String callingId){
        FuHaoDBContentResolver fuHaoDBContentResolver = new FuHaoDBContentResolver(context);
        fuHaoDBContentResolver.deleteFuHaoByCalling(callingId);
        GlobalData.setViceDefaultNumberMap(fuHaoDBContentResolver.getNumberDefaultData());
        GlobalData.setContactViceMap(fuHaoDBContentResolver.getContactViewMap());
        GlobalData.setMMContactViceMap(fuHaoDBContentResolver.getMMContactViceMap());
    }

    /**
     * Used only by the debug log in getNumbers.
     */
    private static final String TAG = "ViceNumberProvider";
}
