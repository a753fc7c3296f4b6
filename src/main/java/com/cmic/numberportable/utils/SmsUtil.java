package com.cmic.numberportable.utils;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.Telephony;
import android.telephony.SmsManager;
import android.text.TextUtils;

import com.cmic.numberportable.bean.Draft;
import com.cmic.numberportable.ui.component.ContactsEditText.MyContact;

import java.util.ArrayList;
import java.util.Collection;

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

	/**
	 * 群发：每个收件人一条发件箱短信，同一会话、同一时间，再逐个交给系统发送
	 *
	 * @param pre 副号前缀，空串时用主号发送
	 */
	public static void insertFSendMsg(Context context, int threadId, String body, String[] numbers, String pre) {
		long date = System.currentTimeMillis();
		for (String number : numbers) {
			insertAndSend(context, threadId, date, body, pre + number);
		}
	}

	/**
	 * 重发群发失败的收件人：is_inserts[i]为原短信id时把该条改回发件箱，为"0"时新插入一条
	 */
	public static void insertAndUpdateFSendMsg(Context context, int threadId, long time, String body,
			String[] addresses, String[] is_inserts) {
		for (int i = 0; i < addresses.length; i++) {
			if (addresses[i] == null) {
				continue;
			}
			if (!"0".equals(is_inserts[i])) {
				ContentValues values = new ContentValues();
				values.put("type", Telephony.Sms.MESSAGE_TYPE_OUTBOX);
				updateSingleMsg(context, Long.parseLong(is_inserts[i]), values);
				send(addresses[i], body);
			} else {
				insertAndSend(context, threadId, time, body, addresses[i]);
			}
		}
	}

	/**
	 * 不再重发：删除群发中失败的各条，addresses的每项为"短信id;号码"或号码
	 */
	public static void deleteFSendMsg(Context context, int threadId, long time, Collection<String> addresses) {
		for (String s : addresses) {
			String[] ss = s.split(";");
			if (ss.length > 1 && !"0".equals(ss[0])) {
				deleteSingleMsgNoPDialog(context, Long.parseLong(ss[0]));
			} else {
				context.getContentResolver().delete(SMS_URI, "thread_id=? and date=? and address=?",
						new String[] { String.valueOf(threadId), String.valueOf(time), ss[ss.length - 1] });
			}
		}
	}

	/**
	 * 新建信息发送：所有收件人的短信一次写入，再逐个发送。isFSend为群发时同属一个会话；
	 * threadId为9999表示还没有会话，按收件人取得
	 */
	public static void insertSingleMsg(Context context, String pre, int threadId, String body,
			ArrayList<MyContact> contacts, boolean isFSend) throws RemoteException, OperationApplicationException {
		long date = System.currentTimeMillis();
		long groupThreadId = threadId;
		if (threadId == 9999 && isFSend) {
			java.util.HashSet<String> recipients = new java.util.HashSet<String>();
			for (MyContact contact : contacts) {
				recipients.add(pre + contact.number);
			}
			groupThreadId = Telephony.Threads.getOrCreateThreadId(context, recipients);
		}
		ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
		for (MyContact contact : contacts) {
			String address = pre + contact.number;
			long tid = threadId == 9999 && !isFSend ? getThreadIDByPhoneNumber(context, address) : groupThreadId;
			operations.add(ContentProviderOperation.newInsert(SMS_URI).withValues(outboxValues(tid, date, body, address))
					.build());
		}
		context.getContentResolver().applyBatch(SMS_URI.getAuthority(), operations);
		for (MyContact contact : contacts) {
			send(pre + contact.number, body);
		}
	}

	/**
	 * 取会话的草稿，没有时返回null
	 */
	public static Draft getDraftInfoByThreadID(Context context, long threadId) {
		Cursor cursor = context.getContentResolver().query(SMS_URI, new String[] { "body" }, "thread_id=? and type=?",
				new String[] { String.valueOf(threadId), String.valueOf(Telephony.Sms.MESSAGE_TYPE_DRAFT) }, "date desc");
		Draft draft = null;
		if (cursor != null) {
			if (cursor.moveToFirst() && !TextUtils.isEmpty(cursor.getString(0))) {
				draft = new Draft();
				draft.setBody(cursor.getString(0));
			}
			cursor.close();
		}
		return draft;
	}

	/**
	 * 删除会话的草稿
	 */
	public static int deleteDraftMsg(Context context, long threadId) {
		return context.getContentResolver().delete(SMS_URI, "thread_id=? and type=?",
				new String[] { String.valueOf(threadId), String.valueOf(Telephony.Sms.MESSAGE_TYPE_DRAFT) });
	}

	private static ContentValues outboxValues(long threadId, long date, String body, String address) {
		ContentValues values = new ContentValues();
		values.put("address", address);
		values.put("body", body);
		values.put("date", date);
		values.put("read", 1);
		values.put("type", Telephony.Sms.MESSAGE_TYPE_OUTBOX);
		if (threadId > 0) {
			values.put("thread_id", threadId);
		}
		return values;
	}

	private static void insertAndSend(Context context, long threadId, long date, String body, String address) {
		context.getContentResolver().insert(SMS_URI, outboxValues(threadId, date, body, address));
		send(address, body);
	}

	private static void send(String address, String body) {
		SmsManager smsManager = SmsManager.getDefault();
		for (String part : smsManager.divideMessage(body)) {
			smsManager.sendTextMessage(address, null, part, null, null);
		}
	}
}
