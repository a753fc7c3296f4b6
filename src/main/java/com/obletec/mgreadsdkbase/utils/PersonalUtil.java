package com.obletec.mgreadsdkbase.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * 个人设置：阅读基因保存在本地偏好中
 */
public class PersonalUtil {
    private static final String PREF_NAME = "mg_read_gene";

    public static void saveReadGene(HashMap<String, String> params) {
        if (params == null || MgReadApplicationUtils.getApplication() == null) {
            return;
        }
        SharedPreferences.Editor editor = MgReadApplicationUtils.getApplication()
                .getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.apply();
    }
}
