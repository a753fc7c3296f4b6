/*
 * Decides whether a given moment matches a schedule; TaskMonitor passes flag true when asking a
 * task's execute rule and false when asking its not-execute rule.
 */
package com.zenneto.task.monitor;

import java.util.Calendar;

/**
* 功能描述：
* 时间规则接口
*/
public interface ITimeRule {

    boolean isActionTime(Calendar nowTime, Calendar lastExecuteTaskTime, boolean flag);

    Object getTimeRuleParameter();
}
