/*
 * Declares the two entry points each task offers: execute and doWork.
 */
package cn.cj.pe.task;

/**
 * 任务接口
 */
public interface ITask {
    void execute();
    void doWork();
}
