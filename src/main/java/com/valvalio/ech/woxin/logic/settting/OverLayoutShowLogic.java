/*
 * Saves and reads, per phone number, whether the traffic-statistics overlay is shown, storing a
 * Boolean in ACache under the number plus "_overl". Saving uses the app's current number, while
 * reading takes the number as an argument.
 */
package com.valvalio.ech.woxin.logic.settting;

import android.content.Context;
import android.text.TextUtils;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.utils.ACache;

/**
 * 按号码保存/读取是否显示流量统计悬浮窗
 */
public class OverLayoutShowLogic {
    private Context mContext;

    public OverLayoutShowLogic(Context mContext) {
        this.mContext = mContext;
    }

    //流量统计是否显示
    public void saveOverLayoutValue(boolean var ){
        String mobile = MainApplication.getIns().getMainAppMobile();
        // With no current number, nothing is saved.
        if(!TextUtils.isEmpty(mobile)){
            ACache mCache = ACache.get(mContext);
            mCache.put(mobile+"_overl", var);
        }
    }

    //获取某个用户是否显示流量统计
    public boolean getOverLayoutValue(String mobile) {
        if (mContext == null) {
            return false;
        }
        ACache mCache = ACache.get(mContext);
        Object object = mCache.getAsObject(mobile + "_overl");
        // A missing or non-Boolean entry reads as false.
        if (object instanceof Boolean) {
            return (Boolean) object;
        }
        return false;
    }
}
