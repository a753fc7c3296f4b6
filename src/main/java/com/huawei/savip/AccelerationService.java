package com.huawei.savip;

import android.content.Context;

/**
 * 加速服务
 */
public interface AccelerationService {

    /**
     * SDK初始化
     *
     * @param context     上下文
     * @param privateIP   服务器IP地址
     * @param port        服务端口
     * @param partnerId   合作伙伴ID
     * @param packageName 手机号码（MSISDN）
     * @return 初始化状态
     */
    boolean init(Context context, String privateIP, int port, String partnerId, String packageName);

    /**
     * 开始加速
     *
     * @param duration 加速时间
     * @param callback 加速状态回调
     */
    void startAcceleration(int duration, AccelerationCallBack callback);

    /**
     * 终止加速过程
     *
     * @param callback 加速状态回调
     */
    void stopAcceleration(AccelerationCallBack callback);

    /**
     * 网络变化
     *
     * @param networkType 网络类型
     */
    void networkChanged(int networkType);

    /**
     * 释放该次连接
     */
    void release();
}
