/*
 * Process-wide entry point that checks init arguments, lazily creates a QosAccelerationService
 * engine and forwards acceleration calls to it. init must pass its checks before startAcceleration
 * does anything; otherwise the callback gets an error JSON. The other calls pass through only when
 * an engine exists and otherwise do nothing.
 */
package com.huawei.savip;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.huawei.savip.utils.FileUtils;
import com.huawei.savip.utils.LogUtils;
import com.huawei.savip.utils.ParamChecker;

public final class AccelerationSDK implements AccelerationService {

    private static final String TAG = AccelerationSDK.class.getSimpleName();

    /**
     * Set to "Initializating" once init's checks pass, whatever the engine's init returns;
     * startAcceleration treats only that value as ready.
     */
    private String initState = "None";
    private Context context;

    private AbstractAccelerationService engine;
    /**
     * Never changed in this class, so error callbacks report -1.
     */
    private int errorCode = -1;

    private AccelerationSDK() {
    }

    public static AccelerationSDK getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void deleteFile(String dirPath) {
        // Only passes the path on to FileUtils.setDirName.
        FileUtils.setDirName(dirPath);
    }

    /**
     * SDK初始化
     *
     * @param context Android环境上下文
     * @return true 初始化成功；false 初始化失败
     */
    @Override
    public boolean init(Context context, String initialInfo, int intValue, String cfgPath, String wifiAddress) {
        if (context == null || TextUtils.isEmpty(cfgPath) || !ParamChecker.isValidString(initialInfo) || !ParamChecker.isValidInt(intValue)) {
            LogUtils.d(TAG, "init Parameters error");
            initState = "None";
            return false;
        }
        this.context = context;
        initState = "Initializating";

        // A repeated init reuses the existing engine and calls its init again.
        if(this.engine == null) {
            this.engine = new QosAccelerationService();
        }
        LogUtils.d(TAG, "out init success: code:" + initState);
        return this.engine.init(context, initialInfo, intValue, cfgPath, wifiAddress);
    }

    @Override
    public void startAcceleration(int value, AccelerationCallBack callback) {
        LogUtils.d(TAG, "out init code: " + initState);

        // Example: calling start before any successful init gives onResult(-1, JSON with errorCode
        // -1 and errorMessage "None"); with a null callback it just returns.
        if (this.engine == null || !"Initializating".equals(initState)) {
            if(callback != null) {
                LogUtils.d(TAG, "innerErrorCode : " + errorCode + ", innerErrorMsg : " + initState);
                JSONObject errJson = new JSONObject();
                errJson.put("errorCode", errorCode);
                errJson.put("errorMessage", (Object) (initState));
                callback.onResult(errorCode, errJson.toJSONString());
            }
            return;
        }
        this.engine.startAcceleration(value, callback);
    }

    @Override
    public void stopAcceleration(AccelerationCallBack callback) {
        // Calls before init find no engine and are ignored without notifying the callback.
        if(this.engine != null) {
            this.engine.stopAcceleration(callback);
        }
    }

    @Override
    public void networkChanged(int networkType) {
        if(this.engine != null) {
            this.engine.networkChanged(networkType);
        }
    }

    @Override
    public void release() {
        if(this.engine != null) {
            this.engine.release();
        }
    }

    public AbstractAccelerationService getEngine() {
        return engine;
    }

    public Context getContext() {
        return context;
    }

    private static class InstanceHolder {
        /**
         * Created on the first getInstance call; JVM class initialisation makes this happen once
         * without explicit locking.
         */
        private static final AccelerationSDK INSTANCE = new AccelerationSDK();
    }

}
