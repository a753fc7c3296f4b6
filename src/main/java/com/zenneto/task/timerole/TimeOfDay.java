/*
 * Time rule that matches listed hour and minute pairs on any day, ignoring the date and seconds of
 * the stored Calendars.
 */
package com.zenneto.task.timerole;

import com.zenneto.task.monitor.ITimeRule;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 功能描述：
 * 一天内的时间（分钟精确度）
 * <p>
 * <p>
 * 设置时分为 7点和8点，则使得一天中时分满足为任务执行时间
 */
public class TimeOfDay implements ITimeRule {

    List<Calendar> mTimeList;

    /**
     * @param timeOfDay 精准的日历时间。(年月日、秒 不用设置) 范围：时 0~23 ,分0~59
     */
    public TimeOfDay(Calendar timeOfDay) {
        mTimeList = new ArrayList<>();
        mTimeList.add(timeOfDay);
    }

    /**
     * @param timeList 精准的日历时间集合。(年月日、秒 不用设置) 范围：时 0~23 ,分0~59
     */
    public TimeOfDay(List<Calendar> timeList) {
        // A null or empty list only prints a stack trace and is still stored.
        try {
            if (timeList == null || timeList.size() < 1)
                throw new Exception("timeList参数不能为空或小于1..");
        } catch (Exception e) {
            e.printStackTrace();
        }
        mTimeList = timeList;
    }

    /**
     * Compares HOUR_OF_DAY and MINUTE only: a rule at 07:30 matches from 07:30:00 to 07:30:59
     * every day, so short monitor intervals can hit it several times. The first matching entry
     * ends the loop, and a flag of false gives false.
     */
    @Override
    public boolean isActionTime(Calendar nowTime, Calendar lastExecuteTaskTime, boolean flag) {

        for (int i = 0; i < mTimeList.size(); i++) {
            Calendar time = mTimeList.get(i);
            //只比较时和分
            boolean isSameMinute = time.get(Calendar.HOUR_OF_DAY) == nowTime.get(Calendar.HOUR_OF_DAY)
                    && time.get(Calendar.MINUTE) == nowTime.get(Calendar.MINUTE);

            if (isSameMinute == true && flag == true)
                return isSameMinute;
        }
        return false;
    }

    @Override
    public Object getTimeRuleParameter() {
        return mTimeList;
    }
}
