/*
 * Base for requests posted to the portal API as XML. It adds a large set of device, channel and
 * login headers and unwraps <Response> envelopes before passing text to the shared success path.
 * Byte responses enter through the byte[] callbacks, which decompress with NetWorkUtils (unless
 * setIsUncompress(false)) or decode as UTF-8, then hand off to the String callbacks. Login headers
 * depend on whether the module manager reports a login and on the action name: authenticate4 uses
 * fixed placeholder user ids and clears cltk and the cookie, while other actions send an encrypted
 * account or guest id.
 */
package com.obletec.mgsdk.network.presenter;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.VolleyError;
import com.obletec.mgprotocol.MiguModuleServiceManager;
import com.obletec.mgreadsdkbase.preference.LoginPreferences;
import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.mgreadsdkbase.utils.PhoneState;
import com.obletec.mgreadsdkbase.utils.StringUtil;
import com.obletec.mgsdk.network.base.ObleTecBPlusCPresenter;
import com.obletec.mgsdk.network.base.CM_ProxyType;
import com.obletec.mgsdk.network.base.NetState;
import com.obletec.mgsdk.network.base.NetWorkManager;
import com.obletec.mgsdk.network.base.RequestResultListener;
import com.obletec.mgsdk.network.base.config.MgSdkAppInfo;
import com.obletec.mgsdk.network.base.config.RequestConfig;
import com.obletec.mgsdk.network.presenter.util.XML;
import com.obletec.mgsdk.network.utils.NetWorkUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.Calendar;
import java.util.Map;

public abstract class ObleTecXmlPresenter extends ObleTecBPlusCPresenter {

	private static final String TAG = "ObleTecXmlPresenter";

	/**
	 * Shared source of the four-digit random value passed to LoginPreferences.getLtk.
	 */
	private static final SecureRandom RANDOM = new SecureRandom();

	/**
	 * The response pair below is stripped from success text by removeRspHeaderAndTail.
	 */
	protected static final String REQUEST_COMMON_HEADER = "<Request>";
	protected static final String REQUEST_COMMON_TAIL = "</Request>";
	protected static final String RESPONSE_COMMON_HEADER = "<Response>";
	protected static final String RESPONSE_COMMON_TAIL = "</Response>";
	protected static final boolean IS_SUPPORT_RTF = true;

	/**
	 * Charset used to turn response bytes into text, whether or not they were compressed.
	 */
	private static String ENCODING = "UTF-8";

	/**
	 * When true (the default), success text has its <Response> wrapper removed before it reaches
	 * the base class.
	 */
	private boolean mIsRemoveRspRequest = true;

	/** 判断是否需要解压缩 **/
	private boolean mIsUncompress = true;
	/**
	 * Set once by getRequestSequence and reused for the life of this presenter.
	 */
	private String mRequestSequence = null;

	/**
	 * Static cache: the version name is read once and then shared by every XML presenter.
	 */
	private static String recmdVersion = null;

	public ObleTecXmlPresenter(int requestType, RequestResultListener listener, Class<?> resultClass) {
		super(requestType, listener, resultClass);
	}

	public ObleTecXmlPresenter(int requestType, Class<?> resultClass) {
		// Passes a null listener; while mRequestResultListener is null, the String success
		// callbacks return without doing anything.
		this(requestType, null, resultClass);
	}

	public byte[] getPostByteArrayEntity() {
		return null;
	}

	@Override
    public void onSuccessCallBack(Map<String, String> headerMap, Object responseString) {
        // Nothing is stripped or forwarded without a listener. A null response becomes "" rather
        // than null, so the base class always gets a String.
        if (mRequestResultListener == null)
            return;
        String rspXmlains = "";
        if (null != responseString) {
            rspXmlains = responseString.toString();
            if (getIsRemoveRspRequest()) {
                // For example, "<Response><a/></Response>" becomes "<a/>".
                rspXmlains = removeRspHeaderAndTail(rspXmlains);
            }
        }

        // The stripped text goes to the base success handler, which parses it.
        super.onSuccessCallBack(headerMap, rspXmlains);
    }

	@Override
	public void onSynSuccessCallBack(Map<String, String> headerMap, Object responseString) {
		// Same steps as onSuccessCallBack, but the result is forwarded to the synchronous base
		// path.
		if (mRequestResultListener == null)
			return;
		String rspXmlains = "";
		if (null != responseString) {
			rspXmlains = responseString.toString();
			if (getIsRemoveRspRequest()) {
				rspXmlains = removeRspHeaderAndTail(rspXmlains);
			}
		}

		super.onSynSuccessCallBack(headerMap, rspXmlains);
	}

