/*
 * Describes a JSON request whose whole address is supplied by the caller. setRequestParams reads
 * it from the Bundle's "url" key and getRequestURL returns it, while the host and request name are
 * empty strings and no extra headers are added.
 */
package com.obletec.migureadsdk.presenter;

import android.os.Bundle;

import com.obletec.mgsdk.network.base.RequestResultListener;
import com.obletec.mgsdk.network.presenter.ObleTecJsonPresenter;

public class GetPubErrorCodeTip extends ObleTecJsonPresenter {

    private String url;

    public GetPubErrorCodeTip(int reqId, Class<?> responseClass) {
        super(reqId, responseClass);
    }

    public GetPubErrorCodeTip(int reqId, RequestResultListener callback,
                              Class<?> responseClass) {
        super(reqId, callback, responseClass);
    }

    @Override
    public void setRequestParams(Bundle bundle) {
        // A null bundle leaves url unchanged, so getRequestURL returns null until a bundle is
        // given. A bundle without a "url" key sets url to null.
        if (bundle != null) {
            url = bundle.getString("url");
        }
    }

    @Override
    public int getRequestType() {
        return 0;
    }

    @Override
    public String getReqName() {
        return "";
    }

    @Override
    public String getHost() {
        return "";
    }

    @Override
    public String getRequestURL() {
        return url;
    }

    @Override
    public void addCustomHeaders() {
    }
}
