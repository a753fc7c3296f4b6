package com.zendarel.bussiness.dispatch;

/**
 * 分发广告
 *
 */
public class DispatchAd {

}
