/*
 * Login callback base: subclasses override only the empty hooks they need; refreshOther passes the
 * post-login refresh to the module service manager.
 */
package com.obletec.mgprotocol.model;

import com.obletec.mgprotocol.MiguModuleServiceManager;

//登陆及刷新代理
public abstract class LoginAgent {
    public void onLoginSuccess() {}

    public void onCancel() {}

    public void onNeedLogin() {}

    public void onLoginFail(String s) {}

    public final void refreshOther(boolean needRefreshShelf) {
        MiguModuleServiceManager.refreshAllAfterLogin(needRefreshShelf);
    }

}
