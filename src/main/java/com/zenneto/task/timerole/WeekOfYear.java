/*
 * Time rule that matches when the current week number, counted in 7-day blocks from 1 January, is
 * in its list.
 */
package com.zenneto.task.timerole;

import android.support.annotation.NonNull;

import com.zenneto.task.monitor.ITimeRule;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 功能描述:
 * 一年中的第几周
 * <p>
 * <p>
 * 设置第一周、第二周，则使得一年中的周满足条件的情况下任务即执行
 */
public class WeekOfYear implements ITimeRule {

    private List<Integer> mWeekList;

    /**
     * @param weekOfYear 如：你想在今天执行，则传入今天在一年中的第几周，范围：1~53
     */
    public WeekOfYear(Integer weekOfYear) {
        // An out-of-range value only prints a stack trace; it is kept and never matches.
        try {
            if (weekOfYear < 1 || weekOfYear > 53)
                throw new Exception("初化参数为：" + weekOfYear + "不符合格式，不能少于1或大于53");
        } catch (Exception e) {
            e.printStackTrace();
        }
        mWeekList = new ArrayList<>();
        mWeekList.add(weekOfYear);
    }

    /**
     * @param weekList 一年中某些周的集合，当前所在周数满足其中任一周数则执行
     */
    public WeekOfYear(List<Integer> weekList) {
        // A null or empty list only prints a stack trace and is still stored.
        try {
            if (weekList == null || weekList.size() < 1)
                throw new Exception("weekList 参数不能为空，且集合至少要有一个数据");
        } catch (Exception e) {
            e.printStackTrace();
        }
        mWeekList = weekList;
    }

    /**
     * These weeks are neither ISO weeks nor Calendar.WEEK_OF_YEAR: days 1 to 7 form week 1, day 8
     * starts week 2, and days 365 and 366 both fall in week 53, so the range is 1 to 53. A flag of
     * false gives false.
     */
    @Override
    public boolean isActionTime(@NonNull Calendar nowTime, Calendar lastExecuteTaskTime, boolean flag) {
        //通过当前在一年中的天，转化为今天所在的周
        int week = (nowTime.get(Calendar.DAY_OF_YEAR) - 1) / 7 + 1;
        //符合集合内的数则 执行 不符合集合内的数则不执行
        return mWeekList.contains(week) && flag == true ? true : false;
    }

    @Override
    public Object getTimeRuleParameter() {
        return mWeekList;
    }
}
