/*
 * Builds the subscribeContent request. setRequestParams copies the Bundle into fields, resets the
 * per-request counters and takes the header map from the Bundle. getRequestURL turns the set
 * fields into a query string whose first "&" becomes "?", and addCustomHeaders adds one fixed
 * header to that map. Parsing is left to the base class.
 */
package com.obletec.sdk.migureader.productcharge;

import android.os.Bundle;

import com.obletec.mgreadsdkbase.utils.StringUtil;
import com.obletec.mgsdk.network.base.RequestResultListener;
import com.obletec.mgsdk.network.presenter.ObleTecXmlPresenter;
import com.obletec.sdk.migureader.model.ChargeConstants;

import java.util.HashMap;

/**
 * @brief 订购消息Presenter
 * 
 */
public class SubscribeContentPresenter extends ObleTecXmlPresenter
{
	private static final long serialVersionUID = 1L;

	public SubscribeContentPresenter(int requestType,
            RequestResultListener resultListener, Class<?> classInstance)
    {
	    super(requestType, resultListener, classInstance);
    }
	
	/**
	 * Variant that takes no result listener.
	 */
	public SubscribeContentPresenter( int requestType, Class<?> classInstance)
    {
	    super( requestType, classInstance);
    }

	public String productId;
	public String contentId;
	public String chapterId;
	public String fascicleId;
	public String catalogId;
	public int counter;
	public String simsi;
	public String stoken;
	public String verifyCode;
	/** 支付渠道 */
	public String supportPayType;
	public String continuousToken;
	/**
	 * -1 means not set; setRequestParams restores it, so count is sent only when set afterwards.
	 */
	public int count;
	
	//权益相关参数
	private String userEquity;
	private String isCommonTicket;

	@Override
	public void setRequestParams(Bundle paramsMap)
	{
		productId = paramsMap.getString("productId");
		contentId = paramsMap.getString("contentId");
		chapterId = paramsMap.getString("chapterId");
		fascicleId = paramsMap.getString("fascicleId");
		catalogId = paramsMap.getString("catalogId");
		String supportPayTypeParam  = paramsMap.getString("payType");
		continuousToken = paramsMap.getString("continuousToken");
		supportPayType = ChargeConstants.getSupportPayType(supportPayTypeParam);

		counter = 0;
		simsi = null;
		stoken = null;
		count = -1;
		//权益
		userEquity = paramsMap.getString("userEquity");
		isCommonTicket = paramsMap.getString("isCommonTicket","0");
		//heads
		mHeaders = (HashMap<String, String>)paramsMap.getSerializable("hesders");
	}

	@Override
	public String getRequestURL()
	{
		// No parameter is always added, so if every field is null or empty the result is "" and
		// replaceFirst changes nothing; values are not URL-encoded.
		String requestUrl = new String("");
		if (productId != null)
		{
			requestUrl += "&productId=" + productId;
		}
		if (contentId != null)
		{
			requestUrl += "&contentId=" + contentId;
		}
		if (chapterId != null)
		{
			requestUrl += "&chapterId=" + chapterId;
		}
		if (fascicleId != null)
		{
			requestUrl += "&fascicleId=" + fascicleId;
		}
		if (catalogId != null)
		{
			requestUrl += "&catalogId=" + catalogId;
		}
		if (count != -1) {
			requestUrl += "&count=" + count;
		}
		// verifyCode is sent only together with simsi and stoken; if it is still null, it is
		// appended as the text "null".
		if (simsi != null && stoken != null)
		{
			requestUrl += "&counter=" + counter;
			requestUrl += "&simsi=" + simsi;
			requestUrl += "&stoken=" + stoken;
			requestUrl += "&verifyCode=" + verifyCode;
		}
		if (continuousToken != null) {
			requestUrl += "&continuousToken=" + continuousToken;
		}
		if(!StringUtil.isNullOrEmpty(supportPayType)){
			requestUrl += "&supportPayType=" + supportPayType;
		}
		// The userEquity field is sent under the key useEquity.
		if(!StringUtil.isNullOrEmpty(userEquity)){
			requestUrl+="&useEquity="+userEquity;
		}
		if(!StringUtil.isNullOrEmpty(isCommonTicket)){
			requestUrl +="&isCommonTicket="+isCommonTicket;
		}


		return requestUrl.replaceFirst("&", "?");
	}

	@Override
	public void addCustomHeaders()
	{
		super.addCustomHeaders();
		// Adds a fixed product id header to the map taken from the Bundle, after the base class
		// headers.
		mHeaders.put("x-advpay-productid", "001");
	}

	@Override
	public Object getParamsBody() {
		return null;
	}

	@Override
	public String getReqName()
	{
		return "subscribeContent";
	}

	@Override
	public int getRequestType() {
		return 0;
	}

}
