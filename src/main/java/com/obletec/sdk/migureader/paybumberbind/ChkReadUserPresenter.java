/*
 * Asks which of a batch of phone numbers belong to reader users. setRequestParams takes the number
 * list and an optional map of extra headers from a Bundle. getParamsBody wraps each number in a
 * string element inside encryptedMsisdnList, and addCustomHeaders merges the extra headers into
 * the inherited mHeaders.
 */
package com.obletec.sdk.migureader.paybumberbind;

import android.os.Bundle;

import com.obletec.mgsdk.network.base.RequestResultListener;
import com.obletec.mgsdk.network.presenter.ObleTecXmlPresenter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 
 * @desc 判断批量的手机号码是否为阅读用户
 * 
 */

public class ChkReadUserPresenter extends ObleTecXmlPresenter {
    /**
     * 批量的手机号码
     */
    private ArrayList<String> msisdnList;
    
    private HashMap<String, String> mCustomHeaders;
    
    /**
     * 
     * 构造函数，设置Tag, 设置Listener，设置rspCls
     * 
     * @param tag
     * @param listener
     * @param rspCls
     */
    public ChkReadUserPresenter(int tag, RequestResultListener listener,
            Class<?> rspCls) {
        super(tag, listener, rspCls);
        // The tag passed to the constructor is replaced with the fixed value 110.
        setTag(110);
    }
    
    @Override
	public void addCustomHeaders() {
		// Nothing is merged until both maps exist, and putAll lets a custom header replace an
		// inherited header with the same name.
		if (mCustomHeaders != null && mHeaders != null) {
			mHeaders.putAll(mCustomHeaders);
		}
	}

    /**
     * 
     * 功能：获取请求体
     * 
     */
    @Override
    public Object getParamsBody() {

        StringBuilder builder = new StringBuilder();
        builder.append("<Request>");
        builder.append("<CheckReaderUserReq>");

        builder.append("<encryptedMsisdnList>");
        // A null or empty list still produces the empty element
        // <encryptedMsisdnList></encryptedMsisdnList>.
        if (msisdnList != null && msisdnList.size() > 0) {
            for (String msisdn : msisdnList) {
                builder.append("<string>");
                builder.append(msisdn);
                builder.append("</string>");
            }
        }
        builder.append("</encryptedMsisdnList>");

        builder.append("</CheckReaderUserReq>");
        builder.append("</Request>");

        return builder.toString();

    }

    @Override
    public void setRequestParams(Bundle bundle) {
        msisdnList = bundle.getStringArrayList("msisdnList");
        mCustomHeaders = (HashMap<String, String>) bundle.getSerializable("headers");
    }
    
    @Override
    public String getReqName() {
		return "checkReaderUser";
	}

}
