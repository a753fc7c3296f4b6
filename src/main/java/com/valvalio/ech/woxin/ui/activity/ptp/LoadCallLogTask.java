/*
 * Reads the device call log on a background thread, newest first, and hands the result to the
 * caller's Handler instead of returning it. doInBackground turns each row into a CallInfo. That
 * CallInfo holds a digits-only number cut to its last 11 digits, a formatted call time and the raw
 * type string. The task then posts GET_OK with the list as msg.obj, or GET_FAILE when the query
 * gives no cursor or no rows. format is the number cleaner, and onPostExecute adds nothing, so the
 * Handler message is the only output.
 */
package com.valvalio.ech.woxin.ui.activity.ptp;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.provider.CallLog;
import android.text.TextUtils;

import com.valvalio.ech.woxin.ui.activity.ptp.model.CallInfo;
import com.valvalio.ech.woxin.utils.MyLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoadCallLogTask extends AsyncTask<String, Integer, String> {
    // 通话记录查询字段
    private static final String[] CALLS_PROJECTION = new String[] {
        CallLog.Calls.NUMBER,           //电话号码
        CallLog.Calls.DATE,             //拨打时间
        CallLog.Calls.TYPE              //话单类型
    };

    private Context context;
    private Handler handler;
    
    public static final int GET_OK = 0x100;
    public static final int GET_FAILE = 0x101;

    public LoadCallLogTask(Handler handler,Context context) {
        this.context = context;
        this.handler = handler;
    }

    @Override
    protected String doInBackground(String... args) {
    	// Only number, date and type are fetched, and sorting by "date desc" puts the latest call
    	// first in the list.
    	Cursor mCursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI,CALLS_PROJECTION,null,null,"date desc");
        if (mCursor != null && mCursor.getCount() > 0) { 
        	List<CallInfo> list = new ArrayList<CallInfo>();
            while (mCursor.moveToNext()) {
            	CallInfo ci = new CallInfo();
                String phoneNumber = format(mCursor.getString(mCursor.getColumnIndex(CallLog.Calls.NUMBER))
                		.trim());
                // Keeps the last 11 digits, which drops a country prefix: "+86 123-4567-8901"
                // cleans to "8612345678901" (13 digits) and becomes "12345678901".
                if(phoneNumber.length() > 11){
                	phoneNumber = phoneNumber.substring(phoneNumber.length() - 11,phoneNumber.length());
                }
                ci.setMobile(phoneNumber);
                // Rows whose number has no digits left after cleaning are skipped, so they never
                // reach the list.
                if (TextUtils.isEmpty(phoneNumber)){
                	continue;
                }
                //拨打时间
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
                String dateString = mCursor.getString(mCursor.getColumnIndexOrThrow(CallLog.Calls.DATE));  
                // DATE holds epoch milliseconds, and SimpleDateFormat renders it in the device's
                // default time zone.
                Date callDate = new Date(Long.parseLong(dateString));  
                String result = sdf.format(callDate);  
                ci.setDate(result);
                //话单类型
                String type = mCursor.getString(mCursor.getColumnIndex(CallLog.Calls.TYPE));
                MyLog.d("LoadCallLogTask", "type=" + type);
                ci.setType(type);
                list.add(ci);
			}
            mCursor.close();
            // Sent from the worker thread; the Handler runs handleMessage on the thread of its own
            // Looper, so the receiver may touch views.
            Message msg = new Message();
            msg.what = GET_OK;
            msg.obj = list;
            handler.sendMessage(msg);
        }else{
        	handler.sendEmptyMessage(GET_FAILE);
        }
        return null;
    }

    /**
     * 执行后的方法
     */
    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
    }
    
    /**
     * 格式化，去除号码中的非数字字符
     */
    public String format(String phoneNumber) {   
        // Every character outside 0-9 is removed, so spaces, dashes, brackets and a leading plus
        // all disappear.
        String regEx = "[^0-9]";
        Pattern p = Pattern.compile(regEx);    
        Matcher m = p.matcher(phoneNumber);    
        return m.replaceAll("").trim();     
     } 
}
