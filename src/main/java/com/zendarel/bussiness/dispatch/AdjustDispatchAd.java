package com.zendarel.bussiness.dispatch;

/**
 * 分发广告广告调优寻求
 *
 */
public class AdjustDispatchAd {

}
