package com.obletec.sdk.migureader.compose;

/**
 * 排版引擎状态通知接口
 */
public interface ComposeStatuNofity {

}
