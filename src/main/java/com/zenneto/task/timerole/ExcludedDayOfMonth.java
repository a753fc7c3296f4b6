/*
 * Inverse day-of-month rule: it matches on every day whose day of month is not in its list.
 */
package com.zenneto.task.timerole;

import android.support.annotation.NonNull;

import com.zenneto.task.monitor.ITimeRule;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 功能描述：
 * 月中指定的日期，不包含指定的日期
 * <p>
 * <p>
 * 设置15号、17号，则使得月中日期满足条件的情况下任务即不执行
 */
public class ExcludedDayOfMonth implements ITimeRule {

    /**
     * 月中日期列表
     */
    private List<Integer> mDateList;

    /**
     * @param date 如：15 表示15号 范围为 1~31
     */
    public ExcludedDayOfMonth(Integer date) throws Exception {
        // Unlike the list constructor, this one throws a checked Exception for values outside 1 to
        // 31, so callers must handle it.
        if (date < 1 || date > 31)
            throw new Exception("初化参数为：" + date + " ,不符合日期的格式 日期的范围:1~31之间");
        mDateList = new ArrayList<>();
        mDateList.add(date);
    }

    /**
     * @param dateList 月中日期集合 如:1号、8号、15号 等 ，则使得月中日期满足条件的情况下任务即不过
     */
    public ExcludedDayOfMonth(List<Integer> dateList) {
        // A null or empty list only prints a stack trace and is still stored.
        try {
            if (dateList == null || dateList.size() < 1)
                throw new Exception("DayList 参数不能为空，且集合至少要有一个数据");
        } catch (Exception e) {
            e.printStackTrace();
        }
        mDateList = dateList;
    }

    /**
     * Example: with the list {15, 17}, on the 16th contains is false, so the result is true; on
     * the 15th the result is false. A flag of false always gives false.
     */
    @Override
    public boolean isActionTime(@NonNull Calendar nowTime, Calendar lastExecuteTaskTime, boolean flag) {
        //DAY_OF_MONTH 月中的某一天
        int dayOfMonth = nowTime.get(Calendar.DAY_OF_MONTH);
        //符合集合外的数，则执行 符合集合内的数则不执行
        return !mDateList.contains(dayOfMonth) && flag == true ? true : false;
    }

    @Override
    public Object getTimeRuleParameter() {
        return mDateList;
    }
}
