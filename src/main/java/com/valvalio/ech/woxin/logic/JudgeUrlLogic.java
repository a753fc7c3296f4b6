/*
 * Routes a link string to one of three destinations. HTTP URLs open in the in-app web page,
 * URL-scheme links are wrapped in an ACTION_VIEW intent and given to SchemeHelper, and anything
 * else is treated as a native screen whose class and Bundle BisDealUtil extracts. As the
 * SchemeListener, this class receives SchemeHelper's jump callback and starts the intent with its
 * own Context. The two jumpUrl overloads differ only in passing onlinePara to the web page.
 */
package com.valvalio.ech.woxin.logic;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.valvalio.ech.woxin.urlscheme.SchemeHelper;
import com.valvalio.ech.woxin.urlscheme.SchemeListener;
import com.valvalio.ech.woxin.utils.BisDealUtil;
import com.valvalio.ech.woxin.utils.WebViewUtil;

/**
 * Description:根据url判断是跳转界面、显示网页、还是判断是否需要登陆<br>
 */
public class JudgeUrlLogic implements SchemeListener {
	private Context mContext;
	private SchemeHelper schemeHelper;

	public JudgeUrlLogic(Context cxt) {
		mContext = cxt;
		// The helper receives this object so that analyze can call back jump and
		// getCurrentContext.
		schemeHelper = new SchemeHelper(this);
	}

	/**
	 * 根据url判断是跳转界面、显示网页、还是判断是否需要登陆
	 * **/
	public void jumpUrl(String urlString, String title, String fromPageID,
			boolean isLoginOper) {
		if (TextUtils.isEmpty(urlString))
			return;
		// The HTTP check runs first, so an HTTP URL never reaches the scheme check.
		if (WebViewUtil.isHttpUrl(urlString)) {
			// 显示网页
			WebViewUtil.jumpWap(mContext, title, urlString, isLoginOper,
					fromPageID);
		} else if (SchemeHelper.isUrlScheme(urlString)) {
			Uri uri = Uri.parse(urlString);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			// The login requirement travels to the scheme handling as the "isNeedLogin" extra.
			intent.putExtra("isNeedLogin", isLoginOper);
			schemeHelper.analyze(intent);
		} else {
			// 跳转界面
			String className = BisDealUtil.obtainClsName(urlString);
			Bundle bundle = BisDealUtil.obtainBundle(urlString);
			// If no class name can be extracted, the call does nothing.
			if (TextUtils.isEmpty(className))
				return;
			// The login flag becomes bundleID 1 when set and -1 otherwise.
			int bundleID = isLoginOper ? 1 : -1;
			BisDealUtil.toNativeActivity(mContext, className, bundle, true,
					bundleID);
		}
	}

	@Override
	public void jump(Intent intent) {
		mContext.startActivity(intent);
	}

	@Override
	public Context getCurrentContext() {
		return mContext;
	}

	@Override
	public Fragment toFragment(String fid) {
		// No fragment is provided for any id, and navigation below does nothing.
		return null;
	}

	@Override
	public void navigation(int actionIndex) {
	}

	/**
	 * 根据url跳转，网页跳转时附带onlinePara
	 * 
	 * @param urlString
	 * @param title
	 * @param fromPageID
	 * @param isLoginOper
	 * @param onlinePara
	 */
	public void jumpUrl(String urlString, String title, String fromPageID,
			boolean isLoginOper, String onlinePara) {
		if (TextUtils.isEmpty(urlString))
			return;
		if (WebViewUtil.isHttpUrl(urlString)) {
			// 显示网页
			WebViewUtil.jumpWapOnlinePara(mContext, title, urlString,
					isLoginOper, fromPageID, onlinePara);
		} else if (SchemeHelper.isUrlScheme(urlString)) {
			Uri uri = Uri.parse(urlString);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.putExtra("isNeedLogin", isLoginOper);
			schemeHelper.analyze(intent);
		} else {
			// 跳转界面
			String className = BisDealUtil.obtainClsName(urlString);
			Bundle bundle = BisDealUtil.obtainBundle(urlString);
			// As in the first overload, an empty class name ends the call without navigating.
			if (TextUtils.isEmpty(className))
				return;
			int bundleID = isLoginOper ? 1 : -1;
			BisDealUtil.toNativeActivity(mContext, className, bundle, true,
					bundleID);
		}
	}
}
