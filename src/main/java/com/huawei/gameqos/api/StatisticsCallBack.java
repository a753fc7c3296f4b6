/*
 * Receives start, end and status notifications, each as a message string.
 */
package com.huawei.gameqos.api;

public interface StatisticsCallBack {
    void onStart(String msg);
    void onEnd(String msg);
    void onStatus(String msg);
}
