/*
 * Base task: execute always runs doWork, while run does so only on its first call, tracked by
 * isStart. Subclasses put their work in doWork.
 */
package cn.cj.pe.task;

/**
 * 一个单独的任务
 */
public class SyncTask implements ITask, Runnable {
    private boolean isStart = false;

    @Override
    public void execute() {
        doWork();
    }

    @Override
    public void run() {
        if (!isStart) {
            isStart = true;
            doWork();
        }
    }

    @Override
    public void doWork() {
        // 默认不做任何事,由子类实现
    }
}
