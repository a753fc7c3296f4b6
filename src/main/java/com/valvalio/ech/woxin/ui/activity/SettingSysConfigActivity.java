/*
 * Builds the message-notification settings screen, with switches for the login SMS reminder, the
 * notification-bar service, push messages and smart SMS. At creation it hides the settings behind
 * a loading layout and asks the server for the SMS reminder state; QueryLoginSmsStateResolver
 * answers through qrySmsHandler, which reveals them. The SMS switch changes only after
 * SaveLoginSmsStateResolver confirms through saveSmsHandler. The push and notification-bar
 * switches change at once, and push problems come back through pushMsgHandler. Each resume rebinds
 * the push service and, for a logged-in user, reloads the stored switch values and starts or stops
 * FlowNotityService to match.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.http.HttpRequestClient;
import com.valvalio.ech.woxin.http.HttpUtils;
import com.valvalio.ech.woxin.logic.FlowCountLogic;
import com.valvalio.ech.woxin.logic.settting.PushMsgLogic;
import com.valvalio.ech.woxin.model.UserBean;
import com.valvalio.ech.woxin.services.FlowNotityService;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.parse.QueryLoginSmsStateResolver;
import com.valvalio.ech.woxin.ui.parse.SaveLoginSmsStateResolver;
import com.valvalio.ech.woxin.ui.widget.UiLoadingLayout;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;
import com.valvalio.ech.woxin.utils.DialogUtil;
import com.valvalio.ech.woxin.utils.PreferenceUtil;
import com.valvalio.ech.woxin.utils.Util;
import com.lanvovia.bdpush.BaiduPushTools;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置--系统设置界面
 */
