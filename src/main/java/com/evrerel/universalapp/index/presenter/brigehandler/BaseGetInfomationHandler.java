/*
 * Bridge handler contract that can also be told the page's current URL.
 */
package com.evrerel.universalapp.index.presenter.brigehandler;

import com.github.lzyzsd.jsbridge.BridgeHandler;

/**
 * 获取请求信息
 */
public interface BaseGetInfomationHandler extends BridgeHandler{
    void updateCurrentUrl(String currentUrl);
}
