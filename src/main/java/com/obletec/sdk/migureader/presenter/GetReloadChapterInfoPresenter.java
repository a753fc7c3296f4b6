/*
 * Requests a chapter's content again by catalog, content and chapter id, always asking for
 * formatType 3 and RTF support. Replies are parsed on the thread that delivers them and only then
 * posted to the UI thread. On success, results go only to a RequestCallBack set through
 * setRequestCallBack; this class notifies no listener. A failure is passed to the base class first
 * and then reported to the same callback with a null result.
 */
package com.obletec.sdk.migureader.presenter;

import android.os.Bundle;

import com.obletec.mgsdk.network.base.RequestResultListener;
import com.obletec.mgsdk.network.presenter.ObleTecXmlPresenter;
import com.obletec.mgsdk.network.utils.ThreadUtil;

import java.util.Map;

public class GetReloadChapterInfoPresenter extends ObleTecXmlPresenter {

	public String catalogId;
	public String contentId;
	public String chapterId;
	private RequestCallBack mRequestCallBack;

	public GetReloadChapterInfoPresenter(int requestType,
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
		// Uses the same "&"-then-"?" scheme. Example: catalogId "c", chapterId "h" and a null
		// contentId give "?catalogId=c&chapterId=h&formatType=3&isSupportRTF=1".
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

	/**
	 * equals and hashCode use the three ids, with a null equal only to a null.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		GetReloadChapterInfoPresenter other = (GetReloadChapterInfoPresenter) obj;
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
		if (rspHeader == null) {
			return;
		}
		// A null body still reaches the callback, as a null result, as long as the header map is
		// present.
		Object result = null;
		if (object != null) {
			String xmlRspStr = object.toString();
			if (getIsRemoveRspRequest()) {
				xmlRspStr = xmlRspStr.replaceFirst("<Response>", "").replace(
						"</Response>", "");
			}
			// Parsing happens here on the calling thread, before the switch to the UI thread.
			result = parseSuccessResult(rspHeader, xmlRspStr);
		}
		final Object resultCopy = result;
		final String resultCode = rspHeader.get("result-code");
		// The outer check skips posting when there is no callback. The inner check reads the field
		// again because it may be cleared before the Runnable runs. On success, null is passed in
		// place of a Bundle.
		if (mRequestCallBack != null) {
			ThreadUtil.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (mRequestCallBack != null) {
						mRequestCallBack.handleResult(resultCode, mRequestType,
								resultCopy, null);
					}
				}
			});
		}

	}

	@Override
	public void onFailureCallBack(final String resultCode, Object errorObj) {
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
