/*
 * Builds a getSignSeedForSecurity request whose XML body carries one identifyId taken from the
 * Bundle. getRequestURL supplies null, and response handling is left to ObleTecXmlPresenter.
 */
package com.obletec.sdk.migureader.productcharge;

import android.os.Bundle;

import com.obletec.mgsdk.network.base.RequestResultListener;
import com.obletec.mgsdk.network.presenter.ObleTecXmlPresenter;

public class GetSignSeedForSecurityPresenter extends ObleTecXmlPresenter {

    private String identifyId;

    public GetSignSeedForSecurityPresenter(int rspType, RequestResultListener rspListener, Class<?> rspCls) {
        super(rspType, rspListener, rspCls);
    }


    @Override
    public void setRequestParams(Bundle bundle) {
        // A null Bundle leaves identifyId null. The body then contains the text "null", because
        // string concatenation converts null that way.
        if (bundle == null)
            return;
        identifyId = bundle.getString("identifyId");
    }


    @Override
    public String getReqName() {
        return "getSignSeedForSecurity";
    }

    @Override
    public String getRequestURL() {
        return null;
    }

    @Override
    public String getParamsBody() {
        String body = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" +
                "<Request>" +
                "<GetSignSeedForSecurityReq>" +
                "<identifyId>" + identifyId + "</identifyId>" +
                "</GetSignSeedForSecurityReq>" +
                "</Request>";
        return body;
    }

}
