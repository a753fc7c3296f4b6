/*
 * Holds LoginResult, the mutable record that both login implementations return, with public error,
 * account and password fields.
 */
package com.lannovo.login;

/**
 * @Description 这里对登录的实体，针对哪一种登录 cmcc登录或者imap登录等
 */
public class LoginData {

    /**
     * 登录结果
     */
    public static class LoginResult {
        public LoginResult(){

        }

        public LoginResult(String errorCode, String errorMsg, String account, String password, boolean isLoginSucc) {
            this.errorCode = errorCode;
            this.errorMsg = errorMsg;
            this.account = account;
            this.password = password;
            this.isLoginSucc = isLoginSucc;
        }

        public String errorCode;
        public String errorMsg;
        public String account;
        public String password;
        /**
         * Defaults to false, so a result built with the no-arg constructor reads as a failed login
         * until a caller sets it.
         */
        public boolean isLoginSucc = false;
    }
}
