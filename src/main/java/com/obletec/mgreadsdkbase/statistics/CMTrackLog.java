/*
 * Wraps the external tracking logger's error, warn, info and debug calls. It takes two argument
 * holders, LogBaseInfo and InterfaceInfo, and flattens their fields into the positional parameters
 * the superclass expects. Each public log call returns early when isLogEnable is false. The first
 * call on an instance runs setCommonData, which pushes channel, user agent, IMEI and location into
 * the superclass before logging. offlineSend adds a two-second throttle, shared across instances
 * through a static timestamp, and getInstance builds the instance lazily from the application
 * context.
 */
package com.obletec.mgreadsdkbase.statistics;

import android.content.Context;

import com.obletec.mgreadsdkbase.utils.MgReadApplicationUtils;
import com.obletec.mgreadsdkbase.utils.PhoneState;
import com.neusoft.track.base.TrackBase;
import com.neusoft.track.utils.NLog;

/**
 * Extends com.neusoft.track.obletec.CMTrack, not the CMTrack in this package.
 */
public class CMTrackLog extends com.neusoft.track.obletec.CMTrack {
	public final static String LOG_TYPE_SERVICE = "Service";// 业务类型统计日志
	public final static String LOG_TYPE_SYSTEM = "System";// 系统类型统计日志
	private final String Tag = "CMTrackLog";
	/**
	 * Never changed in this class, so it stays true. The constructor passes it to init, and every
	 * log method checks it.
	 */
	private boolean isLogEnable = true;
	private Context mContext = null;
	/**
	 * Cleared after the first setCommonData, so common data is set once per instance and never
	 * refreshed.
	 */
	private boolean isFirstLog = true;
	/**
	 * Static, so the offlineSend throttle is shared by all instances. It starts at 0, so the first
	 * call passes.
	 */
	private static long lastSendTime;
	private String locationAddress = "";

	public CMTrackLog(Context context) {
		super(context);
		mContext = context;
		// Field initialisers have already run at this point, so isLogEnable is true when it is
		// passed to init.
		init(isLogEnable, MgReadApplicationUtils.getClientVersion());
	}

	/**
	 * 获取实例，在初次使用的时候才初始化
	 * @return CMTrackLog实例
	 *
	 */
	public static CMTrackLog getInstance() {
		if (mInstance == null) {
			synchronized (CMTrackLog.class) {
				if (mInstance == null) {
					// The new object is not assigned here. The method returns the inherited
					// mInstance cast to this class, so a non-null result depends on mInstance
					// being set during construction.
					new CMTrackLog(MgReadApplicationUtils.getApplication());
				}
			}
		}

		return (CMTrackLog) mInstance;
	}

	/**
	 * 方法名：setUserId() 功能描述：设置用户ID 输入参数： String 用户ID 返回值： void
	 *
	 */
	@Override
	public void setUserId(String userID) {
		super.setUserId(userID);

	}

	/**
	 * 应用异常日志统计
	 *
	 * @param context
	 * @param pLogBaseInfo
	 *            基本消息传参类
	 * @param pInterfaceInfo
	 *            接口传参类
	 * @param throwable
	 *            Exception对象或Throwable
	 */
	public void errorLog(Context context, LogBaseInfo pLogBaseInfo,
			InterfaceInfo pInterfaceInfo, Throwable throwable) {
		if (!isLogEnable) {
			return;
		}
		if (isFirstLog) {
			setCommonData();
			isFirstLog = false;
		}
		// The level follows throwable. A non-null throwable gives "2" with its stack trace as the
		// message. A null one gives "3" with a null message, so errorLog(ctx, info, null, null)
		// sends level "3" and no text.
		String level = "2";// 等级：2=error, 3=info
		String msg = null;
		String messageId = null;
		String webUrl = null;
		String interfaceName = null;
		String interfaceParams = null;
		String returnCode = null;
		if (throwable != null) {
			level = "2";
			msg = TrackBase.getExceptionStack(throwable);
		} else {
			level = "3";
			msg = null;
		}
		// Null holders are accepted, and their fields then reach the superclass as null.
		if (pLogBaseInfo != null) {
			messageId = pLogBaseInfo.mMessageId;
			webUrl = pLogBaseInfo.mWebUrl;
		}
		if (pInterfaceInfo != null) {
			interfaceName = pInterfaceInfo.mInterfaceName;
			interfaceParams = pInterfaceInfo.mInterfaceParams;
			returnCode = pInterfaceInfo.mReturnCode;
		}
		super.errorLog(level, messageId, msg, webUrl, interfaceName,
				interfaceParams, returnCode);
	}

