/*
 * Callbacks MyAsynTask invokes: start on the worker thread, then completion or failure with the
 * result.
 */
package com.valvalio.ech.woxin.task;

public interface TaskListener {
    /**
     * 当任务开始前的操作
     */
    void taskStarted();

    /**
     * 当执行失败后抛出的异常
     */
    void taskFailed(Object paramObject, Throwable e);

    /**
     * 当执行完毕后的操作
     */
    void taskCompleted(Object paramObject) throws InterruptedException;

}
