package com.cmic.numberportable.task;

import android.os.Handler;
import android.os.Looper;

import com.cmic.numberportable.interfaces.TaskListener;

/**
 * 后台任务：execu() 在新线程中执行 doInBackground，完成后在主线程回调监听
 */
public abstract class Task {
    private final TaskListener mListener;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public Task(TaskListener listener) {
        mListener = listener;
    }

    protected abstract void doInBackground();

    public void execu() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                doInBackground();
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) {
                            mListener.onTaskResult(Task.this);
                        }
                    }
                });
            }
        }).start();
    }
}
