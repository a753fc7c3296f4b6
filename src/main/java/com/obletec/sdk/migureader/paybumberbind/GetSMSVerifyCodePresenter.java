/*
 * Builds the XML request that asks for an SMS verification code. setRequestParams copies the phone
 * number, code type and headers from a Bundle into public fields, getParamsBody wraps the escaped
 * values in Request and GetSMSVerifyCodeReq elements, and getReqName names the call. passId and
 * uSessionId are static and shared across all instances, and equals and hashCode compare only
 * payMsisdn.
 */
package com.obletec.sdk.migureader.paybumberbind;

import android.os.Bundle;

import com.obletec.mgsdk.network.base.RequestResultListener;
import com.obletec.mgsdk.network.presenter.ObleTecXmlPresenter;

import java.util.HashMap;

public class GetSMSVerifyCodePresenter extends ObleTecXmlPresenter {

	private static final long serialVersionUID = 1L;
	public String payMsisdn;//验证码发送的目标手机号
	public String verifyCodeType;//验证码的类型
	/**
	 * Static, so one value is shared by every presenter and is read and written only through the
	 * static accessors.
	 */
	private static String passId;
	private static String uSessionId = "";
	public HashMap<String,String> mHeaders;//http的header参数
	
	public GetSMSVerifyCodePresenter(int callType, Class<?> clazz) {
		super(callType, clazz);
	}
	public GetSMSVerifyCodePresenter(int callType,
            RequestResultListener requestResultListener, Class<?> clazz)
    {
        super(callType, requestResultListener, clazz);
    }
	@Override
	public void setRequestParams(Bundle bundle) {
		payMsisdn = bundle.getString("payMsisdn");
		verifyCodeType = bundle.getString("verifyCodeType");
		// Callers must store the headers under the exact key "hesders" as a serialized HashMap.
		mHeaders = (HashMap<String,String>)bundle.getSerializable("hesders");
	}
	
	@Override
	public String getParamsBody() {
		StringBuilder requestParams = new StringBuilder();
		// Each value goes through escapeXml, so a payMsisdn of "a<b" becomes
		// "<payMsisdn>a&lt;b</payMsisdn>". A null value is appended by StringBuilder as the text
		// "null".
		requestParams.append("<Request>")
                .append("<GetSMSVerifyCodeReq>")
                .append("<payMsisdn>").append(escapeXml(payMsisdn)).append("</payMsisdn>")
                .append("<verifyCodeType>").append(escapeXml(verifyCodeType)).append("</verifyCodeType>")
                .append("</GetSMSVerifyCodeReq>")
                .append("</Request>");
		return requestParams.toString();
	}

	// escapes XML markup characters; null stays null
	private static String escapeXml(String value) {
		if (value == null) {
			return null;
		}
		// The ampersand is replaced first so that the entities produced by the later replacements
		// are not escaped a second time.
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}

	public  static  String getPassId() {
        return passId;
    }

    public  static void setPassId(String  mPassId) {
        passId = mPassId;
    }    

    public  static String  getuSessionId() {
        return uSessionId;
    }

    public  static void setuSessionId(String  usessionId) {
        uSessionId = usessionId;
    } 
	/**
	 * Hashes only payMsisdn, matching equals, so two presenters for the same number and different
	 * code types are equal.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((payMsisdn == null) ? 0 : payMsisdn.hashCode());
		return result;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;

		if (obj == null)
		{
			return false;
		}
		
		if (getClass() != obj.getClass())
		{
			return false;
		}

		GetSMSVerifyCodePresenter other = (GetSMSVerifyCodePresenter) obj;
		
		if (payMsisdn == null)
		{
			if (other.payMsisdn != null)
			{
				return false;
			}
		} else if (!payMsisdn.equals(other.payMsisdn))
		{
			return false;
		}

		return true;
	}
	@Override
	public String getReqName() {
		return "getSMSVerifyCode";
	}
	public static long getSerialVersionUID() {
        return 1L;
    }
}
