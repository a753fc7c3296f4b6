/*
 * Callback contract for an ad view: it reports clicks with touch coordinates, exposures, and
 * deeplink start and success, and it accepts a native event listener.
 */
package com.zendarel;

import android.view.View;

public interface MIGUAdDataEvent {
	/**
	 * 用户点击广告 
	 */
	void onClicked(int downX, int downY, int upX, int upY, View view);
	/**
	 * onClick
	 */
	void onClick(View view);
	/**
	 * 曝光广告
	 */
	void onExposured(View view);
	/**
	 * 申明事件
	 */
	void onEventListener(MIGUAdItemNativeEventListener mEventListener);
	/**
	 * 调启deeplink
	 */
	void onDeeplinkStart();
	/**
	 * 调启deeplink成功
	 */
	void onDeeplinkSucc();
	
}
