/*
 * Process-wide static countdown state; clear cancels and drops the timer but leaves remain_time
 * untouched.
 */
package com.melteza.account.util;

import android.os.CountDownTimer;

public class DataSaver {
    public static long remain_time;
    public static CountDownTimer mCountDownTimer = null;

    public static void clear(){
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        mCountDownTimer = null;
    }
}
