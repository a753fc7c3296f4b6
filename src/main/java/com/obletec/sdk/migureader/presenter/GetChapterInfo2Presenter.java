/*
 * Builds the query string for a request for one chapter's content, saves the server reply to a
 * per-chapter cache path, and turns the reply into a parsed object that is delivered on the UI
 * thread. setRequestParams fills the public fields from a Bundle, and getRequestURL, equals and
 * hashCode read those fields, so the parameters must be loaded first. On success the reply loses
 * its Response wrapper when the base class asks for that, and it is parsed according to the result
 * code. The result goes to the RequestCallBack when one is set, and to the RequestResultListener
 * otherwise. getBundleParam returns chapterId, pageOrder and offset with each result.
 */
package com.obletec.sdk.migureader.presenter;

import android.os.Bundle;

import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.mgsdk.network.base.RequestResultListener;
import com.obletec.mgsdk.network.presenter.ObleTecXmlPresenter;
import com.obletec.mgsdk.network.utils.ThreadUtil;
import com.obletec.sdk.migureader.data.BookChapterCache;
import com.obletec.sdk.migureader.model.ChapterInfo2Rsp;
import com.obletec.sdk.migureader.model.GetContentProductInfoRsp;
import com.obletec.sdk.migureader.xmlParser.ChapterInfo2Rsp_XMLDataParser;
import com.obletec.sdk.migureader.xmlParser.ContentProductInfo_XMLDataParser;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Map;

public class GetChapterInfo2Presenter extends ObleTecXmlPresenter{
	public String catalogID;
	public String contentId;
	public String chapterId;
	public String fetchRemaining;
	public String chargeOrAd;
	public String paymentId = null;
	
	public String pageId;

	public String blockId;

	public int pageOrder;
	public int offset;

	/**
	 * When set, this callback takes success results in place of the listener, and it is also told
	 * about failures.
	 */
	private RequestCallBack mRequestCallBack;
	
	public GetChapterInfo2Presenter(int requestType,
			RequestResultListener requestResultListener, Class<?> cls) {
		super(requestType, requestResultListener, cls);
	}

	public void setRequestCallBack(RequestCallBack requestCallBack){
		mRequestCallBack = requestCallBack;
	}
	@Override
	public void setRequestParams(Bundle args) {
		catalogID = args.getString("catalogID");
		contentId = args.getString("contentId");
		chapterId = args.getString("chapterId");
		// Bundle.getInt returns 0 for a missing key, so pageOrder and offset only take the values
		// -2 and -1, which drop them from the URL, when the caller puts those values in
		// explicitly.
		pageOrder = args.getInt("pageOrder");
		fetchRemaining = args.getString("fetchRemaining");
		offset = args.getInt("offset");
		pageId = args.getString("pageId");
		blockId = args.getString("blockId");
		chargeOrAd = args.getString("chargeOrAd");
		paymentId = args.getString("paymentId");
	}

	@Override
	public Object getParamsBody() {
		return null;
	}

	@Override
	public String getRequestURL() {
		// Each parameter is prefixed with "&", and the first "&" becomes "?" at the end, so
		// optional parameters can be added or removed in any order. Example: catalogID "c1",
		// chapterId "h2", pageOrder -2, offset -1, blockId "b" and the rest null gives
		// "?catalogId=c1&chapterId=h2&blockId=b&formatType=3&isSupportRTF=1&chargeOrAd=2".
		String getURL = "";
		if (catalogID != null) {
			getURL += "&catalogId=" + catalogID;
		}
		if (contentId != null) {
			getURL += "&contentId=" + contentId;
		}
		if (chapterId != null) {
			getURL += "&chapterId=" + chapterId;
		}
		if (pageOrder != -2) {
			getURL += "&pageOrder=" + pageOrder;
		}
		if (fetchRemaining != null) {
			getURL += "&fetchRemaining=" + fetchRemaining;
		}
		if (offset != -1) {
			getURL += "&offset=" + offset;
		}
		if (pageId != null) {
			getURL += "&pageId=" + pageId;
		}
		getURL += "&blockId=" + blockId;
		getURL += "&formatType=" + "3";
		if (paymentId != null) {
			getURL += "&paymentId=" + paymentId;
		}
		getURL += "&isSupportRTF=" + "1";
		// When chargeOrAd is unset it is sent as "2", so the parameter is present on every
		// request.
		if (chargeOrAd != null) {
			getURL += "&chargeOrAd=" + chargeOrAd;
		} else {
			getURL += "&chargeOrAd=" + "2";
		}

		getURL = getURL.replaceFirst("&", "?");
		NLog.i("getChapterInfo2", "getRequestURL() url = " + getURL);
		return getURL;
	}

	@Override
	public String getReqName() {
		return "getChapterInfo2";
	}

	@Override
	public int getRequestType() {
		return 0;
	}

	@Override
	public int hashCode() {
		// Combines the same nine fields that equals compares, so presenters that are equal also
		// hash alike.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((blockId == null) ? 0 : blockId.hashCode());
		result = prime * result
				+ ((catalogID == null) ? 0 : catalogID.hashCode());
		result = prime * result
				+ ((chapterId == null) ? 0 : chapterId.hashCode());
		result = prime * result
				+ ((contentId == null) ? 0 : contentId.hashCode());
		result = prime * result
				+ ((fetchRemaining == null) ? 0 : fetchRemaining.hashCode());
		result = prime * result + offset;
		result = prime * result + ((pageId == null) ? 0 : pageId.hashCode());
		result = prime * result + pageOrder;
		result = prime * result + ((chargeOrAd == null) ? 0 : chargeOrAd.hashCode());
		return result;
	}

