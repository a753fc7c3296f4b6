/*
 * A BaseRequest carrying an SMS verification code and its validity duration; Gson in
 * RequestEntityBuilder writes these field names as JSON keys.
 */
package com.evrovan.harasssdk.bean;

import java.io.Serializable;

public class RqSetCode extends BaseRequest implements Serializable{
    private String type;

    /**
     * 短信验证码内容
     */
    private String smscode;
    /**
     * 短信验证码有效时长
     */
    private String ttl;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSmscode() {
        return smscode;
    }

    public void setSmscode(String smscode) {
        this.smscode = smscode;
    }

    public String getTtl() {
        return ttl;
    }

    public void setTtl(String ttl) {
        this.ttl = ttl;
    }
}
