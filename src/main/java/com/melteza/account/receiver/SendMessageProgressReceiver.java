/*
 * Listens for mail-sending broadcasts and passes those whose notifyKey extra matches a stored key
 * to empty hook methods that subclasses override. The key is a static field, so the constructor,
 * setMessage_notifyKey and a finish broadcast each replace it for every instance at once. Register
 * the receiver with the filter from getIntentFilter so that all three handled actions arrive.
 */
package com.melteza.account.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.melteza.account.modle.SendMailTask;

public class SendMessageProgressReceiver extends BroadcastReceiver {
	private static String message_notifyKey = null;
	public SendMessageProgressReceiver(String notifyKey)
	{
		message_notifyKey =notifyKey;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals("cn.cj.pe.intent.action.finish")
				|| action.equals("cn.cj.pe.intent.action.finish"))
		{
			// A finish broadcast changes the key only when it carries one; without that extra the
			// old key stays.
			String finish = intent.getStringExtra("message_notifyKey");
			if(finish!=null)
			{
				message_notifyKey = finish;
			}
			return;
		} 
		String notifyKey = intent.getStringExtra("notifyKey");
		// A missing notifyKey extra gives null, which never equals the stored key, so such
		// broadcasts are dropped.
		if (!message_notifyKey.equals(notifyKey)) {
			return;
		}
		if (action.equals("cn.cj.pe.sendingmail.progress")) {
			// If either extra is missing it reads as 0.
			int size = intent.getIntExtra("size", 0);
			int progress = intent.getIntExtra("progress", 0);
			onProgressChange(size, progress);
		} else if (action.equals("cn.cj.pe.sendingmail.result")) {
			SendMailTask task = (SendMailTask) intent
					.getSerializableExtra("resultData");
			// Only "success", "fail" and "large_fail" reach a hook; any other result string is
			// ignored.
			if (task.result.equals("success")) {
				onSendSuccess(task);
			} else if (task.result.equals("fail")) {
				onSendFail(task);
			} else if (task.result.equals("large_fail")) {
				onSendLargeFail(task);
			}
		}

	}
	
	
	
	
	public static void setMessage_notifyKey(String message_notifyKey) {
		SendMessageProgressReceiver.message_notifyKey = message_notifyKey;
	}




	public static final IntentFilter getIntentFilter() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("cn.cj.pe.sendingmail.progress");
		intentFilter.addAction("cn.cj.pe.sendingmail.result");
		intentFilter.addAction("cn.cj.pe.intent.action.finish");
		return intentFilter;
	}

	public void onProgressChange(int size, int progress) {
	};

	public void onSendSuccess(SendMailTask task) {
	};

	public void onSendFail(SendMailTask task) {
	};

	/**
	 * 表示邮件过大发送失败
	 * 
	 * @param task
	 */
	public void onSendLargeFail(SendMailTask task) {
	};

}
