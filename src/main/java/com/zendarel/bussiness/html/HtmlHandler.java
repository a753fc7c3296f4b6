/*
 * Main-thread handler that turns posted messages into listener callbacks: MSG_OUT_AD_RECEIVE
 * delivers the ad data and MSG_OUT_AD_FAILED delivers the error. setOutListener must be called
 * before any message is handled, because the listener is used without a null check.
 */
package com.zendarel.bussiness.html;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zendarel.MIGUAdError;
import com.zendarel.MIGUHtmlAdDataRef;
import com.zendarel.MIGUHtmlAdListener;

/**
 * 广告逻辑处理Handler
 *
 */
public class HtmlHandler extends Handler {
	/**广告加载失败**/
	public static final int MSG_OUT_AD_FAILED = 1;
	/**广告加载成功**/
	public static final int MSG_OUT_AD_RECEIVE = 0;
	private MIGUHtmlAdListener mOutListener;


	public HtmlHandler() {
		// Bound to the main looper, so it can be created and posted to from any thread.
		super(Looper.getMainLooper());
	}

	public void setOutListener(MIGUHtmlAdListener listener) {
		this.mOutListener = listener;
	}


	public void sendMsg(int what) {
		Message msg = obtainMessage(what);
		sendMessage(msg);
	}

	public void sendMsg(int what, Object obj) {
		Message msg = obtainMessage(what, obj);
		sendMessage(msg);
	}

	@Override
	public void handleMessage(Message msg) {
		// msg.obj is cast to the type fixed by the code. RECEIVE must carry a MIGUHtmlAdDataRef
		// and FAILED a MIGUAdError; sendMsg(int) leaves obj null. Unknown codes are ignored.
		switch (msg.what) {
		case MSG_OUT_AD_RECEIVE:
			mOutListener.onAdLoaded((MIGUHtmlAdDataRef)msg.obj);
			break;
		case MSG_OUT_AD_FAILED:
			mOutListener.onAdFailed((MIGUAdError) msg.obj);
			break;
		default:
			break;
		}
	}

}
