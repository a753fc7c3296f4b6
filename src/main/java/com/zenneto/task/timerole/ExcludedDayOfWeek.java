/*
 * Inverse weekday rule: it matches on days whose 0-based weekday, from 0 for Sunday to 6 for
 * Saturday, is not listed.
 */
package com.zenneto.task.timerole;

import com.zenneto.task.monitor.ITimeRule;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 功能描述：
 * 这个星期中特定的日
 * <p>
 * <p>
 * 设置周六、周日，则使得星期中日期不过（不执行）
 */
public class ExcludedDayOfWeek implements ITimeRule {
    /**
     * 星期中的日的集合
     */
    List<Integer> mDayList;

    /**
     * @param day 星期中的某一天 ,如：2 表示周二 范围为：0～6【0~6(星期日~星期六)】
     */
    public ExcludedDayOfWeek(Integer day) throws Exception {
        // Unlike the list constructor, this one throws a checked Exception for values outside 0 to
        // 6.
        if (day < 0 || day > 6)
            throw new Exception("初化参数为：" + day + " ,不符合日期的格式 日期的范围:0~6(星期日~星期六)之间");
        mDayList = new ArrayList<>();
        mDayList.add(day);
    }

    /**
     * @param dayList 星期中的日的集合如：星期二、星期5等，则使得星期中日期满足条件的情况下任务即不过
     */
    public ExcludedDayOfWeek(List<Integer> dayList) {
        // A null or empty list only prints a stack trace and is still stored.
        try {
            if (dayList == null || dayList.size() < 1) {
                throw new Exception("DayList 参数不能为空，且集合至少要有一个数据");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mDayList = dayList;
    }

    /**
     * DAY_OF_WEEK minus 1: with the list {0, 6}, a Saturday gives 7 - 1 = 6, which is found, so
     * the result is false. A Monday gives 1 and yields true when flag is true.
     */
    @Override
    public boolean isActionTime(Calendar nowTime, Calendar lastExecuteTaskTime, boolean flag) {
        //DAY_OF_WEEK 周中的某一天
        int dayOfWeek = nowTime.get(Calendar.DAY_OF_WEEK) - 1;
        //符合集合外的数，则执行 符合集合内的数则不执行
        return !mDayList.contains(dayOfWeek) && flag == true ? true : false;
    }

    @Override
    public Object getTimeRuleParameter() {
        return mDayList;
    }
}
