/*
 * Turns the password-login response into a UserBean and posts it to the handler. The handler
 * receives LOGIN_JSON_VALUE on resultCode "1", LOGIN_ERROR_CODE otherwise, and NET_ERR on
 * transport failure. On success, the bean and pwdLogin_node are first passed to
 * LoginLogic.resolverLoginReq, so the receiver gets the bean only after that call has run.
 */
package com.valvalio.ech.woxin.ui.parse;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.logic.login.LoginLogic;
import com.valvalio.ech.woxin.model.UserBean;
import com.valvalio.ech.woxin.utils.DialogUtil;
import com.valvalio.ech.woxin.utils.JsonUtils;
import com.valvalio.ech.woxin.utils.MyLog;

import org.json.JSONObject;

/**
 * 密码登录时， 返回的json数据解析类
 */

public class LoginJsonResolver extends
		HttpJsonResolver<JSONObject> {

	private static final String tag = "LoginJsonResolver";

    /**
     * 点击的取消按钮
     */ 
  	  @Override
  	  public void onCancel() {
  		  // After the base cancel handling, the inherited httpDialog is dismissed.
  		  super.onCancel();
  		  DialogUtil.dismiss(httpDialog);
  	  }
  	  
	public LoginJsonResolver(Handler handler) {
		super(handler);
	}
	
	public LoginJsonResolver(Handler handler, Context  context)
	{
	    super (handler,context);
	}

	@Override
	public void onResponseSuccess(JSONObject result) {
		if (result != null) {
			MyLog.d("ssoLogin", "jsonObject =" + result);
			UserBean userBean = new UserBean();
			JSONObject pwdLoginNode = JsonUtils.getJSONObject(result,"pwdLogin_node");
			
			if (pwdLoginNode != null ) {
				String errorMessage =  JsonUtils.getString(pwdLoginNode,"errorMessage");
				if (!TextUtils.isEmpty(errorMessage)) {
					userBean.setErrorMessage(errorMessage);
				}
				String errorCode = JsonUtils.getString(pwdLoginNode,"errorCode");
				// A non-numeric errorCode is logged and left unset on the bean instead of aborting
				// the parse.
				if (!TextUtils.isEmpty(errorCode)){
					try {
						userBean.setErrorCode(Integer.parseInt(errorCode));
					} catch (NumberFormatException en) {
						MyLog.e(tag, en.toString());
					}

				}
				String resultCode =  JsonUtils.getString(pwdLoginNode,"resultCode");

				if (!TextUtils.isEmpty(resultCode) && "1".equals(resultCode)) {
					
					LoginLogic.resolverLoginReq(userBean, pwdLoginNode);
					handler.sendMessage (handler.obtainMessage (LOGIN_JSON_VALUE, userBean));
					return;
					
				}
				// A failure with an errorMessage sends the bean, so the receiver can read the
				// server text and code. Without one, control falls through to the bare
				// LOGIN_ERROR_CODE below, which has a null obj.
				if (!TextUtils.isEmpty(errorMessage) ) {
					handler.sendMessage (handler.obtainMessage (LOGIN_ERROR_CODE, userBean));
					return;
				}
				

			}
		}

		handler.sendEmptyMessage (LOGIN_ERROR_CODE);

	}


	public static final int WEAK_PWD_ERROR = -30004;
	public static final int ZHU_XIAO_ERROR = -9304; // 当前用户已经注销。"

	public static final int LOGIN_ERROR_CODE = 5557;

	public static final int LOGIN_JSON_VALUE = 11115;

	@Override
	public void onResponseFailed(int errorCode, String content, Throwable error) {
		// The raw response text, when present, is passed as obj of NET_ERR.
		if (!TextUtils.isEmpty(content)) {
			
			handler.sendMessage(handler.obtainMessage(NET_ERR, content));
		} else {
			handler.sendMessage(handler.obtainMessage(NET_ERR));
		}
		MyLog.d("ssoLogin", "responseString =" + content);

	}

}
