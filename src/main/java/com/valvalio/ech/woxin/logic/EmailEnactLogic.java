/*
 * Sends server requests to subscribe an e-mail address to bills, to unsubscribe, or to query the
 * current subscription, and reports the results to a caller's Handler. The subscribe and
 * unsubscribe calls show a loading dialog, record the running operation in emailBisType, and post
 * through a shared resolver that reports to the private enactHandler. enactHandler closes the
 * dialog, then either forwards success as EMAIL_ENACT_CODE or EMAIL_UNSUBSCRIBE_CODE to the most
 * recently passed Handler, or shows the error text. The show…Dialog methods ask for confirmation
 * before sending, and patternEamil checks an address format.
 */
package com.valvalio.ech.woxin.logic;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.http.HttpRequestClient;
import com.valvalio.ech.woxin.http.HttpUtils;
import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.ui.parse.EmailEnactBisResolver;
import com.valvalio.ech.woxin.ui.parse.QueryEmailEnactResolver;
import com.valvalio.ech.woxin.utils.DialogUtil;
import com.valvalio.ech.woxin.utils.DialogUtil.DialogParams;
import com.loopj.android.http.RequestHandle;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("HandlerLeak")
public class EmailEnactLogic {
	/** 邮件订阅 **/
	public static final int EMAIL_ENACT_CODE = 0X001;
	/** 订阅退订 **/
	public static final int EMAIL_UNSUBSCRIBE_CODE = 0X002;
	private Context mContext;
	private EmailEnactBisResolver emailEnactBisResolver;
	private QueryEmailEnactResolver queryEmailEnactResolver;
	private Dialog dialog;
	/**
	 * Stays -1 until the first send. Each send overwrites it, so a reply is always mapped to the
	 * most recently started operation.
	 */
	private int emailBisType = -1;
	/**
	 * Replaced by every subscribe or unsubscribe call; enactHandler sends results here.
	 */
	private Handler mHandler;

	public EmailEnactLogic(Context context) {
		this.mContext = context;
	}

	/**
	 * 查询用户邮件订阅的邮箱地址和是否有订阅
	 * 
	 * @param handler
	 * @return
	 */
	public RequestHandle sendQueryEmailEnact(Handler handler) {
		// The resolver is built once, with the first handler; handlers passed in later calls are
		// ignored.
		if (null == queryEmailEnactResolver)
			queryEmailEnactResolver = new QueryEmailEnactResolver(handler);

		return HttpRequestClient
				.postMyServer(
						mContext,
						"jsonParam=[{\"dynamicURI\":\"/business\",\"dynamicParameter\":{\"method\":\"queryBill\"},\"dynamicDataNodeName\":\"bis_node\"}]",
						queryEmailEnactResolver);
	}

	/**
	 * 邮件订阅
	 * 
	 * @param mHandler
	 * @param email
	 * @return
	 */
	public RequestHandle sendEnactOrderEmail(Handler mHandler, String email) {
		this.mHandler = mHandler;
		emailBisType = EMAIL_ENACT_CODE;
		dialog = DialogUtil.showLoadingDialog(mContext, R.string.enact_loading_tv);
		// The resolver reports to enactHandler, not to the caller's Handler, so the dialog can be
		// closed before results are forwarded.
		if (null == emailEnactBisResolver)
			emailEnactBisResolver = new EmailEnactBisResolver(enactHandler);

		String requestString = "jsonParam=[{\"dynamicURI\":\"/business\",\"dynamicParameter\":{\"method\":\"customBill\",\"operType\":\"@1\",\"email\":\"@2\"},\"dynamicDataNodeName\":\"bis_node\"}]";

		requestString = HttpUtils.replace(requestString, "1", email);
		return HttpRequestClient.postMyServer(mContext, requestString,
				emailEnactBisResolver);
	}

