/*
 * Runs a one-tap login screen. A tap on the login button, or a finished slide-unlock, clears
 * WebView cookies, disables the button and records a start time. The server reply to the request
 * built in sendOneKeyLoginKey comes back through a LoginJsonResolver into mOneKeyHandler. That
 * handler re-enables the button, reports timing analytics, publishes the returned UserBean in
 * MainApplication and ends the screen with result 1532, after an optional real-name or
 * number-limit dialog. At creation the screen also asks the server whether one-tap login is on,
 * and mHyHandler writes the answer to isOpenHySso and to the "one_key_open" preference. The
 * password and SMS paths, the serialized recent-number list and the analytics helpers share the
 * mobile, serSecretPwd, mUuid and lsPhone fields.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.broadcast.AutoMessageReceiver;
import com.valvalio.ech.woxin.db.dao.localdb.LocalDBController;
import com.valvalio.ech.woxin.http.HttpRequestClient;
import com.valvalio.ech.woxin.http.HttpUtils;
import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.logic.login.LoginLogic;
import com.valvalio.ech.woxin.logic.login.SsoLoginLogic;
import com.valvalio.ech.woxin.model.IMSInfo;
import com.valvalio.ech.woxin.model.UserBean;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.parse.HySsoSwitchResolver;
import com.valvalio.ech.woxin.ui.parse.LoginJsonResolver;
import com.valvalio.ech.woxin.ui.widget.KeyboardLayout;
import com.valvalio.ech.woxin.ui.widget.SlideUnlockView;
import com.valvalio.ech.woxin.utils.ACache;
import com.valvalio.ech.woxin.utils.Base64;
import com.valvalio.ech.woxin.utils.DialogUtil;
import com.valvalio.ech.woxin.utils.EncryptGZipUtils;
import com.valvalio.ech.woxin.utils.MyLog;
import com.valvalio.ech.woxin.utils.NetWorkUtil;
import com.valvalio.ech.woxin.utils.PushHelper;
import com.valvalio.ech.woxin.utils.SPUtils;
import com.valvalio.ech.woxin.utils.Util;
import com.evrerel.universalapp.sdk.LoginCallback;
import com.evrerel.universalapp.sdk.LoginManager;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.calnenix.mobile.analytics.CalnenixDataCollector;
import com.lanvovia.bdpush.BaiduPushTools;
import com.lanvovia.bdpush.BindInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 一键登录页面
 */
@SuppressLint("ClickableViewAccessibility")
public class OneKeyLoginActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, KeyboardLayout.onKybdsChangeListener, View.OnTouchListener, RadioGroup.OnCheckedChangeListener, SlideUnlockView.OnUnLockListener{
	/**
	 * Log tag passed to MyLog by the instance methods; readObjectFromShared logs under its own
	 * literal tag instead.
	 */
	private static final String tag = OneKeyLoginActivity.class.getSimpleName();
	public static final int LOGIN_RESULT_CODE = 100;
	/**
	 * Read only in onTouch: when true, lifting a finger on the scroll view toggles the soft
	 * keyboard.
	 */
	private boolean isNeedFocus;
	private KeyboardLayout keyboardLayout;
	private ScrollView loginScrollView;
	private Button loginBtn;
	/**
	 * isAutoLogin and isRemPwd keep one rule through dealAutoLogin and dealRemePwd: auto login
	 * implies remember password, so enabling auto login forces remember on, and clearing remember
	 * forces auto login off.
	 */
	private boolean isAutoLogin = true;
	private boolean isRemPwd = true;
	private InputMethodManager imm;
	/**
	 * Chooses which page name, service password or SMS password, is attached to analytics events,
	 * and which label dealChangeLogin puts on the button.
	 */
	private boolean isMsgView = false;
	private LoginLogic loginLogic;
	private SsoLoginLogic ssoLogicLogic;
	private String serSecretPwd; // 用于提交服务的加密后密码
	private String msgPasswordStr;// 用于提交服务的明文短信验证码
	private String serPasswordStr;// 用于提交服务的明文密码（将等于短信验证码，或者密码）
	
	private RelativeLayout forgetPdLayout;
	private String mobile;// 用于提交服务的手机号码
	private String perPhoneNum;
	private boolean isFoucsAtPdEt;

	private SharedPreferences.Editor loginPhoneRecdEditor; // 登录信息sp编辑器
	private SharedPreferences loginPhoneRecdInfo;// 保存登录过的手机号信息

	/**
	 * Recent login numbers, newest first and kept to at most five entries by remBeforeLoginMobile;
	 * persisted under the "phone" key as a Base64 serialized list.
	 */
	private List<String> lsPhone = new ArrayList<String>(); // 保存最近登陆的手机号码

