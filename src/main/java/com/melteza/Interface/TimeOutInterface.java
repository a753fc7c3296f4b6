/*
 * Forwards an account's timeout event to one listener held by a lazily created shared instance;
 * setOnTimeOutListener replaces any earlier listener.
 */
package com.melteza.Interface;

import cn.cj.pe.Account;

/**
 * 描述：监听onTimeOut事件
 *
 */

public class TimeOutInterface {
    private static TimeOutInterface mTimeOutInterface = null;

    public static TimeOutInterface getInstance() {
        if (mTimeOutInterface == null) {
            mTimeOutInterface = new TimeOutInterface();
        }
        return mTimeOutInterface;
    }

    private OnTimeOutListener mTimeOutListener;


    public void OnTimeOut(Account account) {
        // With no listener registered, the event is dropped without error.
        if (mTimeOutListener != null) {
            mTimeOutListener.OnTimeOut(account);
        }
    }



    public interface OnTimeOutListener {

        void OnTimeOut(Account account);

    }

    public void setOnTimeOutListener(OnTimeOutListener listenner) {
        this.mTimeOutListener = listenner;
    }


}
