/*
 * Process-wide holder for the current UserInfo, reached through getInstance; setting, getting,
 * resetting and the local save and read are all native, and the static block passes them to
 * fixHelper when the class loads.
 */
package com.lorbemex.huilife.common;

import com.ali.fixHelper;
import com.lorbemex.huilife.bean.UserInfo;

/**
 * 系统全局用户信息
 */
public class GlobalUser {

    private UserInfo        userInfo;

    private static GlobalUser instance = null;

    static {
        fixHelper.fixfunc(new int[]{10942, 10943, 10944, 10945, 10946, 10947});
    }

    /**
     * Creates the instance lazily on the first call; every later call returns that same object.
     */
    public static GlobalUser getInstance() {
        if (instance == null) {
            instance = new GlobalUser();
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only way to get an instance.
     */
    private GlobalUser() {
    }

    /**
     * 设置用户对象
     * 
     * @param userInfo
     */
    public native void setUser(UserInfo userInfo);

    /**
     * 获的用户对象
     * 
     * @return User
     */
    public native UserInfo getUser();

    /**
     * 清除用户信息
     */
    public native void resetUserInfo();

    /**
     * 保存UserInfo
     * 
     * @param user
     */
    private native void saveUserToLocal(UserInfo user);

    /**
     * 从本地读用户
     * 
     * @return
     */
    private native UserInfo readUser();

}
