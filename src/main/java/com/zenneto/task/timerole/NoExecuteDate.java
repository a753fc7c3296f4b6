/*
 * Time rule that never matches: used as a not-execute rule it blocks nothing, and used as an
 * execute rule it keeps a task from ever running.
 */
package com.zenneto.task.timerole;

import com.zenneto.task.monitor.ITimeRule;

import java.util.Calendar;

/**
* 功能描述：
* 不执行的任务时间
*/
public class NoExecuteDate implements ITimeRule {

    @Override
    public boolean isActionTime(Calendar nowTime, Calendar lastExecuteTaskTime, boolean flag) {
        //永远不执行
        return false;
    }

    @Override
    public Object getTimeRuleParameter() {
        return null;
    }
}
