/*
 * Lazily creates a synchronized singleton facade that forwards login and logout to LoginManager2,
 * keeping no state of its own.
 */
package com.evrerel.universalapp.sdk;

import com.evrerel.universalapp.login.LoginManager2;
import com.evrerel.universalapp.util.MyLogger;

public class LoginManager {
    private static LoginManager instance;
    private static final MyLogger LOGGER = MyLogger.getLogger(LoginManager.class.getSimpleName());

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }


    /**
     * 登录
     *
     * @param account  注册的Account
     * @param callback 登录回调，用来接受注册结果
     */
    public void login(String account, LoginCallback callback) {
        // The account and callback are passed unchanged to LoginManager2.register.
        LoginManager2.getInstance().register(account, callback);
    }

    public void sdkLogout() {
        LoginManager2.getInstance().logout();
    }
}