	/**
	 * Two presenters are equal when blockId, catalogID, chapterId, contentId, fetchRemaining,
	 * offset, pageId, pageOrder and chargeOrAd all match, with a null equal only to a null.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		GetChapterInfo2Presenter other = (GetChapterInfo2Presenter) obj;
		if (blockId == null) {
			if (other.blockId != null)
				return false;
		} else if (!blockId.equals(other.blockId))
			return false;
		if (catalogID == null) {
			if (other.catalogID != null)
				return false;
		} else if (!catalogID.equals(other.catalogID))
			return false;
		if (chapterId == null) {
			if (other.chapterId != null)
				return false;
		} else if (!chapterId.equals(other.chapterId))
			return false;
		if (contentId == null) {
			if (other.contentId != null)
				return false;
		} else if (!contentId.equals(other.contentId))
			return false;
		if (fetchRemaining == null) {
			if (other.fetchRemaining != null)
				return false;
		} else if (!fetchRemaining.equals(other.fetchRemaining))
			return false;
		if (offset != other.offset)
			return false;
		if (pageId == null) {
			if (other.pageId != null)
				return false;
		} else if (!pageId.equals(other.pageId))
			return false;
		if (pageOrder != other.pageOrder)
			return false;
		if (chargeOrAd == null) {
			if (other.chargeOrAd != null)
				return false;
		} else if (!chargeOrAd.equals(other.chargeOrAd))
			return false;

		return true;
	}

	/**
	 * Picks the result type by result code. "0" parses the XML into a ChapterInfo2Rsp and stamps
	 * it with the chargeOrAd this request was sent with. "2016" maps the body to a
	 * GetContentProductInfoRsp and converts it with ContentProductInfo_XMLDataParser. Any other
	 * code returns the raw string. An IOException, including an unsupported encoding from
	 * getBytes, is logged, and the raw string is returned.
	 */
	@Override
	protected Object parseSuccessResultByCustom(final String resultCode,
			String rspStr) {
		try {
			Object result = null;
			if("0".equals(resultCode)){
				ChapterInfo2Rsp chapterInfo2Rsp = ChapterInfo2Rsp_XMLDataParser.parseChapterInfo(new ByteArrayInputStream(rspStr.getBytes("UTF-8")));
				chapterInfo2Rsp.mChargeOrAd = this.chargeOrAd;
				result = chapterInfo2Rsp;
			}else if("2016".equals(resultCode)){
				GetContentProductInfoRsp productInfoRsp = (GetContentProductInfoRsp) parseResultToBean(rspStr, GetContentProductInfoRsp.class);
				result = ContentProductInfo_XMLDataParser.getContentProductInfo(productInfoRsp);
			}else {
				result = rspStr;
			}
			return result;
		} catch (IOException e) {
			NLog.e("GetChapterInfo2Presenter", e.getMessage());
		}
		return rspStr;
	}
	
	@Override
	public void onSuccessCallBack(final Map<String, String> rspHeader, Object object) {
		// A null header map ends the call without telling the callback or the listener anything.
		if(rspHeader == null){
			return;
		}
		String xmlRspStr = "";
		if(object != null){
			xmlRspStr = object.toString();
		}
		// Removes the first opening Response tag and every closing one, so the parsers see only
		// the inner elements.
		if(getIsRemoveRspRequest()){
			xmlRspStr = xmlRspStr.replaceFirst("<Response>", "").replace("</Response>", "");
		}
		final String xmlRspStrCopy = xmlRspStr;
		// Parsing runs inside the Runnable, so it happens on the UI thread. Only one of the
		// callback or the listener receives the result.
		ThreadUtil.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				String resultCode = rspHeader.get("result-code");
				if(mRequestCallBack != null){
					mRequestCallBack.handleResult(resultCode,mRequestType, parseSuccessResult(rspHeader, xmlRspStrCopy), getBundleParam());
				}else if(mRequestResultListener != null){
					mRequestResultListener.onSuccess(mRequestType, resultCode,
							parseSuccessResult(rspHeader, xmlRspStrCopy), getBundleParam());
				}
			}
		});
	}

	@Override
	public void onFailureCallBack(final String resultCode, Object errorObj) {
		// The base class handles the failure first. After that only a set RequestCallBack is told,
		// with a null result, on the UI thread.
		super.onFailureCallBack(resultCode, errorObj);
		ThreadUtil.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(mRequestCallBack != null){
					mRequestCallBack.handleResult(resultCode, mRequestType, null, getBundleParam());
				}
			}
		});
	}

	@Override
	public Bundle getBundleParam(){
		Bundle bundle = new Bundle();
		bundle.putString("chapterId", this.chapterId);
		bundle.putInt("pageOrder", this.pageOrder);
		bundle.putInt("offset", this.offset);
		return bundle;
	}

	/**
	 * The cache path is computed from contentId and chapterId as they stand before
	 * super.sendRequest receives args, so those fields must already hold this request's values.
	 * setSaveRsp runs before the send so that the reply is written to that path.
	 */
	@Override
	public void sendRequest(Bundle args) {
		String chapterCachePath = BookChapterCache.getChapterCachePath(
				contentId, chapterId);
		setSaveRsp(chapterCachePath);
		super.sendRequest(args);
	}
}