	public void onSynFailureCallBack(String resultCode, Object error) {
		String errMsg;
		if (error != null && error instanceof VolleyError) {
			errMsg = ((VolleyError) error).getMessage();
		}

		// The error object is not forwarded; the synchronous UI callback always gets null and
		// true.
		callBackToUISync(resultCode, null, true);
	}

    public void onSynSuccessCallBack(Map<String, String> header, byte[] response) {
        try {
            // Bodies are uncompressed unless setIsUncompress(false); on IOException a log is
            // written and the failure callback runs.
            if (mIsUncompress) {
                onSynSuccessCallBack(header,NetWorkUtils.uncompressToString(response, ENCODING));
            } else {
                onSynSuccessCallBack(header, new String(response, ENCODING));
            }
        } catch (IOException e) {
            NLog.e(TAG, "onSynSuccessCallBack is exception:"
                    + e.getMessage());
            onSynFailureCallBack(null, e);
        }
    }

	public void onSuccessCallBack(Map<String, String> header, byte[] response) {
		try {
			// Decodes the bytes and then reuses the String overload, which strips the wrapper. A
			// decode IOException goes to onFailureCallBack with a null code.
			if (mIsUncompress) {
				onSuccessCallBack(header,NetWorkUtils.uncompressToString(response, ENCODING));
			} else {
				onSuccessCallBack(header, new String(response, ENCODING));
			}
		} catch (IOException e) {
			NLog.e(TAG, "onSuccessCallBack is exception:"
					+ e.getMessage());
			onFailureCallBack(null, e);
		}
	}

	protected String removeRspHeaderAndTail(String xmlains) {
		// replaceFirst takes a regex, but "<Response>" has no special characters, so it matches
		// literally and only its first occurrence is removed. replace removes every "</Response>".
		xmlains = xmlains.replaceFirst(RESPONSE_COMMON_HEADER, "");
		xmlains = xmlains.replace(RESPONSE_COMMON_TAIL, "");
		return xmlains;
	}

	@Override
	public void onFailureCallBack(String resultCode, Object error) {
		String errMsg;
		// Only VolleyError messages are logged. The error itself is not passed on; the UI callback
		// gets null and true.
		if (error != null && error instanceof VolleyError) {

			errMsg = ((VolleyError) error).getMessage();
			NLog.e("RequestResultListener", "requestType=" + mRequestType + " resultCode:" + resultCode + " errMsg:" + errMsg);
		}

		callBackToUI(resultCode, null, true);
	}

	@Override
	public Object parseSuccessResult(Map<String, String> mHeaders, String rspResult) {
		return super.parseSuccessResult(mHeaders, rspResult);
	}

	@Override
	public Object parseResultToBean(String results, Class<?> resultClass) {
		// Bean conversion uses NetWorkManager's XML parser, which receives this presenter as well.
		return NetWorkManager.getInstance().parseXmlResultToBean(results, resultClass, this);
	}

