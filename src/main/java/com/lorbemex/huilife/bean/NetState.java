package com.lorbemex.huilife.bean;

/**
 * 网络状态变化事件, 经 EventBus 发给界面.
 */
public class NetState {
}
