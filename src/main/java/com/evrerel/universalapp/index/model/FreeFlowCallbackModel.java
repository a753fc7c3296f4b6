/*
 * Serializable holder for the three string values of a traffic-authorization callback: auth,
 * proxyurl and cookie.
 */
package com.evrerel.universalapp.index.model;

import java.io.Serializable;

/**
 * 类描述: 流量授权回传信息
 *
 */
public class FreeFlowCallbackModel implements Serializable {

    /**
     * A fixed serialVersionUID keeps stored instances readable as long as the field layout stays
     * compatible.
     */
    private static final long serialVersionUID = 5429414942982732491L;
    private String auth;
    private String proxyurl;
    private String cookie;

    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public String getProxyurl() {
        return proxyurl;
    }

    public void setProxyurl(String proxyurl) {
        this.proxyurl = proxyurl;
    }

    public String getCookie() {
        return cookie;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }


}
