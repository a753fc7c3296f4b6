package com.lorbemex.huilife.widget.calendar;

import com.ali.fixHelper;

import java.util.Calendar;

/**
 * Plain holder with public fields; all stay null or zero until the caller sets them.
 */
public class DatepickerParam
{

    public int dateRange;
    public Calendar selectedDay;
    public Calendar startDate;
    public String title;

    // registers this class's methods with the hotfix helper
    static
    {
        fixHelper.fixfunc(new int[]{17127, 1});
    }

    public DatepickerParam()
    {
    }
}
