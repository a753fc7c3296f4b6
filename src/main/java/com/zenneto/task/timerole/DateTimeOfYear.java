/*
 * Time rule that matches exact calendar minutes: a moment passes when its year, month, day, hour
 * and minute equal those of any listed Calendar, with seconds ignored. It keeps the list it is
 * given, or a one-element list built from a single Calendar.
 */
package com.zenneto.task.timerole;

import com.zenneto.task.monitor.ITimeRule;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
* 功能描述：
* 精确到 年月日 分的规则
*/
public class DateTimeOfYear implements ITimeRule {
    private List<Calendar> mDateTimeOfYear;

    /**
     * @param dateTimeOfYear 如 2017 8 12 20：30 时间必须满足：年月日分（秒不考虑在内哦）
     */
    public DateTimeOfYear(Calendar dateTimeOfYear) {
        mDateTimeOfYear = new ArrayList<>();
        mDateTimeOfYear.add(dateTimeOfYear);
    }

    /**
     * @param dateTimeList 日期时间集合 时间必须满足：年月日分（秒不考虑在内哦）
     */
    public DateTimeOfYear(List<Calendar> dateTimeList) {
        // A null or empty list only prints a stack trace; construction still finishes and stores
        // that list.
        try {
            if (dateTimeList == null || dateTimeList.size() < 1)
                throw new Exception("DateTimeList 参数不能为空，且集合至少要有一个数据");
        } catch (Exception e) {
            e.printStackTrace();
        }
        mDateTimeOfYear = dateTimeList;
    }

    @Override
    public boolean isActionTime(Calendar nowTime, Calendar lastExecuteTaskTime, boolean flag) {
        // Example: a rule at 2017-08-12 20:30:45 and a now of 20:30:12 on the same day both
        // normalise to 20:30:00.000, so they match. A flag of false always yields false.
        for (Calendar dateTime : mDateTimeOfYear) {
            //将规则的 时间 设置为分钟 ，（规则时间中的 秒 默认为0）
            Calendar ruleDateTime = new GregorianCalendar();
            // clear() zeroes every field first, so after set the seconds and milliseconds are 0.
            // Without it they would keep the current clock's values and equals would rarely hold.
            ruleDateTime.clear();
            ruleDateTime.set(dateTime.get(Calendar.YEAR), dateTime.get(Calendar.MONTH), dateTime.get(Calendar.DAY_OF_MONTH)
                    , dateTime.get(Calendar.HOUR_OF_DAY), dateTime.get(Calendar.MINUTE));
            //将 当前时间 设置为分钟。理由（当前时间 秒钟不需要判定在内，只要年月日分 钟三个一样就可以了）
            Calendar curTIme = new GregorianCalendar();
            curTIme.clear();
            curTIme.set(nowTime.get(Calendar.YEAR), nowTime.get(Calendar.MONTH), nowTime.get(Calendar.DAY_OF_MONTH)
                    , nowTime.get(Calendar.HOUR_OF_DAY), nowTime.get(Calendar.MINUTE));
            //当前时间和 规则时间相等，并则执行
            if (ruleDateTime.equals(curTIme) && flag == true) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Object getTimeRuleParameter() {
        return mDateTimeOfYear;
    }
}
