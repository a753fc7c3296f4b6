/*
 * Public banner ad handle. A static factory validates its input, checks manifest permissions and
 * builds a layout that owns a BannerAdView. Every setter, load, show and type query is forwarded
 * to that view. The view is held only through a weak reference, so each method first checks both
 * the reference and its target. When either is gone, the method does nothing or returns null.
 * After destroy clears the reference, every call becomes a no-op.
 */
package com.zendarel;

import android.content.Context;
import android.text.TextUtils;

import com.zendarel.param.RequestData;
import com.zendarel.utils.CatchLog;
import com.zendarel.utils.Logger;
import com.zendarel.view.AdLayout;
import com.zendarel.view.BannerAdView;

import java.lang.ref.WeakReference;

public class MIGUBannerAd extends AdLayout {
	private String mAdUnitId = "";
	/**
	 * Set to null by destroy. Its target can also be cleared by the collector if nothing else
	 * keeps the view alive.
	 */
	public WeakReference<BannerAdView> mAdView;
	private MIGUBannerAd(Context context) {
		super(context);
	}

	private MIGUBannerAd(Context context, String adUnitId) {
		super(context);
		// The view receives this layout and the inherited internal listener, so its events come
		// back through AdLayout.
		BannerAdView bannerAd = new BannerAdView(context, this, adUnitId, mInternalListener);
		mAdView = new WeakReference<BannerAdView>(bannerAd);
		mAdUnitId = adUnitId;
	}

	/***
	 * 创建
	 * @param context
	 * @return
	 */
	public static MIGUBannerAd createBannerAd(Context context, String adUnitId) {
		if (context == null || TextUtils.isEmpty(adUnitId)) {
			CatchLog.sendLog(2,"Ad_Android_SDK MIGUBannerAd context is null or adUnitId is null",adUnitId);
			throw new NullPointerException("Ad_Android_SDK MIGUBannerAd context is null or adUnitId is null");
		}
		RequestData.setContext(context);			//更新 context
		// A failed permission check returns null rather than throwing, so callers must null-check
		// the result. A null context or empty id throws instead.
		if(!checkManifest(context)){
			Logger.e_dev("Ad_Android_SDK","please check your uses-permission");
			return null;
		}
		return new MIGUBannerAd(context, adUnitId);
	}

	/**
	 * 设置条幅大小
	 * @param adSize
	 */
	public void setAdSize(MIGUAdSize adSize){
		if(mAdView == null || mAdView.get() == null){
			return;
		}
		mAdView.get().setAdSize(adSize);
	}
	
	/**
	 * 设置关键字
	 * @param key
	 * @param value
	 */
	public void setParameter(String key, String value) {
		if(mAdView == null || mAdView.get() == null){
			return;
		}
		mAdView.get().setParameter(key, value);
	}

	/**
	 * 设置超时时间
	 * @param time
	 */
	public void setTimeOut(int time){
		if(mAdView == null || mAdView.get() == null){
			return;
		}
		mAdView.get().setTimeOut(time);
	}
	
	/**
	 * 设置关键字
	 * @param key
	 * @param values
	 */
	public void setParameter(String key, String... values) {
		if(mAdView == null || mAdView.get() == null){
			return;
		}
		mAdView.get().setParameter(key, values);
	}

	public synchronized void loadAd(MIGUAdListener listener) {
		if(mAdView == null || mAdView.get() == null){
			return;
		}
		mAdView.get().loadAd(listener);
	}

    public synchronized void showAd() {
		if(mAdView == null || mAdView.get() == null){
			return;
		}
		mAdView.get().showAd();
	}

    public synchronized String getAdType() {
		if(mAdView == null || mAdView.get() == null){
			return null;
		}
		return mAdView.get().getAdType();
	}

	@Override
	public synchronized void destroy() {
		try {
			// The early return makes a repeated destroy harmless. super.destroy runs before the
			// view is torn down, and any exception is logged rather than rethrown.
			if(mAdView == null){
				return;
			}
			super.destroy();
			if (mAdView != null && mAdView.get() != null) {
				mAdView.get().destroyAd();
			}
			mAdView = null;
		} catch (Exception e) {
			e.printStackTrace();
			CatchLog.sendLog(1,e.getMessage(),mAdUnitId);
		}
	}
}
