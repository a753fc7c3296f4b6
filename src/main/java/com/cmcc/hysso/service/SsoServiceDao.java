package com.cmcc.hysso.service;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 认证服务的本地存储
 */
class SsoServiceDao {
    private final SharedPreferences preferences;

    SsoServiceDao(Context context) {
        preferences = context.getSharedPreferences("cmcc_sso", Context.MODE_PRIVATE);
    }
}