	private RelativeLayout mTitleContainer; // 标题布局
	private ImageButton mTitleBackImb; // 标题中的返回按钮
	private TextView mTitleTxt; // 标题中的文本
	private ImageButton mTitleOnlineImb;

	private AutoMessageReceiver autoMessageReceiver; // 短信接收器
	private SharedPreferences mAutoLoginSp;	// 记录登录方式标识
	private SharedPreferences.Editor mAutoLoginSpEd;
	/**
	 * Starts at -1, meaning the password field has never had focus; onFocusChange then switches it
	 * between 1 and 0.
	 */
	private int selectType = -1;//输入框选择状态，0：未选中，1：选中
	/**
	 * A fresh random UUID is made for every password or SMS login request; it is sent encrypted
	 * and Base64-encoded as the "dt" parameter.
	 */
	private String mUuid;
	/**
	 * Set when a login starts; on success the elapsed milliseconds go out as WT.nv, e.g. a start
	 * at 1000 and a reply at 3500 report "2500".
	 */
	private long mStartTime;
	private RelativeLayout loginLoadingLayout;  //loading界面
	private LinearLayout mToAnotherUserLl;  //登录其他用户父布局
	private LinearLayout mToLoginLl;    //登录已有用户父布局
	
	/**
	 * Receives the parsed one-tap login reply; the what codes come from HttpJsonResolver for
	 * network failures and from LoginJsonResolver for success or a server-side error.
	 */
	private Handler mOneKeyHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int what = msg.what;
			Object obj = msg.obj;
			final boolean flag = isOpenHySso;
			// Restored before any branch, so a timeout, network error, success or failure all undo
			// the disabled "登录中..." state set by dealOneKeyLogin.
			loginBtn.setEnabled(true);
			loginBtn.setText("一键登录本机号码");
			if(what == HttpJsonResolver.NET_TIME_OUT){	
				tip(getResources().getString(R.string.http_toast_busy));
			}else if(what == HttpJsonResolver.NET_ERR){			
				tip(getResources().getString(R.string.http_toast_error));
			}else if(what == LoginJsonResolver.LOGIN_JSON_VALUE){
				Map<String,String> otherMap = new HashMap<String,String>();
				// Elapsed time since mStartTime, converted to a string because the analytics map
				// holds only strings.
				otherMap.put("WT.nv", (System.currentTimeMillis() - mStartTime) + "");
				otherMap.put("WT.bh", "denglu");
				wTEvent(otherMap,"登录","一键登录","99");				
				PushHelper.regDevice();
				sendSimInfo();
				// Remembers in auto_login_sp that the last successful login was a one-tap login.
				mAutoLoginSpEd.putString("last_login_type", "one_key_login").commit();
				if (obj != null && obj instanceof UserBean) {
					final UserBean bean = (UserBean)obj;
					bean.setClientLoginState(2);
					MainApplication.userBean = bean;
					ssoLogicLogic.saveSSOLoginTime(System.currentTimeMillis());
					// Read before saveLoginSucMobile overwrites it, so this is the number from the
					// previous successful login.
					String mobile = loginLogic.getLoginSucMobile();
					if (!TextUtils.isEmpty(MainApplication.userBean.getMobile())) {
						// The request cache is wiped only when a previous number exists and
						// differs from the new one; a first login or a repeat login by the same
						// number keeps the cache.
						if (!TextUtils.isEmpty(mobile) && !MainApplication.userBean.getMobile().equals(mobile)) {
							LocalDBController.getDaoSession().getReqCacheDao().deleteAll();
						}
						startFlowNotityService(MainApplication.userBean.getMobile());					
						loginLogic.saveLoginSucMobile(MainApplication.userBean.getMobile());
						// Cached under "myCellPhone" so that wTEvent can still tag events with a
						// mobile when the app does not report a logged-in user.
						ACache.get(OneKeyLoginActivity.this).put("myCellPhone", MainApplication.userBean.getMobile());
						// Both callbacks are empty, so the outcome of this secondary login has no
						// effect on the flow here.
						LoginManager.getInstance().login(MainApplication.userBean.getMobile(), new LoginCallback() {

							@Override
							public void onFailed(String arg0, String arg1) {
							}

							@Override
							public void onSuccess() {
							}

						});

					}					
					// Only one follow-up is shown: the real-name dialog wins when the user is not
					// certified and both its message and URL are present, otherwise a non-empty
					// validMsg shows the number-limit dialog. Both dialogs call
					// finishLoginActivity with the bean from either button, so the screen closes
					// in every case.
					if (!bean.isCertf() && !TextUtils.isEmpty(bean.getCertmsg())&&!TextUtils.isEmpty(bean.getCerturl())) {
						showRealNameDialog(bean);						
					}else if(!TextUtils.isEmpty(bean.getValidMsg())){
						showPhoneNumDialog(bean);
					}else{
						finishLoginActivity(bean);
					} 	
				}
			} else if (what == LoginJsonResolver.LOGIN_ERROR_CODE) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("WT.bh", "denglu");
				wTEvent(map,"登录","一键登录","-99");
				// A server error message is shown when present; a missing bean or an empty message
				// falls back to the generic failure tip.
				if (obj != null && obj instanceof UserBean) {
					UserBean b = (UserBean) obj;
					String str = b.getErrorMessage();
					if (str != null && !"".equals(str)) {
						tip(str);
					}else{
						tip("一键登录失败，请检查后重试！");
					}
				}else{
					tip("一键登录失败，请检查后重试！");
				} 
			}
		}
	};
	/**
	 * Default is true, then onCreate replaces it with the saved preference and mHyHandler replaces
	 * it again with the server's answer.
	 */
	private boolean isOpenHySso = true;	/** 一键登录总开关标志位 **/
	private static final String HY_APP_ID = "YOUR_HY_APP_ID";
	private static final String HY_APP_KEY = "YOUR_HY_APP_KEY";
	private String HySsoToken; /** 获取到的SSO token值**/
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loginLogic = new LoginLogic(OneKeyLoginActivity.this);
		ssoLogicLogic = new SsoLoginLogic(OneKeyLoginActivity.this);
		setContentView(R.layout.one_key_login);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		initView();
		setWidgetClickEvent();
		registerSmsBroadcastReceiver();
		
		Map<String,String> loginMap = new HashMap<String,String>();
		wTEvent(loginMap, "登录", "服务密码登录", "20");
		mAutoLoginSp = getSharedPreferences("auto_login_sp", Context.MODE_PRIVATE);
		mAutoLoginSpEd = mAutoLoginSp.edit();
		
		// Missing preference defaults to true, so a first launch treats one-tap login as open
		// until the server replies.
		final boolean flag = (Boolean)SPUtils.get(this, "one_key_open", true);	/*已保存的是否开启一键登录状态值*/
		if (flag) {
			isOpenHySso = true;
		} else {
			isOpenHySso = false;
		}
		
		// Asynchronous: the answer arrives later in mHyHandler and overwrites the value just read
		// from preferences.
		getHySsoSwitch();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@SuppressLint("InlinedApi")
	private void initView() {
		keyboardLayout = (KeyboardLayout) findViewById(R.id.login_key_layout);
		loginScrollView = (ScrollView) findViewById(R.id.login_sv);
		loginScrollView.setOnTouchListener(this);
		loginBtn = (Button) findViewById(R.id.login_btn);
		loginLoadingLayout = (RelativeLayout) findViewById(R.id.login_loading);
		
		mTitleContainer = (RelativeLayout) findViewById(R.id.id_login_title);
		mTitleBackImb = (ImageButton) mTitleContainer.findViewById(R.id.title_btn_back);
		mTitleTxt = (TextView) mTitleContainer.findViewById(R.id.title);
		mTitleOnlineImb = (ImageButton) mTitleContainer.findViewById(R.id.title_btn_online);
		mToAnotherUserLl = (LinearLayout) findViewById(R.id.to_another_user_rl);
		mToLoginLl = (LinearLayout) findViewById(R.id.to_login_rl);
		
		mTitleTxt.setText("登录");
		mTitleOnlineImb.setVisibility(View.GONE);
		mTitleBackImb.setOnClickListener(this);
		mTitleOnlineImb.setOnClickListener(this);
		mToLoginLl.setOnClickListener(this);
		mToAnotherUserLl.setOnClickListener(this);
	}

	/**
	 * "-1" is the sentinel for "nothing saved". Any exception, including a null stream when the
	 * stored data cannot be opened, is logged, and lsPhone keeps its previous contents.
	 */
	private void readLoginPhoneByCatche() {
		String str = loginPhoneRecdInfo.getString("phone", "-1");
		if (!"-1".equals(str)) {
			try {
				lsPhone = (ArrayList<String>) readObjectFromShared(str)
						.readObject();
			} catch (Exception e) {
				MyLog.e(tag, e.toString());
			}
		}
	}

	/**
	 * 设置监听事件
	 */
	private void setWidgetClickEvent() {
		loginBtn.setOnClickListener(this);
		keyboardLayout.setOnkbdStateListener(this);
	}

	private void dealClearMobileEt() {
	}

	@Override
	public void onClick(View view) {
		Map<String,String> loginMap = new HashMap<String,String>();
		switch (view.getId()) {
		case R.id.afresh_pwd://获取短信密码
			loginMap.put("WT.event", "获取短信密码");
			Util.wTEvent(loginMap,"短信密码登录","denglu");
			dealAfreshPwd();
			break;
		case R.id.auto_login_layout:
			dealAutoLogin();
			break;
		case R.id.change_login_type:
			dealChangeLogin();
			break;
		case R.id.forget_pwd_tv:
			loginMap.put("WT.event", "忘记密码");
			if (!isMsgView) {
				Util.wTEvent(loginMap, "服务密码登录", "denglu");
			} else {
				Util.wTEvent(loginMap, "短信密码登录", "denglu");
			}
			jumpForgetPwdView();
			break;
		case R.id.login_btn:
			//登陆，按钮不可点击，若登陆流程结束,还原按钮
			//一键登陆前先清空cookie
			CookieSyncManager.createInstance(this);  
			CookieManager cookieManager = CookieManager.getInstance();
			if (cookieManager.hasCookies()) {
				cookieManager.removeAllCookie();
			}
			
			// Skipped once the activity is finishing, so the button is not changed on a closing
			// screen.
			if (!isFinishing()) {
				dealOneKeyLogin();
			} 
			
			// Reported whether or not the login step ran.
			wTEvent(loginMap, "登录", "一键登录", "21");
			break;
		case R.id.mobile_del_tv:
			dealClearMobileEt();
			break;
		case R.id.reme_pd_layout:
			dealRemePwd();
			break;
		case R.id.title_btn_back:
			finishLoginActivity(null);
			loginMap.put("WT.event", "关闭");  
			if (!isMsgView) {
				Util.wTEvent(loginMap, "服务密码登录", "denglu");
			} else {
				Util.wTEvent(loginMap, "短信密码登录", "denglu");
			}
			break;
		case R.id.to_login_rl:
			finishLoginActivity(null);
			break;
		case R.id.to_another_user_rl:
			startWithActivity(OneKeyLoginActivity.this, LoginOtherUserActivity.class);
			break;
		case R.id.one_key_login_dialog_img:
			new DialogUtil.Builder(this, R.layout.layout_one_button_dialog)
			.setMessage(R.id.txt_dialog_message, R.string.what_is_one_key_login_message)
			.setPositiveButtonText(R.id.btn_dialog_ok, R.string.ok).build().show();
			loginMap.put("WT.event", "一键登录解释框");
			Util.wTEvent(loginMap, "登录", "denglu");
			break;
		default:
			break;
		}
	}

	/**
	 * Marks the start of a one-tap attempt: it logs the token-fetch event, locks the button
	 * against repeat taps and stamps mStartTime, and mOneKeyHandler unlocks the button again.
	 */
	private void dealOneKeyLogin() {
		Map<String, String> otherMap = new HashMap<String, String>();
		wTEvent(otherMap, "登录", "一键登录令牌获取", "23");
		loginBtn.setEnabled(false);
		loginBtn.setText("登录中...");
		mStartTime = System.currentTimeMillis();
	}
	
	private void sendOneKeyLoginKey(final String key) {
		BindInfo bindInfo = BaiduPushTools.getBindInfo(this);
		String params = HttpUtils.replace(
				"jsonParam=[{\"dynamicURI\":\"/login\",\"dynamicParameter\":{\"method\":\"cpOnkeyLn\",\"m\":\"@1\",\"t\":\"@2\",\"deviceCode\":\"@3\"},\"dynamicDataNodeName\":\"pwdLogin_node\"}]",
				"androidOneKeyLogin",
				key,bindInfo==null?"":bindInfo.getChannelId() + "_" +bindInfo.getUserId());
		HttpRequestClient.postMyServer(OneKeyLoginActivity.this, params, new LoginJsonResolver(mOneKeyHandler));
	}
	
	/**
	 * Rejects an empty mobile, then any mobile shorter than MAX_MOBILE_LEN, e.g. "1380013" with 7
	 * characters shows the "under 11 digits" tip. Only after both checks pass is the button
	 * swapped for the loading layout and the timer stamped.
	 */
	private void dealLogin() {
		if (TextUtils.isEmpty(mobile)) {
			tip("手机号码为空，请重新输入！");
			return;
		}
		if (mobile.length() < MAX_MOBILE_LEN) {
			tip("您输入的手机号码不足11位，请重新输入！");
			return;
		} else {
			loginBtn.setVisibility(View.GONE);
			loginLoadingLayout.setVisibility(View.VISIBLE);
			mStartTime = System.currentTimeMillis();
		}
	}

	/**
	 * @param msgLoginOnly
	 *            是否为短信验证码登陆
	 * @param mobile
	 *            登陆手机号码
	 * @param secretPasswordStr
	 *            服务密码或短信验证码
	 */
	private void sendLoginReq(boolean msgLoginOnly, String mobile, String secretPasswordStr) {
		try {
			if (!msgLoginOnly) {
				// getBytes("UTF-8") declares UnsupportedEncodingException, and that is the only
				// reason for the try block around both branches.
				String credentialWith0201 = Base64.encode(EncryptGZipUtils.desEncode("0201", secretPasswordStr.getBytes("UTF-8")));
				BindInfo bindInfo = BaiduPushTools.getBindInfo(this);
				mUuid = UUID.randomUUID().toString();
				String keyWith0202 = Base64.encode(EncryptGZipUtils.desEncode("0202", mUuid.getBytes("UTF-8")));
				HttpUtils.replace("jsonParam=[{\"dynamicURI\":\"/login\",\"dynamicParameter\":{\"method\":\"lnU\",\"m\":\"@1\",\"p\":\"@2\",\"deviceCode\":\"@3\",\"t\":\"@4\",\"dt\":\"@5\"},\"dynamicDataNodeName\":\"pwdLogin_node\"}]",
						mobile,
						credentialWith0201,
						bindInfo==null?"":bindInfo.getChannelId() + "_" +bindInfo.getUserId(),
						String.valueOf(System.currentTimeMillis()),
						keyWith0202);
				serSecretPwd = credentialWith0201;
				this.mobile = mobile;
				MyLog.d(tag, "serSecretPwd updated");
			} else {
				BindInfo bindInfo = BaiduPushTools.getBindInfo(this);
				mUuid = UUID.randomUUID().toString();
				String keyWith0202 = Base64.encode(EncryptGZipUtils.desEncode("0202", mUuid.getBytes("UTF-8")));
				HttpUtils.replace("jsonParam=[{\"dynamicURI\":\"/login\",\"dynamicParameter\":{\"method\":\"smsLn\",\"m\":\"@1\",\"p\":\"@2\",\"deviceCode\":\"@3\",\"dt\":\"@4\"},\"dynamicDataNodeName\":\"smsPwdLogin\"}]",
						mobile,
						secretPasswordStr,
						bindInfo==null?"":bindInfo.getChannelId() + "_" +bindInfo.getUserId(),
						keyWith0202);
				this.mobile = mobile;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 点击重新获取密码，判断号码是否合法
	 */
	private void dealAfreshPwd() {
		if (TextUtils.isEmpty(mobile)) {
			tip("手机号码为空，请重新输入！");
			return;
		}
		if (mobile.length() < MAX_MOBILE_LEN) {
			tip("您输入的手机号码不足11位，请重新输入！");
			return;
		}

		sendSmsCodeReq(mobile);
	}

	/**
	 * 发送获取短信验证码请求
	 * 
	 * @param mobile 手机号码
	 */
	private void sendSmsCodeReq(String mobile) {
		HttpUtils.replace("jsonParam=[{\"dynamicURI\":\"/sms\",\"dynamicParameter\":{\"method\":\"sendSmsLoginCode\",\"mobile\":\"@1\"},\"dynamicDataNodeName\":\"smsPwdLogin\"}]",
				mobile);
	}

	@SuppressLint("InlinedApi")
	private void dealChangeLogin() {
		HashMap<String,String> loginMap=new HashMap<String,String>();
		Map<String, String> loginMap1 = new HashMap<String, String>();
		if (isMsgView) {
			wTEvent(loginMap,"登录", "短信密码登录",
					"20");
			loginMap1.put("WT.event", "切换为短信密码登录");
			Util.wTEvent(loginMap1,"服务密码登录", "denglu");
			loginBtn.setText("获取验证码");
			setSelectType();
		} else {
			wTEvent(loginMap,"登录", "服务密码登录",
					"20");
			loginMap1.put("WT.event", "切换为服务密码登录");
			Util.wTEvent(loginMap1,"短信密码登录", "denglu");
			loginBtn.setText("登录");
			setSelectType();
		}
	}

	private void setSelectType() {
	}

	private void showDelImageView() {
		if (selectType == -1 || selectType == 0) {
		} else {
		}
	}
/**
 * 自动登录逻辑
 */
	private void dealAutoLogin() {
		Map<String, String> otherMap = new HashMap<String, String>();
		if (!isAutoLogin) {
			otherMap.put("WT.event", "自动登录");
			isAutoLogin = true;
			if (!isRemPwd) {
				isRemPwd = true;
			}
		} else {
			otherMap.put("WT.event", "取消自动登录");
			isAutoLogin = false;

		}
		Util.wTEvent(otherMap, "服务密码登录", "denglu");
	}
/**
 * 记住密码
 */
	private void dealRemePwd() {
		Map<String, String> remMap = new HashMap<String, String>();
		if (!isRemPwd) {
			isRemPwd = true;
			remMap.put("WT.event", "记住密码");
		} else {
			isRemPwd = false;
			remMap.put("WT.event", "取消记住密码");
			if (isAutoLogin) {
				isAutoLogin = false;
			}
		}
		Util.wTEvent(remMap, "服务密码登录", "denglu");
	}
	/**
	 * @Description: 跳转到忘记密码页面
	 */
	private void jumpForgetPwdView() {
		// Opens ForgetPwdActivity on top of this screen; this screen stays in the back stack.
		Intent intent = new Intent();
		intent.setClass(OneKeyLoginActivity.this, ForgetPwdActivity.class);
		startActivity(intent);
	}

	/**
	 * Used as the minimum length in the mobile checks: anything shorter than 11 characters is
	 * rejected.
	 */
	private static final int MAX_MOBILE_LEN = 11;
	private static final int MAX_PWD_LEN = 6;

	@Override
	protected void onPause() {
		super.onPause();
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				MyLog.d(
						tag,
						"---------------getPackageName:"
								+ getPackageName() + "       "
								+ "getRunningActivityPackageName:"
								+ getRunningActivityPackageName());
				//如果正在运行的activity不是当前包名所在的activity，那么切换到其他页面，提示保管好账户
				if (!getPackageName().equals(
						getRunningActivityPackageName())) {
					tip("示例通信温馨提示：请妥善保管您的账户和密码，以防被窃~");
				}
			}
		}, 500);	
	}

	/**
	 * Takes the first entry of getRunningTasks(1), the foreground task, and returns the package
	 * name of its top activity.
	 */
	private String getRunningActivityPackageName() {
		ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		String runningActivityPackageName = mActivityManager.getRunningTasks(1)
				.get(0).topActivity.getPackageName();
		return runningActivityPackageName;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration made in onCreate.
		unRegisterSmsReceiver();
	}

	@Override
	public void onFocusChange(View view, boolean isFocus) {
		switch (view.getId()) {
		case R.id.pwd_et:
			if (isFocus) {
				isFoucsAtPdEt = true;
				selectType = 1;//选中状态
			}else {
				isFoucsAtPdEt = false;
				selectType = 0;//未选中状态
			}
			break;
		default:
			break;

		}
	}

	@Override
	public void onKeyBoardStateChange(int state) {
		switch (state) {
		case -3:
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent arg1) {
		if (view == loginScrollView) {
			if (arg1.getAction() == MotionEvent.ACTION_UP) {
				if (isNeedFocus) {
					imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				}

			}

		}
		return false;
	}
/**
 * 将对象序列化后转为Base64字符串.
 * @param OBJ 
 * @return String
 */
	public String saveObjectToShared(Object OBJ) {
		ObjectOutputStream oos = null;
		byte[] base64Data = null;
		String txt = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream(1024);
		try {
			oos = new ObjectOutputStream(baos);
			oos.writeObject(OBJ);
		} catch (IOException e) {
			e.printStackTrace();
		}
		base64Data = org.apache.commons.codec.binary.Base64.encodeBase64(baos.toByteArray());
		txt = new String(base64Data);
		return txt;

	}
	/**
	 * 读取对象信息
	 * @param string
	 * @return ObjectInputStream
	 */
	public static ObjectInputStream readObjectFromShared(String string) {
		byte[] base64Data = null;
		ObjectInputStream ois = null;
		base64Data = org.apache.commons.codec.binary.Base64.decodeBase64(string.getBytes());
		ByteArrayInputStream bas = new ByteArrayInputStream(base64Data);
		try {
			ois = new ObjectInputStream(bas);

		} catch (Exception e) {

			MyLog.e("LoginActivity", e.toString());
		}
		return ois;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishLoginActivity(null);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The result code is 1532 in both cases; callers tell success from cancel by whether the
	 * "loginUserBean" extra is present. The keyboard is hidden before finishing, and the slide
	 * animation is applied right after finish.
	 */
	private void finishLoginActivity(UserBean loginUserBean) {

		dismissSoftKeyboard();
		if(loginUserBean!=null){
			Intent intent = new Intent();
			intent.putExtra("loginUserBean", loginUserBean);
			setResult(1532,intent);			
		}else{
			setResult(1532);	
		}
		finish();
		overridePendingTransition(R.anim.pull_slide_in_from_bottom,
				R.anim.pull_slide_out_to_top);

	}
/**
 * 隐藏软键盘
 */
	private void dismissSoftKeyboard() {
		// peekDecorView can return null when the window has no decor yet, and then there is
		// nothing to hide the keyboard from.
		View view = getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(),
					0);
		}
	}

	/**
	 * Example with a full list [a,b,c,d,e]: logging in as f drops e first and gives [f,a,b,c,d].
	 * Logging in again as c also drops e, then moves c to the front: [c,a,b,d]. The list is then
	 * serialized and committed under "phone".
	 */
	private void remBeforeLoginMobile(String mobile) {
		if (lsPhone.size() >= 5) {
            lsPhone.remove(lsPhone.size() - 1);
        }
		if (!lsPhone.contains(mobile)) {
			lsPhone.add(0, mobile);
		} else {
			for (int i = 0; i < lsPhone.size(); i++) {
				if (mobile.equals(lsPhone.get(i))) {
					lsPhone.remove(i);
				}
			}
			lsPhone.add(0, mobile);
		}
		loginPhoneRecdEditor.putString("phone", saveObjectToShared(lsPhone)
				.toString());
		loginPhoneRecdEditor.commit();
	}

	public void registerSmsBroadcastReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
		// Highest priority, so this receiver is among the first to receive the SMS broadcast.
		intentFilter.setPriority(Integer.MAX_VALUE);
		registerReceiver(autoMessageReceiver, intentFilter);
	}

	// 反注册短信广播
	public void unRegisterSmsReceiver() {
		// The null check and the reset to null make a second call do nothing, instead of calling
		// unregisterReceiver again.
		if (autoMessageReceiver != null) {
			unregisterReceiver(autoMessageReceiver);
			autoMessageReceiver = null;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
	}
	private void startFlowNotityService(String mobile) {
	}
	@Override
	public void setRequestedOrientation(int requestedOrientation) {
		super.setRequestedOrientation(requestedOrientation);
	}
	
	private Dialog mDialog; 
	
	/**
	 * Fills the caller's map in place with the mobile, device id, channel, the si_n/si_s/si_x
	 * labels and a fixed platform tag, then sends a "denglu"/"click" custom event. The mobile
	 * comes from the logged-in app or, failing that, from the cached "myCellPhone". Every
	 * exception is swallowed, so analytics can never interrupt the login flow.
	 */
	public static void wTEvent(Map<String,String> map,String siName,String siSource,String siExtra) {	
		try {
			if (MainApplication.getIns().isLogin()) {
				map.put("WT.mobile", MainApplication.getIns().getMainAppMobile());
			} else {
				if (!TextUtils.isEmpty(ACache.get(MainApplication.getIns()).getAsString("myCellPhone")))
					map.put("WT.mobile", ACache.get(MainApplication.getIns()).getAsString("myCellPhone"));
			}
			map.put("WT.cid", NetWorkUtil.getImei());
				map.put("WT.channel", MainApplication.getAppMetaData(MainApplication.getIns(), "BaiduMobAd_CHANNEL"));
			if(siName!=null){
				map.put("WT.si_n", siName);
			}	
			map.put("WT.si_s", siSource);
			map.put("WT.si_x", siExtra);			
			map.put("WT.plat", "ynapp_hsh");
			CalnenixDataCollector.getInstance().onCustomEvent("denglu", "click", map);
		} catch (Exception e) {
		}
	}
	
	/**
	 * Shown only when certmsg is non-empty. Confirm opens certurl in a viewer when it is set, and
	 * both buttons log, dismiss and finish with the user.
	 */
	private void showRealNameDialog(final UserBean user) {
		if(!TextUtils.isEmpty(user.getCertmsg())){
			final DialogUtil.DialogParams params = new DialogUtil.DialogParams(user.getCertmsg(), "取消", "确定");
			params.setConfirmListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(user.getCerturl()!=null&&!"".equals(user.getCerturl())){
						Uri uri = Uri.parse(user.getCerturl());
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(intent);
					}
					Map<String,String> map = new HashMap<String,String>();
					map.put("WT.event", "非实名制用户提示-确定");
					Util.wTEvent(map,"首页","shouye");
					params.dismiss();
					finishLoginActivity(user);
				}
			});
			params.setCancelListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Map<String,String> map = new HashMap<String,String>();
					map.put("WT.event", "非实名制用户提示-取消");
					Util.wTEvent(map,"首页","shouye");
					params.dismiss();
					finishLoginActivity(user);
				}
			});
			DialogUtil.showTwoButtonDialog(this, params);
		}		
	}
	
	/**
	 * Shown only when validMsg is non-empty. Confirm opens HistoryLoginNumberActivity and then
	 * finishes, while cancel only finishes; both buttons return the user as the result.
	 */
	private void showPhoneNumDialog(final UserBean user){
		if(!TextUtils.isEmpty(user.getValidMsg())){
			final DialogUtil.DialogParams params = new DialogUtil.DialogParams(
					user.getValidMsg(), "确定", "去看看");
			params.setConfirmListener(new View.OnClickListener() {	
				@Override
				public void onClick(View v) {
					Map<String,String> maps = new HashMap<String,String>();
					maps.put("WT.event", "登录号码上限-去看看");
					Util.wTEvent(maps,"首页", "shouye");
					params.dismiss();
					Intent intent = new Intent(OneKeyLoginActivity.this,HistoryLoginNumberActivity.class);
					startActivity(intent);
					finishLoginActivity(user);
				}
			});
			params.setCancelListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Map<String,String> maps = new HashMap<String,String>();
					maps.put("WT.event", "登录号码上限-确定");
					Util.wTEvent(maps,"首页", "shouye");
					params.dismiss();
					finishLoginActivity(user);
				}
			});
			DialogUtil.showTwoButtonDialog(this, params);
		}		
	}
	
	//获取“是否开启一键登录”状态
	private void getHySsoSwitch() {
		String url = "jsonParam=[{\"dynamicURI\":\"/login\",\"dynamicParameter\":{\"method\":\"qryHYSSOStatus\"},\"dynamicDataNodeName\":\"pwdLogin_node\"}]";
		HttpRequestClient.postMyServer(this, url, new HySsoSwitchResolver(mHyHandler));
	}
	
	/**
	 * Only a successful reply of exactly "1" opens one-tap login. Any other value, or a failed
	 * query, closes it, and the closed state is saved, so the next launch starts closed until a
	 * later query succeeds.
	 */
	private Handler mHyHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == HySsoSwitchResolver.RESP_SUCCESS) {
				String msgStr = (String)msg.obj;
				if ("1".equals(msgStr)) {
					isOpenHySso = true;
					SPUtils.put(OneKeyLoginActivity.this, "one_key_open", true);
				} else {
					isOpenHySso = false;
					SPUtils.put(OneKeyLoginActivity.this, "one_key_open", false);
				}
			} else {
				isOpenHySso = false;
				SPUtils.put(OneKeyLoginActivity.this, "one_key_open", false);
			}
		}
	};
	
	/**
	 * Same shape as sendLoginReq, but the password branch sends the token in place of a device
	 * code and time; the SMS branch does not create a new mUuid.
	 */
	private void sendHySsoLogin(boolean msgLoginOnly, String mobile, String credential, String token){
		try {
			if (!msgLoginOnly) {
				String credentialWith0201 = Base64.encode(EncryptGZipUtils.desEncode("0201", (credential).getBytes("UTF-8")));
				BaiduPushTools.getBindInfo(this);
				HttpUtils.replace(
						"jsonParam=[{\"dynamicURI\":\"/login\",\"dynamicParameter\":{\"method\":\"hySSOLn\",\"m\":\"@1\",\"p\":\"@2\",\"token\":\"@3\"},\"dynamicDataNodeName\":\"pwdLogin_node\"}]",
						mobile, credentialWith0201, token);
				serSecretPwd = credentialWith0201;
				this.mobile = mobile;
				MyLog.d(tag, "serSecretPwd updated");
			} else {
				BindInfo bindInfo = BaiduPushTools.getBindInfo(this);
				HttpUtils.replace(
						"jsonParam=[{\"dynamicURI\":\"/login\",\"dynamicParameter\":{\"method\":\"smsLn\",\"m\":\"@1\",\"p\":\"@2\",\"deviceCode\":\"@3\",\"dt\":\"@4\"},\"dynamicDataNodeName\":\"smsPwdLogin\"}]",
						mobile,
						credential,
						bindInfo==null?"":bindInfo.getChannelId() + "_" + bindInfo.getUserId());
				this.mobile = mobile;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Does nothing when Util.getImsi returns null. Both card slots are sent in one value joined by
	 * a comma, e.g. "A,B" for slot values A and B. The plain JsonHttpResponseHandler means the
	 * reply is ignored.
	 */
	public void sendSimInfo() {
		IMSInfo imsInfo = Util.getImsi(this);
		if(imsInfo != null) {
			String f = HttpUtils.replace(
					"jsonParam=[{\"dynamicURI\":\"/simCardInfo\",\"dynamicParameter\":{\"method\":\"saveSimCardInfo\",\"imei\":\"@1\",\"imsi\":\"@2\"},\"dynamicDataNodeName\":\"pwdLogin_node\"}]",
					imsInfo.imei_1+","+imsInfo.imei_2,
					imsInfo.imsi_1+","+imsInfo.imsi_2);
			HttpRequestClient.postMyServer(this, f, new JsonHttpResponseHandler());
			Map<String,String> map = new HashMap<String,String>();
			map.put("WT.imei1", imsInfo.imei_1);
			map.put("WT.imei2", imsInfo.imei_2);
			Util.wTEvent(map,"登录","denglu");									
		}
	}

	@Override
	public void setUnLocked(boolean lock) {
		if (lock) {
			Map<String, String> loginMap = new HashMap<String, String>();
			//一键登陆前先清空cookie
			CookieSyncManager.createInstance(this);  
			CookieManager cookieManager = CookieManager.getInstance();
			if (cookieManager.hasCookies()) {
				cookieManager.removeAllCookie();
			}
			if (!isFinishing()) {
				dealOneKeyLogin();
			}
			
			wTEvent(loginMap, "登录", "一键登录", "21");
		}
	}
}
