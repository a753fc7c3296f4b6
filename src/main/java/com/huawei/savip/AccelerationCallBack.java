package com.huawei.savip;

/**
 * onResult is protected, so only this package and subclasses invoke it.
 */
public abstract class AccelerationCallBack {
    /**
     * 加速的回调接口。加速初始化失败、开启加速失败、关闭加速失败等错误会在结果回调函数中返回errorCode
     *
     * @param errorCode    结果码
     * @param errorMessage 结果信息
     */
    protected abstract void onResult(int errorCode, String errorMessage);
}
