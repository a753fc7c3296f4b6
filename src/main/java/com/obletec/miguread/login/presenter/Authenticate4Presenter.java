/*
 * Builds and sends the "authenticate4" request: it takes login parameters from a Bundle, writes
 * them into an XML body, adds headers, and parses the reply into one of two response beans.
 * setRequestParams fills the fields, which are also public and can be set directly, and
 * getParamsBody later reads them. getParamsBody also reads the inherited mHeaders map, and
 * addCustomHeaders merges caller-supplied headers into that same map. The base presenter drives
 * these overrides; their call order is not shown here. equals and hashCode compare only ten of the
 * request fields.
 */
package com.obletec.miguread.login.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.obletec.mgprotocol.MiguModuleServiceManager;
import com.obletec.mgreadsdkbase.utils.StringUtil;
import com.obletec.mgsdk.network.base.RequestResultListener;
import com.obletec.mgsdk.network.base.config.MgSdkAppInfo;
import com.obletec.mgsdk.network.presenter.ObleTecXmlPresenter;
import com.obletec.miguread.login.MgLoginManager;
import com.obletec.miguread.login.model.Authenticate4Rsp;
import com.obletec.miguread.login.model.BindInfoRsp;

import java.util.HashMap;
import java.util.Map;

public class Authenticate4Presenter extends ObleTecXmlPresenter {
    private static final long serialVersionUID = 1L;

    /**
     * Always reset to false by setRequestParams, so the body carries "false" unless the field is
     * set directly afterwards.
     */
    public boolean cataloglist;
    public String catalogTimestamp;
    /**
     * Written to the body only when stoken is non-null, paired with it.
     */
    public int counter;
    public String homeChannelID;
    public boolean includeResponse;
    public String password;
    public String simsi;
    public String stoken;
    public boolean systembookmark;
    public String random;
    /**
     * After setRequestParams this may carry the "ANDT" prefix. When loginType is "2" it is sent as
     * cmccLoginValue instead of miguToken.
     */
    private String mMiguToken;
    private String mWeiXinAppid;
    public String tpAuthToken;
    /**
     * Filled from the Bundle key "hesders" and merged into mHeaders by addCustomHeaders.
     */
    public HashMap<String, String> mCustomHeaders;

    public Authenticate4Presenter(int methodId, RequestResultListener listener, Class<?> clazz) {
        super(methodId, listener, clazz);
    }

    /**
     * Compared with the string "2" to pick how the token is sent, both here and in
     * setRequestParams.
     */
    private String loginType;
    private String loginTypeValue;
    private String tokenType;

    @Override
    public void addCustomHeaders() {
        // Skips the merge when either map is null. putAll overwrites any base header that has the
        // same key.
        if ((mCustomHeaders != null) && mHeaders != null) {
            mHeaders.putAll(mCustomHeaders);
        }
    }

    @Override
    public Map<String, String> getReqHeader() {
        Map<String, String> headerMap = super.getReqHeader();
        String cltk = headerMap.get("cltk");
        // Whenever the base header map has no usable "cltk" value, the literal text "cltk" is put
        // in its place, so the header is always present.
        if (StringUtil.isBlank(cltk)) {
            cltk = "cltk";
            headerMap.put("cltk", cltk);
        }

        return headerMap;
    }

