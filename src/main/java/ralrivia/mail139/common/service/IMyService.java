/*
 * Declares the lifecycle callbacks a service exposes: creation, start with an intent and start id,
 * and destruction.
 */
package ralrivia.mail139.common.service;

import android.content.Intent;

/**
 * 服务类 用于往外暴漏服务声明周期方法
 */
public interface IMyService {
    void onCreate();
    void onStart(Intent intent, int startId);
    void onDestroy();
}
