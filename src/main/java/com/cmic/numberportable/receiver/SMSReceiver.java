/*
 * Handles incoming SMS broadcasts. It joins the PDUs into one body, takes the sender and
 * timestamp, finds or creates the conversation thread, and passes the message to
 * SmsUtil.recoverMsg when the app is the default SMS app on API 19 or later. The version flag and
 * the default-app check are recomputed on every broadcast. Below API 19 it returns at once when
 * the interception setting is off; when the setting is on, it reads the message but stores
 * nothing.
 */
package com.cmic.numberportable.receiver;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import com.cmic.numberportable.provider.GuideProvider;
import com.cmic.numberportable.utils.ContactUtil;
import com.cmic.numberportable.utils.SmsUtil;

/**
 * 短信监听器
 */

public class SMSReceiver extends BroadcastReceiver {

	Context context;
	int interceptMode;
	ContentResolver resolver;
	/**
	 * Static, so the last computed value is shared across receiver instances.
	 */
	static boolean isDefault;
	boolean version_19sdk = false;

	@SuppressLint("NewApi")
	@Override
	public void onReceive(Context context, Intent intent) {

		this.context = context;
		try {
			// VERSION.SDK is the API level as a string; an exception here is caught and leaves
			// isDefault at its previous value.
			version_19sdk = Integer.valueOf(android.os.Build.VERSION.SDK) >= 19;
			isDefault = version_19sdk && Telephony.Sms.getDefaultSmsPackage(context).equals(context.getPackageName());
		} catch (Exception e) {
			e.printStackTrace();
		}

		boolean ifInterceptSms = GuideProvider.getIfInterceptSms(this.context);
		if (!ifInterceptSms && !version_19sdk) {
			return;
		}

		interceptMode = GuideProvider.getInterceptMode(context);

		String mobile = "";
		String smsBody = "";
		long date = 0;
		Bundle bundle = intent.getExtras();
		Object message[] = null;

		try {
			message = (Object[]) bundle.get("pdus");
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		SmsMessage sms[] = null;
		try {
			sms = new SmsMessage[message.length];
		} catch (Exception e) {
			e.printStackTrace();
		}

		/*
		 * 读取系统短信位置
		 */
		if (message != null && message.length > 0) {
			for (int i = 0; i < message.length; i++) {
				// Parts of a multipart message are joined in order, and the address and timestamp
				// come from the last part.
				sms[i] = SmsMessage.createFromPdu((byte[]) message[i]);
				mobile = sms[i].getOriginatingAddress(); // 手机号码
				smsBody += sms[i].getMessageBody(); // 短信的内容
				date = sms[i].getTimestampMillis(); // 接收短信的时间
			}
		}

		System.err.println("body:-----------------------------------" + smsBody);
		System.err.println("phone:-----------------------------------" + mobile);
		System.err.println("timetamp:----------------------------------" + date);
		// -1 means getOrCreateThreadId failed.
		long threadId = getThreadId1(context, mobile);

		String mode = android.os.Build.MODEL;
		System.err.println("mode:" + mode + " sdk:" + Integer.valueOf(android.os.Build.VERSION.SDK));

		// On API 19 and later, as the default SMS app, the message is written through recoverMsg
		// whether interception is on or off; in every other case nothing is stored.
		if (!ifInterceptSms && version_19sdk) {
			// 19版本4.4
			if (isDefault) {

				// threadId is narrowed to int through its string form, so a value outside the int
				// range would throw NumberFormatException.
				SmsUtil.recoverMsg(context, smsBody, mobile, Integer.valueOf("" + threadId), date);

			}
			return;
		}
		if (version_19sdk && isDefault) { // 19版本4.4
			SmsUtil.recoverMsg(context, smsBody, mobile, Integer.valueOf("" + threadId), date);
			return;
		}
	}

	private long getThreadId1(Context context, String address) {
		long threadId = -1;
		try {
			// The thread lookup uses the address as normalised by ContactUtil.getNumber.
			threadId = Telephony.Threads.getOrCreateThreadId(context, ContactUtil.getNumber(address));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return threadId;
	}

}
