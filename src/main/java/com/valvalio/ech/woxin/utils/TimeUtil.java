/*
 * Reports whether the current local time lies outside a short window around midnight, returning
 * false only in the first and last few minutes of the day.
 */
package com.valvalio.ech.woxin.utils;

import java.util.Calendar;

public class TimeUtil {

    public static boolean getCurretnTimeIsVouch() {
        //1. 获取当前时间
        Calendar calendar= Calendar.getInstance();
        //2. 判断小时是否在零点到0:05之间，或者到23：50-24:00之间

        int h = calendar.get(Calendar.HOUR_OF_DAY);
        int m = calendar.get(Calendar.MINUTE);
        System.out.println(h+","+m);
        // By these comparisons, 00:04 gives false and 00:05 gives true, while 23:50 gives true and
        // 23:51 through 23:59 give false.
        switch (h){
            case 0:
               if (m<5){
                   return false;
               }
                break;
            case 23:
                if (m>50){
                    return false;
                }
                break;
        }
        return true;
    }


}
