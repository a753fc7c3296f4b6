package com.zendarel.bussiness.dispatch;

/**
 * 分发load webview
 *
 */

public class DispatchLoadWebview {

}
