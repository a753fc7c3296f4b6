/*
 * Adapter that receives calls from the page's JsBridge and forwards them to the information
 * presenter: the raw data with its reply callback, or URL changes.
 */
package com.evrerel.universalapp.webview;

import com.evrerel.universalapp.index.presenter.brigehandler.BaseGetInfomationHandler;
import com.evrerel.universalapp.index.presenter.web.WebViewGetInformationPresenter;
import com.github.lzyzsd.jsbridge.CallBackFunction;

public class InformationBridgeHandler implements BaseGetInfomationHandler {

    public static final String BRIDGE_NAME = "getInfomation";

    private WebViewGetInformationPresenter presenter;

    public InformationBridgeHandler(WebViewGetInformationPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void handler(String data, CallBackFunction function) {

        // With a null presenter the call is dropped, and the page's callback is never invoked.
        if (presenter != null) {
            presenter.getInformation(data, function);
        }
    }

    @Override
    public void updateCurrentUrl(String url) {
        if (presenter != null) {
            presenter.updateCurrentUrl(url);
        }
    }
}
