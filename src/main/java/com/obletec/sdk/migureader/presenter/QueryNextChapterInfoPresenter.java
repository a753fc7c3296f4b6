/*
 * Fetches a chapter's reload information to learn what follows it, and copies the next-chapter
 * fields into a ChapterInfo2Rsp that the caller supplies through fillRsp. The request uses the
 * same three ids, the same fixed formatType and RTF flags and the same request name as the reload
 * presenter. Parsing and the copy into fillRsp happen on the thread that delivers the reply. Only
 * the RequestCallBack notification is posted to the UI thread, so fillRsp is already updated by
 * the time that callback runs.
 */
package com.obletec.sdk.migureader.presenter;

import android.os.Bundle;

import com.obletec.mgsdk.network.base.RequestResultListener;
import com.obletec.mgsdk.network.presenter.ObleTecXmlPresenter;
import com.obletec.mgsdk.network.utils.ThreadUtil;
import com.obletec.sdk.migureader.model.ChapterInfo2Rsp;
import com.obletec.sdk.migureader.xmlParser.ReloadChapterInfoRsp_XMLDataParser;

import java.util.Map;

public class QueryNextChapterInfoPresenter extends ObleTecXmlPresenter {

	public String catalogId;
	public String contentId;
	public String chapterId;
	private RequestCallBack mRequestCallBack;
	/**
	 * The caller owns this response, and it is updated in place. When it is null, the reply is
	 * still parsed and handed to the callback, but nothing is copied.
	 */
	public ChapterInfo2Rsp fillRsp;

	public QueryNextChapterInfoPresenter(int requestType,
			RequestResultListener requestResultListener, Class<?> cls) {
		super(requestType, requestResultListener, cls);
	}

	public void setRequestCallBack(RequestCallBack requestCallBack) {
		mRequestCallBack = requestCallBack;
	}

	@Override
	public void setRequestParams(Bundle args) {
		catalogId = args.getString("catalogId");
		contentId = args.getString("contentId");
		chapterId = args.getString("chapterId");
	}

	@Override
	public String getRequestURL() {
		// Example: only chapterId "h" set gives "?chapterId=h&formatType=3&isSupportRTF=1".
		String getURL = "";
		if (catalogId != null) {
			getURL += "&catalogId=" + catalogId;
		}
		if (contentId != null) {
			getURL += "&contentId=" + contentId;
		}
		if (chapterId != null) {
			getURL += "&chapterId=" + chapterId;
		}
		getURL += "&formatType=" + "3";
		getURL += "&isSupportRTF=" + "1";
		getURL = getURL.replaceFirst("&", "?");
		return getURL;
	}

	@Override
	public String getReqName() {
		return "getReloadChapterInfo";
	}

	@Override
	public int getRequestType() {
		return 0;
	}

	@Override
	public Object getParamsBody() {
		return null;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		QueryNextChapterInfoPresenter other = (QueryNextChapterInfoPresenter) obj;
		if (catalogId == null) {
			if (other.catalogId != null)
				return false;
		} else if (!catalogId.equals(other.catalogId))
			return false;
		if (contentId == null) {
			if (other.contentId != null)
				return false;
		} else if (!contentId.equals(other.contentId))
			return false;
		if (chapterId == null) {
			if (other.chapterId != null)
				return false;
		} else if (!chapterId.equals(other.chapterId))
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((catalogId == null) ? 0 : catalogId.hashCode());
		result = prime * result
				+ ((contentId == null) ? 0 : contentId.hashCode());
		result = prime * result + ((chapterId == null) ? 0 : chapterId.hashCode());
		return result;
	}

	@Override
	public void onSuccessCallBack(Map<String, String> rspHeader, Object object) {
		// A missing body returns early here, so the callback is never called for it.
		if (rspHeader == null || object == null) {
			return;
		}
		String xmlRspStr = object.toString();
		if (getIsRemoveRspRequest()) {
			xmlRspStr = xmlRspStr.replaceFirst("<Response>", "").replace(
					"</Response>", "");
		}
		final String resultCode = rspHeader.get("result-code");
		final Object result = parseSuccessResult(rspHeader, xmlRspStr);
		// The parsed result is converted by ReloadChapterInfoRsp_XMLDataParser. Only the next
		// chapter's ID, fascicle ID, name, charge mode, type and price are copied, and then
		// mNextChapterConfirmed is set to true on fillRsp.
		if (result != null && fillRsp != null) {
			ChapterInfo2Rsp reloadRsp = new ReloadChapterInfoRsp_XMLDataParser().getChapterInfo2Rsp(result);
			fillRsp.setNextChapterID(reloadRsp.getNextChapterID());
			fillRsp.setNextFascicleID(reloadRsp.getNextFascicleID());
			fillRsp.setNextChapterName(reloadRsp.getNextChapterName());
			fillRsp.setNextChargeMode(reloadRsp.getNextChargeMode());
			fillRsp.nextType = reloadRsp.nextType;
			fillRsp.nextPrice = reloadRsp.nextPrice;
			fillRsp.mNextChapterConfirmed = true;
		}
		// The callback receives the raw parsed result, not fillRsp, and a null Bundle.
		if (mRequestCallBack != null) {
			ThreadUtil.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (mRequestCallBack != null) {
						mRequestCallBack.handleResult(resultCode, mRequestType,
								result, null);
					}
				}
			});
		}
	}

	@Override
	public void onFailureCallBack(final String resultCode, Object errorObj) {
		// A failure leaves fillRsp untouched. After the base class handles it, a set callback gets
		// a null result on the UI thread.
		super.onFailureCallBack(resultCode, errorObj);
		if (mRequestCallBack != null) {
			ThreadUtil.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (mRequestCallBack != null) {
						mRequestCallBack.handleResult(resultCode,
								mRequestType, null, getBundleParam());
					}
				}
			});
		}
	}

}
