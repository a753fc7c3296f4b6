/*
 * Reports a directory invalidation time in milliseconds to one registered callback. A network
 * result listener passes the stored time on for request 29, or reports failure for any other id. A
 * main-looper handler gives the fallback path: a delayed timeout message reports the time 24 hours
 * ago, unless an earlier message has set hasBack.
 */
package com.obletec.sdk.migureader.ui.chapterlist;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.obletec.mgsdk.network.base.RequestResultListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class BookDirectoryInvalidManager {

	protected static final String TAG = "iving";

	private static final String CACHE_INVALID_TIME = "pub_book_cacha_invalid_time";
	private static final int APPLICATION_NETWORK_FAULT_ERROR = -100;// 请求超时
	/**
	 * The delay, in milliseconds, before addRequestTimeout's message fires.
	 */
	private static final int NETWORK_FAULT_TOLERENCE = 5000;// 网络容错时间，5S

	private Context mContext;
	private InvalidTimeRequestCallback mCallback;

	private String mInvalidTime;// 目录失效时间

	public BookDirectoryInvalidManager(Context context) {
		mContext = context;
	}

	private void pareData(String invalidTime) {
		// Parses a yyyyMMdd date into epoch milliseconds as a string. On a parse error the stored
		// time becomes null.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		try {
			mInvalidTime = sdf.parse(invalidTime).getTime() + "";
		} catch (ParseException e) {
			e.printStackTrace();
			mInvalidTime = null;
		}
	}

	/**
	 * 添加超时控制
	 */
	private void addRequestTimeout() {
		// Queues the timeout message. If nothing set hasBack first, its handling reports the
		// default time.
		Message msg = mHandler.obtainMessage();
		msg.what = APPLICATION_NETWORK_FAULT_ERROR;
		mHandler.sendMessageDelayed(msg, NETWORK_FAULT_TOLERENCE);
	}

	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		// Set by any message other than the timeout, so a timeout that fires later does not report
		// a second result.
		private boolean hasBack = false;// 避免回调重复

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case APPLICATION_NETWORK_FAULT_ERROR:
				if (!hasBack && mCallback != null) {// 没有回调返回
					mCallback.onSucceeded(getDefualtInvalidTime());
				}
				break;
			default:
				hasBack = true;
				if (mCallback != null) {
					mCallback.onFailed();
				}
				break;
			}
		}

		/**
		 * 超时后，默认失效时间为当前时间的24小时前
		 * 
		 * @return
		 */
		private String getDefualtInvalidTime() {
			// 24 * 3600 * 1000 = 86,400,000 ms, one day, which fits in an int.
			return String.valueOf(Calendar.getInstance().getTimeInMillis()
					- 24 * 3600 * 1000);
		}
	};

	private RequestResultListener resultListener = new RequestResultListener() {
		@Override
		public void onSuccess(int requestID, String message, Object param,
				Bundle bundleInfo) {

			// 29为失效时间请求
			if (requestID != 29) {// 异常：请求与返回不一致
				// A reply to any request id other than 29 is reported as a failure.
				if (mCallback != null) {
					mCallback.onFailed();
				}
				return;
			}

			try {
				// 请求成功
				if (mCallback != null) {
					// Passes on mInvalidTime as it stands, which may be null.
					mCallback.onSucceeded(mInvalidTime);
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (mCallback != null) {
					mCallback.onFailed();
				}
			}
		}

		@Override
		public void onFailure(int requestID, String message, Object param,
				Bundle bundleInfo) {
			super.onFailure(requestID, message, param, bundleInfo);
			if (mCallback != null) {
				mCallback.onFailed();
			}
		}
	};

	/**
	 * 注册请求api返回处理回调
	 * 
	 * @param callback
	 *            回调
	 */
	public void registorCallback(InvalidTimeRequestCallback callback) {
		// Only one callback is held; registering again replaces it.
		mCallback = callback;
	}

	public void sendRequest() {
	}

	/**
	 * API请求回调
	 */
	public static interface InvalidTimeRequestCallback {
		/**
		 * 请求成功
		 * 
		 * @param invalidTimeString
		 *            as type of long,unit of milliseconds
		 */
		void onSucceeded(String invalidTimeString);

		/**
		 * 请求失败
		 */
		void onFailed();
	}

}
