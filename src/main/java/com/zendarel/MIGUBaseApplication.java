/*
 * Static setup helpers that keep the application context and push the user agent and app version
 * into RequestData. The user agent is initialised only while RequestData reports none. The version
 * is written on every call that takes one.
 */
package com.zendarel;

import android.content.Context;
import android.text.TextUtils;

import com.zendarel.param.RequestData;

/**
 * <p>Description: 基本application配置</p>
 */
public class MIGUBaseApplication {
	
	private static Context mContext;
	
	/**
	 *  初始化UA
	 * @param context
	 */
	public static final void initUserAgent(Context context){
		// A null context throws on this call. The check below guards only against
		// getApplicationContext returning null.
		mContext = context.getApplicationContext();
		if(mContext!=null){
			if(TextUtils.isEmpty(RequestData.getUserAgent(mContext))){
				RequestData.initUserAgent(mContext);
			}
		}
	}
	/**
	 *  初始化UA
	 * @param context
	 * @param version
	 */
	public static final void initUserAgent(Context context, String version){
		mContext = context.getApplicationContext();
		if(mContext!=null){
			if(TextUtils.isEmpty(RequestData.getUserAgent(mContext))){
				RequestData.initUserAgent(mContext);
			}
			RequestData.initUserAppVer(mContext,version);
		}
	}
	/**
	 *  初始化版本
	 * @param context
	 * @param version
	 */
	public static final void initAppVer(Context context,String version){
		mContext = context.getApplicationContext();
		if(mContext!=null){
			RequestData.initUserAppVer(mContext,version);
		}
	}
}
