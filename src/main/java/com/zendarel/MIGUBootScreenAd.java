/*
 * Boot screen ad entry point. It validates its arguments, refreshes the shared request context and
 * builds a BootScreenAd that does the real work. Setters are forwarded behind a null guard, and
 * loadAd clamps its count before passing it on.
 */
package com.zendarel;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.zendarel.bussiness.bootscreenad.BootScreenAd;
import com.zendarel.param.RequestData;
import com.zendarel.utils.CatchLog;

public class MIGUBootScreenAd{
	private BootScreenAd bootScreenAd;
	private String mAdUnitId = "";

	public MIGUBootScreenAd(Context context, String adUnitID, MIGUBootScreenAdListener mAdListener){
		// The id is stored before validation so the failure log carries whatever id was passed,
		// even an empty one.
		mAdUnitId = adUnitID;
		if (context == null || TextUtils.isEmpty(adUnitID)) {
			CatchLog.sendLog(2,"Ad_Android_SDK" + "MIGUBootScreenAd context is null or adUnitId is null",mAdUnitId);
			throw new NullPointerException("Ad_Android_SDK" + "MIGUBootScreenAd context is null or adUnitId is null");
		}
		RequestData.setContext(context);			//更新 context
		bootScreenAd = new BootScreenAd(context,adUnitID,mAdListener);

	}

	/**
	 * 加载广告，参数限定在1到30之间
	 * @param boot
	 */
	public void loadAd(int boot){
		// Clamps boot into the range 1 to 30. For example, 45 becomes 30, 0 or -3 becomes 1, and
		// 12 passes unchanged. No null check is needed because the constructor either sets
		// bootScreenAd or throws.
		if(boot > 30){
			boot = 30;
		}
		if(boot < 1){
			boot = 1;
		}
		bootScreenAd.loadAd(boot);
	}

	/**
	 * 设置关键字
	 * @param key
	 * @param value
	 */
	public void setParameter(String key,String value){
		if(bootScreenAd != null){
			bootScreenAd.setParameter(key,value);
		}
	}
	/**
	 * 设置关键字
	 * @param key
	 * @param values
	 */
	public void setParameter(String key,int... values) {
		if(bootScreenAd != null){
			bootScreenAd.setParameter(key,values);
		}
	}
	/**
	 * 设置关键字
	 * @param key
	 * @param values
	 */
	public void setParameter(String key,String... values) {
		if(bootScreenAd != null){
			bootScreenAd.setParameter(key,values);
		}
	}

	/**
	 * 设置超时
	 * @param time	：超时时间
	 */
	public void setTimeout(long time){
		if(bootScreenAd != null){
			bootScreenAd.setTimeout(time);
		}
	}

	/**
	 * 设置活动ClassName
	 * @param className
	 */
	public void setClassName(String className){
		if(bootScreenAd != null){
			bootScreenAd.setClassName(className);
		}
	}

	/**
	 * 设置传递的活动bundle参数
	 * @param actBundle
	 */
	public void setActBundle(Bundle actBundle){
		if(bootScreenAd != null){
			bootScreenAd.setActivityBundle(actBundle);
		}
	}
}
