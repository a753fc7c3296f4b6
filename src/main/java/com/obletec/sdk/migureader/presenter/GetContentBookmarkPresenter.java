/*
 * Requests the bookmarks of one content item, sending contentId and an optional markType, and
 * reads a successful reply into a generic XML structure.
 */
package com.obletec.sdk.migureader.presenter;

import android.os.Bundle;

import com.obletec.mgsdk.network.base.RequestResultListener;
import com.obletec.mgsdk.network.presenter.ObleTecXmlPresenter;
import com.obletec.mgsdk.network.presenter.util.XML;

public class GetContentBookmarkPresenter extends ObleTecXmlPresenter {

	public String mContentId;
	public int markType;

	public GetContentBookmarkPresenter(int requestType,
			RequestResultListener requestResultListener, Class<?> cls) {
		super(requestType, requestResultListener, cls);
	}

	@Override
	public void setRequestParams(Bundle args) {
		// The Bundle key here is "ContentId" with a capital C, unlike the lower-case query
		// parameter.
		mContentId = args.getString("ContentId");
		markType = args.getInt("markType");
	}

	@Override
	public Object getParamsBody() {
		return null;
	}

	@Override
	public String getRequestURL() {
		StringBuilder whereStr = new StringBuilder(30);

		if (mContentId != null) {
			whereStr.append("&contentId=");
			whereStr.append(mContentId);
		}
		// A markType of 0, which is also what Bundle.getInt returns for a missing key, leaves the
		// parameter out. Example: contentId "7" with markType 0 gives "?contentId=7". With nothing
		// set the result is an empty string.
		if (markType != 0) {
			whereStr.append("&markType=");
			whereStr.append(markType);
		}
		return whereStr.toString().replaceFirst("&", "?");
	}

	@Override
	public String getReqName() {
		return "getContentBookmark";
	}

	@Override
	public int getRequestType() {
		return 0;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((mContentId == null) ? 0 : mContentId.hashCode());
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
		GetContentBookmarkPresenter other = (GetContentBookmarkPresenter) obj;
		if (mContentId == null) {
			if (other.mContentId != null)
				return false;
		} else if (!mContentId.equals(other.mContentId))
			return false;
		return true;
	}
	
	/**
	 * Only result code "0" is read with XML.readXML. Any exception from that read is swallowed,
	 * and the call then falls through to the base class parsing, as every other code does.
	 */
	@Override
    protected Object parseSuccessResultByCustom(String resultCode, String rspStr) {
        try {
            if ("0".equals(resultCode)) {
                return new XML().readXML(rspStr);
            }
        } catch (Exception e) {
            // do nothing
        }
        return super.parseSuccessResultByCustom(resultCode, rspStr);
    }
}
