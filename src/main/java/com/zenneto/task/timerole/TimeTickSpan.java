/*
 * Interval rule: a task is due once at least the span, in seconds, has passed since its recorded
 * last run, and at once if it has never run. The flag argument is not used.
 */
package com.zenneto.task.timerole;

import android.support.annotation.NonNull;

import com.zenneto.task.monitor.ITimeRule;

import java.util.Calendar;

/**
* 功能描述：
* 按固定时间间隔（秒）执行的规则
*/
public class TimeTickSpan implements ITimeRule {
    /**
     * 时间间隔，单位为秒
     */
    private long mTimeSpan;

    /**
     * 默认是每分钟
     */
    public TimeTickSpan() {
        mTimeSpan = 60;//默认是分钟
    }

    /**
     * @param timeSpan 时间间隔，单位为秒
     */
    public TimeTickSpan(long timeSpan) {
        // A span below 1 only prints a message and is kept; with a span of 0 or less every check
        // is due.
        if (timeSpan < 1) {
            System.out.println("时间间隔不能小于零..");
        }
        mTimeSpan = timeSpan;
    }

    @Override
    public boolean isActionTime(@NonNull Calendar nowTime, Calendar lastExecuteTaskTime, boolean flag) {
        // With no recorded run, the first check after the task is added runs it.
        if (lastExecuteTaskTime == null) {
            return true;
        }
        // Counts whole seconds by integer division: a last run at 10:00:00.500 and a now of
        // 10:01:00.400 differ by 59900 ms, or 59 s, so a 60-second span is not yet due. The
        // printed month is Calendar.MONTH, which counts from 0.
        if (((nowTime.getTimeInMillis() - lastExecuteTaskTime.getTimeInMillis()) / 1000) >= mTimeSpan) {
            System.out.println("最后执行时间：" + nowTime.get(Calendar.YEAR) + "-" + nowTime.get(Calendar.MONTH) + "-" + nowTime.get(Calendar.DAY_OF_MONTH) + " " +
                    nowTime.get(Calendar.HOUR_OF_DAY) + ":" + nowTime.get(Calendar.MINUTE) + ":" + nowTime.get(Calendar.SECOND));
            return true;
        }
        return false;
    }

    @NonNull
    @Override
    public Object getTimeRuleParameter() {
        return (mTimeSpan / 1000);
    }
}