    @Override
    public Object getParamsBody() {
        // 2000 is only the starting capacity; the builder grows if the body is longer.
        StringBuilder sb = new StringBuilder(2000);
        sb.append("<Request>");
        sb.append("<Authenticate4Req>");

        sb.append("<channel>");
        sb.append(MgSdkAppInfo.getChannel());
        sb.append("</channel>");

        // clientHash is included only if a "user-id" header is present, and the raw id is passed
        // through MgSdkAppInfo.buildClientHash before being written.
        if (mHeaders.containsKey("user-id")) {
            sb.append("<clientHash>");
            String userId = mHeaders.get("user-id");
            sb.append(MgSdkAppInfo.buildClientHash(userId));
            sb.append("</clientHash>");
        }

        // The three boolean flags are always written, as the text "true" or "false".
        sb.append("<cataloglist>");
        if (cataloglist) {
            sb.append("true");
        } else {
            sb.append("false");
        }
        sb.append("</cataloglist>");

        sb.append("<systembookmark>");
        if (systembookmark) {
            sb.append("true");
        } else {
            sb.append("false");
        }
        sb.append("</systembookmark>");

        // Written unconditionally. A null timestamp appears as the text "null", as
        // StringBuilder.append does for a null String; homeChannelID below behaves the same.
        sb.append("<catalogTimestamp>");
        sb.append(catalogTimestamp);
        sb.append("</catalogTimestamp>");

        sb.append("<includeResponse>");
        if (includeResponse) {
            sb.append("true");
        } else {
            sb.append("false");
        }
        sb.append("</includeResponse>");

        // password and simsi are checked only for null, so an empty string still produces an empty
        // element.
        if (password != null) {
            sb.append("<password>");
            sb.append(password);
            sb.append("</password>");
        }

        if (simsi != null) {
            sb.append("<simsi>");
            sb.append(simsi);
            sb.append("</simsi>");
        }

        // counter appears only together with stoken. With stoken null, counter is left out even if
        // it is nonzero.
        if (stoken != null) {
            sb.append("<counter>");
            sb.append(counter);
            sb.append("</counter>");

            sb.append("<stoken>");
            sb.append(stoken);
            sb.append("</stoken>");
        }

        // Unlike password, random is skipped for both null and empty values.
        if (!TextUtils.isEmpty(random)) {
            sb.append("<random>");
            sb.append(random);
            sb.append("</random>");
        }

        //中移动
        if (String.valueOf(2).equals(loginType)) {
            // For loginType "2", loginTypeValue goes in cmccLoginType and the token in
            // cmccLoginValue. A non-empty token also adds an empty miguToken element.
            sb.append("<cmccLoginType>");
            sb.append(loginTypeValue);
            sb.append("</cmccLoginType>");

            sb.append("<cmccLoginValue>");
            sb.append(mMiguToken);
            sb.append("</cmccLoginValue>");

            if (!StringUtil.isNullOrEmpty(mMiguToken)) {
                sb.append("<miguToken>");
                sb.append("</miguToken>");
            }

        } else {
            // For every other loginType the token goes in miguToken. For example, token "abc"
            // outside a YiJi login becomes "ANDTabc" in setRequestParams and is sent as
            // <miguToken>ANDTabc</miguToken>.
            if (!StringUtil.isNullOrEmpty(mMiguToken)) {
                sb.append("<miguToken>");
                sb.append(mMiguToken);
                sb.append("</miguToken>");
            }
        }

        if (!TextUtils.isEmpty(tokenType)) {
            sb.append("<tokenType>");
            sb.append(tokenType);
            sb.append("</tokenType>");
        }

        sb.append("<homeChannelID>");
        sb.append(homeChannelID);
        sb.append("</homeChannelID>");

        if(!TextUtils.isEmpty(mWeiXinAppid)){
            sb.append("<weiXinAppid>");
            sb.append(mWeiXinAppid);
            sb.append("</weiXinAppid>");
        }
        // This checks the global MgLoginManager.getLoginType(), not this instance's loginType
        // string.
        if(!TextUtils.isEmpty(tpAuthToken) && MgLoginManager.getLoginType() == 5){
            sb.append("<tpAuthToken>");
            sb.append(tpAuthToken);
            sb.append("</tpAuthToken>");
        }

        // The same fifteen nodeName entries are sent on every request, whatever the parameters.
        sb.append("<rspExceptCodeList>");//去掉不用的字段
        sb.append("<nodeName>");
        sb.append("welcomeinfo");
        sb.append("</nodeName>");

        sb.append("<nodeName>");
        sb.append("messagecount");
        sb.append("</nodeName>");

        sb.append("<nodeName>");
        sb.append("bookmark");
        sb.append("</nodeName>");

        sb.append("<nodeName>");
        sb.append("txtadlist");
        sb.append("</nodeName>");

        sb.append("<nodeName>");
        sb.append("ticketinfo");
        sb.append("</nodeName>");

        sb.append("<nodeName>");
        sb.append("purchaseticket");
        sb.append("</nodeName>");

        sb.append("<nodeName>");
        sb.append("pagelist");
        sb.append("</nodeName>");

        sb.append("<nodeName>");
        sb.append("isPayMsisdn");
        sb.append("</nodeName>");

        sb.append("<nodeName>");
        sb.append("noNeedSmsPwd");
        sb.append("</nodeName>");

        sb.append("<nodeName>");
        sb.append("noNeedCmwapPwd");
        sb.append("</nodeName>");

        sb.append("<nodeName>");
        sb.append("loginPage");
        sb.append("</nodeName>");

        sb.append("<nodeName>");
        sb.append("needSubVC");
        sb.append("</nodeName>");

        sb.append("<nodeName>");
        sb.append("isShowOnlineNum");
        sb.append("</nodeName>");

        sb.append("<nodeName>");
        sb.append("notNeedNickname");
        sb.append("</nodeName>");

        sb.append("<nodeName>");
        sb.append("noNeedUpgrade");
        sb.append("</nodeName>");
        sb.append("</rspExceptCodeList>");

        sb.append("</Authenticate4Req>");
        sb.append("</Request>");

        return sb.toString();
    }

    @Override
    public String getReqName() {
        return "authenticate4";
    }

