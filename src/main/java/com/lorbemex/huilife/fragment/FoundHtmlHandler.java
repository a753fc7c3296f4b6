/*
 * A Handler subclass that keeps a strong reference to a FoundHtmlFragment for use while handling
 * messages.
 */
package com.lorbemex.huilife.fragment;

import android.os.Handler;
import android.os.Message;

class FoundHtmlHandler extends Handler {
	FoundHtmlFragment fragment;
	/**
	 * The implicit Handler() super call binds to the Looper of the constructing thread and throws
	 * if that thread has none.
	 */
	FoundHtmlHandler(FoundHtmlFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {

	}
}
