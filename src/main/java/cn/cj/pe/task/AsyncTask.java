/*
 * Runs a subclass's doWork once per execute() on the shared CommonThreadPool, at background
 * priority and under a thread name that shows the concrete class.
 */
package cn.cj.pe.task;

import ralrivia.common.CommonThreadPool;

public class AsyncTask implements Runnable, ITask {
    private boolean isStart = false;

    @Override
    public void doWork() {

    };

    @Override
    public void run() {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        String old_name = Thread.currentThread().getName();
        Thread.currentThread()
                .setName("AsyncTask#" + this.getClass().getName());
        try {
            doWork();
        } finally {
            Thread.currentThread().setName(old_name);
            // Reset in finally so the task can be executed again even if doWork threw.
            isStart = false;
        }
    }

    @Override
    public synchronized void execute() {
        // Repeat calls are ignored while a run is pending or active.
        if (!isStart) {
            isStart = true;
            CommonThreadPool.getInstance().submit(this);
        }
    }
}
