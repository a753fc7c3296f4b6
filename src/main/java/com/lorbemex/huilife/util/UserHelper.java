package com.lorbemex.huilife.util;

import com.lorbemex.huilife.Application;

/**
 * 用户登录状态: 登录后 Application.uid 保存当前用户的 id.
 */
public class UserHelper {

    public static boolean isNotLogin() {
        return Application.uid == null || "".equals(Application.uid);
    }
}
