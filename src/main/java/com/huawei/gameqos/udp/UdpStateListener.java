/*
 * Callback pair that UdpTransport calls from start() and stop(), each while holding its state
 * lock.
 */
package com.huawei.gameqos.udp;

public interface UdpStateListener {
    void onStart();

    void onStop();
}
