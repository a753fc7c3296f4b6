/*
 * Tracks phone call state in order to show a CallRingingView overlay, block incoming calls and log
 * short rings. onReceive handles outgoing-call and phone-state broadcasts, while the
 * PhoneStateListener registered in the constructor reacts to idle and off-hook. The two paths
 * share the receiver's fields: isCallPhone and atFirst (set on an outgoing call), the overlay cfv,
 * the static timing fields and comeFromDHT. To block a call, the code ends it through the hidden
 * ITelephony interface found by reflection and registers a one-shot call-log observer.
 */
package com.cmic.numberportable.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Build;
import android.os.Handler;
import android.provider.CallLog;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.android.internal.telephony.ITelephony;
import com.cmic.numberportable.observer.ContactObserver;
import com.cmic.numberportable.provider.GuideProvider;
import com.cmic.numberportable.ui.component.CallRingingView;
import com.cmic.numberportable.utils.ContactNameUtil;
import com.cmic.numberportable.utils.SettingUtil;
import com.cmic.numberportable.utils.StringUtils;
import com.cmic.numberportable.utils.Utils;

import java.lang.reflect.Method;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 电话状态广播接受器
 *
 */
public class PhoneReceiver extends BroadcastReceiver {

	/**
	 * 呼叫时间
	 */
	public static long beginTime;
	/**
	 * 主被叫挂掉时间
	 */
	public static long endTime;

	/**
	 * 被叫 挂掉时的时间
	 */
	public static long callCutTime;
	/**
	 * 主被 挂掉空闲时间
	 */
	public static long callIDLETime;

	/**
	 * Reset to "-1" whenever setFrameGone dismisses the overlay.
	 */
	public static String callingID = "-1";

	/**
	 * 是否从短号小助手里面打过来的
	 */
	public static boolean comeFromDHT = false;

	/**
	 * 呼叫框的UI界面
	 */
	public CallRingingView cfv = null;

	/**
	 * 电话状态管理器
	 */
	TelephonyManager tm = null;

	String incomingNumber;
	String justsaveincomingNumber;

	/**
	 * 是否拦截
	 */
	boolean isIntercept = false;
	/**
	 * 计数
	 */
	int justcount = 0;

	/**
	 * Time of the last outgoing-call broadcast; a state broadcast arriving within 1000 ms of it is
	 * treated as part of that outgoing call.
	 */
	private long atFirst = 0;

	private boolean isCallPhone = false;

	Context context;

	/**
	 * 电话监听对象
	 */
	PhoneStateListener listener = new PhoneStateListener() {
		public void onCallStateChanged(int state, String incomingNumber) {
			super.onCallStateChanged(state, incomingNumber);
			switch (state) {
			case TelephonyManager.CALL_STATE_IDLE:
				setFrameGone();
				callIDLETime = System.currentTimeMillis();
				// Thread.interrupted only clears the current thread's interrupt flag, and its
				// result is discarded.
				Thread.interrupted();

				// A call made from the app (comeFromDHT) does not flag a contact change for
				// ContactObserver; any other call does.
				if (comeFromDHT) {
					ContactObserver.isChange = false;
				} else {
					ContactObserver.isChange = true;
				}

				// The flags are cleared one second later on the Timer's thread rather than at
				// once, so state broadcasts arriving within that second still read them.
				Timer timer = new Timer();
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						comeFromDHT = false;
						isCallPhone = false;
					}
				}, 1000);
				break;
			case TelephonyManager.CALL_STATE_RINGING:

				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
				callCutTime = System.currentTimeMillis();

				String MODEL = android.os.Build.MODEL;
				// On the SM-N9009 model the overlay for an outgoing call is shown here at off-hook
				// instead of in onReceive.
				if (isCallPhone && "SM-N9009".equals(Build.MODEL)) {
					callPhoneShow(incomingNumber);
				}