    @Override
    public void setRequestParams(Bundle params) {
        // A null Bundle leaves every field at its previous value.
        if (params != null) {
            this.cataloglist = false;
            this.catalogTimestamp = params.getString("catalogTimestamp");
            // Bundle.getInt and getBoolean return 0 and false for missing keys, and getString
            // returns null.
            this.counter = params.getInt("counter");
            this.homeChannelID = params.getString("homeChannelID");
            this.includeResponse = params.getBoolean("includeResponse");
            this.password = params.getString("password");
            this.simsi = params.getString("simsi");
            this.random = params.getString("random");
            this.stoken = params.getString("stoken");
            this.systembookmark = params.getBoolean("systembookmark");
            this.tpAuthToken = params.getString("tpAuthToken");
            this.mMiguToken = params.getString("miguToken");
            this.loginType = params.getString("loginType");

            // 非一级登录且非中移动登录时，token 加 "ANDT" 前缀
            if (!MiguModuleServiceManager.isFromYiJiLogin() && !String.valueOf(2).equals(loginType)) {
                // loginType must be read first, because the prefix check depends on it. Each call
                // prefixes the freshly read token once; with token "abc" the result is "ANDTabc".
                this.mMiguToken = "ANDT" + mMiguToken;
            }

            this.mWeiXinAppid = params.getString("weiXinAppid"); // 微信登录，需要传appid到后台
            // The cast needs a HashMap under "hesders", or it throws ClassCastException. A missing
            // key yields null, which addCustomHeaders skips.
            this.mCustomHeaders = (HashMap<String, String>) params
                    .getSerializable("hesders");

            this.tokenType = params.getString("tokenType");
            this.loginTypeValue = params.getString("loginTypeValue");
        }
    }

    @Override
    protected Object parseSuccessResultByCustom(String reuslt, String responseXML) {
        // Result code "4401" is parsed into BindInfoRsp, and any other code, null included, into
        // Authenticate4Rsp.
        if ("4401".equals(reuslt)) {
            return parseResultToBean(responseXML, BindInfoRsp.class);
        } else {
            return parseResultToBean(responseXML, Authenticate4Rsp.class);
        }
    }

    @Override
    public int hashCode() {
        // This uses the same ten fields as equals, so equal objects hash alike. 1231 and 1237 are
        // the values Boolean.hashCode gives for true and false. random, tpAuthToken, loginType,
        // loginTypeValue, tokenType, mWeiXinAppid and mCustomHeaders are ignored by both methods.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((catalogTimestamp == null) ? 0 : catalogTimestamp.hashCode());
        result = prime * result + (cataloglist ? 1231 : 1237);
        result = prime * result + counter;
        result = prime * result + ((homeChannelID == null) ? 0 : homeChannelID.hashCode());
        result = prime * result + (includeResponse ? 1231 : 1237);
        result = prime * result + ((password == null) ? 0 : password.hashCode());
        result = prime * result + ((simsi == null) ? 0 : simsi.hashCode());
        result = prime * result + ((stoken == null) ? 0 : stoken.hashCode());
        result = prime * result + (systembookmark ? 1231 : 1237);
        result = prime * result + ((mMiguToken == null) ? 0 : mMiguToken.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // The exact class must match, so a subclass instance never equals an
        // Authenticate4Presenter.
        if (getClass() != obj.getClass()) {
            return false;
        }
        Authenticate4Presenter other = (Authenticate4Presenter) obj;
        if (catalogTimestamp == null) {
            if (other.catalogTimestamp != null) {
                return false;
            }
        } else if (!catalogTimestamp.equals(other.catalogTimestamp)) {
            return false;
        }
        if (cataloglist != other.cataloglist) {
            return false;
        }
        if (counter != other.counter) {
            return false;
        }
        if (homeChannelID == null) {
            if (other.homeChannelID != null) {
                return false;
            }
        } else if (!homeChannelID.equals(other.homeChannelID)) {
            return false;
        }
        if (includeResponse != other.includeResponse) {
            return false;
        }
        if (password == null) {
            if (other.password != null) {
                return false;
            }
        } else if (!password.equals(other.password)) {
            return false;
        }
        if (simsi == null) {
            if (other.simsi != null) {
                return false;
            }
        } else if (!simsi.equals(other.simsi)) {
            return false;
        }
        if (stoken == null) {
            if (other.stoken != null) {
                return false;
            }
        } else if (!stoken.equals(other.stoken)) {
            return false;
        }
        if (systembookmark != other.systembookmark) {
            return false;
        }
        if (mMiguToken == null) {
            if (other.mMiguToken != null) {
                return false;
            }
        } else if (!mMiguToken.equals(other.mMiguToken)) {
            return false;
        }
        return true;
    }

}
