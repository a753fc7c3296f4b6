/*
 * Builds the bindPayMsisdn request, which binds a payment phone number using a verification code.
 * setRequestParams copies the number, the code and a header map out of a Bundle. getParamsBody
 * then wraps the number and code in a BindPayMsisdnReq XML body, and the superclass handles the
 * rest of the request. Equality and hashing look only at the number and the code.
 */
package com.obletec.sdk.migureader.paybumberbind;

import android.os.Bundle;

import com.obletec.mgsdk.network.base.RequestResultListener;
import com.obletec.mgsdk.network.presenter.ObleTecXmlPresenter;

import java.util.HashMap;

/**
 * @desc 绑定支付手机号接口类
 * 
 */
public class BindPayMsisdnPresenter extends ObleTecXmlPresenter {

	private static final long serialVersionUID = 1L;
	
	public String payMsisdn;
	
	public String verifyCode;
	
	public HashMap<String, String> mHeaders;
	
	/**
	 * @desc 创建绑定支付手机号请求对象
	 * @param tag
	 * @param respCls
	 */
	public BindPayMsisdnPresenter(int tag, Class<?> respCls) {
		super(tag, respCls);
	}

	public BindPayMsisdnPresenter(int tag, RequestResultListener listener,
			Class<?> cls) {
		super(tag, listener, cls);
	}

	/**
	 * @desc 设置请求参数
	 * @param bundle
	 */
	@Override
	public void setRequestParams(Bundle bundle) {
		// A missing key leaves its field null, and getParamsBody then writes the text null into
		// the XML, since StringBuilder appends null that way.
		payMsisdn = bundle.getString("payMsisdn");
		verifyCode = bundle.getString("verifyCode");
		mHeaders = (HashMap<String, String>) bundle.getSerializable("hesders");
	}
	
	@Override
	public String getReqName() {
		return "bindPayMsisdn";
	}
	
	/**
	 * @desc 获得请求参数
	 * @return
	 */
	@Override
	public String getParamsBody() {
		StringBuilder strBuilder = new StringBuilder();
		strBuilder.append("<Request>").append("<BindPayMsisdnReq>");
		// Values are inserted as they are, with no XML escaping.
		strBuilder.append("<payMsisdn>").append(payMsisdn).append("</payMsisdn>");
		strBuilder.append("<verifyCode>").append(verifyCode).append("</verifyCode>");
		strBuilder.append("</BindPayMsisdnReq>").append("</Request>");
		return strBuilder.toString();
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Uses the usual 31-multiplier scheme over the same two fields that equals compares, so
		// equal presenters hash alike and mHeaders plays no part.
		result = prime * result + ((payMsisdn == null) ? 0 : payMsisdn.hashCode());
		result = prime * result + ((verifyCode == null) ? 0 : verifyCode.hashCode());
		return result;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Comparing getClass rather than using instanceof means an instance of a subclass never
		// equals an instance of this class.
		if (getClass() != obj.getClass())
			return false;
		BindPayMsisdnPresenter other = (BindPayMsisdnPresenter) obj;
		if (payMsisdn == null) {
			if (other.payMsisdn != null)
				return false;
		} else if (!payMsisdn.equals(other.payMsisdn))
			return false;
		if (verifyCode == null) {
			if (other.verifyCode != null)
				return false;
		} else if (!verifyCode.equals(other.verifyCode))
			return false;
		return true;
	}

	@Override
	public String getRequestURL() {
		return null;
	}
}
