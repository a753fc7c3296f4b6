/*
 * Contract between web-view screens and the bridge factory, covering information requests, token
 * substitution and the token host whitelist.
 */
package com.evrerel.universalapp.webview;

import android.content.Context;

import com.evrerel.universalapp.index.presenter.web.UrlProcesser;
import com.evrerel.universalapp.index.presenter.web.WebViewGetInformationPresenter;
import com.github.lzyzsd.jsbridge.BridgeHandler;

import java.util.Set;

public interface BridgeUseCase {

    /**
     * Name under which SmartWebViewFragment registers the information handler. A page must call
     * the bridge by this exact string, which is the same value as
     * InformationBridgeHandler.BRIDGE_NAME.
     */
    String INFORMATION_HANDLER_NAME = "getInfomation";

    /**
     * 信息获取信息Presenter实例
     * @param context
     * @return
     */
    WebViewGetInformationPresenter getNewWebViewGetInformationPresenterInstance(Context context);

    /**
     * JsBridge 获取信息JsBridge注册实例
     * @param presenter
     * @return
     */
    BridgeHandler getNewInformationBridgeHandlerInstance(WebViewGetInformationPresenter presenter);

    /**
     * 令牌替换模块实例
     * @param context
     * @param sessionId
     * @param passId
     * @return
     */
    UrlProcesser getTokenProcesser(Context context, String sessionId, String passId);

    Set<String> getTokenWhiteList();
}
