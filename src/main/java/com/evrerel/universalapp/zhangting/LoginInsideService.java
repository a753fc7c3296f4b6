/*
 * Singleton that hands SDK login actions to LoginManager2 and registers the login bridge handle
 * factory with BridgeHandleManager.
 */
package com.evrerel.universalapp.zhangting;

import com.evrerel.universalapp.index.presenter.BridgeHandleManager;
import com.evrerel.universalapp.login.LoginBridgeHandleFactory;
import com.evrerel.universalapp.login.LoginManager2;
import com.evrerel.universalapp.sdk.LoginCallback;

class LoginInsideService {


    /**
     * Lazily created under the class lock, so concurrent first calls still share one instance.
     */
    public synchronized static LoginInsideService getInstance() {
        if (instance == null) {
            instance = new LoginInsideService();
        }
        return instance;
    }


    private static LoginInsideService instance;

    /**
     * 注册BridgeHandle到BridgeHandleManager
     */
    public void initBridgeHandle() {
        // Each call registers a newly created LoginBridgeHandleFactory.
        BridgeHandleManager.getInstance().registerFactory(new LoginBridgeHandleFactory());

    }

    /**
     * 注册登录
     *
     * @param userPhoneNumber 用户手机号
     * @param mLoginCallback  登录回调
     */
    public void registerLogin(final String userPhoneNumber, final LoginCallback mLoginCallback) {
        LoginManager2.getInstance().register(userPhoneNumber, mLoginCallback);
    }

    public void sdkLogout() {
        LoginManager2.getInstance().logout();
    }

}
