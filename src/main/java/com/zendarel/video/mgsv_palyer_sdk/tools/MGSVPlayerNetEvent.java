package com.zendarel.video.mgsv_palyer_sdk.tools;

/**
 * 播放器的网络状态：是否连接，类型 0 WIFI、1 移动网络、-1 无网络
 */
public class MGSVPlayerNetEvent {
    private final boolean connected;
    private final int netType;

    public MGSVPlayerNetEvent(boolean connected, int netType) {
        this.connected = connected;
        this.netType = netType;
    }

    public boolean isConnected() {
        return connected;
    }

    public int getNetType() {
        return netType;
    }
}
