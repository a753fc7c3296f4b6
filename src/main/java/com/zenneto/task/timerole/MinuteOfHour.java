/*
 * Time rule that matches during the listed minutes of any hour, whatever the hour or date.
 */
package com.zenneto.task.timerole;

import com.zenneto.task.monitor.ITimeRule;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 功能描述:
 * 每小时分钟（分钟精确度）
 * <p>
 * <p>
 * 设置分别为 1、 2 分钟，则使得每小时的第1、2分钟执行
 */
public class MinuteOfHour implements ITimeRule {
    private List<Integer> mTimeList;

    /**
     * @param minute 精准的时间。例如需要控制在每小时的第 20 分钟执行就，将 20 这个值传入即可。范围 0~59
     */
    public MinuteOfHour(Integer minute) {
        // An out-of-range minute only prints a stack trace; it is stored and never matches, since
        // MINUTE runs from 0 to 59.
        try {
            if (minute < 0 || minute > 59)
                throw new Exception("初化参数为：" + minute + " ,不符合格式，应该是：0~59");
        } catch (Exception e) {
            e.printStackTrace();
        }
        mTimeList = new ArrayList<>();
        mTimeList.add(minute);
    }

    /**
     * @param minuteList 精准的时间集合。例如需要控制在每小时的第 20 分钟执行就，将 20 加入集合中即可。范围 0~59
     */
    public MinuteOfHour(List<Integer> minuteList) {
        // A null or empty list only prints a stack trace and is still stored.
        try {
            if (minuteList == null || minuteList.size() < 1)
                throw new Exception("timeList参数不能为空，且集合至少要有一个数据");
        } catch (Exception e) {
            e.printStackTrace();
        }
        mTimeList = minuteList;
    }

    /**
     * Returns at the first listed minute equal to the current minute. With a monitor interval
     * under 60 seconds that minute spans several checks, so a task may run more than once in it
     * unless its count stops it. A flag of false gives false.
     */
    @Override
    public boolean isActionTime(Calendar nowTime, Calendar lastExecuteTaskTime, boolean flag) {
        for (int i = 0; i < mTimeList.size(); i++) {
            int minute = mTimeList.get(i);
            if (nowTime.get(Calendar.MINUTE) == minute && flag == true) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Object getTimeRuleParameter() {
        return null;
    }
}
