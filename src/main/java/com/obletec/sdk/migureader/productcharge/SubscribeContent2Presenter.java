/*
 * Builds and parses the subscribeContent2 request. setRequestParams copies the caller's Bundle
 * into fields and clears the counter, simsi and stoken triple. getRequestURL turns the set fields
 * into a query string. parseSuccessResultByCustom picks a parser from the response code and from
 * type, which the caller must set before the response is parsed. Fields are read only when the URL
 * is built, so values set after setRequestParams are sent too.
 */
package com.obletec.sdk.migureader.productcharge;

import android.os.Bundle;

import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.mgreadsdkbase.utils.StringUtil;
import com.obletec.mgsdk.network.base.RequestResultListener;
import com.obletec.mgsdk.network.presenter.ObleTecXmlPresenter;
import com.obletec.sdk.migureader.model.ChargeConstants;
import com.obletec.sdk.migureader.xmlParser.ChapterInfo2Rsp_XMLDataParser;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * @brief 订购消息Presenter
 * 
 */
public class SubscribeContent2Presenter extends ObleTecXmlPresenter
{
	private static final long serialVersionUID = 1L;

	public enum SUBSCRIBE_TYPE{
		BOOK_READER,
		LISTENING_BOOK;
	}
	/**
	 * Selects the parser for successful responses; if it is left null, a success code yields a
	 * null result.
	 */
	public SUBSCRIBE_TYPE type;

	public SubscribeContent2Presenter(int requestType,
			RequestResultListener resultListener, Class<?> classInstance)
	{
		super(requestType, resultListener, classInstance);
	}

	public String productId;
	public String contentId;
	public String chapterId;
	public String fascicleId;
	/** 目录ID */
	public String catalogId;
	/** 自动订购参数 */
	public String fetchRemaining;
	/** 支付类型 */
	public String supportPayType;
	public String continuousToken;
	
	public int counter;
	public String simsi;

	public String stoken;

	public int pageOrder;
	
	//权益，是否首次消费，是否按权单次订购
	private String userEquity;
	private String isFirstExpenses;
	private String isCommonTicket;

	/**
	 * Replaces the inherited listener that receives the parsed result.
	 */
	public void setListener(RequestResultListener listener) {
		this.mRequestResultListener = listener;
	}

	@Override
	public void setRequestParams(Bundle paramsMap) {
		productId = paramsMap.getString("productId");
		contentId = paramsMap.getString("contentId");
		chapterId = paramsMap.getString("chapterId");
		fascicleId = paramsMap.getString("fascicleId");
		catalogId = paramsMap.getString("catalogId");
		// A missing pageOrder reads as 0 and is therefore sent; only an explicit -1 omits it.
		pageOrder = paramsMap.getInt("pageOrder");
		fetchRemaining = paramsMap.getString("fetchRemaining");
		String supportPayTypeParam  = paramsMap.getString("payType");
		continuousToken = paramsMap.getString("continuousToken");
		// The raw payType is mapped through ChargeConstants before it is sent as supportPayType.
		supportPayType = ChargeConstants.getSupportPayType(supportPayTypeParam);
		userEquity = paramsMap.getString("userEquity");
		isFirstExpenses = paramsMap.getString("isFirstExpenses");
		// Defaults to "0" when the key is absent or null, so isCommonTicket is normally always
		// sent.
		isCommonTicket= paramsMap.getString("isCommonTicket","0");

		// Cleared on every call, so counter, simsi and stoken are sent only when both simsi and
		// stoken are set after this method.
		counter = 0;
		simsi = null;
		stoken = null;
	}

	@Override
	protected Object parseSuccessResultByCustom(String responseCode, String resultString)
	{
		// Codes 0, 2017 and 2022 carry chapter content. A listening book is parsed into
		// GetChapterInfoRsp and converted; a book reader response is parsed from its UTF-8 bytes,
		// and on IOException the error is logged and null is returned. The four codes below are
		// parsed as SubscribeContentRsp, and any other code returns null.
		if ("0".equals(responseCode) || "2017".equals(responseCode) || "2022".equals(responseCode))
		{
			Object result = null;
			if(SUBSCRIBE_TYPE.LISTENING_BOOK == type){
				GetChapterInfoRsp getChapterInfoRsp = (GetChapterInfoRsp)parseResultToBean(resultString, GetChapterInfoRsp.class);
				result = ChapterInfoRsp_XMLDataParser.getChapterInfoRsp(getChapterInfoRsp);
			} else if(SUBSCRIBE_TYPE.BOOK_READER == type){
				try {
					result = ChapterInfo2Rsp_XMLDataParser.parseChapterInfo(new ByteArrayInputStream(resultString.getBytes("UTF-8")));
				} catch (IOException e) {
					NLog.e("SubscribeContent2Presenter", e.getMessage());
				}
			}
			return result;
		}
		else if ("9229".equals(responseCode) || "9232".equals(responseCode)
		        || "7187".equals(responseCode) || "2099".equals(responseCode)) {
			return parseResultToBean(resultString, SubscribeContentRsp.class);
		} 
		else
		{
			return null;
		}
	}

	@Override
	public String getRequestURL()
	{
		// Every parameter is added with a leading "&", and the final replaceFirst turns the first
		// one into "?"; formatType is always added, so there is always one to replace. Example:
		// productId p1, contentId c1 and pageOrder 0 give
		// "?productId=p1&contentId=c1&pageOrder=0&formatType=3&isCommonTicket=0". Values are
		// appended without URL encoding.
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
		if (pageOrder != -1) {
			requestUrl += "&pageOrder="+pageOrder;
		}
		if (fetchRemaining != null) {
			requestUrl += "&fetchRemaining=" + fetchRemaining;
		}
		if (simsi != null && stoken != null)
		{
			requestUrl += "&counter=" + counter;
			requestUrl += "&simsi=" + simsi;
			requestUrl += "&stoken=" + stoken;
		}
		// 表示返回的数据是3.0xml文档
		requestUrl += "&formatType=3";
		if(!StringUtil.isNullOrEmpty(this.supportPayType)){
			requestUrl += "&supportPayType=" + supportPayType;
		}
		if (continuousToken != null) {
			requestUrl += "&continuousToken=" + continuousToken;
		}
		// The userEquity field is sent under the key useEquity.
		if(!StringUtil.isNullOrEmpty(userEquity)){
			requestUrl+="&useEquity="+userEquity;
		}
		if(!StringUtil.isNullOrEmpty(isFirstExpenses)){
			requestUrl +="&isFirstExpenses="+isFirstExpenses;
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
		// Adds a fixed product id header on top of the headers set by the base class.
		mHeaders.put("x-advpay-productid", "001");
	}

	@Override
	public Object getParamsBody() {
		// No request body; all data travels in the query string.
		return null;
	}

	@Override
	public String getReqName()
	{
		return "subscribeContent2";
	}

	@Override
	public int getRequestType() {
		return 0;
	}

}
