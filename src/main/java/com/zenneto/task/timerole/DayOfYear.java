/*
 * Time rule that matches when today's ordinal day in the year, from 1 to 366, is in its list.
 */
package com.zenneto.task.timerole;

import com.zenneto.task.monitor.ITimeRule;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 功能描述：
 * 一年的第N天
 * <p>
 * 设置第一天、第十天，则使得一年中的日期满足条件的情况下任务即执行
 */
public class DayOfYear implements ITimeRule {

    private List<Integer> mDayOfYear;

    /**
     * @param dayOfYear 如：你想在今天执行，则传入今天在一年中的第几天，范围：1~366
     */
    public DayOfYear(Integer dayOfYear) {
        // An out-of-range value only prints a stack trace; it is kept and never matches.
        try {
            if (dayOfYear < 1 || dayOfYear > 366)
                throw new Exception("初化参数为：" + dayOfYear + " ,不符合格式 范围:1~366之间");
        } catch (Exception e) {
            e.printStackTrace();
        }
        mDayOfYear = new ArrayList<>();
        mDayOfYear.add(dayOfYear);
    }

    /**
     * @param dayOfYearList 一年中某些天的集合，当天在一年中的天数满足其中任一天数则执行
     */
    public DayOfYear(List<Integer> dayOfYearList) {
        // A null or empty list only prints a stack trace and is still stored.
        try {
            if (dayOfYearList == null || dayOfYearList.size() < 1)
                throw new Exception("dayOfYear参数不能为空，且集合至少要有一个数据");
        } catch (Exception e) {
            e.printStackTrace();
        }
        mDayOfYear = dayOfYearList;
    }

    /**
     * Uses Calendar.DAY_OF_YEAR directly: 1 March is day 60 in a common year and day 61 in a leap
     * year, so the same number can name different dates. The rule requires flag true.
     */
    @Override
    public boolean isActionTime(Calendar nowTime, Calendar lastExecuteTaskTime, boolean flag) {
        return mDayOfYear.contains(nowTime.get(Calendar.DAY_OF_YEAR)) && flag == true;
    }

    @Override
    public Object getTimeRuleParameter() {
        return mDayOfYear;
    }
}
