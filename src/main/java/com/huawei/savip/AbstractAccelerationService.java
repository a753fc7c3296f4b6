/*
 * Provides an AccelerationService whose methods do nothing. init reports failure and both getters
 * return null, so a subclass overrides only what it needs. The handler, context, callbacks and
 * state fields declared here are shared with that subclass.
 */
package com.huawei.savip;

import android.content.Context;
import android.os.Handler;

import com.huawei.savip.settings.LocalParameters;
import com.huawei.savip.settings.SecureChannel;

public class AbstractAccelerationService implements AccelerationService {
    protected static final String PATH_SEPARATOR = "/";
    protected static final String HTTP_SCHEME = "http://";
    protected Handler handler;
    protected Context context;
    protected AccelerationCallBack startCallback;
    protected AccelerationCallBack stopCallback;
    /**
     * Lifecycle label that subclasses compare by string value. It starts as "None" until init
     * runs, and it is volatile so that a write on one thread is seen by readers on other threads.
     */
    protected volatile String state = "None";

    @Override
    public boolean init(Context context, String privateIP, int port, String partnerId, String packageName) {
        return false;
    }

    @Override
    public void networkChanged(int networkType) {

    }

    @Override
    public void startAcceleration(int duration, AccelerationCallBack callBack) {

    }

    @Override
    public void stopAcceleration(AccelerationCallBack callBack) {

    }

    @Override
    public void release() {

    }

    public LocalParameters getSession() { return null; }

    public SecureChannel getConfig() {
        return null;
    }
}
