package com.cmic.numberportable.utils;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.Telephony;
import android.telephony.SmsManager;

/**
 * 短信数据库操作
 */
public class SmsUtil {
	public static final Uri SMS_INBOX_URI = Uri.parse("content://sms/inbox");

	/**
	 * 作为默认短信应用时，把收到的短信写回系统收件箱；写入的内容按时间记入 Common.recoverMap，短信监听据此认出这条新短信
	 */
	public static Uri recoverMsg(Context context, String body, String address, int threadId, long date) {
		synchronized (Common.recoverMap) {
			Common.recoverMap.put(date, body);
		}
		ContentValues values = new ContentValues();
		values.put("address", address);
		values.put("body", body);
		values.put("date", date);
		values.put("read", 0);
		values.put("type", 1);
		if (threadId != -1) {
			values.put("thread_id", threadId);
		}
		return context.getContentResolver().insert(SMS_INBOX_URI, values);
	}

	public static final Uri SMS_URI = Uri.parse("content://sms");

	/**
	 * 更新一条短信（如标为已读）
	 */
	public static int updateSingleMsg(Context context, long id, ContentValues values) {
		return context.getContentResolver().update(SMS_URI, values, "_id=?", new String[] { String.valueOf(id) });
	}

	/**
	 * 删除一条短信，不弹进度框
	 */
	public static int deleteSingleMsgNoPDialog(Context context, long id) {
		return context.getContentResolver().delete(SMS_URI, "_id=?", new String[] { String.valueOf(id) });
	}

	/**
	 * 取得与该号码的会话 id，没有时新建
	 */
	public static long getThreadIDByPhoneNumber(Context context, String number) {
		return Telephony.Threads.getOrCreateThreadId(context, ContactUtil.getNumber(number));
	}

	/**
	 * 发送一条短信：先存入会话的发件箱，再交给系统发送
	 */
	public static Uri insertSingleMsg(Context context, long threadId, String body, String address) {
		ContentValues values = new ContentValues();
		values.put("address", address);
		values.put("body", body);
		values.put("date", System.currentTimeMillis());
		values.put("read", 1);
		values.put("type", Telephony.Sms.MESSAGE_TYPE_OUTBOX);
		if (threadId > 0) {
			values.put("thread_id", threadId);
		}
		Uri uri = context.getContentResolver().insert(SMS_URI, values);
		SmsManager smsManager = SmsManager.getDefault();
		for (String part : smsManager.divideMessage(body)) {
			smsManager.sendTextMessage(address, null, part, null, null);
		}
		return uri;
	}
}
