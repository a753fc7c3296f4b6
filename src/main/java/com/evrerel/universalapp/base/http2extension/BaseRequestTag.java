/*
 * Carries a request's payload, sequence id and business type as the request tag. The HTTP
 * listeners cast the tag back to read these values when they report results. As a CacheAble, the
 * tag's token is its sequence id.
 */
package com.evrerel.universalapp.base.http2extension;

import android.support.annotation.NonNull;

import com.evrerel.universalapp.base.cache.CacheAble;
import com.evrerel.universalapp.base.http2.HttpConstant;

public class BaseRequestTag implements CacheAble {
    private Object data;
    private String seqId;
    private HttpConstant.BUSINESSTYPE type;

    public BaseRequestTag() {

    }

    public BaseRequestTag(Object data, String seqId, HttpConstant.BUSINESSTYPE type){
        this.data = data;
        this.seqId = seqId;
        this.type = type;
    }

    /**
     * Two tags with the same seqId therefore share a token, and a null seqId gives a null token.
     */
    @Override
    public Object getToken() {
        return getSeqId();
    }

    /**
     * Replacement needs no action here, so the previous token is ignored.
     */
    @Override
    public void onReplace(@NonNull Object preToken) {
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public String getSeqId() {
        return seqId;
    }

    public void setSeqId(String seqId) {
        this.seqId = seqId;
    }

    public HttpConstant.BUSINESSTYPE getType() {
        return type;
    }

    public void setType(HttpConstant.BUSINESSTYPE type) {
        this.type = type;
    }
}