	/**
	 * 邮件退订 0退 1订
	 * 
	 * @param mHandler
	 * @return
	 */
	public RequestHandle sendUnsubscribeEmail(Handler mHandler) {
		this.mHandler = mHandler;
		emailBisType = EMAIL_UNSUBSCRIBE_CODE;
		dialog = DialogUtil.showLoadingDialog(mContext, R.string.unsub_loading_tv);
		if (null == emailEnactBisResolver)
			emailEnactBisResolver = new EmailEnactBisResolver(enactHandler);

		String requestString = "jsonParam=[{\"dynamicURI\":\"/business\",\"dynamicParameter\":{\"method\":\"customBill\",\"operType\":\"@1\",\"email\":\"@2\"},\"dynamicDataNodeName\":\"bis_node\"}]";
		// Uses the same template as subscribing, with "0" and an empty address in place of "1" and
		// the e-mail, following the javadoc's rule that 0 unsubscribes and 1 subscribes.
		requestString = HttpUtils.replace(requestString, "0", "");
		return HttpRequestClient.postMyServer(mContext, requestString,
				emailEnactBisResolver);
	}

	@SuppressWarnings("deprecation")
	public void showUnsubscribeDialog(final Handler mHandler) {
		final DialogParams dialogParams = new DialogParams("\u60a8\u662f\u5426\u786e\u8ba4\u9000\u8ba2?", mContext
				.getResources().getString(R.string.cancel), mContext
				.getResources().getString(R.string.ok));
		// The confirmation dialog is dismissed before sending, and sending then opens the loading
		// dialog.
		dialogParams.setConfirmListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogParams.dismiss();
				sendUnsubscribeEmail(mHandler);
			}
		});
		dialogParams.setCancelListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogParams.dismiss();
			}
		});
		DialogUtil.showTwoButtonDialog(mContext, dialogParams);
	}

	@SuppressWarnings("deprecation")
	public void showEnactDialog(final Handler mHandler, final String email) {
		final DialogParams dialogParams = new DialogParams("\u60a8\u662f\u5426\u786e\u8ba4\u4fdd\u5b58\u8bbe\u7f6e?", mContext
				.getResources().getString(R.string.cancel), mContext
				.getResources().getString(R.string.ok));
		dialogParams.setConfirmListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogParams.dismiss();
				sendEnactOrderEmail(mHandler, email);
			}
		});
		dialogParams.setCancelListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogParams.dismiss();
			}
		});
		DialogUtil.showTwoButtonDialog(mContext, dialogParams);
	}

	/**
	 * 判断邮箱格式是否正确
	 * 
	 * @param email
	 * @return
	 */
	public boolean patternEamil(String email) {
		if (TextUtils.isEmpty(email))
			return false;

		String format = "^\\s*\\w+(?:\\.{0,1}[\\w-]+)*@[a-zA-Z0-9]+(?:[-.][a-zA-Z0-9]+)*\\.[a-zA-Z]+\\s*$";
		// The pattern is compiled again on every call.
		Pattern pattern = Pattern.compile(format);
		Matcher matcher = pattern.matcher(email);
		return matcher.matches();
	}

	@SuppressLint("HandlerLeak")
	private Handler enactHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The loading dialog is closed for every message, including unknown codes, before any
			// branch runs.
			DialogUtil.dismiss(dialog);
			switch (msg.what) {
			case EmailEnactBisResolver.EMAIL_ENACT_BIS_SUC:
				// 正确响应
				if (-1 != emailBisType) {
					if (emailBisType == EMAIL_ENACT_CODE) {
						mHandler.sendEmptyMessage(EMAIL_ENACT_CODE);
					} else if (emailBisType == EMAIL_UNSUBSCRIBE_CODE) {
						mHandler.sendEmptyMessage(EMAIL_UNSUBSCRIBE_CODE);
					}
				}
				break;
			// 错误响应，提示信息
			case EmailEnactBisResolver.EMAIL_ENACT_BIS_FAIL:
			case HttpJsonResolver.NET_ERR:
			case HttpJsonResolver.NET_TIME_OUT:
				// A tip appears only when the resolver put a String in obj; any other error is
				// dropped silently.
				if (null != msg.obj && msg.obj instanceof String)
					MainApplication.getIns().tip((String) msg.obj);
				break;
			default:
				break;
			}
		}
	};
}
