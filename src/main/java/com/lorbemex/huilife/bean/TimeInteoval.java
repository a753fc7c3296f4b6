/*
 * Holds one flight-time filter interval, the chosen radio button id plus a start and end hour,
 * read and written through native accessors.
 */
package com.lorbemex.huilife.bean;

import com.ali.fixHelper;

import java.io.Serializable;

/**
 * 飞机时刻筛选时间区间bean
 */
public class TimeInteoval implements Serializable {

    private static final long serialVersionUID = -3088219455370558056L;

    /**
     * 选中的radio id
     */
    private int selectViewId;    
    
    /**
     * 起始时间 0-23
     */
    private int startHour;
    
    /**
     * 结束时间 1-24
     */
    private int endHour;

    static {
        fixHelper.fixfunc(new int[]{13907, 13908, 13909, 13910, 13911, 13912, 13913, 13914});
    }
    
    /**
     * All three ints start at 0 until the setters run, so a fresh interval has endHour 0, outside
     * its documented range until set.
     */
    public TimeInteoval(){
        
    }

    native public int getSelectViewId();

    native public void setSelectViewId(int selectViewId);

    native public int getStartHour();

    native public void setStartHour(int startHour);

    native public int getEndHour();

    native public void setEndHour(int endHour);

    @Override
    native public String toString();
    
    
    
}