public class SettingSysConfigActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Result code set when the hardware back key closes the screen; the title back button finishes
	 * without setting it.
	 */
	public static final int SETTING_RESULT_CODE = 200;

	private ScrollView setting_sv;

	private TitleWidget title;

	// 开关
	private ImageView notity_swith_iv, msg_swith_iv, dx_tx_iv;
	// 智能短信提醒
	private ImageView mSmartSmsImg;

	// loadiing
	private UiLoadingLayout mLoadingLayout;
	// notity status
	private boolean isNotity;
	// 消息推送状态
	private boolean isNeedPushMsg;
	// 系统用来发通知的
	private NotificationManager notificationManager;

	private PushMsgLogic pushMsgLogic;

	// 短信状态，true表示开启，false表示关闭
	private boolean smsState = false;
	// 智能短信状态
	private boolean mSmartSmsState = false;

	/**
	 * Handles the SMS reminder query; on failure the loading layout stays in its error state and
	 * the settings stay hidden.
	 */
	private Handler qrySmsHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Object obj = msg.obj;
			switch (msg.what) {
			case QueryLoginSmsStateResolver.QUERY_LOGINSMSSTATE_SUC:// 加载成功
				mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.FINISH);
				mLoadingLayout.setVisibility(View.GONE);
				setting_sv.setVisibility(View.VISIBLE);
				String result = (String) msg.obj;
				// The server's "1" means the reminder is off: "1" gives false, and any other
				// value, such as "0", gives true.
				smsState = !result.equals("1");
				dx_tx_iv.setSelected(smsState);
				break;
			case QueryLoginSmsStateResolver.QUERY_LOGINSMSSTATE_FAIL:
				mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.ERROR);
				break;
			}
		}
	};
	/**
	 * Handles the save request; the local state flips only when the reply is exactly "1",
	 * otherwise the switch keeps its position and a tip is shown.
	 */
	private Handler saveSmsHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Object obj = msg.obj;
			switch (msg.what) {
			case SaveLoginSmsStateResolver.SAVE_LOGINSMSSTATE_SUC:
				String result = (String) msg.obj;
				if (result == null || "".equals(result) || !"1".equals(result)) {
					tip("修改短信提醒失败！");
				} else {
					smsState = !smsState;
					dx_tx_iv.setSelected(smsState);
				}
				break;
			case SaveLoginSmsStateResolver.SAVE_LOGINSMSSTATE_FAIL:
				// On a failed request the text in msg.obj is shown as the tip.
				tip((String) msg.obj);
				break;
			}
		}
	};
	/**
	 * Given to the loading layout as both its second and third listener, so either of those
	 * controls closes the screen.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		};
	};
	/**
	 * 消息推送
	 */
	@SuppressLint("HandlerLeak")
	private Handler pushMsgHandler = new Handler() {

		// Only PUSH_MSG_ERROR_CODE with a Boolean payload is handled; it sets isNeedPushMsg and
		// the switch to that value, overriding the change dealPushMsg made before the request
		// finished.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			Object obj = msg.obj;
			if (msg.what == PushMsgLogic.PUSH_MSG_ERROR_CODE) {
				if (obj != null && (obj instanceof Boolean)) {
					boolean state = ((Boolean) obj);
					isNeedPushMsg = state;
					msg_swith_iv.setSelected(isNeedPushMsg);
				}
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_sys_config);
		initView();
		initData();
		setWidgetClickEvent();

		Map<String, String> map = new HashMap<String, String>();
		Util.wTEvent(map, "消息通知", "xiaoxitongzhi");

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the push binding on every resume, before the login-dependent switches are
		// reloaded.
		BaiduPushTools.getBindInfo(MainApplication.getIns()
				.getApplicationContext());
		if (MainApplication.getIns().isLogin()) {
			// The 0 passed as loginType is not used by showLoginView.
			showLoginView(MainApplication.getIns().getMainAppUserBean(), 0);
		}
	}

	/**
	 * 控件的点击事件
	 */
	private void setWidgetClickEvent() {
		notity_swith_iv.setOnClickListener(this);
		msg_swith_iv.setOnClickListener(this);
		dx_tx_iv.setOnClickListener(this);
		mSmartSmsImg.setOnClickListener(this);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// The settings stay hidden until the SMS query succeeds; with no network the loading
		// layout goes straight to its error state and nothing is sent.
		setting_sv.setVisibility(View.GONE);
		mLoadingLayout.setVisibility(View.VISIBLE);
		mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.LOADING);
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		pushMsgLogic = new PushMsgLogic(this, pushMsgHandler);
		// The push switch starts from the value PushMsgLogic reports; the smart SMS switch starts
		// from mSmartSmsState, which is false here.
		msg_swith_iv.setSelected(pushMsgLogic.getPushMsgValue());
		mSmartSmsImg.setSelected(mSmartSmsState);
		// 查询 登陆短信提醒 状态
		if (HttpUtils.isNetOK()) {
			String URL = "jsonParam=[{\"dynamicURI\":\"/setting\",\"dynamicParameter\":{\"method\":\"queryLoginSmsState\"},\"dynamicDataNodeName\":\"setting_node\"}]";
			HttpRequestClient.postMyServer(SettingSysConfigActivity.this, URL,
					new QueryLoginSmsStateResolver(qrySmsHandler));
		} else {
			mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.ERROR);
		}

	}

	/**
	 * 初始化组件
	 * 
	 */
	private void initView() {
		notity_swith_iv = (ImageView) findViewById(R.id.notity_swith_iv);
		msg_swith_iv = (ImageView) findViewById(R.id.msg_swith_iv);
		dx_tx_iv = (ImageView) findViewById(R.id.dx_tx_iv);
		setting_sv = (ScrollView) findViewById(R.id.setting_sv);
		mSmartSmsImg = (ImageView) findViewById(R.id.smart_sms_swith_iv);
		initTitle();

		mLoadingLayout = (UiLoadingLayout) findViewById(R.id.user_info_charge_loading);
		mLoadingLayout.setOnClickListener(null, onClickListener, onClickListener);
	}

	/**
	 * 初始化 title
	 */
	private void initTitle() {
		title = (TitleWidget) findViewById(R.id.set_title);
		title.setTitleButtonEvents(new TitleWidget.TitleButtonEvents() {

			@Override
			public void doTitleBtnEvent(View v) {
				if (v.getId() == R.id.title_btn_back) {
					SettingSysConfigActivity.this.finish();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		Map<String, String> map = new HashMap<String, String>();
		int id = v.getId();
		switch (id) {
		// 处理短信开关
		case R.id.dx_tx_iv:
			dealSmsState();
			map.put("WT.event", "登录短信提醒");
			break;
		// 处理 通知栏 开关
		case R.id.notity_swith_iv:
			dealNotityLogic();
			map.put("WT.event", "通知栏");
			break;
		case R.id.msg_swith_iv:
			dealPushMsg();
			map.put("WT.event", "消息推送");
			break;
		}
		// Reported for every tap; a tap on the smart SMS switch matches no case and sends the
		// event with an empty map.
		Util.wTEvent(map, "消息通知", "xiaoxitongzhi");
	}

	/**
	 * 处理短信状态
	 */
	private void dealSmsState() {
		String URL = "jsonParam=[{\"dynamicURI\":\"/setting\",\"dynamicParameter\":{\"method\":\"saveLoginSmsState\",\"state\":\"@1\"},\"dynamicDataNodeName\":\"setting_node\"}]";
		// Sends the current state in the same encoding the query reads back inverted, so the value
		// is the requested new setting. Example: the reminder shown on (true) sends "1", which the
		// query reads as off. With smsState false, "0" is sent, and a "1" reply flips the switch
		// to true.
		URL = HttpUtils.replace(URL, new String[] { (smsState ? "1" : "0") });
		HttpRequestClient.postMyServer(SettingSysConfigActivity.this, URL,
				new SaveLoginSmsStateResolver(saveSmsHandler,
						SettingSysConfigActivity.this));
	}

	/**
	 * 处理通知栏事件 保存通知栏的状态
	 */
	private void dealNotityLogic() {
		// A logged-out user gets a login prompt and the switch stays unchanged.
		if (MainApplication.getIns().isLogin()) {
			isNotity = !isNotity;
			notity_swith_iv.setSelected(isNotity);
			// Stored per mobile number, so each account keeps its own notification-bar setting.
			PreferenceUtil.getIns().saveNotityValue(
					MainApplication.getIns().getMainAppMobile(), isNotity);
			if (isNotity) {
				// FlowCountLogic checks by class name whether the service is already running;
				// startService is called only when it is not.
				if (!FlowCountLogic.getInstance(this)
						.isFlowCountServiceIsRunning(
								"com.valvalio.ech.woxin.services.FlowNotityService")) {// 通知栏
					startService(new Intent(this, FlowNotityService.class));
				}
			} else {
				stopService(new Intent(this, FlowNotityService.class));
			}
		} else {
			showLoginDialog();
		}
	}

	/**
	 * 处理消息推送
	 */
	private void dealPushMsg() {
		// Flips the switch before the request completes; PushMsgLogic may set it back through
		// pushMsgHandler.
		isNeedPushMsg = !isNeedPushMsg;
		msg_swith_iv.setSelected(isNeedPushMsg);
		pushMsgLogic.sendPushMsgReq(isNeedPushMsg);
	}

	/**
	 * Reloads both stored switches for the user's mobile and brings FlowNotityService in line with
	 * the notification setting. With an empty mobile, isNotity keeps its previous value.
	 */
	private void showLoginView(UserBean bean, int loginType) {
		if (bean != null) {
			String mobile = bean.getMobile();
			if (!TextUtils.isEmpty(mobile))
				isNotity = PreferenceUtil.getIns().getNotityValue(mobile);
			isNeedPushMsg = pushMsgLogic.getPushMsgValue();
			msg_swith_iv.setSelected(isNeedPushMsg);
			notity_swith_iv.setSelected(isNotity);
			if (isNotity) {
				if (!FlowCountLogic.getInstance(this)
						.isFlowCountServiceIsRunning(
								"com.valvalio.ech.woxin.services.FlowNotityService")) {// 通知栏
					startService(new Intent(this, FlowNotityService.class));
				}
			} else {
				stopService(new Intent(this, FlowNotityService.class));
			}
		}
	}

	/**
	 * Runs after the base class has handled a login; a null bean leaves the screen unchanged.
	 */
	@Override
	protected void dealLoginResult(final UserBean bean, int loginType,
			int resultCode) {
		super.dealLoginResult(bean, loginType, resultCode);
		if (bean != null) {
			showLoginView(bean, loginType);
		}
	}

	/**
	 * 提示登陆
	 */
	private void showLoginDialog() {
		// Confirm opens the login screen and then dismisses the dialog; cancel only dismisses it.
		final DialogUtil.DialogParams dialogParams = new DialogUtil.DialogParams("使用此功能请先登录！",
				getResources().getString(R.string.cancel), getResources()
						.getString(R.string.ok));
		dialogParams.setCancelListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogParams.dismiss();
			}
		});
		dialogParams.setConfirmListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				jumpLoginActivty();
				dialogParams.dismiss();
			}
		});
		DialogUtil.showTwoButtonDialog(this, dialogParams);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Sets SETTING_RESULT_CODE before finishing, so the caller can tell the screen was left
		// with the back key; the key event is still passed on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(SETTING_RESULT_CODE);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
