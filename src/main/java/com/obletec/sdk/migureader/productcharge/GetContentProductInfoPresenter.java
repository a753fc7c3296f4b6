/*
 * Builds and parses a getContentProductInfo request on top of ObleTecXmlPresenter.
 * setRequestParams reads two ids and extra headers from a Bundle, and addCustomHeaders merges
 * those headers into the request. getRequestURL turns the ids into a query string, and
 * parseSuccessResult converts the parsed XML bean through ContentProductInfo_XMLDataParser.
 * setRequestParams has to run first, because the other methods read the fields it fills. equals
 * and hashCode compare only the two ids, so two presenters with the same ids are equal even if
 * their headers differ.
 */
package com.obletec.sdk.migureader.productcharge;

import android.os.Bundle;

import com.obletec.mgsdk.network.base.RequestResultListener;
import com.obletec.mgsdk.network.presenter.ObleTecXmlPresenter;
import com.obletec.sdk.migureader.xmlParser.ContentProductInfo_XMLDataParser;

import java.util.HashMap;
import java.util.Map;

public class GetContentProductInfoPresenter extends ObleTecXmlPresenter {
    public String contentId;
    public String chapterId;
    public HashMap<String, String> headers;


    public GetContentProductInfoPresenter(int rspType, RequestResultListener rspListener, Class<?> rspCls) {
        super(rspType, rspListener, rspCls);
    }

    @Override
    public void setRequestParams(Bundle bundle) {
        contentId = bundle.getString("contentId");
        chapterId = bundle.getString("chapterId");
        // Headers come from the Bundle key "hesders" as a serialized HashMap. When that key is
        // absent the field stays null and addCustomHeaders adds nothing.
        headers = (HashMap<String, String>) bundle.getSerializable("hesders");
    }

    @Override
    public void addCustomHeaders() {
        if (headers != null) {
            mHeaders.putAll(headers);
        }
    }

    @Override
    public int getRequestType() {
        return 0;
    }

    @Override
    public String getRequestURL() {
        String url = "";
        // Each id is added with a leading "&" and only when it is non-null. With contentId "12"
        // and chapterId null, url becomes "&contentId=12&isSupportRTF=1".
        if (contentId != null) {
            url += "&contentId=" + contentId;
        }
        if (chapterId != null) {
            url += "&chapterId=" + chapterId;
        }

        url += "&isSupportRTF=1";
        // Only the first "&" becomes "?", so the example yields "?contentId=12&isSupportRTF=1".
        // With both ids null the result is "?isSupportRTF=1".
        url = url.replaceFirst("&", "?");

        return url;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Uses the usual multiply-by-31 scheme over the same two fields that equals compares, with
        // null counting as 0. Equal presenters therefore get equal hash codes.
        result = prime * result + ((chapterId == null) ? 0 : chapterId.hashCode());
        result = prime * result + ((contentId == null) ? 0 : contentId.hashCode());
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
        GetContentProductInfoPresenter other = (GetContentProductInfoPresenter) obj;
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
        return true;
    }

    @Override
    public Object getParamsBody() {
        return null;
    }

    @Override
    public String getReqName() {
        return "getContentProductInfo";
    }

    @Override
    public Object parseSuccessResult(Map<String, String> headers,
                                     String response) {
        // When a response class is set, the response is parsed into that class and then passed to
        // ContentProductInfo_XMLDataParser.getContentProductInfo, whose return value becomes the
        // result. Without a class the base parsing is used.
        if (null != getCls()) {
            return ContentProductInfo_XMLDataParser.getContentProductInfo(parseResultToBean(response,
                    getCls()));
        }
        return super.parseSuccessResult(headers, response);
    }
}
