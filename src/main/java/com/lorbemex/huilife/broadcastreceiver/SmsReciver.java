package com.lorbemex.huilife.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import com.lorbemex.huilife.interfaces.OnSmsReciverListener;

/**
 * 短信接收器: 界面登记它来读取验证码短信, 把每条短信的内容交给该界面.
 */
public class SmsReciver extends BroadcastReceiver {

	private OnSmsReciverListener listener;

	public SmsReciver(OnSmsReciverListener listener) {
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (listener == null || !Telephony.Sms.Intents.SMS_RECEIVED_ACTION.equals(intent.getAction())) {
			return;
		}
		SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
		if (messages == null) {
			return;
		}
		StringBuilder body = new StringBuilder();
		for (SmsMessage message : messages) {
			if (message != null && message.getMessageBody() != null) {
				body.append(message.getMessageBody());
			}
		}
		listener.onSmsReciverListener(body.toString());
	}
}
