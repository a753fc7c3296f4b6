/*
 * Callback through which accelerator calls report an error code and a message.
 */
package com.huawei.sa;

public abstract class AccelerationCallBack {
    protected abstract void onResult(int errorCode, String msg);
}
