/*
 * Full-screen ad handle. Its factory validates input, checks the manifest, clamps a float
 * parameter and builds a FullScreenAdView. The last created instance and its view are both kept in
 * static fields, so creating another ad replaces the view that every instance forwards to.
 * Setters, load and show reach that view only when it exists. destroy tears the view down and
 * clears the statics, with the final teardown posted to the UI thread.
 */
package com.zendarel;

import android.content.Context;
import android.text.TextUtils;

import com.zendarel.param.RequestData;
import com.zendarel.utils.CatchLog;
import com.zendarel.utils.Logger;
import com.zendarel.view.AdLayout;
import com.zendarel.view.FullScreenAdView;

public class MIGUFullScreenAd extends AdLayout{
	private static MIGUFullScreenAd mInstance;
	/**
	 * Public and static, so it is shared by all instances and reachable from outside. One creation
	 * or destroy affects every holder.
	 */
	public static FullScreenAdView mAdView;
	private String mAdUnitId = "";
	private MIGUFullScreenAd(Context context){
		super(context);

	}

	private MIGUFullScreenAd(Context context, String adUnitId, float param){
		super(context);
		mAdUnitId = adUnitId;
		mAdView = new FullScreenAdView(context,this,adUnitId,mInternalListener,param);

	}

	/***
	 * 创建
	 * @param context
	 * @return
	 */
	public static synchronized MIGUFullScreenAd createFullScreenAd(Context context,String adUnitId){
		return createFullScreenAd(context, adUnitId, 1.0f);
	}

	public static synchronized MIGUFullScreenAd createFullScreenAd(Context context,String adUnitId,float param){
		if (context == null || TextUtils.isEmpty(adUnitId)) {
			CatchLog.sendLog(2,"Ad_Android_SDK MIGUFullScreenAd context is null or adUnitId is null",adUnitId);
			throw new NullPointerException("Ad_Android_SDK MIGUFullScreenAd context is null or adUnitId is null");
		}
		RequestData.setContext(context);			//更新 context
		if(!checkManifest(context)){
			return null;
		}
		// Values outside 0 to 1 fall back to 1.0. For example, 1.5 and -0.2 become 1.0, while 0.5
		// is kept, and the endpoints 0 and 1 are accepted.
		if(param < 0 || param >1){
			param = 1.0f;
		}
		mInstance = new MIGUFullScreenAd(context,adUnitId,param);
		return mInstance;
	}

	public void setAdSize(MIGUAdSize miguAdSize){
		if(mAdView != null){
			mAdView.setAdSize(miguAdSize);
		}
	}

	/**
	 * 设置关键字
	 * @param key
	 * @param value
	 */
	public void setParameter(String key, String value) {
		if(mAdView != null){
			mAdView.setParameter(key,value);
		}
	}

	/**
	 * 设置超时时间
	 * @param time
	 */
	public void setTimeOut(int time){
		if(mAdView != null){
			mAdView.setTimeOut(time);
		}
	}

	/**
	 * 设置关键字
	 * @param key
	 * @param values
	 */
	public void setParameter(String key, String... values) {
		if(mAdView != null){
			mAdView.setParameter(key,values);
		}
	}

	public synchronized void loadAd(MIGUAdListener adListener){
		if(mAdView != null){
			mAdView.loadAd(adListener);
		}

	}

	public synchronized void showAd(){
		if(mAdView != null){
			mAdView.showAd();
		}
	}

    @Override
	protected synchronized void destroy() {
		try{
			if(mAdView != null){
				super.destroy();
				mAdView.destroyAd();
				// The view's own destroy and the clearing of the static field run later on the UI
				// thread. Until that runnable executes, mAdView stays set, while mInstance is
				// cleared at once.
				mAdView.post(new Runnable() {
					@Override
					public void run() {
						if(mAdView != null){
							mAdView.destroy();		//在UI线程中销毁
							mAdView = null;
						}
					}
				});
				mInstance = null;
			}
		}catch(Exception e){
			CatchLog.sendLog(1,e.getMessage(),mAdUnitId);
			e.printStackTrace();
		}
	}

	@Override
	protected void onDetachedFromWindow(){
		try {
			// The internal listener is told of the teardown before the layout detaches. Any
			// exception is logged, not rethrown.
			mInternalListener.onAdDestroy();
			super.onDetachedFromWindow();
		}catch (Exception e){
			CatchLog.sendLog(1,"MIGUFullScreenAd "+e.getMessage(),mAdUnitId);
			Logger.e("Ad_Android_SDK", "Error in FullscreenAd's onDetachedFromWindow: " + e.toString());
		}
	}

	public void destroyAd(){
		if(mAdView!=null){
			// Calls the view's destoryAd, a separate method from the destroyAd used in destroy.
			// Both static fields are left in place.
			mAdView.destoryAd();
		}
	}

}
