/*
 * Integer priority levels for events, from LOW at 0 up to HIGH at 4.
 */
package com.evrerel.universalapp.util;

/**
 * 事件优先级分类
 *
 */
public class SubscriberPriority {
    /**
     * 低优先级 事件
     */
    public static final int LOW = 0;
    public static final int BETWEEN_MID_LOW = 1;

    /**
     * 中优先级 事件
     */

    public static final int MID = 2;


    public static final int HIGH = 4;



}
