package com.obletec.miguread.login.model;

import com.obletec.mgreadsdkbase.preference.LoginPreferences;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 鉴权(authenticate4)响应：用户信息与客户端信息
 */
@Root(name = "Response", strict = false)
public class Authenticate4Rsp {

    @Element(name = "UserInfo", required = false)
    public UserInfo mUserInfo;

    @Element(name = "ClientInfo", required = false)
    public ClientInfo mClientInfo;

    /** 登录用户信息 */
    @Root(name = "UserInfo", strict = false)
    public static class UserInfo {
        @Element(required = false)
        public String userID;
        @Element(required = false)
        public String accountName;
        @Element(required = false)
        public String longToken;
        @Element(required = false)
        public String identityId;
        @Element(required = false)
        public String msisdn;
        @Element(required = false)
        public String nickName;
    }

    /** 处理前去掉各值两端的空白 */
    public static void preHandleAuthenticateRsp(Authenticate4Rsp rsp) {
        if (rsp == null || rsp.mUserInfo == null) {
            return;
        }
        UserInfo info = rsp.mUserInfo;
        info.userID = trim(info.userID);
        info.accountName = trim(info.accountName);
        info.longToken = trim(info.longToken);
        info.identityId = trim(info.identityId);
        info.msisdn = trim(info.msisdn);
        info.nickName = trim(info.nickName);
    }

    /** 把登录结果写入登录偏好 */
    public static void parseData(Authenticate4Rsp rsp) {
        if (rsp == null || rsp.mUserInfo == null) {
            return;
        }
        UserInfo info = rsp.mUserInfo;
        if (info.userID != null) {
            LoginPreferences.setUserID(info.userID);
        }
        if (info.longToken != null) {
            LoginPreferences.setLtk(info.longToken);
        }
        if (info.identityId != null) {
            LoginPreferences.setIdentityId(info.identityId);
        }
        if (info.msisdn != null) {
            LoginPreferences.setMsisdn(info.msisdn);
        }
        if (info.nickName != null) {
            LoginPreferences.setNickName(info.nickName);
        }
    }

    private static String trim(String value) {
        return value == null ? null : value.trim();
    }
}
