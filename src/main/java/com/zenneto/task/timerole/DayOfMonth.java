/*
 * Time rule that matches for the whole of any day whose day of month is in its list.
 */
package com.zenneto.task.timerole;

import com.zenneto.task.monitor.ITimeRule;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 功能描述：
 * 月中指定的日期
 * <p>
 * <p>
 * 设置15号、17号，则使得月中日期满足条件的情况下任务即执行
 */
public class DayOfMonth implements ITimeRule {

    /**
     * 月中日期列表
     */
    private List<Integer> mDayOfMonth;

    /**
     * @param dayOfMonth 如：15 表示15号 范围为 1~31
     */
    public DayOfMonth(Integer dayOfMonth) {
        // An out-of-range day only prints a stack trace. It is still stored and never matches,
        // since DAY_OF_MONTH runs from 1 to 31.
        try {
            if (dayOfMonth < 1 || dayOfMonth > 31)
                throw new Exception("初化参数为：" + dayOfMonth + " ,不符合日期的格式 日期的范围:1~31之间");
        } catch (Exception e) {
            e.printStackTrace();
        }
        mDayOfMonth = new ArrayList<>();
        mDayOfMonth.add(dayOfMonth);
    }

    /**
     * @param DayOfMonthList 月中日期集合 如:1号、8号、15号 等 ，则使得月中日期满足条件的情况下任务即执行
     */
    public DayOfMonth(List<Integer> DayOfMonthList) {
        // A null or empty list only prints a stack trace and is still stored.
        try {
            if (DayOfMonthList == null || DayOfMonthList.size() < 1)
                throw new Exception("DateList 参数不能为空，且集合至少要有一个数据");
        } catch (Exception e) {
            e.printStackTrace();
        }
        mDayOfMonth = DayOfMonthList;
    }

    /**
     * Matches on every check during a listed day, so with a short interval a task can run many
     * times that day unless executeCount limits it. A flag of false always yields false, which is
     * how the monitor calls a not-execute rule.
     */
    @Override
    public boolean isActionTime(Calendar nowTime, Calendar lastExecuteTaskTime, boolean flag) {
        //DAY_OF_MONTH 月中某一天
        return mDayOfMonth.contains(nowTime.get(Calendar.DAY_OF_MONTH)) && flag == true;
    }

    @Override
    public Object getTimeRuleParameter() {
        return mDayOfMonth;
    }
}
