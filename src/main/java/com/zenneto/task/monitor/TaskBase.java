/*
 * Holds one TaskSetting, so a subclass that also implements ITask gets both setting accessors from
 * here and only has to add execute.
 */
package com.zenneto.task.monitor;

/**
* 功能描述：
* TaskBase
*/
public abstract class TaskBase {

    private TaskSetting setting;

    public TaskSetting getTaskSetting() {
        return setting;
    }

    public void setTaskSetting(TaskSetting setting) {
        this.setting = setting;
    }

}
