/*
 * Acts as the singleton entry point for acceleration. init checks the token, the phone, the
 * context and every server address before it creates an AccelerationManager and delegates to it.
 * The other calls are forwarded only when that accelerator exists. startAcceleration delegates
 * only while state is "Initializating"; otherwise it reports errorCode and state to the callback
 * as JSON. Other classes, such as TelephonyHelper, read the stored context through getContext.
 */
package com.huawei.sa;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.huawei.sa.model.AppInfo;
import com.huawei.sa.model.ServerInfo;
import com.huawei.sa.utils.FileUtils2;
import com.huawei.sa.utils.LogUtils;
import com.huawei.sa.utils.Validator;

public final class AccelerationSDK implements Accelerator {

    private static final String TAG = "AccelerationSDK";

    private AccelerationBase accelerator;

    private Context context;

    public static AccelerationSDK getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Holder idiom: INSTANCE is built on the first getInstance call, and class initialisation
     * makes that creation thread-safe.
     */
    private static class InstanceHolder {
        private static final AccelerationSDK INSTANCE = new AccelerationSDK();
    }

    private String state = "None";

    /**
     * Only assigned here, so a rejected start always reports -1.
     */
    private int errorCode = -1;

    private AccelerationSDK() {
    }

    public void log(String name) {
        FileUtils2.setFolderName(name);
    }

    @Override
    public boolean init(Context appContext, ServerInfo accelerateConfig, String userPhone, String token) {
        if (TextUtils.isEmpty(token)) {
            state = "None";
            return false;
        }
        // Parameters validate
        if (null == appContext || TextUtils.isEmpty(userPhone) || null == accelerateConfig) {
            state = "None";
            return false;
        }
        // Every address field must pass Validator; any failure leaves state at "None", and a later
        // start is then rejected.
        if (!Validator.isValid(accelerateConfig.getServerIp())
                || !Validator.isValid(accelerateConfig.getAccelerateServerPort())
                || !Validator.isValid(accelerateConfig.getHeartBeatServerPort())
                || !Validator.isValid(accelerateConfig.getAcquisitionServerPort())) {
            state = "None";
            return false;
        }
        this.context = appContext;
        // Set before delegating and kept even when accelerator.init returns false, so
        // startAcceleration still delegates after the inner init fails.
        this.state = "Initializating";
        // The manager is created once and reused by later init calls.
        if (accelerator == null) {
            accelerator = new AccelerationManager();
        }
        return accelerator.init(appContext, accelerateConfig, userPhone, token);
    }

    @Override
    public void startAcceleration(AppInfo appInfo, AccelerationCallBack callBack) {
        // A null accelerator, or a state other than "Initializating", goes to the error path.
        if (accelerator != null && "Initializating".equals(state)) {
            accelerator.startAcceleration(appInfo, callBack);
        } else {
            if (null != callBack) {
                LogUtils.d(TAG, "innerErrorCode : " + this.errorCode
                        + ", innerErrorMsg : " + this.state);

                // Example: a start without init gives onResult(-1,
                // "{\"errorCode\":-1,\"errorMessage\":\"None\"}").
                JSONObject jo = new JSONObject();
                jo.put("errorCode", errorCode);
                jo.put("errorMessage", state);
                callBack.onResult(errorCode, jo.toJSONString());
            }
        }
    }

    @Override
    public void stopAcceleration(AccelerationCallBack callBack) {
        if (accelerator != null) {
            accelerator.stopAcceleration(callBack);
        }
    }

    @Override
    public void networkChanged(int networkType) {
        if (accelerator != null) {
            accelerator.networkChanged(networkType);
        }
    }

    @Override
    public void release() {
        if (accelerator != null) {
            accelerator.release();
        }
    }

    public AccelerationBase getAccelerator() {
        return this.accelerator;
    }

    public Context getContext() {
        return this.context;
    }

    /**
     * reset is empty in AccelerationBase, so the effect comes only from a subclass override.
     */
    public void resetAccelerator() {
        if (accelerator != null) {
            accelerator.reset();
        }
    }
}
