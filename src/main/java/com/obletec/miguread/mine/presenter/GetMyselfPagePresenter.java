/*
 * Builds the getMyselfPage XML request. setRequestParams copies three strings and a header map out
 * of a Bundle. getParamsBody wraps those strings in a GetMyselfPageRequest element, and
 * addCustomHeaders merges the stored map into the inherited mHeaders. setRequestParams has to run
 * before the body and headers are built, or they carry null values.
 */
package com.obletec.miguread.mine.presenter;

import android.os.Bundle;

import com.obletec.mgsdk.network.base.RequestResultListener;
import com.obletec.mgsdk.network.presenter.ObleTecXmlPresenter;

import java.util.HashMap;

/**
 * Description:获取个人信息Presenter
 */
public class GetMyselfPagePresenter extends ObleTecXmlPresenter {

    public static final String PERSONAL_DATA_VERSION = "6";

    public String headColor;
    public String portalType;
    public String portalVersion;

    private HashMap<String, String> mParamHeaders;

    public GetMyselfPagePresenter(int reqId, Class<?> cls) {
        super(reqId, cls);
    }

    public GetMyselfPagePresenter(int reqId, RequestResultListener listener, Class<?> cls) {
        super(reqId, listener, cls);
    }

    @Override
    public void setRequestParams(Bundle bundle) {
        // A null bundle returns early and keeps whatever values an earlier call stored.
        if (null == bundle) return;
        portalType = bundle.getString("portalType");
        headColor = bundle.getString("headColor");
        portalVersion = bundle.getString("portalVersion");

        // The entry must be a HashMap; any other Serializable type makes this cast throw
        // ClassCastException.
        mParamHeaders = (HashMap<String, String>) bundle.getSerializable("headers");
    }

    @Override
    public String getReqName() {
        return "getMyselfPage";
    }

    @Override
    public String getParamsBody() {
        // Plain string concatenation: a field that was never set becomes the text null between its
        // tags.
        return "<Request><GetMyselfPageRequest><portalType>" + portalType
                + "</portalType><headColor>" + headColor + "</headColor><portalVersion>"
                + portalVersion + "</portalVersion></GetMyselfPageRequest></Request>";
    }

    @Override
    public String getRequestURL() {
        return null;
    }

    @Override
    public void addCustomHeaders() {
        // Headers are added only when both maps exist; if either is null, the request keeps its
        // existing headers.
        if (null != mHeaders && null != mParamHeaders) {
            mHeaders.putAll(mParamHeaders);
        }
    }

    @Override
    public void setRemoveRspRequest(boolean isRemoveRspRequest) {
        super.setRemoveRspRequest(isRemoveRspRequest);
    }
}
