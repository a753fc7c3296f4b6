package com.lannovo.login;

/**
 * 邮箱帐号登录
 *
 */
public interface IEmailAccountLogin {
    // 登录
    LoginData.LoginResult login();
}
