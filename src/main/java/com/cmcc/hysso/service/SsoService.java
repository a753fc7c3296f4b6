/*
 * Android Service that hands out a single binder to every client that binds. onCreate builds the
 * SsoServiceBinder around this service together with an SsoServiceDao, and onBind returns that
 * same binder each time, so all clients share one instance. getRunningLogServiceInfo looks through
 * the system's running services for one specific class.
 */
package com.cmcc.hysso.service;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.cmcc.hysso.sdk.util.LogUtil;

import java.util.List;

/**
 * 服务核心类。主要包含绑定等操作
 */
public class SsoService extends Service {
    private final static String TAG = "CMCC_SSO";
    private IBinder mIBinder;

    private final static String SSO_SERVICE_CORE = "com.cmcc.hysso.service.core.BusinessThread";

    private SsoServiceDao dao;

    @Override
    public void onCreate() {
        LogUtil.info("CMCC_SSO");
        super.onCreate();
        mIBinder = new SsoServiceBinder(this);
        dao = new SsoServiceDao(this);
    }

    /**
     * Returns the ComponentName of the running service whose class name equals SSO_SERVICE_CORE,
     * or null when the system reports no running services or none matches.
     */
    public ComponentName getRunningLogServiceInfo(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service, so the search is not cut short by a
        // small limit.
        List<RunningServiceInfo> serviceList = manager.getRunningServices(Integer.MAX_VALUE);
        if (serviceList == null || serviceList.size() == 0) {
            return null;
        }

        for (int i = 0; i < serviceList.size(); i++) {
            RunningServiceInfo rsi = serviceList.get(i);
            String name = rsi.service.getClassName();
            if (SSO_SERVICE_CORE.equals(name)) {
                return rsi.service;
            }
        }
        return null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        LogUtil.info("SsoService onBind");
        return mIBinder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
