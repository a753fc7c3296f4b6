/*
 * Requests one page of a book's chapter list, building the query from the content id, the start
 * index and the count. When a result class is set, the reply is converted into a chapter list
 * through ChapterListRsp_XMLDataParser. The request can also be run synchronously through
 * NetWorkManager once its parameters are loaded.
 */
package com.obletec.sdk.migureader.presenter;

import android.os.Bundle;

import com.obletec.mgsdk.network.base.NetWorkManager;
import com.obletec.mgsdk.network.base.RequestResultListener;
import com.obletec.mgsdk.network.presenter.ObleTecXmlPresenter;
import com.obletec.sdk.migureader.xmlParser.ChapterListRsp_XMLDataParser;

import java.util.Map;

public class GetChapterListPresenter extends ObleTecXmlPresenter{
	
	public String contentId;
	public int count;
	public int start;
	/**
	 * This value is static, so all instances share it, and it is sent unchanged on every request.
	 */
	private static String versionCartoon = "4";

	public GetChapterListPresenter(int requestType,
			RequestResultListener requestResultListener, Class<?> cls) {
		super(requestType, requestResultListener, cls);
	}

	@Override
    public void setRequestParams(Bundle args) {
		contentId = args.getString("contentId");
		count = args.getInt("count");
		start = args.getInt("start");
	}

	@Override
	public Object getParamsBody() {
		return null;
	}

	@Override
    public String getRequestURL() {
    	// Example: contentId "x", start 1 and count 20 give
    	// "?contentId=x&start=1&count=20&versionCartoon=4". A start or count of -1 drops that
    	// parameter.
    	StringBuffer buffer = new StringBuffer();

        if (contentId != null) {
        	buffer.append("?contentId=" + contentId);
        }
        if (start != -1) {
        	buffer.append("&start=" + start);
        }
        if (count != -1) {
        	buffer.append("&count=" + count);
        }
        buffer.append("&versionCartoon="+versionCartoon);
        return buffer.toString();
	}

	@Override
	public String getReqName() {
		return "getChapterList";
	}

	@Override
	public int getRequestType() {
		return 0;
	}
	
	@Override
	public Object parseSuccessResult(Map<String, String> rspHeader,
			String rspStr) {
		Object result = null;
		// With a result class, the body is first mapped to that class and then handed to the
		// chapter-list parser. Without one, the base class parsing is used.
		if(getCls() != null){
			result = ChapterListRsp_XMLDataParser.getChapterListRsp(parseResultToBean(rspStr, getCls()));
		}else{
			result = super.parseSuccessResult(rspHeader, rspStr);
		}
		return result;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((contentId == null) ? 0 : contentId.hashCode());
		result = prime * result + count;
		result = prime * result + start;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		GetChapterListPresenter other = (GetChapterListPresenter) obj;
		if (contentId == null) {
			if (other.contentId != null)
				return false;
		} else if (!contentId.equals(other.contentId))
			return false;
		if (count != other.count)
			return false;
		if (start != other.start)
			return false;
		return true;
	}

	/**
	 * Loads args into the fields before sending, because getRequestURL reads them. Returns the
	 * boolean from NetWorkManager's synchronous XML send.
	 */
	public boolean sendFullSynRequest(Bundle args){
		setRequestParams(args);
		return NetWorkManager.getInstance().sendFullSynXmlRequest(getRequestType(), this);
	}
}
