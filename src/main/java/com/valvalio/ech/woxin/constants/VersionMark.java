package com.valvalio.ech.woxin.constants;

import android.content.Context;
import android.os.Build;

import com.valvalio.ech.woxin.MainApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求签名用的终端信息: sdk、model、imsi、imei.
 */
public class VersionMark {

    public static Map<String, String> getPhoneInfo(Context context) {
        Map<String, String> info = new HashMap<String, String>();
        MainApplication app = MainApplication.getIns();
        info.put("sdk", Build.VERSION.RELEASE);
        info.put("model", Build.MODEL);
        info.put("imsi", app == null || app.getImsi() == null ? "" : app.getImsi());
        info.put("imei", app == null || app.getImei() == null ? "" : app.getImei());
        return info;
    }
}
