package com.evrerel.universalapp.login.model;

/**
 * 当前登录方式：未登录，或以手机号登录（LoginManager2 按手机号登录）
 */
public class LoginTypeHelper {
    public enum LoginType {
        NOT_LOGIN(0),
        PHONE_NUMBER(1);

        private final int value;

        LoginType(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    public static LoginType getLoginType() {
        return PersonalInfo.getInstance().isLogin() ? LoginType.PHONE_NUMBER : LoginType.NOT_LOGIN;
    }
}
