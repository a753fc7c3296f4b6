/*
 * Builds and parses the subscribeContent4 request. Its URL always starts with productId, contentId
 * and chapterId, even when they are empty, and always carries versionCartoon. On success codes it
 * parses the file the network layer downloaded and stores the result in the request bundle under
 * "doc", then still returns the base parser's result. sendFullSynRequest fills the fields and
 * hands the presenter to NetWorkManager in one call.
 */
package com.obletec.sdk.migureader.productcharge;

import android.os.Bundle;

import com.obletec.mgreadsdkbase.utils.StringUtil;
import com.obletec.mgsdk.network.base.NetWorkManager;
import com.obletec.mgsdk.network.base.RequestResultListener;
import com.obletec.mgsdk.network.presenter.ObleTecXmlPresenter;
import com.obletec.sdk.migureader.model.ChargeConstants;

/**
 * @brief 订购消息Presenter
 * 
 */
public class SubscribeContent4Presenter extends ObleTecXmlPresenter
{
	private static final long serialVersionUID = 1L;

	public SubscribeContent4Presenter(int requestType,
			RequestResultListener resultListener, Class<?> classInstance)
	{
		super(requestType, resultListener, classInstance);
	}

	public String productId;
	public String contentId;
	public String chapterId;
	public String parameters;
	public String version;
	public String versionCartoon;
	public String catalogId;
	public int counter;
	public String simsi;
	public String stoken;
	public String verifyCode;
	/** 支付渠道 */
	public String supportPayType;
	public String continuousToken;
	private String userEquity;
	private String isFirstExpenses;
	private String isCommonTicket;

	/**
	 * verifyCode is not touched here, so a value set for an earlier request is sent again until it
	 * is changed.
	 */
	public void setRequestParams(Bundle paramsMap)
	{
		productId = paramsMap.getString("productId");
		contentId = paramsMap.getString("contentId");
		chapterId = paramsMap.getString("chapterId");
		parameters = paramsMap.getString("parameters");
		version = paramsMap.getString("version");
		// Always the constant below, whatever the bundle holds; getRequestURL reads the constant
		// directly rather than this field.
		versionCartoon = SubscribeContent4Presenter.VERSION_CARTOON_WEBP;
		catalogId = paramsMap.getString("catalogId");
		String supportPayTypeParam = paramsMap.getString("payType");
		continuousToken = paramsMap.getString("continuousToken");

		supportPayType = ChargeConstants
		        .getSupportPayType(supportPayTypeParam);

		// Cleared on every call; counter, simsi and stoken are sent only when simsi and stoken are
		// both set afterwards.
		counter = 0;
		simsi = null;
		stoken = null;
		//是否开启权益
		userEquity = paramsMap.getString("userEquity");
		isFirstExpenses = paramsMap.getString("isFirstExpenses");
		// Defaults to "0" when the key is absent or null.
		isCommonTicket =paramsMap.getString("isCommonTicket","0");

	}

	public final static String VERSION_CARTOON_WEBP = "4";

	@Override
	protected Object parseSuccessResultByCustom(String responseCode,
	        String resultString)
	{
		// For success codes 0, 2017 and 2022, the downloaded file's name is read from mBundleParam
		// under NetWorkManager.FILE_NAME and parsed with getSaxData. The parsed data is stored as
		// "doc", and the base class result is still returned. The four codes below return a
		// SubscribeContentRsp, and every other code goes to the base class.
		if ("0".equals(responseCode) || "2017".equals(responseCode) || "2022".equals(responseCode))
		{
			// 解析已下载的文件并存入参数
			String fileName = (String)mBundleParam.get(NetWorkManager.FILE_NAME);
			mBundleParam.putSerializable("doc", getSaxData(fileName));
		}
		else if ("9229".equals(responseCode) || "9232".equals(responseCode)
		        || "7187".equals(responseCode) || "2099".equals(responseCode)) 
		{
			return parseResultToBean(resultString, SubscribeContentRsp.class); 	
		}
		return super.parseSuccessResultByCustom(responseCode, resultString);
	}

	@Override
	public String getRequestURL()
	{
		// Starts with "?" directly, so no replacement is needed; with all three ids null the URL
		// still begins "?productId=&contentId=&chapterId=".
		StringBuffer requestUrl = new StringBuffer();
		requestUrl.append("?productId=");
		requestUrl.append(productId == null ? "" : productId);

		requestUrl.append("&contentId=");
		requestUrl.append(contentId == null ? "" : contentId);

		requestUrl.append("&chapterId=");
		requestUrl.append(chapterId == null ? "" : chapterId);

		if (parameters != null)
		{
			requestUrl.append("&parameters=");
			requestUrl.append(parameters);
		}

		if (version != null)
		{
			requestUrl.append("&version=");
			requestUrl.append(version);
		}

		// The constant is never null, so versionCartoon is always appended.
		if (SubscribeContent4Presenter.VERSION_CARTOON_WEBP != null)
		{
			requestUrl.append("&versionCartoon=");
			requestUrl.append(SubscribeContent4Presenter.VERSION_CARTOON_WEBP);
		}

		if (catalogId != null)
		{
			requestUrl.append("&catalogId=");
			requestUrl.append(catalogId);
		}

		if (simsi != null && stoken != null)
		{
			requestUrl.append("&counter=");
			requestUrl.append(counter);
			requestUrl.append("&simsi=");
			requestUrl.append(simsi);
			requestUrl.append("&stoken=");
			requestUrl.append(stoken);
		}

		if (verifyCode != null) {
			requestUrl.append("&verifyCode=");
			requestUrl.append(verifyCode);
		}
		// Checked only for null, so an empty mapped pay type is still sent as "supportPayType=".
		if (supportPayType != null) {
			requestUrl.append("&supportPayType=");
			requestUrl.append(supportPayType);
		}
		if (continuousToken != null) {
			requestUrl.append("&continuousToken=");
			requestUrl.append(continuousToken);
		}
		// Sent under the key useEquity.
		if(!StringUtil.isNullOrEmpty(userEquity)){
			requestUrl.append("&useEquity=");
			requestUrl.append(userEquity);
		}
		if(!StringUtil.isNullOrEmpty(isFirstExpenses)){
			requestUrl.append("&isFirstExpenses=");
			requestUrl.append(isFirstExpenses);
		}
		if(!StringUtil.isNullOrEmpty(isCommonTicket)){
			requestUrl.append("&isCommonTicket=");
			requestUrl.append(isCommonTicket);
		}
		
		return requestUrl.toString();
	}

	@Override
	public void addCustomHeaders()
	{
		super.addCustomHeaders();
		mHeaders.put("x-advpay-productid", "001");
	}

	/**
	 * Fills the fields from paramsMap, then passes this presenter and getRequestType() to
	 * NetWorkManager.sendFullSynXmlRequest and returns its boolean result.
	 */
	public boolean sendFullSynRequest(Bundle paramsMap) {
		setRequestParams(paramsMap);
		final NetWorkManager mNetworkManager = NetWorkManager.getInstance();
		return mNetworkManager.sendFullSynXmlRequest(getRequestType(), this);
	}

	@Override
	public String getParamsBody() {
		return null;
	}

	@Override
	public String getReqName()
	{
		return "subscribeContent4";
	}

	@Override
	public int getRequestType() {
		// Returns 0 whatever requestType was given to the constructor.
		return 0;
	}

}
