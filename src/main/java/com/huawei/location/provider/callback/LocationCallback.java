package com.huawei.location.provider.callback;

import com.huawei.location.provider.LocationInfo;

/**
 * 经纬度监听类
 *
 */
public interface LocationCallback {
    /**
     * 位置改变时调用
     *
     * @param locationX 定位结果
     */
    void onLocationResult(LocationInfo locationX);
}
