/*
 * Turns NotificationRunnable callbacks into broadcast PendingIntents for notifications. Each
 * getter first calls init, which registers one receiver on the application context. It then stores
 * the runnable in a concurrent map under a System.nanoTime key and puts that key and a background
 * flag into the intent. When the broadcast arrives, the receiver removes the runnable by its key,
 * runs it inline or on CommonThreadPool, and cancels its notification if auto-cancel is set.
 * Runnables whose intents never fire stay in the map.
 */
package com.melteza.notfication;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import ralrivia.common.CommonThreadPool;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PendingIntentUtil {

    private static PendingIntentUtil sPendingIntentUtilInstance;
    /**
     * release reads this field without the lock, and volatile makes the write done in init visible
     * there.
     */
    private volatile CustomPendingIntentBroadcastReceiver mCustomPendingIntentBroadcastReceiver;
    /**
     * The application context is kept so that registering and unregistering happen on the same
     * context, whichever context the caller passed in.
     */
    private Context mRegisterReceiverContext;

    public static synchronized PendingIntentUtil getInstance() {
        if (sPendingIntentUtilInstance == null) {
            sPendingIntentUtilInstance = new PendingIntentUtil();
        }
        return sPendingIntentUtilInstance;
    }

    /**
     * Maps each nanoTime key to its runnable; an entry leaves the map only when a broadcast
     * carrying that key is received.
     */
    private Map<Long, NotificationCenter.NotificationRunnable> mRunnableMap = new ConcurrentHashMap<>();

    private PendingIntentUtil() {

    }

    /**
     * The synchronized null check registers at most one receiver; after release clears the field,
     * the next getter registers a new one.
     */
    public synchronized void init(Context context) {
        //避免重复注册
        if (mCustomPendingIntentBroadcastReceiver == null) {
            mRegisterReceiverContext = context.getApplicationContext();
            mCustomPendingIntentBroadcastReceiver = new CustomPendingIntentBroadcastReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(ACTION_PENDINGINTENT);
            // The receiver never checks the action, so a broadcast for this action does something
            // only if it carries a positive key extra.
            filter.addAction(ACTION_CAI_YUN);
            mRegisterReceiverContext.registerReceiver(mCustomPendingIntentBroadcastReceiver, filter);
        }
    }

    /**
     * The context argument is not used; unregister errors are swallowed, and the field is cleared
     * either way.
     */
    public void release(Context context) {
        if (mCustomPendingIntentBroadcastReceiver != null) {
            try {
                mRegisterReceiverContext.unregisterReceiver(mCustomPendingIntentBroadcastReceiver);
            } catch (Exception e) {

            }
            mCustomPendingIntentBroadcastReceiver = null;
        }
    }

    private static final String ACTION_PENDINGINTENT = "cn.cj.pe.action.pendingintent.custom";

    /***
     * 获取默认Intent
     *
     * @param runnable 逻辑具体实现
     */
    public PendingIntent getPendingIntent(Context context, NotificationCenter.NotificationRunnable runnable) {
        init(context);
        long nTime = System.nanoTime();
        mRunnableMap.put(nTime, runnable);
        Intent intent = new Intent(ACTION_PENDINGINTENT);
        intent.putExtra("key", nTime);
        intent.putExtra("isBackground", false);
        // The request code is the low 32 bits of the key, and extras take no part in PendingIntent
        // matching; two keys with the same low bits would share one PendingIntent, whose extras
        // FLAG_UPDATE_CURRENT replaces with the newer ones.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, (int) nTime, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        return pendingIntent;
    }

    /***
     * @param runnable     逻辑具体实现
     * @param isBackground 是否放入线程池
     */
    public PendingIntent getPendingIntent(Context context, NotificationCenter.NotificationRunnable runnable, boolean isBackground) {
        init(context);
        long nTime = System.nanoTime();
        mRunnableMap.put(nTime, runnable);
        Intent intent = new Intent(ACTION_PENDINGINTENT);
        intent.putExtra("key", nTime);
        intent.putExtra("isBackground", isBackground);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, (int) nTime, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        return pendingIntent;
    }

    /***
     * 点击之后取消本条通知
     */
    public PendingIntent getClickCanclePendingIntent(Context context, int notifyId) {
        init(context);
        long nTime = System.nanoTime();
        NotificationCenter.NotificationRunnable runnable = new NotificationCenter.NotificationRunnable();
        runnable.setAutoCancel(notifyId);
        mRunnableMap.put(nTime, runnable);
        Intent intent = new Intent(ACTION_PENDINGINTENT);
        intent.putExtra("key", nTime);
        intent.putExtra("isBackground", false);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, (int) nTime, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        return pendingIntent;
    }

    private static final String ACTION_CAI_YUN = "cn.cj.pe.action.caiyun";


    private class CustomPendingIntentBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            long key = intent.getLongExtra("key", -1);
            boolean isBackground = intent.getBooleanExtra("isBackground", false);
            // A missing key reads as -1, and keys of zero or below are ignored.
            if (key > 0) {
                // remove makes each PendingIntent run its runnable at most once; a second delivery
                // with the same key finds nothing.
                NotificationCenter.NotificationRunnable runnable = mRunnableMap.remove(key);
                if (runnable != null) {
                    if (isBackground) {
                        // In the background case the cancel below can run before the runnable has
                        // finished.
                        CommonThreadPool.getInstance().submit(runnable, "CustomPendingIntentBroadcast_" + runnable.getClass());
                    } else {
                        runnable.run();
                    }
                    if (runnable.isAutoCancel) {
                        NotificationManager mNM = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        mNM.cancel(runnable.notifyId);
                    }
                }
            }
        }
    }
}
