package com.valvalio.ech.woxin.logic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.db.dao.ChildrenMenu;
import com.valvalio.ech.woxin.db.services.ChildrenMenuService;
import com.valvalio.ech.woxin.http.HttpRequestClient;
import com.valvalio.ech.woxin.ui.activity.Email139Activity;
import com.valvalio.ech.woxin.ui.parse.Req139RegResolver;
import com.valvalio.ech.woxin.ui.parse.Req139Resolver;
import com.valvalio.ech.woxin.ui.parse.Req139Resolver.On139CountNotify;
import com.valvalio.ech.woxin.utils.WebViewUtil;
import com.loopj.android.http.RequestHandle;

/**
 * Description:139邮箱<br>
 * 
 */

public class Email139Logic {
	private Context mContext;
	private Req139Resolver req139Resolver;
	private On139CountNotify notifyer;
	private RequestHandle emailUnReadNumReqHandle;
	private RequestHandle mobileEamilReqHandle;

	/**
	 * Both message codes from Req139RegResolver open the web mailbox. The SSO id in msg.obj is
	 * used only when present.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case Req139RegResolver.RESP_SUCCESS:
				login139Email(msg);
				break;
			case Req139RegResolver.RESP_FAILURE:
				login139Email(msg);
				break;
			}
		}
	};

	/**
	 * A null notifyer leaves the field null, and the unread-count resolver is then given null.
	 */
	public Email139Logic(Context context, On139CountNotify notifyer) {
		this.mContext = context;
		if (null != notifyer)
			this.notifyer = notifyer;
	}

	/**
	 * 
	 * @param isRefreshCnt
	 *            是否需要请求
	 * @param isReg
	 *            是否需要跳转到139邮箱界面
	 **/
	public synchronized void regAndQueryEmail(boolean isRefreshCnt,
			boolean isReg) {
		if (MainApplication.getIns().isLogin()) {
			if (isRefreshCnt) {
				queryEmailUnReadNum();
			}

			if (isReg) {
				if (MainApplication.getIns().getMainAppUserBean()
						.getClientLoginState() == 2) {
					Intent intent = new Intent(mContext, Email139Activity.class);
					mContext.startActivity(intent);
				} else
					regEmail139Req();
			}
		}
	}

	/** 注册139邮箱 **/
	private void regEmail139Req() {
		mobileEamilReqHandle = HttpRequestClient
				.postMyServer(
						mContext,
						"jsonParam=[{\"dynamicURI\":\"/mail139\",\"dynamicParameter\":{\"method\":\"ssoRegistMail\"},\"dynamicDataNodeName\":\"ssoRegistMail_node\"}]",
						new Req139RegResolver(mHandler));

	}

	/** 查询139邮箱未读邮件个数 **/
	private void queryEmailUnReadNum() {
		// A new resolver is created for each query, so each request has its own resolver.
		req139Resolver = new Req139Resolver(null, notifyer);
		emailUnReadNumReqHandle = HttpRequestClient
				.postMyServer(
						mContext,
						"jsonParam=[{\"dynamicURI\":\"/mail139\",\"dynamicParameter\":{\"method\":\"checkAndQueryNum\"},\"dynamicDataNodeName\":\"checkAndQueryNum_node\"}]",
						req139Resolver);

	}

	/** 跳转到139网页 **/
	private void login139Email(Message msg) {
		ChildrenMenu menu = ChildrenMenuService.getIns().query139Eamil();
		String mobile = MainApplication.getIns().getMainAppMobile();
		if (null == menu || TextUtils.isEmpty(mobile)) {
			return;
		}

		String ssglId = null;
		if (null != msg.obj)
			ssglId = msg.obj.toString();

		// Without an SSO id the URL omits the SSOID parameter. The page still opens with the
		// mobile number only.
		if (!TextUtils.isEmpty(ssglId)) {
			String url = String
					.format("http://wapmail.10086.cn/wapsso2?Mobile_No=%1$s&Flag=2&SSOID=%2$s",
							mobile, ssglId);
			WebViewUtil.jumpShowBottomWap(mContext, menu.getName(), url);
		} else {
			String url = String
					.format("http://wapmail.10086.cn/wapsso2?Mobile_No=%1$s&Flag=2",
							mobile);
			WebViewUtil.jumpShowBottomWap(mContext, menu.getName(), url);
		}
	}

	/** 关闭查询139邮箱未读的请求 **/
	public synchronized void cannelEamilReqHandle() {
		if (null != emailUnReadNumReqHandle
				&& !emailUnReadNumReqHandle.isCancelled()) {
			emailUnReadNumReqHandle.cancel(true);
			emailUnReadNumReqHandle = null;
		}
		if (null != mobileEamilReqHandle
				&& !mobileEamilReqHandle.isCancelled()) {
			mobileEamilReqHandle.cancel(true);
			mobileEamilReqHandle = null;
		}
	}

}
