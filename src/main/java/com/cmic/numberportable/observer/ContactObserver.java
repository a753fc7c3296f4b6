package com.cmic.numberportable.observer;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

/**
 * 联系人变化监听：通讯录由别处改动时（isChange 为 true）通知页面刷新（消息201）
 */
public class ContactObserver extends ContentObserver {
	public static boolean isChange = true;
	private Handler mHandler;
	private Context mContext;

	public ContactObserver(Handler handler, Context context) {
		super(handler);
		mHandler = handler;
		mContext = context;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		if (isChange) {
			mHandler.removeMessages(201);
			mHandler.sendEmptyMessageDelayed(201, 500);
		}
	}
}
