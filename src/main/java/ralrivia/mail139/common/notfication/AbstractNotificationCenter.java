/*
 * Base for notification helpers: holds the system NotificationManager and offers delayed and
 * direct cancelling by notification id, tracking per-id timestamps in maps.
 */
package ralrivia.mail139.common.notfication;

import android.app.NotificationManager;
import android.content.Context;
import android.support.annotation.NonNull;

import ralrivia.mail139.common.application.BaseApp;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class AbstractNotificationCenter {
    @NonNull
    protected Map<Integer, Long> mNotificationTimeMap = new ConcurrentHashMap<>();
    protected NotificationManager mNotificationManager;
    protected Context mContext;
    protected int cancelId = 0;
    @NonNull
    protected HashMap<Integer, Long> autoCancel = new HashMap<>();

    protected AbstractNotificationCenter(@NonNull Context mContext) {
        this.mContext = mContext;
        mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public int getCancelnotifyId() {
        return cancelId;
    }

    /**
     * Schedules one cancel per id on the main handler. While one is pending, further calls for
     * that id are ignored and do not extend it: a 3000 ms delay set at t=0 still fires at 3000
     * even if called again at 2000.
     */
    public void setAutoCancel(final int notifyId, long delayTime) {
        if (autoCancel.containsKey(notifyId)) {
            return ;
        }

        autoCancel.put(notifyId, System.currentTimeMillis());
        BaseApp.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mNotificationManager.cancel(notifyId);
                autoCancel.remove(notifyId);
            }
        }, delayTime);
    }

    /**
     * Returns true when the id was accepted less than 100 ms ago. A first call at 1000 records and
     * returns false; a call at 1050 returns true without updating; a call at 1120 records again
     * and returns false.
     */
    private boolean isNotCallTime(int notifyId) {
        if (!mNotificationTimeMap.containsKey(notifyId)) {
            mNotificationTimeMap.put(notifyId, System.currentTimeMillis());
        } else {
            if (System.currentTimeMillis() - mNotificationTimeMap.get(notifyId) < 100) {
                return true;
            } else {
                mNotificationTimeMap.put(notifyId, System.currentTimeMillis());
            }
        }
        return false;
    }

    /**
     * 根据ID cancel notify
     *
     * @param notifyId
     */
    public void cancelNotify(int notifyId) {
        if (notifyId > 0) {
            mNotificationManager.cancel(notifyId);
        }
    }
}
