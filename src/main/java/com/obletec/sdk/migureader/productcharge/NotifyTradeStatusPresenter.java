/*
 * Sends a NotifyTradeStatus request whose XML body carries a payment id, a pay result and a
 * service pay type read from a Bundle. servicePayType is nested inside extensionInfo.
 * setRequestParams must run first, because getParamsBody reads the fields it sets. The int
 * constants are result codes for callers to compare against, and this class does not use them
 * itself.
 */
package com.obletec.sdk.migureader.productcharge;

import android.os.Bundle;

import com.obletec.mgsdk.network.base.RequestResultListener;
import com.obletec.mgsdk.network.presenter.ObleTecXmlPresenter;

import java.util.HashMap;

/**
 * 通知cp校验sdk返回的支付状态
 */
public class NotifyTradeStatusPresenter extends ObleTecXmlPresenter {
	private static final long serialVersionUID = 1L;
	public String paymentID;
	public String payResult;
	public String servicePayType;
	public final static int SUCCESS = 0; // 共同错误码，成功
	public final static int INVALID_PARAMETER = 2006;// 参数错误
	public final static int SERVER_INTERNAL_ERROR = 3999; // 服务器内部错误

	public NotifyTradeStatusPresenter(int rspType, Class<?> rspCls) {
		super(rspType, rspCls);
	}

	public NotifyTradeStatusPresenter(int rspType,
			RequestResultListener rspListener, Class<?> rspCls) {
		super(rspType, rspListener, rspCls);
	}

	@Override
	public void setRequestParams(Bundle bundle) {
		paymentID = bundle.getString("paymentID");
		payResult = bundle.getString("payResult");
		servicePayType = bundle.getString("servicePayType");
	    // Replaces the inherited mHeaders map with the Bundle's "hesders" entry instead of merging
	    // into it. If that entry is absent, mHeaders becomes null.
	    mHeaders = (HashMap<String, String>) bundle.getSerializable("hesders");
	}

	@Override
	public String getParamsBody() {
		// A field that was never set appears in the body as the text "null", because concatenation
		// converts null that way.
		String paramsBuilder = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
				+ "<Request>" + "<NotifyTradeStatusReq>" + "<paymentID>"
				+ paymentID + "</paymentID>" + "<payResult>" + payResult
				+ "</payResult>" + "<extensionInfo>" + "<servicePayType>"
				+ servicePayType + "</servicePayType>"
				+ "</extensionInfo>" + "</NotifyTradeStatusReq>"
				+ "</Request>";
		return paramsBuilder.toString();
	}

	@Override
	public String getReqName() {
		return "NotifyTradeStatus";
	}

}
