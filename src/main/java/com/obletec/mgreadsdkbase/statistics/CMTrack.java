package com.obletec.mgreadsdkbase.statistics;

import android.content.Context;

import com.obletec.mgreadsdkbase.utils.NLog;

import java.util.Map;

/**
 * A singleton statistics entry point. Every event method returns early when CAN_TRACK is false or
 * context is null. Otherwise it only writes debug logs, and the event IDs, labels and maps are not
 * read.
 */
public class CMTrack extends CMTrackBase {
	/**
	 * 单实例对象
	 * */
	private static CMTrack instance = null;

	/**
	 * 调试标识
	 * */
	private final String Tag = "CMTrack";	

	private CMTrack () {
	}

	/**
	 * 方法名：getInstance() 
	 * 功能描述：单例实现
	 * 输入参数：
	 * 		无
	 * 返回值：
	 * 		CMTrack	CMTrack对象
	 * 
	 * */
	public static CMTrack getInstance () {
		if (instance == null) {
			// 在同步块外先做第一层判断确定对象是否已经实例化
			synchronized (CMTrack.class) {
				// A second check inside the lock, so two threads that both saw null do not each
				// create an instance.
				if (instance == null) {
					instance = new CMTrack ();
				}
			}
		}
        return instance;
    }
	
	/**
	 * 方法名：onKVEvent() 
	 * 功能描述：KV事件统计入口，当前仅输出调试日志
	 * 输入参数：
	 * 		Context  当前环境
	 * 		String   事件ID
	 * 		MapmKVS 携带的参数
	 * 返回值：
	 * 		void
	 * 
	 * */
	public void onKVEvent (Context context, String eventID,
			Map<String, String> mKVS) {
		// CAN_TRACK is a static flag declared in CMTrackBase and false until set. Until then every
		// call here does nothing.
		if (!CAN_TRACK || context == null) {
			return;
		}
		try {
			NLog.d (Tag, "after onKVEvent");
		} catch (Exception e) {
			NLog.d (Tag, "onKVEvent exception");
			e.printStackTrace ();
		}
	}
	
	/**
	 * 方法名：onKVEventStart ()
	 * 功能描述：阶段性事件开始的统计入口，当前仅输出调试日志
	 * 输入参数：
	 * 		context	当前环境
	 * 		event_id 事件ID
	 * 		label   事件过程名
	 * 		mKVS 携带的参数
	 * 返回值：
	 * 		void
	 * 
	 * */
	public void onKVEventStart(Context context, String eventID, String label, 
			Map<String, String> mKVS) {
		if (!CAN_TRACK || context == null) {
			return;
		}
		try {
			NLog.d (Tag, "after onKVEventStart");
		} catch (Exception e) {
			NLog.d (Tag, "onKVEventStart exception");
			e.printStackTrace ();
		}
	}
	
	/**
	 * 方法名：onKVEventEnd() 
	 * 功能描述：阶段性事件结束的统计入口，当前仅输出调试日志
	 * 输入参数：
	 * 		Context  当前环境
	 * 		String   事件ID
	 * 		label   事件过程名
	 * 返回值：
	 * 		void
	 * 
	 * */
	public void onKVEventEnd(Context context, String eventID, String label) {
		if (!CAN_TRACK || context == null) {
			return;
		}
		try {
			NLog.d (Tag, "after onKVEventEnd");
		} catch (Exception e) {
			NLog.d (Tag, "onKVEventEnd exception");
			e.printStackTrace ();
		}
		
	}
	
	/**
	 * 方法名：onKVEventForLoginFailed ()
	 * 功能描述：登录失败事件的统计入口，当前仅输出调试日志
	 * 输入参数：
	 * 		context	当前环境
	 * 		event_id 事件ID
	 * 		label   事件过程名
	 * 		mKVS 携带的参数
	 * 返回值：
	 * 		void
	 * 
	 * */
	public void onKVEventForLoginFailed(Context context, String eventID, String label, 
			Map<String, String> mKVS) {
		if (!CAN_TRACK || context == null) {
			return;
		}
		try {
			NLog.d (Tag, "after onKVEventForLoginFailed");
		} catch (Exception e) {
			NLog.d (Tag, "onKVEventForLoginFailed exception");
			e.printStackTrace ();
		}
	}
	
	/**
	 * 方法名：onEvent() 
	 * 功能描述：输出事件类别和事件值的调试日志
	 * 输入参数：
	 * 		Context  当前环境
	 * 		String   事件类别
	 * 		String   事件值
	 * 返回值：
	 * 		void
	 * 
	 * */
	public void onEvent (Context context, String event, String mValue) {
		if (!CAN_TRACK || context == null) {
			return;
		}
		try {
			// event and mValue may be null; string concatenation prints them as "null".
			NLog.d (Tag, "event = " + event + ",value = " + mValue);
			// Only an empty string gets this extra log; a null value does not.
			if (mValue != null && mValue.equals ("")) {
				NLog.d (Tag, "onEvent value is null");
			}
			NLog.d (Tag, "after onEvent");
		} catch (Exception e) {
			NLog.d (Tag, "onEvent exception");
			e.printStackTrace ();
		}
	}
	
	/**
	 * 方法名：onResume() 
	 * 功能描述：onResume统计入口，当前仅输出调试日志
	 * 输入参数：
	 * 		Context  当前环境
	 * 返回值：
	 * 		void
	 * 
	 * */
	public void onResume (Context context) {
		if (!CAN_TRACK || context == null) {
			return;
		}
		try {
			NLog.d (Tag, "after onResume");
		} catch (Exception e) {
			NLog.d (Tag, "onResume exception");
			e.printStackTrace ();
		}
	}
	
	/**
	 * 方法名：onPause() 
	 * 功能描述：onPause统计入口，当前仅输出调试日志
	 * 输入参数：
	 * 		Context  当前环境
	 * 返回值：
	 * 		void
	 * 
	 * */
	public void onPause (Context context) {
		if (!CAN_TRACK || context == null) {
			return;
		}
		try {
			NLog.d (Tag, "after onPause");
		} catch (Exception e) {
			NLog.d (Tag, "onPause exception");
			e.printStackTrace ();
		}
	}
	

	
}
