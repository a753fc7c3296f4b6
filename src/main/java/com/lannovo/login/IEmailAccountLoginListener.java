/*
 * Login outcome callbacks; a failure carries the LoginResult with its error code.
 */
package com.lannovo.login;

public interface IEmailAccountLoginListener {
    // 登录成功
    void onSucc();

    // 登录失败
    void onFail(LoginData.LoginResult result);

    // 当前无网络
    void onNoNetwork(String phone);
}
