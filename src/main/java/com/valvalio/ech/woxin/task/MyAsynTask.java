/*
 * Base for tasks whose work goes in doProcess and whose result handling goes in onFinish, with an
 * optional listener held weakly so the task does not keep it alive. doInBackground calls
 * taskStarted on the worker thread; onPostExecute runs onFinish and then taskCompleted, or
 * taskFailed if either throws. When the listener is absent or already collected, valListener runs
 * instead.
 */
package com.valvalio.ech.woxin.task;

import android.os.AsyncTask;

import java.lang.ref.WeakReference;

public abstract class MyAsynTask<Params, Progress, Result> extends
        AsyncTask<Object, Object, Object> {

    private WeakReference<TaskListener> taskListener;

    public MyAsynTask() {
        super();
    }

    @SuppressWarnings("unchecked")
    public MyAsynTask(TaskListener listener) {
        super();
        taskListener = new WeakReference(listener);
    }

    @Override
    protected Object doInBackground(Object... params) {
        if (taskListener != null && taskListener.get() != null) {
            taskListener.get().taskStarted();
        }
        return doProcess(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        // An exception from onFinish or taskCompleted is routed to taskFailed together with the
        // same result.
        try {
            super.onPostExecute(result);
            onFinish(result);
            if (taskListener != null && taskListener.get() != null) {
                taskListener.get().taskCompleted(result);
            } else {
                valListener();
            }
        } catch (Exception ex) {
            if (taskListener != null && taskListener.get() != null) {
                taskListener.get().taskFailed(result, ex);
            } else {
                valListener();
            }
        }
    }

    protected abstract Object doProcess(Object... params);

    protected abstract void onFinish(Object result);

    protected abstract void valListener();

}
