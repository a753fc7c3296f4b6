/*
 * Holds the shared tracking state: a static CAN_TRACK switch shared by all instances, a
 * per-instance CAN_TRACK_LOG switch, one-shot init and onError flags, and the stored context and
 * user id. Most entry points check that at least one switch is on, and init and onError also
 * require a non-null context. They then only update fields and write a debug line. quit clears the
 * one-shot flags so that init and onError can take effect again.
 */
package com.obletec.mgreadsdkbase.statistics;

import android.content.Context;

import com.obletec.mgreadsdkbase.utils.NLog;

public abstract class CMTrackBase {
	
	/**
	 * 调试标识
	 * */
	private final String Tag = "CMTrackBase";	
	
	/**
	 * 是否允许统计时长
	 * */
	public static boolean CAN_TRACK;
	
	/**
	 * 是否允许生成个人计数日志，默认不允许
	 * */
	public boolean CAN_TRACK_LOG = false;

	/**
	 * 初始化判断标识
	 * */
	protected  boolean mHasInit = false;
	
	/**
	 * onError判断标识
	 * */
	protected  boolean mHasOnError = false;
	
	/**
	 * 上下文
	 * */
	protected  Context mContext  = null;
	
	/**
	 * 用户ID
	 * */
	protected  String mUserID = null;

	/**
	 * 方法名：init() 
	 * 功能描述：初始化
	 * 输入参数：
	 * 		Context   当前环境
	 * 返回值：
	 * 		void
	 * */
	public void init (Context context) {
		NLog.d (Tag, "init !mHasInit = " + !mHasInit);	
		// The context is stored before any check, so it is kept even when both switches are off or
		// init has already run.
		mContext = context;
		if (!CAN_TRACK && !CAN_TRACK_LOG) {
			return;
		}
		// Once set, repeated calls return here until quit clears mHasInit.
		if (mHasInit) {
			return;
		}
		if (context == null) {
			return;
		}
		try {
			mHasInit = true;
			NLog.d (Tag, "after init");
		} catch (Exception e) {
			NLog.d (Tag, "init exception");
			e.printStackTrace ();
			// Set in the catch too, so a failed attempt still counts as initialised.
			mHasInit = true;
		}
	}
	
	/**
	 * 方法名：onError() 
	 * 功能描述：错误统计入口，仅首次调用生效
	 * 输入参数：
	 * 		Context  当前环境
	 * 返回值：
	 * 		void
	 * 
	 * */
	public void onError (Context context) {
		if (!CAN_TRACK && !CAN_TRACK_LOG) {
			return;
		}
		// Only the first qualifying call in each init cycle gets past here, until quit resets the
		// flag.
		if (mHasOnError) {
			return;
		}
		if (context == null) {
			return;
		}
		try {
			mHasOnError = true;
			NLog.d (Tag,"after onError");
		} catch (Exception e) {
			NLog.d (Tag, "onError exception");
			e.printStackTrace ();
		}
	}
	
	/**
	 * 方法名：setUserId() 
	 * 功能描述：设置用户ID
	 * 输入参数：
	 * 		String   用户ID
	 * 返回值：
	 * 		void
	 * 
	 * */
	public void setUserId (String userID) {

		if (CAN_TRACK || CAN_TRACK_LOG)
		{
			mUserID = userID;
			try {
				NLog.d (Tag, "after setUserId mUserID:" + mUserID);
			} catch (Exception e) {
				NLog.d (Tag, "setUserId exception");
				e.printStackTrace ();
			}
		}	
	}
	
	/**
	 * 方法名：clearUserId ()
	 * 功能描述：清除用户ID
	 * 输入参数：
	 * 		无
	 * 返回值：
	 * 		void
	 * 
	 * */
	public void clearUserId () {
		if (CAN_TRACK || CAN_TRACK_LOG)
		{
			mUserID = null;
			try {
				NLog.d (Tag, "after clearUserId");
			} catch (Exception e) {
				NLog.d (Tag, "clearUserId exception");
				e.printStackTrace ();
			}
		}
	}

	/**
	 * 方法名：OffLineSend() 
	 * 功能描述：离线发送入口，当前仅输出调试日志
	 * 输入参数：
	 * 		Context   当前环境
	 * 返回值：
	 * 		void
	 * 
	 * */
	public void OffLineSend (Context context) {
		if ((CAN_TRACK || CAN_TRACK_LOG) && context != null) {
			try {
				NLog.d (Tag, "after OffLineSend");
			} catch (Exception e) {
				NLog.d (Tag, "OffLineSend exception");
				e.printStackTrace ();
			}
		}
	}
	
	/**
	 * 方法名：onAppDestroy () 
	 * 功能描述：应用销毁时清除用户ID
	 * 输入参数：
	 * 		无
	 * 返回值：
	 * 		void
	 * 
	 * */
	public void onAppDestroy () {
		if (CAN_TRACK || CAN_TRACK_LOG)
		{
			mUserID = null;
			try {
				NLog.d (Tag, "after onAppDestroy");
			} catch (Exception e) {
				NLog.d (Tag, "onAppDestroy exception");
				e.printStackTrace ();
			}
		
		}
	}
	
	/**
	 * 方法名：quit() 
	 * 功能描述：重置初始化和onError判断标识
	 * 输入参数：
	 * 返回值：
	 * 		void
	 * 
	 * */
	public void quit () {
		// Leaves mContext and mUserID untouched and only returns the one-shot flags to false.
		mHasInit = false;
		mHasOnError = false;
	}
	
}
