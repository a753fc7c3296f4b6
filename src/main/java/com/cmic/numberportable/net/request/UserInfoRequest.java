/*
 * Request body for SdkService.info, holding only the platform id and the authcode, which fastjson
 * writes as "platformId" then "authcode" per the ordinals. The nested callback delivers the parsed
 * UserInfoResponse on success or a message on failure.
 */
package com.cmic.numberportable.net.request;

import com.alibaba.fastjson.annotation.JSONField;
import com.cmic.numberportable.net.response.UserInfoResponse;

import java.io.Serializable;

public class UserInfoRequest implements Serializable {


    /**
     * 程序唯一标识
     */
    @JSONField(name = "platformId", ordinal = 1)
    private String platformId;
    /**
     * 登录后得到的authcode
     */
    @JSONField(name = "authcode", ordinal = 2)
    private String authCode;


    public interface UserInfoCallback {
        void onSuccess(UserInfoResponse userInfoResponse);

        void onFailure(String msg);
    }

    public String getPlatformId() {
        return platformId;
    }

    public void setPlatformId(String platformId) {
        this.platformId = platformId;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

}