	/**
	 * 接口返回警戒日志统计
	 *
	 * @param context
	 * @param pLogBaseInfo
	 *            基本消息传参类
	 * @param pInterfaceInfo
	 *            接口传参类
	 * @param msg
	 */
	public void warnLog(Context context, LogBaseInfo pLogBaseInfo,
			InterfaceInfo pInterfaceInfo, String msg) {
		if (!isLogEnable) {
			return;
		}

		if (isFirstLog) {
			setCommonData();
			isFirstLog = false;
		}

		String messageId = null;
		String webUrl = null;
		String interfaceName = null;
		String interfaceParams = null;
		String returnCode = null;

		if (pLogBaseInfo != null) {
			messageId = pLogBaseInfo.mMessageId;
			webUrl = pLogBaseInfo.mWebUrl;
		}
		if (pInterfaceInfo != null) {
			interfaceName = pInterfaceInfo.mInterfaceName;
			interfaceParams = pInterfaceInfo.mInterfaceParams;
			returnCode = pInterfaceInfo.mReturnCode;
		}

		super.warnLog("3", messageId, msg, webUrl, interfaceName,
				interfaceParams, returnCode);
	}

	/**
	 * 应用信息日志统计
	 *
	 * @param context
	 * @param pLogBaseInfo
	 *            基本消息传参类
	 * @param pInterfaceInfo
	 *            接口传参类
	 * @param msg
	 */
	public void infoLog(Context context, LogBaseInfo pLogBaseInfo,
			InterfaceInfo pInterfaceInfo, String msg) {
		if (!isLogEnable) {
			return;
		}

		if (isFirstLog) {
			setCommonData();
			isFirstLog = false;
		}

		String messageId = null;
		String webUrl = null;
		String interfaceName = null;
		String interfaceParams = null;
		String returnCode = null;

		if (pLogBaseInfo != null) {
			messageId = pLogBaseInfo.mMessageId;
			webUrl = pLogBaseInfo.mWebUrl;
		}
		if (pInterfaceInfo != null) {
			interfaceName = pInterfaceInfo.mInterfaceName;
			interfaceParams = pInterfaceInfo.mInterfaceParams;
			returnCode = pInterfaceInfo.mReturnCode;
		}
	    // For this one message id, an extra trace line with the current time is written before the
	    // normal info log.
	    if (messageId != null && messageId.equals("0230008")) {
	    	NLog.i("trace_0230008", "CMTrack get imei  success cmtrackLog infoLog , CurrentTime : " + System.currentTimeMillis()+"messageId= "+messageId);
	    }

		super.infoLog("3", messageId, msg, webUrl, interfaceName,
				interfaceParams, returnCode);
		
	}

	/**
	 * 调试日志统计
	 *
	 * @param context
	 * @param pLogBaseInfo
	 *            基本消息传参类
	 * @param pInterfaceInfo
	 *            接口传参类
	 * @param msg
	 */
	public void debugLog(Context context, LogBaseInfo pLogBaseInfo,
			InterfaceInfo pInterfaceInfo, String msg) {
		if (!isLogEnable) {
			return;
		}

		if (isFirstLog) {
			setCommonData();
			isFirstLog = false;
		}

		String messageId = null;
		String webUrl = null;
		String interfaceName = null;
		String interfaceParams = null;
		String returnCode = null;

		if (pLogBaseInfo != null) {
			messageId = pLogBaseInfo.mMessageId;
			webUrl = pLogBaseInfo.mWebUrl;
		}
		if (pInterfaceInfo != null) {
			interfaceName = pInterfaceInfo.mInterfaceName;
			interfaceParams = pInterfaceInfo.mInterfaceParams;
			returnCode = pInterfaceInfo.mReturnCode;
		}

		super.debugLog("3", messageId, msg, webUrl, interfaceName,
				interfaceParams, returnCode);
	}

