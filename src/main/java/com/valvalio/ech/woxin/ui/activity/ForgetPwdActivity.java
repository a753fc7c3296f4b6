/*
 * Lets a user reset the service password. It collects the phone number, ID number, SMS code and
 * the new password twice, checks them locally, then posts an encrypted reset request. Every
 * network and SMS result comes back as a message to one Handler. That Handler restores the confirm
 * button and then shows a toast, fills in the SMS code, or opens a success dialog that leads to
 * the login screen. Asking for a code starts a 30-second countdown that disables the resend
 * button; the countdown and the SMS receiver registered in onCreate are both released in
 * onDestroy.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.broadcast.AutoMessageReceiver;
import com.valvalio.ech.woxin.http.HttpRequestClient;
import com.valvalio.ech.woxin.http.HttpUtils;
import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.parse.ResetPwdResolver;
import com.valvalio.ech.woxin.ui.parse.SmsCodeResolver;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;
import com.valvalio.ech.woxin.utils.Base64;
import com.valvalio.ech.woxin.utils.DialogUtil;
import com.valvalio.ech.woxin.utils.EncryptGZipUtils;
import com.valvalio.ech.woxin.utils.MyLog;
import com.valvalio.ech.woxin.utils.Util;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * 忘记登录密码
 */
@SuppressLint("HandlerLeak")
public class ForgetPwdActivity extends BaseActivity implements 
		TitleWidget.TitleButtonEvents,View.OnClickListener,View.OnFocusChangeListener {
	
	/**
	 * Log tag, used by sendUpdatePwdReq when encoding the password fails.
	 */
	public static final String tag = ForgetPwdActivity.class.getSimpleName();
	/** 标题布局 */
	private TitleWidget titleWidget;
	/** 确定按钮 */
	private Button confirmBtn;
	/** 重新获取验证码 */
	private Button afreshVerNumTv;
	/** 手机号码 */
	private EditText firEt;
	/** 证件号码 */
	private EditText secondEt;
	/** 短信随机密码 */
	private EditText threeEt;
	/** 输入新的服务密码 */
	private EditText fourEt;
	/** 再次输入新的服务密码 */
	private EditText fiveEt;
	/** 确定按钮等待布局 */
	private RelativeLayout confingLayout;
	/** 点击清除按钮 */
	private ImageView firClearIv,secClearIv,threeClearIv,fourClearIv,fiveClearIv;
	
	/**
	 * Created on first registration with mHandler as its target, and set back to null by
	 * unRegisterSmsReceiver so a later registration builds a new one.
	 */
	private AutoMessageReceiver autoMessageReceiver;
	
	/**
	 * The countdown currently driving the resend button; stopTimer cancels it and sets it back to
	 * null.
	 */
	private CountDownTimer timer;
	
	/**
	 * Shared callback target for SmsCodeResolver, ResetPwdResolver and AutoMessageReceiver. It is
	 * built with the no-argument constructor while the activity is created, so it handles messages
	 * on the main thread and may touch views.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			//隐藏等待布局,显示确定按钮
			int id = msg.what;
			Object obj = msg.obj;
			// Runs for every message, including the SMS code one, and undoes the waiting state
			// that dealSettingPwd set before sending the request.
			confirmBtn.setVisibility(View.VISIBLE);
			confingLayout.setVisibility(View.GONE);
			if(id == HttpJsonResolver.NET_TIME_OUT){//请求超时
				tip(getResources().getString(R.string.http_toast_busy));
			}else if(id == HttpJsonResolver.NET_ERR){//连接失败
				tip(getResources().getString(R.string.http_toast_error));
			}else if(id == 10014){//密码重置成功
				DialogUtil.DialogParams dialogParams = new DialogUtil.DialogParams("密码重置成功,请使用新的密码登录!");
				dialogParams.setConfirmListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogParams.dismiss();
						//跳转到登录页面
						startWithActivity(ForgetPwdActivity.this, LoginActivity.class);
						finish();
					}
				});
				// The back key is consumed while the success dialog is open, so the only way out
				// is the confirm button, which opens LoginActivity and finishes this screen.
				dialogParams.setKeyListener(new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						if (keyCode == KeyEvent.KEYCODE_BACK) {
							return true;
						}
						return false;
					}
				});
				DialogUtil.showOneButtonDialog(ForgetPwdActivity.this, dialogParams);
			}else if(id == 10015){//密码重置失败
				// The instanceof test also rejects null. A String from the resolver is shown as
				// the error, and anything else falls back to a generic failure text.
				if(null != obj && obj instanceof String){
					String errorStr = (String) obj;
					tip(errorStr);
				}else{
					tip("密码重置失败,请检查后重试!");
				}
			}else if(id == 17){//获取短信验证码成功
				if (obj != null && obj instanceof String) {
					String smsCode = (String) obj;
					// An empty code is ignored so it cannot wipe what the user typed. Setting the
					// selection to the code length puts the cursor after the last digit, for
					// example position 6 for "123456".
					if(!TextUtils.isEmpty(smsCode)){
						threeEt.setText(smsCode);
						threeEt.requestFocus();
						threeEt.setSelection(smsCode.length());						
					}
				}
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pwd_anew_setting);
		
		titleWidget = (TitleWidget) findViewById(R.id.pwd_anew_title);
		confirmBtn = (Button) findViewById(R.id.confirm_btn);
		afreshVerNumTv = (Button) findViewById(R.id.afresh_ver_num);
		firEt = (EditText) findViewById(R.id.edit_fir);
		secondEt = (EditText) findViewById(R.id.edit_sec);
		threeEt = (EditText) findViewById(R.id.edit_three);
		fourEt = (EditText) findViewById(R.id.edit_four);
		fiveEt = (EditText) findViewById(R.id.edit_five);
		confingLayout = (RelativeLayout) findViewById(R.id.confing_btn);
		firClearIv = (ImageView) findViewById(R.id.fir_clear_iv);
		secClearIv = (ImageView) findViewById(R.id.sec_clear_iv);
		threeClearIv = (ImageView) findViewById(R.id.three_clear_iv);
		fourClearIv = (ImageView) findViewById(R.id.four_clear_iv);
		fiveClearIv = (ImageView) findViewById(R.id.five_clear_iv);
		
		
		firClearIv.setOnClickListener(this);
		secClearIv.setOnClickListener(this);
		threeClearIv.setOnClickListener(this);
		fourClearIv.setOnClickListener(this);
		fiveClearIv.setOnClickListener(this);
		
		titleWidget.setTitleButtonEvents(this);
		confirmBtn.setOnClickListener(this);
		afreshVerNumTv.setOnClickListener(this);
		
		// Each of the five fields uses the same watcher pattern: after every edit, the current
		// length decides through isShowClearView whether that field's clear icon is shown.
		firEt.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				isShowClearView(s.length(), firClearIv, null);
				
			}
		});
		
	secondEt.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				isShowClearView(s.length(), secClearIv, null);
				
			}
		});
	
	threeEt.addTextChangedListener(new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			isShowClearView(s.length(), threeClearIv, null);
			
		}
	});
	fourEt.addTextChangedListener(new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			isShowClearView(s.length(), fourClearIv, null);
			
		}
	});
	
	fiveEt.addTextChangedListener(new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			isShowClearView(s.length(), fiveClearIv, null);
			
		}
	});
		
		// Focus changes go to onFocusChange, which also updates the clear icons.
		firEt.setOnFocusChangeListener(this);
		secondEt.setOnFocusChangeListener(this);
		threeEt.setOnFocusChangeListener(this);
		fourEt.setOnFocusChangeListener(this);
		fiveEt.setOnFocusChangeListener(this);
		
		//注册自动获取短信验证码广播接收者
		registerSmsBroadcastReceiver();
		
		// Reports the page event with an empty map when the screen opens.
		Map<String,String> map = new HashMap<String, String>();
		Util.wTEvent(map, "密码重置", "mimachongzhi");
	}
	
	@Override
	public void doTitleBtnEvent(View view) {
		switch (view.getId()) {
		case R.id.title_btn_back:
			finish();
			break;
		}
	}
	
	@Override
	public void onClick(View view) {
		// The map stays empty for the clear-icon clicks, and wTEvent is still called for them
		// after the switch.
		Map<String,String> map = new HashMap<String, String>();
		switch (view.getId()) {
		case R.id.confirm_btn://确定
			//执行密码修改
			dealSettingPwd();
			map.put("WT.event", "确认");
			break;
		case R.id.afresh_ver_num://重新获取短信验证码
			dealGetVerCode();
			map.put("WT.event", "获取短信验证码");
			break;
		case R.id.fir_clear_iv:
			firEt.setText("");
			break;
		case R.id.sec_clear_iv:
			secondEt.setText("");
			break;
		case R.id.three_clear_iv:
			threeEt.setText("");
			break;
		case R.id.four_clear_iv:
			fourEt.setText("");
			break;
		case R.id.five_clear_iv:
			fiveEt.setText("");
			break;
		default:
			break;
		}
		Util.wTEvent(map, "密码重置", "mimachongzhi");
	}
	
	/**
	 * 获取验证码
	 */
	private void dealGetVerCode(){
		// Only a minimum length is checked: 10 digits are rejected, but 12 digits would pass.
		String phoneNumberStr = firEt.getText().toString().trim();
		if(TextUtils.isEmpty(phoneNumberStr)){
			tip("手机号码为空，请重新输入！");
			return;
		}else if(phoneNumberStr.length() < 11){
			tip("您输入的手机号码不足11位，请重新输入！");
			return;
		}
		// The request is sent first, and the countdown starts whatever the outcome of that request
		// turns out to be.
		sendSmsCodeReq(phoneNumberStr);
		//通过计时器控制重新获取验证码
		timer = new CountDownTimer(30000, 1000) {
			
			@Override
			public void onTick(long millisUntilFinished) {
				// Integer division truncates, so 29,400 ms remaining is shown as 29s.
				afreshVerNumTv.setText("重新获取("+millisUntilFinished / 1000+"s)");
				afreshVerNumTv.setEnabled(false);
			}
			
			@Override
			public void onFinish() {
				afreshVerNumTv.setText("点击获取");
				afreshVerNumTv.setEnabled(true);
			}
		};
		timer.start();
	}
	
	/**
	 * 请求短信获取接口
	 * @param phoneNumberStr
	 */
	private void sendSmsCodeReq(String phoneNumberStr){
		// Only the @1 marker exists here; the phone number is passed to HttpUtils.replace along
		// with two empty strings.
		String paramStr = "jsonParam=[{\"dynamicURI\":\"/sms\",\"dynamicParameter\":{\"method\":\"sendSmsCode\""
			+",\"mobile\":\"@1\"},\"dynamicDataNodeName\":\"smsPwdLogin\"}]";
		paramStr = HttpUtils.replace(paramStr, phoneNumberStr, "", "");
		HttpRequestClient.postMyServer(this, paramStr,new SmsCodeResolver(mHandler));
	}
	
	/**
	 * 设置密码操作
	 */
	private void dealSettingPwd(){
		// The fields are checked in the order phone, SMS code, ID number, new password, then
		// repeated password. The first failure shows a toast and returns, and nothing is sent.
		String phoneNumberStr = firEt.getText().toString().trim();//手机号
		if(TextUtils.isEmpty(phoneNumberStr)){
			tip("手机号码为空，请重新输入！");
			return;
		}else if(phoneNumberStr.length() < 11){
			tip("您输入的手机号码不足11位，请重新输入！");
			return;
		}
		String smsCodeStr = threeEt.getText().toString().trim();//短信随机密码
		if(TextUtils.isEmpty(smsCodeStr)){
			tip("短信验证码为空，请重新输入！");
			return;
		}
		String certNumberStr = secondEt.getText().toString().trim();//证件号码
		if(TextUtils.isEmpty(certNumberStr)){
			tip("证件号码为空，请重新输入！");
			return;
		}
		String newPwdStr = fourEt.getText().toString().trim();//新的服务密码
		if(TextUtils.isEmpty(newPwdStr)){
			tip("新的服务密码为空，请重新输入！");
			return;
		}else if(newPwdStr.length() < 6){
			tip("您输入的新的服务密码不足6位，请重新输入！");
			return;
		}
		String firNewPwdStr = fiveEt.getText().toString().trim();//再次输入新的服务密码
		if(TextUtils.isEmpty(firNewPwdStr)){
			tip("再次输入的新的服务密码为空，请重新输入！");
			return;
		}else if(firNewPwdStr.length() < 6){
			tip("您再次输入的新的服务密码不足6位，请重新输入！");
			return;
		}else if(!newPwdStr.equals(firNewPwdStr)){
			tip("两次输入的密码不一致，请重新输入！");
			return;
		}
		//请求接口
		sendUpdatePwdReq(phoneNumberStr, certNumberStr, smsCodeStr, newPwdStr);
		//隐藏确定按钮，显示等待布局
		confirmBtn.setVisibility(View.GONE);
		// The waiting layout stays until mHandler receives a message of any kind.
		confingLayout.setVisibility(View.VISIBLE);
		
	}
	
	/**
	 * 请求修改密码接口
	 * @param phoneNumberStr
	 * @param certNumberStr
	 * @param smsCodeStr
	 * @param newPwdStr
	 */
	private void sendUpdatePwdReq(String phoneNumberStr,String certNumberStr,
			String smsCodeStr,String newPwdStr){
		// dealSettingPwd has already made all four values non-empty. If this check ever fails, it
		// returns without sending anything.
		if(TextUtils.isEmpty(phoneNumberStr)||TextUtils.isEmpty(certNumberStr)
				||TextUtils.isEmpty(smsCodeStr)||TextUtils.isEmpty(newPwdStr)){
			return ;
		}
		try {
			// The new password, ID number and phone number are each encoded as UTF-8 bytes,
			// DES-encoded through EncryptGZipUtils.desEncode, and then Base64-encoded. The SMS
			// code is sent as typed.
			newPwdStr = Base64.encode(EncryptGZipUtils.desEncode("DES_KEY_PLACEHOLDER", newPwdStr.getBytes("UTF-8")));
			certNumberStr = Base64.encode(EncryptGZipUtils.desEncode("DES_KEY_PLACEHOLDER", certNumberStr.getBytes("UTF-8")));
			phoneNumberStr = Base64.encode(EncryptGZipUtils.desEncode("DES_KEY_PLACEHOLDER", phoneNumberStr.getBytes("UTF-8")));
			String	paramStr = "jsonParam=[{\"dynamicURI\":\"/pwdModify\",\"dynamicParameter\":{\"method\":\"resetPwdN\""
						+",\"mobile\":\"@1\",\"busiNum\":\"@2\",\"newPwd\":\"@3\",\"psptTypeCode\":\"@4\",\"psptId\":\"@5\""
						+",\"smsCode\":\"@6\"},\"dynamicDataNodeName\":\"smsPwdLogin\"}]";
			// The arguments follow the markers @1 to @6: mobile is the phone number, busiNum is
			// empty, newPwd is the password, psptTypeCode is empty, psptId is the ID number and
			// smsCode is the code.
			paramStr = HttpUtils.replace(paramStr, phoneNumberStr, "", newPwdStr,"",certNumberStr,smsCodeStr);
			HttpRequestClient.postMyServer(this, paramStr,new ResetPwdResolver(mHandler));
		} catch (UnsupportedEncodingException e) {
			// Only logged. No request is made and mHandler receives no message.
			MyLog.e(tag, "手机密码加密失败!");
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back closes this screen directly and consumes the key.
		case KeyEvent.KEYCODE_BACK:
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 停止计时器
	 */
	private void stopTimer(){
		// The null check makes this a no-op when no code was ever requested, and the resend button
		// is re-enabled whenever a countdown is cancelled.
		if(timer != null){
			timer.cancel();
			timer = null;
			afreshVerNumTv.setEnabled(true);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling the countdown here keeps onTick and onFinish from changing the button after
		// the screen is gone.
		stopTimer();
		unRegisterSmsReceiver();
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch(v.getId()){
		case R.id.edit_fir:
			isShowClearView(hasFocus, firClearIv, firEt);
			break;
		case R.id.edit_sec:
			isShowClearView(hasFocus, secClearIv, secondEt);
			break;
		case R.id.edit_three:
			isShowClearView(hasFocus, threeClearIv, secondEt);
			break;
		case R.id.edit_four:
			isShowClearView(hasFocus, fourClearIv, secondEt);
			break;
		case R.id.edit_five:
			isShowClearView(hasFocus, fiveClearIv, secondEt);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 注册自动获取短信验证码广播接收者
	 */
	public void registerSmsBroadcastReceiver(){
		IntentFilter intentFilter = new IntentFilter();
		// Listens for incoming SMS broadcasts. The highest priority puts this receiver first among
		// ordered receivers of that broadcast.
		intentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
		intentFilter.setPriority(Integer.MAX_VALUE);
		// An existing receiver instance is reused instead of building a new one.
		if(autoMessageReceiver == null){
			autoMessageReceiver = new AutoMessageReceiver(mHandler);
		}
		registerReceiver(autoMessageReceiver, intentFilter);
	}
	/**
	 * 取消注册自动获取短信验证码广播接收者
	 */
	public void unRegisterSmsReceiver(){
		// The null guard and the reset to null make a second call do nothing.
		if(autoMessageReceiver != null){
			unregisterReceiver(autoMessageReceiver);
			autoMessageReceiver = null;
		}
	}
	
}
