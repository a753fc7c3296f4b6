/*
 * Listener that MiguReadMineProvider.doRefresh calls to ask a registered object to refresh.
 */
package com.obletec.miguread.mine.callbacks;

public interface MgMineCallBack {

    /**
     * 账户状态发生变化时的刷新
     */
    void doFreshAfterLogin();
}
