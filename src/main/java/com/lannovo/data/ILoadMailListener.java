/*
 * Callbacks for a mail load; every callback except start names the phone account it reports on.
 */
package com.lannovo.data;

/**
 * 加载邮件监听器
 */

public interface ILoadMailListener {

    void onLoadMailStart();

    void onLoadMailProgress(String phone, int total, int current);

    void onLoadMailFinish(String phone, int total);

    void onLoadMailFail(String phone, String msg);

    void onNoNetwork(String phone);
}
