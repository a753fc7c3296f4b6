/*
 * Lifecycle shared by the SDK entry point and its accelerators: init with server config and
 * credentials, start or stop acceleration with a callback, react to network type changes, and
 * release.
 */
package com.huawei.sa;

import android.content.Context;

import com.huawei.sa.model.AppInfo;
import com.huawei.sa.model.ServerInfo;

public interface Accelerator {
    void startAcceleration(AppInfo appInfo, AccelerationCallBack callBack);

    void stopAcceleration(AccelerationCallBack callBack);

    boolean init(Context appContext, ServerInfo accelerateConfig, String userPhone, String token);

    void release();

    void networkChanged(int networkType);
}
