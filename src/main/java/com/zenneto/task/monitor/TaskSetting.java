/*
 * Per-task switches and schedule that TaskMonitor reads on every check: the enable flag, run
 * count, always-run flag, and the execute and not-execute time rules. A new setting is enabled and
 * always runs, with count 0 and no rules, so an execute rule must be set before the task is added
 * to a monitor. isShake, bell, description and tag travel with the setting; TaskMonitor does not
 * read them.
 */
package com.zenneto.task.monitor;

/**
* 功能描述：
* 任务中的属性设置
*/
public class TaskSetting {

    /**
     * 任务是否可用
     */
    boolean isEnable = true;

    /**
     * 任务是否总是执行
     * {@link #executeCount}
     */
    boolean isAlwayExecute = true;

    /**
     * 任务是否震动
     */
    boolean isShake;

    /**
     * 任务执行铃声
     */
    String bell;

    /**
     * 任务描述
     */
    String description;

    /**
     * 任务标签
     */
    String tag;

    /**
     * 任务执行次数
     * {@link #isAlwayExecute}
     */
    int executeCount;

    /**
     * 任务执行时间规则
     */
    ITimeRule executeTimeRule;

    /**
     * 任务不执行时间规则
     */
    ITimeRule notExecuteTimeRule;

    public boolean isEnable() {
        return isEnable;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    public boolean isShake() {
        return isShake;
    }

    public void setShake(boolean shake) {
        isShake = shake;
    }

    public boolean isAlwayExecute() {
        return isAlwayExecute;
    }

    public void setAlwayExecute(boolean alwayExecute) {
        isAlwayExecute = alwayExecute;
    }

    public String getBell() {
        return bell;
    }

    public void setBell(String bell) {
        this.bell = bell;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * TaskMonitor decrements this after every run. It only matters while isAlwayExecute is false,
     * when a value below 1 stops further runs.
     */
    public int getExecuteCount() {
        return executeCount;
    }

    public void setExecuteCount(int executeCount) {
        this.executeCount = executeCount;
    }

    public ITimeRule getExecuteTimeRule() {
        return executeTimeRule;
    }

    public void setExecuteTimeRule(ITimeRule executeTimeRule) {
        this.executeTimeRule = executeTimeRule;
    }

    public ITimeRule getNotExecuteTimeRule() {
        return notExecuteTimeRule;
    }

    public void setNotExecuteTimeRule(ITimeRule notExecuteTimeRule) {
        this.notExecuteTimeRule = notExecuteTimeRule;
    }

}