				break;
			}
		}

	};

	/**
	 * There is no no-argument constructor, so this receiver cannot be created from a manifest
	 * declaration and must be built and registered in code.
	 */
	public PhoneReceiver(Context context) {
		tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		tm.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		// Saved for the helpers below, which also run later from the listener and the call-log
		// observers.
		this.context = context;

		// 拨出广播
		if (intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")) {

			atFirst = System.currentTimeMillis();
			isCallPhone = true;

			// 呼出
			incomingNumber = intent.getStringExtra("android.intent.extra.PHONE_NUMBER");

			// SM-N9009 在摘机状态回调中显示
			if (!"SM-N9009".equals(Build.MODEL)) {
				callPhoneShow(incomingNumber);
			}

		} else {
			// 接进
			long atLaster = System.currentTimeMillis();
			System.out.println("atLaster - atFirst =" + (atLaster - atFirst));

			// 获取电话
			if (justcount == 0) {
				// The first number of a call sequence is kept as a fallback for when a later
				// intent lacks one; justcount is reset only on the idle path that is not a short
				// ring.
				justsaveincomingNumber = intent.getStringExtra("incoming_number");
				justcount++;
			}

			// A state broadcast within one second of an outgoing call belongs to that call, so the
			// number is cleared and interception is not checked; otherwise an empty number becomes
			// the fallback label before the check.
			if (atLaster - atFirst < 1000) {
				incomingNumber = null;
			} else {
				incomingNumber = intent.getStringExtra("incoming_number");
				if (StringUtils.isEmpty(incomingNumber)) {
					incomingNumber = "未知";
				}
				isIntercept = interceptPhone(incomingNumber);
			}

			// 电话状态
			if (tm.getCallState() == TelephonyManager.CALL_STATE_RINGING) {
				// 记录呼入的时间
				if (beginTime == 0)
					beginTime = System.currentTimeMillis();
				// && binds tighter than ||, so the overlay appears for numbers longer than 6
				// characters that start with 12583, or for the fallback label.
				if (incomingNumber != null && incomingNumber.length() > 6 && incomingNumber.startsWith("12583") || "未知".equals(incomingNumber)) {
					if (cfv == null) {
						cfv = new CallRingingView(this.context, incomingNumber);
						cfv.showTiming();
					} else {
						cfv.dismiss();
						cfv = null;
						cfv = new CallRingingView(this.context, incomingNumber);
						cfv.showTiming();
					}
				}
			}

			// An answered incoming call hides the overlay, while an outgoing call keeps it.
			if (tm.getCallState() == TelephonyManager.CALL_STATE_OFFHOOK && !isCallPhone) {
				setFrameGone();
			}

			if (tm.getCallState() == TelephonyManager.CALL_STATE_IDLE) {
				endTime = System.currentTimeMillis();
				// beginTime was set at the first RINGING broadcast; for example, ringing at 10000
				// ms and idle at 12500 ms gives 2500, under 4000, so the call counts as a short
				// ring. With no ringing seen, beginTime is 0 and totalTime is the whole clock
				// value.
				long totalTime = endTime - beginTime;

				beginTime = 0;

				if (isIntercept) { // 是否拦截
					System.err.println("已经拦截了");
				} else {
					// The short-ring path returns early, skipping the justcount reset, the overlay
					// dismissal and the clear-number broadcast.
					if (totalTime < 4000) { // 4000毫秒内拒接的
						System.err.println("响铃一声的电话");
						incomingNumber = intent.getStringExtra("incoming_number");

						Utils.number = incomingNumber;
						if (incomingNumber == null) {
							insertToDataBase(justsaveincomingNumber, 0);
						} else {
							insertToDataBase(incomingNumber, 0);
						}
						return;
					} else {
						System.err.println("不是响铃一声的电话");
					}
				}

				// 初始化
				justcount = 0;

				setFrameGone();

				// 发送广播去清除原始电话号码
				this.sendBroadcastToClearNumber();
			}
		}
	}

	/**
	 * 回拨电话界面
	 *
	 * @param incomingNumber
	 */
	void callPhoneShow(String incomingNumber) {
		boolean showCallFrame = SettingUtil.getCallFrame(this.context);

		if (comeFromDHT) { // 是打过来的

			// The overlay needs the call-frame setting on and a number longer than 6 characters
			// starting with 12583; an existing overlay is dismissed first so only one is shown.
			if (showCallFrame && incomingNumber != null && incomingNumber.startsWith("12583") && incomingNumber.length() > 6) {

				if (cfv == null) {
					cfv = new CallRingingView(this.context, incomingNumber);
					cfv.show();
				} else {
					cfv.dismiss();
					cfv = null;
					cfv = new CallRingingView(this.context, incomingNumber);
					cfv.show();
				}

			}

		}
	}

	/**
	 * 发送广播去清除原始电话号码
	 */
	private void sendBroadcastToClearNumber() {
		Intent intent = new Intent();
		intent.setAction("com.call.idle.clear.number");
		intent.putExtra("clear_number", "");
		context.sendBroadcast(intent);
	}

	/**
	 * 判断是否拦截
	 */
	private boolean interceptPhone(String incomingNumber) {

		// Nothing is blocked unless this setting is on. During an outgoing call the method returns
		// true without ending anything. Otherwise mode 2 blocks numbers not in the contacts, mode
		// 4 blocks every non-empty number, and other modes block nothing.
		boolean isOpen = GuideProvider.getIfInterceptSms(this.context);

		if (!isOpen) {
			return false;
		}

		if (isCallPhone) {
			return true;
		} else {
			int mode = GuideProvider.getInterceptMode(context);

			switch (mode) {
			case 2:
				if (!ContactNameUtil.isMyContact(this.context, incomingNumber)
						&& !TextUtils.isEmpty(incomingNumber)) { // 不在通讯录的拦截

					System.err.println("拦截到不在通讯录");

					handCall(incomingNumber, 2);
					return true;
				}
				break;

			case 4: // 全部拦截
				if (!TextUtils.isEmpty(incomingNumber)) {

					handCall(incomingNumber, 4);
					return true;
				}
				break;
			}
		}

		return false;
	}

	/**
	 * 拦截方法：挂断电话并监听通话记录变化
	 */
	private void handCall(String incomingnumber, int typefrom) {
		// The call is ended first, then an observer waits for the resulting call-log change.
		this.endCall();
		// 在这里进行通话流程处理
		CallLogChangeListener obs = new CallLogChangeListener(new Handler(), incomingnumber,
				typefrom);
		this.context.getApplicationContext().getContentResolver()
				.registerContentObserver(CallLog.Calls.CONTENT_URI, true, obs);
	}

	/**
	 * 通过反射获取ITelephony结束当前电话
	 */
	private void endCall() {
		try {
			// getITelephony is a hidden TelephonyManager method reached by reflection; any failure
			// is printed and the call is not ended.
			Method method_getITelephony = TelephonyManager.class.getDeclaredMethod(
					"getITelephony", (Class[]) null);
			method_getITelephony.setAccessible(true);
			ITelephony tele = (ITelephony) method_getITelephony.invoke(tm,
					(Object[]) null);
			// endCall is hidden as well and is called the same way.
			tele.getClass().getMethod("endCall").invoke(tele);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void insertToDataBase(String number, int type) {
		// Only registers a call-log observer tagged with the number and type; the work runs when
		// the log next changes.
		CallLogChangeListener obs = new CallLogChangeListener(new Handler(), number, type);
		context.getApplicationContext().getContentResolver()
				.registerContentObserver(CallLog.Calls.CONTENT_URI, true, obs);
	}

	/**
	 * 呼叫界面隐藏掉
	 */
	private void setFrameGone() {
		if (cfv != null) {
			cfv.dismiss();
			cfv = null;
			callingID = "-1";
		}
	}

	/**
	 * 同步日志到系统通话记录的 相关动作
	 *
	 */
	public class CallLogChangeListener extends ContentObserver {

		private String incomingNumber;
		private int type;

		public CallLogChangeListener(Handler handler, String number, int typefrom) {
			super(handler);
			this.incomingNumber = number;
			this.type = typefrom;
		}

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			insertDB(this.incomingNumber, this.type);
			unregisterContentObserver(this);
		}
	}

	public void unregisterContentObserver(CallLogChangeListener obs) {
		this.context.getApplicationContext().getContentResolver().unregisterContentObserver(obs);
	}

	private void insertDB(String number, int type) {
		String callLogs[] = new String[] { CallLog.Calls._ID, CallLog.Calls.NUMBER };
		Cursor cs = null;
		int id = 0;
		// Reads only the newest call-log row's id, with the limit clause appended after the sort
		// column.
		cs = context.getContentResolver().query(CallLog.Calls.CONTENT_URI, callLogs, null, null,
				" date desc limit 1");
		if (cs != null && cs.getCount() > 0) {
			if (cs.moveToFirst()) {
				id = cs.getInt(0);
			}
		}
		if (cs != null && !cs.isClosed()) {
			cs.close();
		}
	}

	private void refreshInterceptList() {
		// 发送广播去更新通信的拦截列表UI
		Intent intent = new Intent();
		intent.setAction("com.refresh.intercept.phone");
		context.sendBroadcast(intent);
	}
}