	/**
	 * 应用异常日志统计
	 *
	 * @param messageId
	 *            消息ID
	 * @param msg
	 *            行为描述
	 */
	public void eMsgLog(String messageId, String msg) {
		if (!isLogEnable) {
			return;
		}

		if (isFirstLog) {
			setCommonData();
			isFirstLog = false;
		}

		// Unlike errorLog, this always sends level "3" and no URL or interface data.
		super.errorLog("3", messageId, msg, null, null, null, null);
	}

	/**
	 * 接口返回警戒日志统计
	 *
	 * @param messageId
	 *            消息ID
	 * @param msg
	 *            行为描述
	 */
	public void wMsgLog(String messageId, String msg) {
		if (!isLogEnable) {
			return;
		}

		if (isFirstLog) {
			setCommonData();
			isFirstLog = false;
		}

		super.warnLog("3", messageId, msg, null, null, null, null);
	}

	/**
	 * 调试日志统计
	 *
	 * @param messageId
	 *            消息ID
	 * @param msg
	 *            行为描述
	 */
	public void dMsgLog(String messageId, String msg) {
		if (!isLogEnable) {
			return;
		}
		if (isFirstLog) {
			setCommonData();
			isFirstLog = false;
		}

		super.debugLog("3", messageId, msg, null, null, null, null);
	}

	/**
	 * 应用信息日志统计
	 *
	 * @param messageId
	 *            消息ID
	 * @param msg
	 *            行为描述
	 */
	public void iMsgLog(String messageId, String msg) {
		if (!isLogEnable) {
			return;
		}
		if (isFirstLog) {
			setCommonData();
			isFirstLog = false;
		}

		super.infoLog("3", messageId, msg, null, null, null, null);
	}

	/**
	 * 方法名：offlineSend() 功能描述：离线发送日志，2秒内只发送一次 返回值： void
	 *
	 */
	@Override
	public void offlineSend() {
		//防止多次发送,2秒发一次
		long currentSendTime = System.currentTimeMillis();
		// Example: after a send at 10,000 ms, a call at 11,500 returns here (1,500 < 2,000), while
		// a call at 12,000 passes.
		if (currentSendTime - lastSendTime < 2000) {
			return;
		}
		// The timestamp is updated before the isLogEnable check, so a call made while logging is
		// off still starts a new two-second window.
		lastSendTime = currentSendTime;
		if (!isLogEnable) {
			return;
		}
		if (isFirstLog) {
			setCommonData();
			isFirstLog = false;
		}
		com.obletec.mgreadsdkbase.utils.NLog.i("TrackBase","offlineSend() in obletec");
		super.offlineSend();
	}

	/** 设置日志公共数据 */
	private void setCommonData() {
		if (!isLogEnable) {
			return;
		}
		this.setChannelId(MgReadApplicationUtils.getChannel());
		this.setUserAgent(MgReadApplicationUtils.getUserWebAgent());
		// getIMEI returns an empty string when the context is null or the lookup throws, and that
		// value is set.
		this.setIMEI(getIMEI());
		setLocationDetail();
	}

	/** 获取手机IMEI信息 */
	private String getIMEI() {
		String imei = "";
		try {
			if (null != mContext) {
				// 使用综合接口获取IMEI号
				imei = PhoneState.Instance().getIMEI();
			}
		} catch (Exception e) {
			com.obletec.mgreadsdkbase.utils.NLog.e("TrackBase", "getIMEI, " + e.getMessage());
		}
		com.obletec.mgreadsdkbase.utils.NLog.i("TrackBase", "IMEI:" + imei);
		return imei;
	}

	private void setLocationDetail() {
		// locationAddress is never reassigned in this class, so its initial value is what gets
		// passed.
		setLocation(locationAddress);
	}

	// 重置配置信息
	public void reUpdateConfigInfo() {
		// Passes straight through to the superclass reUpdateConfig.
		reUpdateConfig();
	}
}
