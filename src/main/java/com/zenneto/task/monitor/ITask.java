/*
 * Contract for a schedulable job: it carries a TaskSetting, and TaskMonitor calls execute when the
 * setting's rules say the task is due.
 */
package com.zenneto.task.monitor;

/**
* 功能描述：
* ITask 任务接口
*/
public interface ITask {

    void setTaskSetting(TaskSetting taskSetting);

    TaskSetting getTaskSetting();

    void execute();
}
