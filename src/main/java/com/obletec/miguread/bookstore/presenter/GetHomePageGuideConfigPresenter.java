/*
 * Builds the XML request for getHomePageGuideConfig. setRequestParams stores values taken from a
 * Bundle, getParamsBody turns them into the body, and addCustomHeaders merges extra headers.
 * setRequestParams must run before the body and headers are built. A null bundle leaves every
 * field null.
 */
package com.obletec.miguread.bookstore.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.obletec.mgsdk.network.base.RequestResultListener;
import com.obletec.mgsdk.network.presenter.ObleTecXmlPresenter;

import java.util.HashMap;

/**
 * 首页引导配置接口
 */
public class GetHomePageGuideConfigPresenter extends ObleTecXmlPresenter {

    private String mPreference;
    private String mTabBarVsrsionId;
    private String mVersionId;
    private String mIsRead;
    private HashMap<String, String> mParamHeaders;

    public GetHomePageGuideConfigPresenter(int action, Class<?> m) {
        super(action, m);
    }

    public GetHomePageGuideConfigPresenter(int action,
                                           RequestResultListener listener, Class<?> m) {
        super(action, listener, m);

    }

    @Override
    public String getReqName() {
        return "getHomePageGuideConfig";
    }

    @Override
    public void setRemoveRspRequest(boolean remove) {
        super.setRemoveRspRequest(remove);
    }

    @Override
    public void setRequestParams(Bundle bundle) {
        if (bundle != null) {
            this.mPreference = bundle.getString("preference");
            this.mTabBarVsrsionId = bundle.getString("tabBarVersionId");
            this.mVersionId = bundle.getString("versionId");
            this.mIsRead = bundle.getString("isRead");
            // The "headers" entry must be a HashMap, or this cast throws ClassCastException; a
            // missing entry gives null, and then no headers are merged.
            this.mParamHeaders = (HashMap<String, String>) bundle.getSerializable("headers");
        }
    }

    @Override
    public String getParamsBody() {
        // isRead and versionId are always written, and StringBuilder writes the text "null" when
        // they are unset; preference and tabBarVersionId are written only when non-empty. For
        // example, isRead "1", versionId "5" and nothing else give
        // <Request><GetHomePageGuideConfigReq><isRead>1</isRead><versionId>5</versionId></GetHomePageGuideConfigReq></Request>.
        StringBuilder sb = new StringBuilder();
        sb.append("<Request>");
        sb.append("<" + "GetHomePageGuideConfigReq" + ">");
        sb.append("<isRead>").append(this.mIsRead).append("</isRead>");
        if (!TextUtils.isEmpty(this.mPreference)) {
            sb.append("<preference>").append(this.mPreference).append("</preference>");
        }
        if (!TextUtils.isEmpty(this.mTabBarVsrsionId)) {
            sb.append("<tabBarVersionId>").append(this.mTabBarVsrsionId).append("</tabBarVersionId>");
        }
        sb.append("<versionId>").append(this.mVersionId).append("</versionId>");
        sb.append("</" + "GetHomePageGuideConfigReq" + ">");
        sb.append("</Request>");
        return sb.toString();
    }

    @Override
    public void addCustomHeaders() {
        // Entries from the bundle replace any header of the same name already in mHeaders; nothing
        // happens when either map is null.
        if ((mHeaders != null) && (mParamHeaders != null)) {
            mHeaders.putAll(mParamHeaders);
        }
    }
}
