/*
 * Declares the SDK's public entry object, whose methods other than the constructor are all native.
 * Every public method takes a TokenListener except useAndUp, setDefaultUI and startGetSmsCode. An
 * instance keeps the state those native calls share: the Context, app and pass ids, an ISsoService
 * reference, an IPCCallback, a ServiceConnection, the listener, the caller package name and
 * several boolean flags.
 */
package com.cmcc.hysso.sdk.auth;

import android.content.Context;
import android.content.ServiceConnection;
import android.os.Bundle;

import com.ali.fixHelper;
import com.cmcc.hysso.service.IPCCallback;
import com.cmcc.hysso.service.ISsoService;

import org.json.JSONObject;

/**
 * Class for Auth end user's phone number by token.<br>
 * API for developer
 * 
 */
public class AuthnHelper {

	/**
	 * mIService, mCallback, mListener, mServiceConnection and the id strings are not set by the
	 * constructor, so they start null; Java code added here must not assume they are non-null.
	 */
	private ISsoService mIService;
	private String mAppid, mPassId;
	private IPCCallback mCallback;
	private String mCurrentAppPkgName;
	/**
	 * All boolean flags start false. The constructor assigns isCheckAppSignOk false explicitly,
	 * and the others keep the Java default.
	 */
	private boolean isRunning;
	private boolean isCheckAppSignOk;
	private boolean mIsDefaultUI;
	private boolean mIsTest;
	/**
	 * mListener and mContext are public and non-final, so code outside the class can read or
	 * replace them at any time.
	 */
	public TokenListener mListener;
	public Context mContext;
	private boolean useAndUp;
	private ServiceConnection mServiceConnection;
	private static final String CMCC_SSO_SDK_VERION = "HYIDMP-ANDROIDV1.7.0_SDK_Release";

	// registers the hot-fix implementations of the native methods below
	static {
		// Class initialization runs this block once, before the constructor's first use completes,
		// so it precedes every call to the instance methods below.
		fixHelper.fixfunc(new int[]{8147, 8148, 8149, 8150, 8151, 8152, 8153, 8154, 8155, 8156, 8157, 8158, 8159, 8160,
				8161, 8162, 8163, 8164, 8165, 8166, 8167, 8168, 8169, 8170, 8171, 8172, 8173, 8174, 8175});
	}

	/**
	 * using the following to init AuthnHelper. <br>
	 * Context mContext;<br>
	 * AuthnHelper mAuthnHelper = new AuthnHelper(mContext);
	 * 
	 * @param context
	 *            a Context
	 */
	public AuthnHelper(Context context) {
		// The Context is stored as given, without a null check; a null is kept until some method
		// reads it.
		mContext = context;
		isCheckAppSignOk = false;
	}

	public native void useAndUp(boolean isUse);

	public native void setDefaultUI(boolean isDefaultUI);

	private native void requestService(Bundle callerBundle, IPCCallback callback);

	public native void getAccessToken(String appId, String passId, String nonce,
			String signCode, TokenListener listener);

	public native void getAccessTokenByCondition(String appId, String passId,
			int option, String nonce, String signCode, TokenListener listener);

	public native void getAppPassword(String appId, String passId, String nonce,
			String signCode, TokenListener listener);

	public native void getAppPasswordByCondition(String appId, String passId,
			int option, String nonce, String signCode, TokenListener listener);

	public native void resetPassword(String mobilePhone, String appId, String nonce,
			String signCode, String appPwd, TokenListener listener);

	public native void resetPwdForRandom(String mobilePhone, String appId,
			String clientId, String signCode, String appPwd,
			TokenListener listener);

	public native void changePassword(String mobilePhone, String appId,
			String oldPwd, String signCode, String newPwd,
			TokenListener listener);

	public native void changeAccount(String mobilePhone, TokenListener listener);

	public native void getAccountList(String mobilePhone, String appId,
			TokenListener listener);

	public native void cleanSSO(TokenListener listener);

	public native void selectSimLogin(int option, long simId, TokenListener listener);

	public native void registerUser(String mobilePhone, String appId,
			String appPassword, String userName, String email,
			TokenListener listener);

	public native void registerForRandom(String mobilePhone, String appId,
			String clientId, String userName, String email,
			TokenListener listener);

	public native void getAppSecret(String mobilePhone, String appId,
			String appPassword, TokenListener listener);

	public native void checkSmsCode(String smsCode, String mobilePhone, String appId,
			String appPwd, String code, TokenListener listener);

	public native void getSmsCode(String mobilePhone, String appId, String clientId,
			String code, TokenListener listener);

	public native void startGetSmsCode(Bundle bundle);

	private native void procCheckApp(Bundle bundle, String appId,
			String sign, int initCode);

	private native void startGetToken(String mobilePhone, String appId,
			String appPwd, String clientIdcode, String clientId,
			TokenListener listener);

	private native void startGetTokenByCondition(String appId, String passId,
			int option, String nonce, String signCode, String name,
			TokenListener listener);

	private native void callbackToApp(JSONObject errorJo);

	private native boolean checkListener(TokenListener listener);

	private native boolean checkRunning();

	private native boolean checkAppKeyId(String appId, String clientId);

	private native void startGetAppSecret(String mobilePhone,
			String appId, String sign, TokenListener listener);

}