	@Override
	public void addDefaultHeader() {
		// Order matters: base headers come first, then login headers keyed by the action name,
		// then fixed values, and finally the authenticate4 and guest overrides. Each later put
		// wins over an earlier one.
		super.addDefaultHeader();

		addLoginTypeHeader(mHeaders, getReqName());

		mHeaders.put("Action", getReqName());
		// The version is looked up only while the static cache is empty, so later presenters skip
		// the lookup.
		if (StringUtil.isNullOrEmpty(recmdVersion)) {
			recmdVersion = MgSdkAppInfo.getVersionName();
		}
		mHeaders.put("recmd_version", recmdVersion);
		mHeaders.put("feeType", "4");

		// The msisdn is filled from the account name only when empty. For authenticate4,
		// addLoginTypeHeader leaves it "", so it gets the encrypted account name here and is
		// cleared again below only when the login type is "6".
		if (!StringUtil.isNullOrEmpty(LoginPreferences.getAccountName())) {
			if (StringUtil.isNullOrEmpty(mHeaders.get("x-obletec-msisdn"))) {
				String accountName = LoginPreferences.getAccountName();
				mHeaders.put("x-obletec-msisdn", PhoneState.Instance().encryptTool(accountName));
			}
		}

        CM_ProxyType proxyType = NetState.getInstance().getProxyType();
		// Only mobile and Wi-Fi set x-up-bear-type; any other proxy type leaves it absent.
		switch (proxyType) {
		case MOBILE_NET:
			mHeaders.put("x-up-bear-type", "CMNET");
			break;
		case WIFI:
			mHeaders.put("x-up-bear-type", "WLAN");
			break;
		default:
			break;
		}

		// 客户端代理协议   Identity为用户身份
		if (mHeaders.containsKey("user-id")) {
			// On this line, addLoginTypeHeader has set "user-id" only for authenticate4. For other
			// actions, ClientHash is added only if an earlier put supplied user-id, since the
			// fallback is added further down.
			mHeaders.put("ClientHash", MgSdkAppInfo.buildClientHash(mHeaders.get("user-id")));
		}

			try {
				// A NameNotFoundException drops only Client-Agent.
				mHeaders.put("Client-Agent", MgSdkAppInfo.getClientAgent());
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

		mHeaders.put("X-Channel-Code", MgSdkAppInfo.getChannel());
		mHeaders.put("APIVersion", "1.0.0");
        mHeaders.put("encoding-type", "gzip");
		
		mHeaders.put("isSupportGuest", "1");
        mHeaders.put("x-obletec-visit-ft-id", com.obletec.mgreadsdkbase.preference.LoginPreferences.getGuestId());
        mHeaders.put("x-sourceid",  "204001");
        mHeaders.put("x-apptype", "3"); // APP类型
		mHeaders.put("x-osVersion", "Android " + Build.VERSION.RELEASE);
		// 手机品牌
		mHeaders.put("x-brand", Build.MANUFACTURER);
		// 手机型号
		mHeaders.put("x-model", Build.MODEL);

		mHeaders.put("IMSI", "-1");

		mHeaders.put("terminalUniqueId", "-1");
		mHeaders.put("x-tptoken", PhoneState.Instance().getAndroidIDTPToken());
		mHeaders.put("x-tokenid",  "");
		mHeaders.put("x-api-version", "1");

		mHeaders.put("miguVersionFlag", "1");

        //如果没有,那么要把 默认的UID填入进去的
        if (!mHeaders.containsKey("user-id")) {
            // The fallback is used only when nothing earlier set user-id, so ClientHash above
            // never sees this value.
            mHeaders.put("user-id", RequestConfig.getUserId());
        }

		// nextInt(9000)+1000 gives 1000..9999; the same string goes to getLtk and, below, to the
		// "random" header.
		String random = String.valueOf(RANDOM.nextInt(9000) + 1000);
		// authenticate4 sends an empty cltk and removes the stored cookie, and blanks the msisdn
		// as well when its login type is "6".
		if ("authenticate4".equals(mHeaders.get("Action"))) {
			if("6".equals(mHeaders.get("x-obletec-login-type"))){
				mHeaders.put("x-obletec-msisdn", "");
			}
			mHeaders.put("cltk", "");
			NetWorkManager.getInstance().removeCookie();
		} else {
				// For every other action, cltk is set even when getLtk returns an empty value.
				mHeaders.put("cltk", LoginPreferences.getLtk(random));
		}
		// A "random" value already in the map is kept; otherwise one is added only when a token
		// exists.
		if (TextUtils.isEmpty(mHeaders.get("random"))) {
			if (!StringUtil.isNullOrEmpty(LoginPreferences.getLtk(random))) {
				mHeaders.put("random", random);
			}
		}
        // Guest login type "4" replaces the msisdn with the encrypted guest id for every action
        // except getSMSVerifyCode, overriding the account-based value put earlier.
        if("4".equals(mHeaders.get("x-obletec-login-type"))&&!"getSMSVerifyCode".equals(mHeaders.get("Action"))){
            mHeaders.put("x-obletec-msisdn", PhoneState.Instance().encryptTool(LoginPreferences.getGuestId()));
        }
	}


    /**
     * 增加用户类型头参数
     *
     * @param headers 请求头
     * @param identify 校验值
     */
    public static void addLoginTypeHeader(Map<String, String> headers, String identify) {
        // Sets user-id, x-obletec-login-type, x-obletec-msisdn and identityId on the given map,
        // comparing action names without regard to case. For example, not logged in with a
        // non-authenticate4 action gives type "4" and the encrypted guest id.
        int lastLoginType = LoginPreferences.getLastLoginType();

        // The authenticate4 branches are identical in both login states; the states differ only
        // for other actions.
        if(!MiguModuleServiceManager.isLogin()) {
            if ("authenticate4".equalsIgnoreCase(identify)) {
                // A last login type of 4 gives user-id "00001"; any other type gives "00000".
                if (lastLoginType == 4) {
                    headers.put("user-id", "00001");
                } else {
                    headers.put("user-id", "00000");
                }
                if (!headers.containsKey("x-obletec-login-type")) {
                    headers.put("x-obletec-login-type", String.valueOf(6));
                }
                headers.put("x-obletec-msisdn", "");
            } else {
                headers.put("x-obletec-login-type", String.valueOf(4));
                headers.put("x-obletec-msisdn", PhoneState.Instance().encryptTool(LoginPreferences.getGuestId()));
            }
        }else{
            if ("authenticate4".equalsIgnoreCase(identify)) {
                if (lastLoginType == 4) {
                    headers.put("user-id", "00001");
                } else {
                    headers.put("user-id", "00000");
                }
                if (!headers.containsKey("x-obletec-login-type")) {
                    headers.put("x-obletec-login-type", String.valueOf(6));
                }
                headers.put("x-obletec-msisdn", "");
            } else {
                // A logged-in request keeps login type "5" if it is already set; any other value
                // is replaced by "6".
                if (!"5".equals(headers.get("x-obletec-login-type"))) {
                    headers.put("x-obletec-login-type", String.valueOf(6));
                }
                headers.put("x-obletec-msisdn", PhoneState.Instance().encryptTool(LoginPreferences.getAccountName()));
            }
        }

        // getTouristInfo forces type "4" and skips identityId; every other action gets identityId
        // unless the map already has one.
        if ("getTouristInfo".equalsIgnoreCase(identify)) {
            headers.put("x-obletec-login-type", "4");
        } else {
            if (!headers.containsKey("identityId")) {
                headers.put("identityId", PhoneState.Instance().encryptTool(LoginPreferences.getIdentityId()));
            }
        }
    }

	/**
	 * 发送请求
	 * 
	 * @param bundle 请求参数
	 */
	@Override
	public void sendRequest(Bundle bundle) {
		// The parameters are stored before the presenter is handed to the XML send path.
		setRequestParams(bundle);
		NetWorkManager.getInstance().sendXmlRequest(this);
	}

	@Override
	public boolean sendSynRequest(Bundle bundle) {
		setRequestParams(bundle);
		// Stores the parameters, then sends through the synchronous XML path and returns its
		// boolean.
		return NetWorkManager.getInstance().sendSynXmlRequest(getRequestType(), this);
	}

	@Override
	public String getHost() {
		// Built on each call from the current server address, so a changed address applies to the
		// next request; the path suffix is fixed.
		String address = MgSdkAppInfo.getServerAddress() + "/obletec/portalapi";
		Log.i(TAG, "address = " + address);
		return address;
	}

	/**
	 * 重新发送请求
	 */
	@Override
	public void reSendRequest() {
		NetWorkManager.getInstance().sendXmlRequest(this);
	}

	@Override
	public void sendDelayedRequest(Bundle bundle) {
		// The request is queued at once, and the presenter is then also added to NetWorkManager's
		// XML delay list.
		sendRequest(bundle);
		NetWorkManager.getInstance().addToXmlRequestDelayList(this);

	}

	public boolean getIsRemoveRspRequest() {
		return mIsRemoveRspRequest;
	}

	public void setRemoveRspRequest(boolean isRemoveRspRequest) {
		this.mIsRemoveRspRequest = isRemoveRspRequest;
	}

	protected String getRequestSequence() {
		// Stamped with the current time in milliseconds on the first call and returned unchanged
		// afterwards, so every use within one presenter shares a single sequence value.
		if (mRequestSequence == null) {
			Calendar calendar = Calendar.getInstance();
			mRequestSequence = String.valueOf(calendar.getTimeInMillis());
		}
		return mRequestSequence;
	}
	
	public void  sendSynDelayedRequest(Bundle bundle){
	    sendRequest(bundle);
	    // Same as sendDelayedRequest, but the presenter goes to the synchronous delay list.
	    NetWorkManager.getInstance().addToXmlSyncRequestDelayList(this);
	}

    /**
     * 设置是否要解压缩
     * true,uncompress
     * false,not uncompress
     * @param isUncompress 是否要解压缩
     */
    public void setIsUncompress(boolean isUncompress) {
        this.mIsUncompress = isUncompress;
    }

    /**
     * 从文件读取并解析xml
     * @param filename 文件路径
     * @return Doc，失败时为null
     */
	protected XML.Doc getSaxData(String filename) {
		// Returns null when filename is null or when opening or parsing throws. Whenever the
		// stream was opened, it is closed in finally.
		XML.Doc doc = null;
		StringBuilder db_path = null;
		if (filename != null) {
			db_path = new StringBuilder(filename);
		}
		FileInputStream in = null;
		if (db_path != null) {
			try {
				in = new FileInputStream(new File(db_path.toString()));
				XML xml = new XML();
				doc=xml.readXML(in, db_path.toString());

			} catch (Exception e) {
				NLog.e(TAG, "get doc from filename error : " + e.toString());

			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return doc;
	}


    @Override
    public Object parseResponseResult(Object responseObj) {
        // Returns null; this presenter builds no RequestResult here.
        return null;
    }
}
