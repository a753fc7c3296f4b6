package com.evrerel.universalapp.index.presenter.web;

import com.github.lzyzsd.jsbridge.CallBackFunction;

/**
 * webview内获取信息
 */
public interface WebViewGetInformationPresenter {

    /**
     * 根据类型获取信息
     *
     * @param infoType 类型
     * @param function 信息回调
     */
    void getInformation(String infoType, CallBackFunction function);

    /**
     * 更新当前页面 url
     *
     * @param url
     */
    void updateCurrentUrl(String url);


    /**
     * Paired with detach(); each implementation defines what the pair sets up and releases.
     */
    void attach();

    void detach();

    void reset();

}
