package com.cmic.numberportable.observer;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.cmic.numberportable.R;
import com.cmic.numberportable.activity.ShowMessageActivity;
import com.cmic.numberportable.activity.SmsPopupActivity;
import com.cmic.numberportable.bean.SmsInfo;
import com.cmic.numberportable.bean.ThreadMsgBean;
import com.cmic.numberportable.dialog.DialogNumberManager;
import com.cmic.numberportable.log.Log;
import com.cmic.numberportable.provider.GuideProvider;
import com.cmic.numberportable.provider.ViceNumberProvider;
import com.cmic.numberportable.sdk.HdhMainActivity;
import com.cmic.numberportable.sdk.HdhSDK;
import com.cmic.numberportable.ui.component.SmsDialogView;
import com.cmic.numberportable.utils.Common;
import com.cmic.numberportable.utils.ContactUtil;
import com.cmic.numberportable.utils.GlobalData;
import com.cmic.numberportable.utils.NetUtil;
import com.cmic.numberportable.utils.SettingUtil;
import com.cmic.numberportable.utils.SmsUtil;
import com.cmic.numberportable.utils.UtilDate;
import com.cmic.numberportable.vice.UpdateViceInfo;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class SmsContentObserver extends ContentObserver {
	private static String TAG = "SmsContentObserver";
	public static String ViceSuccess = "ViceSuccess";
	DialogNumberManager InputDialog;
	SmsDialogView dialogView;
	boolean isXiaoMi = false;
	private long lastReceiveSmsTime = -1;
	
	private HashMap<String, SmsInfo> smsMap = new HashMap<String, SmsInfo>();
	private Context context;
	private NotificationManager mNotificationManager;
	ContentResolver contentResolver;
	private Notification notification;
	private int lastUnReadCount = 0;
	Cursor[] unReadCursors;
	String[] selectSqlArray;
	private ProcessAsyncTask paTask;
	private static HashMap<String, Object[]> contactsIdNumberMap = GlobalData
			.getContactsIdNumberMap();
	HdhMainActivity activity;

	Handler updateViceHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {

			case 0:
				// For these two result codes, numbers pending cancellation are also dropped before
				// the failure notice.
				if (msg.arg1 == -100000
						|| msg.arg1 == -100200) {
					ViceNumberProvider
							.deleteAllCanclingNumber(context);
				}
				showNotify(
						context.getResources().getString(
								R.string.msnUpdateViceFail),
						"副号信息更新",
						context.getResources().getString(
								R.string.msnUpdateViceFail), true);
				break;
			case 1:
				showNotify(context.getResources().getString(
						R.string.login_update_success), "副号信息更新", context
						.getResources()
						.getString(
								R.string.login_update_success),
						false);
				Intent intent = new Intent();
				// Receivers of ACTION_UPDATE_VICE reload vice number data after a successful
				// update.
				intent.setAction("ACTION_UPDATE_VICE");
				context.sendBroadcast(intent);
				break;

			case 4:
				ViceNumberProvider.deleteAllCanclingNumber(context);
				intent = new Intent();
				intent.setAction("ACTION_UPDATE_VICE");
				context.sendBroadcast(intent);
				break;
			case 6:
				break;

			}
		}
	};
	Handler updateHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				updateVice();
				break;

			}
		}
	};

	public SmsContentObserver(Context context) {
		super(new Handler());
		init();
		this.activity = activity;
	}

	/**
	 * The context comes from HdhSDK.getApp(). Seeding lastReceiveSmsTime with the newest inbox
	 * date keeps messages already present from notifying. With an empty inbox it stays -1, so any
	 * message counts as new.
	 */
	private void init() {
		this.context = HdhSDK.getApp();
		contentResolver = context.getContentResolver();
		mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		Cursor cursor = contentResolver.query(Uri.parse("content://sms/inbox"),
				new String[] { "address", "type", "date", "thread_id" },
				" trim(address) <> '' and thread_id > 0 and type = 1 ",
				null, " date desc");
		if (cursor != null && cursor.moveToFirst()) {
			lastReceiveSmsTime = cursor.getLong(cursor.getColumnIndex("date"));
		}
		if (cursor != null)
			cursor.close();
	}

	/**
	 * Returns false only when the first row lacks a "seen" column. A null or empty cursor gives
	 * true.
	 */
	public boolean getIsAndroid(Context context) {
		Cursor cursor = context.getContentResolver().query(
				Uri.parse("content://sms/"), null, null, null, null);
		if (cursor != null) {

			Log.e(TAG, "getIsAndroid query");

			if (cursor.moveToFirst()) {
				int nameIndex = cursor.getColumnIndex("seen");
				if (nameIndex < 0) {
					return false;
				}
			}
			cursor.close();
			Log.e(TAG, "begin");
		}
		return true;
	}

	private int read = 0;
	private long tempId = -1L;

	private void queryAndShowNotifition(long id, long date, String body,
			int threadId, String number, String _number) {
		// read is set by ProcessAsyncTask from the newest row; an already-read message gets no
		// notification.
		// Updated before any early return of the vice check so the same row is not handled as new
		// again.
		lastReceiveSmsTime = date;
		if (read == 1) {
			return;
		}
		Cursor cursor = null;
		ThreadMsgBean tmb = new ThreadMsgBean();
		Object[] contactInfo = null;
		String number2 = ContactUtil.getNumber(number);

		tmb.setThreadId(threadId);
		String[] addressToName = new String[2];
		if (GlobalData.getContactsIdNumberMap().size() > 0) {
			contactInfo = GlobalData.getContactsIdNumberMap().get(number2);
		} else {
			// Numbers of 11 or more digits are matched as a suffix, so stored numbers with a
			// country prefix still match. Shorter numbers must match exactly.
			if (number2.length() >= 11)
				cursor = contentResolver
						.query(ContactsContract.Data.CONTENT_URI,
								new String[] { "data1", "contact_id",
										"display_name", "photo_id" },
								"mimetype='vnd.android.cursor.item/phone_v2' and data1 like ?",
								new String[] { "%" + number2 }, null);
			else
				cursor = contentResolver
						.query(ContactsContract.Data.CONTENT_URI,
								new String[] { "data1", "contact_id",
										"display_name", "photo_id" },
								"mimetype='vnd.android.cursor.item/phone_v2' and data1 =?",
								new String[] { number2 }, null);
			if (cursor != null && cursor.moveToFirst()) {
				contactInfo = new Object[] { cursor.getInt(1),
						cursor.getString(2), cursor.getInt(3) };
			}
		}
		addressToName[0] = number;
		addressToName[1] = number;
		if (contactInfo != null) {
			int contactId = Integer.parseInt(contactInfo[0].toString());
			addressToName[1] = (String) contactInfo[1];
			tmb.setContactId(contactId);
		}
		tmb.setAddressToNameArray(addressToName);

		if (!isViceMsg)
			return;

		// While the conversation with this sender is open, the message is marked read and its
		// notification removed instead of shown.
		if (!"".equals(currentNumber) && ContactUtil.getNumber(currentNumber)
				.equals(number2)) {
			cancelNotification(number2);
			ContentValues values = new ContentValues();
			values.put("read", 1);
			SmsUtil.updateSingleMsg(context, id, values);
			return;
		}
		notification = createNotification(tmb.getAddressToNameArray()[1] + ":"
				+ body);
		notification.when = System.currentTimeMillis();
		Intent intent = new Intent();

		// Called for its side effect: it rebuilds smsMap, which the sender-count check below
		// reads.
		int unReadCount = getUnreadCount();

		if (smsMap.size() > 1) {
			intent.setClass(context, HdhMainActivity.class);
		} else {
			intent.setClass(context, ShowMessageActivity.class);
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("threadMsgBean", tmb);
		intent.putExtra("threadId", (long) threadId);

		intent.putExtra("isFromNotification", true);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent pending = PendingIntent.getActivity(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		notification.contentView = getRemoteViews();
		notification.contentIntent = pending;

		notification.icon = R.drawable.h_message_dot_small;
		if (notification.contentView != null) {
			showNotifi();
		}
		// smsInfo must be filled before message 1001 is posted, because the popup intent reads it.
		smsInfo = new SmsInfo();
		smsInfo._id = (int) id;
		smsInfo.threadId = threadId;
		smsInfo.address = _number;
		smsInfo.body = body;
		smsInfo.tmb = tmb;
		handler.sendEmptyMessage(1001);
		Log.e("notification", "445");
	}

	private SmsInfo smsInfo;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// The popup marks row tempId as read and opens only when the setting is on and a
			// notification has been built.
			case 1001:
				// 短信窗口效果
				if (SettingUtil.getSmsWindow(context)) {
					if (notification != null) {
						ContentValues values = new ContentValues();
						values.put("read", "1");
						contentResolver.update(Uri
								.parse("content://sms/inbox"), values,
								" _id=?", new String[] { "" + tempId });
						showDialogOnWindow();
					}
				}
			default:
				break;
			}
		}
	};
	private boolean isViceMsg = false;

	private void showDialogOnWindow() {
		if (isViceMsg) {
			// Only one popup is kept; the previous instance is finished first.
			if (SmsPopupActivity.instance != null) {
				SmsPopupActivity.instance.finish();
				SmsPopupActivity.instance = null;
			}
			context.startActivity(getPopupIntent());
		}
	}

	public Intent getPopupIntent() {
		Intent it = new Intent(context, SmsPopupActivity.class);
		it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		Bundle bundle = new Bundle();
		bundle.putParcelable("smsinfo", smsInfo);
		it.putExtras(bundle);
		return it;
	}

	/**
	 * Returns null when smsMap is empty, and callers then skip notifying. API 21 and up uses the
	 * alternate layout.
	 */
	private RemoteViews getRemoteViews() {
		RemoteViews rv = new RemoteViews(context.getPackageName(),
				R.layout.layout_notification);

		if (GlobalData.VERSION_SDK_INT >= 21) {
			rv = new RemoteViews(context.getPackageName(),
					R.layout.layout_notification_five);
		}
		String vice = "主";

		int unReadCount = getUnreadCount();
		if (smsMap != null) {

			if (smsMap.size() > 1) {
				String tempStrs = "";
				long lastDate = 0;
				// HashMap order is unspecified, so lastDate comes from whichever sender is
				// iterated first, not necessarily the newest.
				for (String s : smsMap.keySet()) {
					if (TextUtils.isEmpty(s))
						continue;
					if (s.startsWith("125831") || s.startsWith("125832")
							|| s.startsWith("125833")) {
					}

					tempStrs += s + "、";
					if (lastDate == 0 && smsMap.get(s) != null) {
						lastDate = smsMap.get(s).date;
					}
				}
				tempStrs = tempStrs.subSequence(0, tempStrs.length() - 1)
						.toString();
				String msgCount = "您有" + unReadCount + "条新消息";
				rv.setTextViewText(R.id.tvCount, msgCount);
				rv.setTextViewText(R.id.tvInfo, tempStrs);
				rv.setTextViewText(R.id.tvTime,
						UtilDate.getDate(System.currentTimeMillis(), lastDate));
			} else if (smsMap.size() == 1) {

				String backInfo = "发来" + unReadCount + "条信息";

				for (String s : smsMap.keySet()) {
					backInfo += s + "、";
					int count = smsMap.get(s).count;

					long lastDate = smsMap.get(s).date;
					// The vice label (副1/副2/副3 by "12583n" prefix, else 主) appears only for a
					// single sender with exactly one message.
					if (count == 1) {
						Object contactInfo[] = GlobalData
								.getContactsIdNumberMap().get(
										ContactUtil.getNumber(s));

						if (contactInfo != null) {

							rv.setTextViewText(R.id.tvCount,
									contactInfo[1].toString());
						} else {
							rv.setTextViewText(R.id.tvCount, s);
						}
						rv.setTextViewText(
								R.id.tvInfo,
								smsMap.get(s).body == null ? ""
										: smsMap.get(s).body);
						if (s.startsWith("125831")) {
							vice = "副1";
						} else if (s.startsWith("125832")) {
							vice = "副2";
						} else if (s.startsWith("125833")) {
							vice = "副3";
						}
						rv.setViewVisibility(R.id.tvViceName, View.VISIBLE);
						rv.setTextViewText(R.id.tvViceName, vice);
					} else {
						rv.setTextViewText(R.id.tvCount, s);
						rv.setTextViewText(R.id.tvInfo, count + "条新消息");
					}
					rv.setTextViewText(R.id.tvTime,
							UtilDate.getDate(System.currentTimeMillis(),
									lastDate));

				}

			} else {
				return null;
			}
		} else {
			if (smsMap == null || smsMap.size() == 0) {
				this.removeAllNotification();
			}
		}
		return rv;
	}

	public int getUnreadCount() {
		int unReadCount = 0;
		Cursor inboxCursor = null;

		String sql = "";
		if (!GuideProvider.getMainSmsState(context)) {
			// Unless the main-number SMS state is on, only these rows count: drafts (type 3),
			// "12583…" addresses longer than 8 characters, or bodies starting with either tag. AND
			// binds tighter than OR, so the length test applies only to the address match.
			sql = " and ((type =3 or address like '12583%' and length(address)>8) or body like '[和多号%' or body like '[TO:%') ";
		}
		try {

			if (isXiaoMi) {
				// Here the whole query goes into the projection. The trailing "--" comments out
				// whatever the provider appends after it. Unlike the other path, this one also
				// skips rows with deleted = 0 unset.
				inboxCursor = contentResolver.query(
						Uri.parse("content://sms/inbox"),

						new String[] { " thread_id,count(read),address,body,date from sms where deleted = 0 and read=0  "
								+ sql + " group by thread_id order by date desc --" }, null, null, "");
			} else {

				// The provider wraps the selection in parentheses, so " 1>1)" closes that group
				// with an always-false test and leaves the original query empty. The union then
				// adds one row per thread with unread messages, and the trailing "(thread_id " is
				// closed by the provider's own ")". Column 1 of each row is count(read), not a
				// read flag.
				String selection_str = " 1>1) union select thread_id,count(read),address,body,date from sms where read=0 "
						+ sql + " group by (thread_id ";

				inboxCursor = contentResolver.query(
						Uri.parse("content://sms/inbox"),
						new String[] { "thread_id", "read","address", "body", "date" },
						selection_str, null, " date desc");
			}

			if (inboxCursor != null) {
				// smsMap is rebuilt only when the query returns a cursor. It is keyed by raw
				// address, so two threads with the same address keep only the later row. Their
				// counts are still both added, e.g. 2 + 3 unread gives 5 with one map entry.
				smsMap.clear();
				while (inboxCursor.moveToNext()) {
					int count = inboxCursor.getInt(1);// 未读短信数量
					String address = inboxCursor.getString(2);// 短信地址
					String mAddress = ContactUtil.getNumber(inboxCursor
							.getString(2));
					SmsInfo smsInfo = new SmsInfo();
					smsInfo.threadId = inboxCursor.getInt(0);// 对话号
					smsInfo.body = inboxCursor.getString(3);// 短信内容
					smsInfo.count = count;
					smsInfo.date = inboxCursor.getLong(4);// 短信时间
					unReadCount += count;
					smsMap.put(address, smsInfo);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {

			if (inboxCursor != null && inboxCursor.isClosed() == false) {
				inboxCursor.close();
			}
		}
		return unReadCount;
	}

	@Override
	public void onChange(boolean selfChange) {
		// A running task is cancelled before a new one is started, so only the latest change
		// drives the result.
		if (paTask != null) {
			paTask.cancel(true);
		}

		paTask = new ProcessAsyncTask();
		paTask.execute();

	}

	public Notification createNotification(String alert) {
		int icon = R.drawable.h_message_dot_small;
		long when = System.currentTimeMillis();
		Notification notification = new Notification(icon, alert, when);
		// Plays only the default sound.
		notification.defaults = Notification.DEFAULT_SOUND;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.flags |= Notification.FLAG_SHOW_LIGHTS;
		notification.flags |= Notification.FLAG_ONGOING_EVENT;
		return notification;
	}

	public Notification getNoSoundNotification(String alert) {
		int icon = R.drawable.h_message_dot_small;
		long when = System.currentTimeMillis();
		Notification notification = new Notification(icon, alert, when);
		// Uses all defaults: sound, vibration and lights.
		notification.defaults = Notification.DEFAULT_ALL;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.flags |= Notification.FLAG_SHOW_LIGHTS;
		notification.flags |= Notification.FLAG_ONGOING_EVENT;
		return notification;
	}

	public void cancelNotification(String callingID) {
		// callingID matches only if it equals the raw address key used in smsMap. Removing the
		// last sender cancels the message notification (id 0); otherwise the remaining ones are
		// redrawn.
		if (smsMap.containsKey(callingID)) {
			smsMap.remove(callingID);
			if (smsMap.size() == 0) {
				mNotificationManager.cancel(0);
				Log.e("beform", "cancelNotification++++" + smsMap.size());
			} else {
				try {
					show("");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}

		Log.e("cancelNotification", smsMap.size() + "++");
	}

	public void show(String smsInfo) {
		Intent intent = new Intent();
		String tempStrs = "";
		ThreadMsgBean tmb = new ThreadMsgBean();
		int threadId = 0;
		if (smsMap != null) {
			// With one sender, the notification opens that conversation. With several, it opens
			// the main activity.
			if (smsMap.size() <= 1) {
				intent.setClass(context, ShowMessageActivity.class);
				String addressToName[] = new String[2];
				String backInfo = "";
				int count = 0;
				int contactId = -1;
				for (String callingID : smsMap.keySet()) {
					count += smsMap.get(callingID).count;
					if (smsMap.get(callingID).count == 1) {
						backInfo = smsMap.get(callingID).body;
					} else {
						backInfo = "您有" + count + "条新消息";
						tempStrs = "发来" + count + "条信息";

					}
					addressToName[0] = callingID;
					addressToName[1] = callingID;
					if (GlobalData.getContactsIdNumberMap().size() > 0) {
						Object contactInfo[] = GlobalData
								.getContactsIdNumberMap().get(
										ContactUtil.getNumber(callingID));
						if (contactInfo != null) {
							contactId = Integer.parseInt(contactInfo[0]
									.toString());
							addressToName[1] = (String) contactInfo[1];

						}
					}
					threadId = smsMap.get(callingID).threadId;

				}

				tmb.setThreadId(threadId);
				tmb.setGroup(false);
				tmb.setAddressToNameArray(addressToName);
				tmb.setContactId(contactId);

			} else {
				int unReadCount = 0;
				for (String s : smsMap.keySet()) {

					tempStrs += s + "、";
					unReadCount += smsMap.get(s).count;

				}
				tempStrs = tempStrs.subSequence(0, tempStrs.length() - 2)
						.toString();
				String msgCount = "您有" + unReadCount + "条新消息";
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setClass(context, HdhMainActivity.class);
			}
		} else {
			intent.setClass(context, HdhMainActivity.class);
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("threadId", threadId);
		intent.putExtra("threadMsgBean", tmb);
		intent.putExtra("isFromNotification", true);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent pending = PendingIntent.getActivity(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		notification = getNoSoundNotification(smsInfo);
		notification.contentIntent = pending;

		notification.icon = R.drawable.h_message_dot_small;
		notification.contentView = getRemoteViews();
		if (notification.contentView != null) {
			Log.d(TAG, "showNotifi");
			showNotifi();
		}

	}

	public void showNotifi() {

		try {
			if (SettingUtil.getMessageReceive(context)) {
				if (notification != null) {
					// Every message notification uses id 0, so each one replaces the last. Status
					// notices use id 1.
					mNotificationManager.notify(0, notification);
				}
			}
			// This is recorded even when message notifications are turned off in settings.
			lastUnReadCount = getCount();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int getCount() {
		Cursor inboxCursor = null;

		int unReadCount = 0;
		String sql = "";
		if (!GuideProvider.getMainSmsState(context)) {
			sql = " and  ((type =3 or address like '12583%' and length(address)>8) or body like '[和多号%' or body like '[TO:%') ";
		}
		if (isXiaoMi) {
			inboxCursor = contentResolver.query(
					Uri.parse("content://sms/inbox"),

					new String[] { " thread_id,count(read),address,body,date from sms where read=0  "
							+ sql + " group by thread_id order by date desc --" }, null, null, "");
		} else {

			// Same union query as getUnreadCount, but it leaves smsMap untouched and only sums the
			// counts.
			String selection_str = " 1>1) union select thread_id,count(read),address,body,date from sms  where read=0 "
					+ sql + " group by (thread_id ";

			inboxCursor = contentResolver.query(
					Uri.parse("content://sms/inbox"),
					new String[] { "thread_id", "read", "address", "body", "date" },
					selection_str, null, " date desc");
		}
		if (inboxCursor != null) {

			while (inboxCursor.moveToNext()) {
				unReadCount += inboxCursor.getInt(1);

			}
			inboxCursor.close();
		}

		return unReadCount;
	}

	public void removeAllNotification() {
		mNotificationManager.cancel(0);
		mNotificationManager.cancel(1);
		mNotificationManager.cancel(2);
		mNotificationManager.cancel(3);
	}

	// 设置当前号码
	public void setCurrentNumberNotificationID(String callingID) {
		this.currentNumber = callingID;
	}

	private String callingID = "";
	private String currentNumber = "";

	/**
	 * 副号信息更新
	 */
	public void updateVice() {
		if (!NetUtil.checkNetStatus(context)) {
			return;
		} else {

			if (context != null) {

				UpdateViceInfo instence = UpdateViceInfo.getInstance(context,
						HdhSDK.getChannelCode(), HdhSDK.getMainNumber(),
						updateViceHandler);
				// Runs only when the network is up and no previous update is still running.
				if (UpdateViceInfo.isFinish)

					instence.execute();
			}
		}
	}

	private void showNotify(String tickerText, String contentTitle,
			String contentText, boolean isFailure) {
		int icon = R.drawable.h_message_dot_small;
		long when = System.currentTimeMillis();
		Notification notification = new Notification(icon, tickerText, when);
		notification.defaults = Notification.DEFAULT_ALL;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.flags |= Notification.FLAG_SHOW_LIGHTS;
		notification.flags |= Notification.FLAG_ONGOING_EVENT;
		Intent intent = new Intent();
		if (isFailure) {
			intent.putExtra("FromNotification", true);
		}
		intent.setClass(context, HdhMainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);

		PendingIntent pending = PendingIntent.getActivity(context, 0, intent,

		1);
		RemoteViews rv = new RemoteViews(context.getPackageName(),
				R.layout.layout_notification);
		rv.setTextViewText(R.id.tvCount, contentTitle);
		rv.setTextViewText(R.id.tvInfo, contentText);
		notification.contentView = rv;
		notification.contentIntent = pending;
		mNotificationManager.notify(1, notification);
	}

	public class ProcessAsyncTask extends AsyncTask<Void, Integer, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			Boolean result = true;

			isXiaoMi = GuideProvider.getIsXiaoMi(context);
			boolean isAndroid = false;
			// The column check runs once and is stored; later runs read the stored result.
			if (GuideProvider.getFirstShowScroll(context, "isGetFirst")) {
				isAndroid = getIsAndroid(context);
				GuideProvider.saveIsAndroid(context, isAndroid);
			} else {
				isAndroid = GuideProvider.getIsAndroid(context);
			}

			String projection[] = new String[] { "_id", "date", "address",
					"body", "thread_id", "type", "read" };
			// This selects the newest row overall. AND binds tighter than OR, so a draft (type 3)
			// qualifies whatever its address is, and that case returns just below.
			Cursor cursor = contentResolver.query(Uri
					.parse("content://sms/inbox"), projection,
					" _id in (select max(_id) from sms where trim(address) <> '' and thread_id > 0 and type = 1 or type=3) ",
					null, "");

			int type = 0;
			int threadId = 0;
			long date = -1;
			String address = null;
			String body = "";
			String _number = null;

			if (cursor != null && cursor.moveToFirst()) {
				date = cursor.getLong(cursor.getColumnIndex("date"));
				type = cursor.getInt(cursor.getColumnIndex("type"));
				threadId = cursor.getInt(cursor.getColumnIndex("thread_id"));
				tempId = cursor.getLong(cursor.getColumnIndex("_id"));
				body = cursor.getString(cursor.getColumnIndex("body"));
				address = cursor.getString(cursor.getColumnIndex("address"));
				_number = cursor.getString(cursor.getColumnIndex("address"));
				read = cursor.getInt(cursor.getColumnIndex("read"));
			}
			// A message counts as a vice message when its sender starts with "12583" or its body
			// starts with "【副号". Only vice messages reach the notification further on.
			isViceMsg = false;
			if (_number != null && body != null
					&& (_number.startsWith("12583") || body.startsWith("【副号"))) {
				isViceMsg = true;
			}
			if (type == 3) {
				if (cursor != null) {
					cursor.close();
				}
				return null;
			}
			String recoverSms = Common.recoverMap.get(date);
			// Treated as new when it is newer than the last handled message, or when it is a
			// recovered message whose body matches the entry for its date. Anything else only
			// refreshes the existing notification.
			if (cursor != null && date > lastReceiveSmsTime || cursor != null
					&& recoverSms != null && body.equals(recoverSms)) {

				ContentValues values = new ContentValues();
				// The row is marked with "seen" when that column exists, otherwise with
				// "security".
				if (isAndroid) {
					values.put("seen", 1);
				} else {
					values.put("security", 1);
				}
				values.put("thread_id", threadId);
				Log.e("update", (date) + "------------");

				if (address.equals("12583")
						&& body.startsWith("【副号办理成功】")) {
					// The number is taken as the 11 characters at offsets 24..34. A body shorter
					// than 35 characters throws StringIndexOutOfBoundsException.
					int startIndex = 24;
					int endIndex = startIndex + 11;
					String number = body.substring(startIndex, endIndex);
					SettingUtil.saveApplyViceSuccess(context, number);
					context.sendBroadcast(new Intent(ViceSuccess));
					updateHandler.sendEmptyMessage(0);
					Log.i("star", "number end");
				} else if (address.equals("12583")
						&& body.startsWith("【副号办理失败】")) {

					ViceNumberProvider.updateViceToFail(context);
					Intent intent = new Intent();
					intent.setAction("ACTION_UPDATE_VICE");
					context.sendBroadcast(intent);
					Log.i("star", "bind fail");
				} else if (address.equals("12583")
						&& body.startsWith("尊敬的用户，您的号码还未进行实名制登记")) {

					ViceNumberProvider.updateViceToFail(context);
					Intent intent = new Intent();
					intent.setAction("ACTION_UPDATE_VICE");
					context.sendBroadcast(intent);
					Log.i("star", "bind fail");
				} else if (address.equals("12583")
						&& body.startsWith("【副号取消成功】")) {
					String mNumber = "";
					// The lookup marker is 5 characters, so +6 also skips the character that
					// follows it. The number is the next 11 characters. If the marker is absent,
					// an empty number is passed on.
					int index = body.indexOf("和多号副号");
					if (index >= 0) {
						index += 6;
						mNumber = body.substring(index, index = index + 11);
					}
					ViceNumberProvider.cancelViceNumberBussinessStatus(context,
							mNumber);
					updateHandler.sendEmptyMessage(0);
					Log.i("star", "cancel succed");
				} else if ((address.equals("12583")
						|| address.equals("+12583") || address
							.equals("+8612583")) && body.contains("SMS(")) {
					// The code is the text between the first "(" and the first ")". A missing ")"
					// or one placed before "(" throws.
					String smsCode = body.substring(
							body.indexOf("(") + 1, body.indexOf(")"));
					SettingUtil.saveSMSCode(context, smsCode);
				} else if (address.equals("12583")
						&& body.startsWith("尊敬的用户，您的副号")
						&& (body.contains("已成功开机") || body.contains("已成功关机"))) {
					Intent intent = new Intent();
					intent.setAction("ACTION_GET_VICE_INFO");
					context.sendBroadcast(intent);
				}
				Timestamp currentTime = new Timestamp(new Date().getTime());
				SimpleDateFormat ft = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				System.err.println("currentDate" + ft.format(currentTime));
				System.err.println("sql time:" + ft.format(new Date(date)));

				String currentModel = Build.MODEL;
				long diff = currentTime.getTime() - date;
				if ("M8".equals(currentModel) || "M9".equals(currentModel)) {
					if (diff > 60000) {
						queryAndShowNotifition(tempId, date, body, threadId,
								address, _number);
						return null;
					}
				} else if ("Coolpad 8729".equals(currentModel)) {

					if (diff > 16000) {
						queryAndShowNotifition(tempId, date, body, threadId,
								address, _number);
						return null;
					}
				} else {
					if (diff > 5000 || diff < -5000) {
						queryAndShowNotifition(tempId, date, body, threadId,
								address, _number);
						return null;
					}
				}

				queryAndShowNotifition(tempId, date, body, threadId, address,
						_number);
			} else {
				// This refreshes smsMap and the count first; the branches below depend on both.
				int unReadCount = getUnreadCount();
				if (smsMap.size() == 0) {
					mNotificationManager.cancel(callingID.hashCode());
					Log.e("beform", "cancelNotification+++++" + smsMap.size());
				} else {
					try {
						String number = "";
						String body1 = "";
						if (cursor != null && cursor.moveToFirst()) {
							number = cursor.getString(cursor
									.getColumnIndex("address"));
							number = ContactUtil.getNumber(number);
						}
						Object[] contactInfo = null;
						if (GlobalData.getContactsIdNumberMap().size() > 0) {
							contactInfo = GlobalData.getContactsIdNumberMap()
									.get(number);
						} else {
							Cursor dataCo = null;
							if (number.length() >= 11)
								dataCo = contentResolver
										.query(ContactsContract.Data.CONTENT_URI,
												new String[] { "data1",
														"contact_id",
														"display_name",
														"photo_id" },
												"mimetype='vnd.android.cursor.item/phone_v2' and data1 like ?",
												new String[] { "%" + number },
												null);
							else
								dataCo = contentResolver.query(
										ContactsContract.Data.CONTENT_URI,
										new String[] { "data1", "contact_id",
												"display_name", "photo_id" },
										"mimetype='vnd.android.cursor.item/phone_v2' and data1 =?",
										new String[] { number }, null);
							if (dataCo != null && dataCo.moveToFirst()) {

								contactInfo = new Object[] {
										dataCo.getInt(1),
										dataCo.getString(2),
										dataCo.getInt(3) };
							}
							dataCo.close();
						}
						body1 = cursor.getString(cursor.getColumnIndex("body"));
						if (contactInfo != null)
							body1 = (String) contactInfo[1] + ":" + body1;

						// When a count was shown before, the notification is redrawn only if the
						// unread total changed, so unrelated inbox changes do not repeat it.
						if (lastUnReadCount != 0) {

							if (unReadCount != lastUnReadCount
									&& notification != null) {
								show(body1);
							}
						} else {
							show(body1);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}

			if (cursor != null) {
				cursor.close();
			}
			return null;
		}
	}

	public void notify(int vice_change_count) {

	}
}
