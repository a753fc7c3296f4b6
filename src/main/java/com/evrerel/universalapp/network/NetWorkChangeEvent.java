package com.evrerel.universalapp.network;

/**
 * 网络变化事件：0 无网络，1 正在连接，2 网络可用
 */
public class NetWorkChangeEvent {
    private final int state;

    public NetWorkChangeEvent(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
