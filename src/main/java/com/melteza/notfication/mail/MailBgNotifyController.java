/*
 * Keeps timing state for mail notifications: when the last notification was shown, when a sound
 * last played, which account it was for, and an activity state value. Callers record times with
 * the update methods after they notify. They then ask isNotifyTimeOut and isRangNotify whether a
 * given delay window has passed.
 */
package com.melteza.notfication.mail;

import android.text.TextUtils;

import ralrivia.utils.LogicLog;

class MailBgNotifyController {
    private NotifyConfig notifyConfig;
    private int activityState;


    public MailBgNotifyController(){
        notifyConfig = new NotifyConfig();
        activityState = 0;
    }

    /**
     * 更新最新的通知时间
     */
    public void updateLastNotifyTime() {
        notifyConfig.lastNotifyTime = System.currentTimeMillis();
    }

    /**
     * 更新最近的整体铃声的时间
     */
    public void updateLastRangTime() {
        notifyConfig.lastRangTime = System.currentTimeMillis();
    }

    public boolean eqLastAccount(String newId) {
        // TextUtils.equals counts two nulls as equal, so a null id matches while no account has
        // been recorded.
        return TextUtils.equals(newId, notifyConfig.lastAccountUuid);
    }

    /**
     * 判断两次弹窗时间间隔
     */
    public boolean isNotifyTimeOut(long delayTime) {
        // Returns false while no time is recorded; otherwise true only once the delay has passed,
        // so with a delay of 5000, 6000 ms since the last notification gives true and 3000 gives
        // false.
        if (notifyConfig.lastNotifyTime <= 0) {
            return false;
        }
        if ((System.currentTimeMillis() - notifyConfig.lastNotifyTime) <= delayTime) {
            return false;
        }
        return true;
    }

    /**
     * 设置前后台的状态
     */
    public void setActivityState(int event) {
        activityState = event;
        // State 0 clears the last notification time, so isNotifyTimeOut returns false until
        // updateLastNotifyTime runs again.
        if (activityState == 0) {
            notifyConfig.lastNotifyTime = 0;
        }
        LogicLog.i("pns_push", " 前后台切换 event = " + event);
    }



    public boolean isRangNotify(long delayTime) {
        if (notifyConfig.lastRangTime <= 0) {
            // Unlike isNotifyTimeOut, having no recorded time here gives true, so the first sound
            // is always allowed.
            return true;
        }
        if ((System.currentTimeMillis() - notifyConfig.lastRangTime) <= delayTime) {
            return false;
        }
        return true;
    }

    public void updateLastAccountId(String accountUuid) {
        notifyConfig.lastAccountUuid = accountUuid;
    }


    /**
     * 通知配置项
     */
    private static class NotifyConfig {
        /**
         * 最近通知的时间
         */
        long lastNotifyTime;
        /**
         * 上次铃声的时间
         */
        long lastRangTime;
        /**
         * 上次账户的id
         */
        String lastAccountUuid;
    }

}
