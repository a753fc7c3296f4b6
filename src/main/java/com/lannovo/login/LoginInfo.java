/*
 * Immutable pair of a phone number and whether its login succeeded; both are set once in the
 * constructor.
 */
package com.lannovo.login;

public class LoginInfo {
    private String phone;
    private boolean isSuccess = false;
    public LoginInfo(String phone, boolean success) {
        this.phone = phone;
        isSuccess = success;
    }

    public boolean isLoginSuccess(){
        return isSuccess;
    }

    public String getPhone() {
        return phone;
    }
}
