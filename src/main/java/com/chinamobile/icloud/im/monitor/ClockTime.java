/*
 * Schedules, cancels and checks a repeating wake-up alarm that starts MonitorLogService with the
 * upload-log action. All three methods build the same Intent (same action, same target class,
 * request code 1021). That match is what lets cancelAlarm and isOpening find the PendingIntent
 * that sendAlarm registered.
 */
package com.chinamobile.icloud.im.monitor;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class ClockTime {

    private static final String Tag="MonitorService";
	public static final String ACTION_UPLOAD_LOG = "com.chinamobile.contacts.im.ACTION_UPLOAD_LOG";
    public static final int requestCode = 1021;

    
    /**
     * 开启闹铃
     * @param context 上下文
     * @param intervalTime 上传时间间隔（分钟）
     */
    public static void sendAlarm(final Context context,long intervalTime){
    	// Converts minutes to milliseconds, e.g. 30 becomes 1,800,000.
    	long interval = intervalTime*60*1000;
    	try {
			AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
			Intent intent = new Intent(ACTION_UPLOAD_LOG);
			intent.setClass(context.getApplicationContext(), MonitorLogService.class);
			// FLAG_UPDATE_CURRENT reuses a matching PendingIntent, so calling this again replaces
			// the schedule rather than adding a second alarm.
			PendingIntent pendingIntent = PendingIntent.getService(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			// Under RTC_WAKEUP the trigger is wall-clock milliseconds since the epoch, so 120000
			// is already past and the first run comes at once, then every interval.
			alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, 2 * 60 * 1000,interval, pendingIntent);
		} catch (Exception e) {
			e.printStackTrace();
		} 
    }

	/* 取消闹铃 */
	public static void cancelAlarm(Context mContext) {
		AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(ACTION_UPLOAD_LOG);
		intent.setClass(mContext.getApplicationContext(), MonitorLogService.class);
		PendingIntent pendingIntent = PendingIntent.getService(mContext,
																requestCode, 
																intent,
																PendingIntent.FLAG_UPDATE_CURRENT);
		alarmManager.cancel(pendingIntent);
		
	}
	
	/* 判断闹铃是否已经开启 */
	public static boolean isOpening(Context mContext) {
		Intent intent = new Intent(ACTION_UPLOAD_LOG);
		intent.setClass(mContext.getApplicationContext(), MonitorLogService.class);
		PendingIntent pi = PendingIntent.getService(mContext,
													requestCode,
													intent,
													PendingIntent.FLAG_NO_CREATE);
		// With FLAG_NO_CREATE the lookup returns null when no matching PendingIntent exists,
		// giving false.
		return pi != null;
	}

}
