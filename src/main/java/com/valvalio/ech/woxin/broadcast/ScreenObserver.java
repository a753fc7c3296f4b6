/*
 * Watches screen on and off and shows the gesture unlock screen when the screen goes off for a
 * logged-in user who has a lock pattern. The constructor creates the receiver and the listener,
 * and looks up PowerManager.isScreenOn by reflection. requestScreenStateUpdate registers for
 * ACTION_SCREEN_ON and ACTION_SCREEN_OFF and then reports the current state once.
 * stopScreenStateUpdate unregisters again. isRegistered makes repeated start or stop calls
 * harmless.
 */
package com.valvalio.ech.woxin.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;
import android.util.Log;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.constants.Constant;
import com.valvalio.ech.woxin.ui.activity.UnlockGesturePasswordActivity;

import java.lang.reflect.Method;

/**
 * 屏幕的亮灭，唤醒
 */
public class ScreenObserver {

    private static String TAG = "ScreenObserver";
    private Context mContext;
    private ScreenBroadcastReceiver mScreenReceiver;
    private ScreenStateListener mScreenStateListener;
    /**
     * The field is static, so every constructor overwrites this one shared Method. If the lookup
     * fails it stays null and isScreenOn reports false.
     */
    private static Method mReflectScreenState;
    private boolean isRegistered = false;

    /**
     * screen状态广播接收者
     */
    private class ScreenBroadcastReceiver extends BroadcastReceiver {
        private String action = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) { // 开屏
                // No null check is needed: the listener is always set in the constructor and
                // nothing replaces it.
                mScreenStateListener.onScreenOn();
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) { // 锁屏
                mScreenStateListener.onScreenOff();
            }

        }

    }

    /**
     * 请求screen状态更新
     */
    public void requestScreenStateUpdate() {
        // Registration comes first, then the current state is reported. A screen that is already
        // off therefore fires onScreenOff at once, which may open the unlock screen.
        startScreenBroadcastReceiver();
        firstGetScreenState();
    }

    /**
     * 第一次请求screen状态
     */
    private void firstGetScreenState() {
        PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
        if (isScreenOn(pm)) {
            if (mScreenStateListener != null) {
                mScreenStateListener.onScreenOn();
            }
        } else {
            if (mScreenStateListener != null) {
                mScreenStateListener.onScreenOff();
            }
        }
    }

    /**
     * 停止screen状态更新
     */
    public void stopScreenStateUpdate() {
        if (isRegistered) {
            // The flag is cleared before unregistering, so a failed unregister is not retried on a
            // later call.
            isRegistered = false;
            try {
                mContext.unregisterReceiver(mScreenReceiver);
            } catch (IllegalArgumentException e) {
                    // The "Receiver not registered" error is swallowed, while any other
                    // IllegalArgumentException is rethrown.
                    if (e.getMessage().contains("Receiver not registered")) {
                        
                    } else {
                        throw e;
                    }
            }
        }
    }

    /**
     * 启动screen状态广播接收器
     */
    private void startScreenBroadcastReceiver() {
        if (!isRegistered) {
            isRegistered = true;
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            mContext.registerReceiver(mScreenReceiver, filter);
        }
    }

    private static boolean isScreenOn(PowerManager pm) {
        boolean screenState = false;
        try {
            // Any failure, including a null Method, yields false. That counts as screen off, so
            // firstGetScreenState then calls onScreenOff.
            screenState = (Boolean) mReflectScreenState.invoke(pm); // 通过反射获取屏幕状态
        } catch (Exception e) {
        }
        return screenState;
    }

    public interface ScreenStateListener {
        // 返回给调用者屏幕状态信息
        public void onScreenOn();

        public void onScreenOff();
    }

    /**
     * 构造器
     */
    public ScreenObserver(Context context) {
        mContext = context;
        initScreenStateListener();
        mScreenReceiver = new ScreenBroadcastReceiver();
        try {
            mReflectScreenState = PowerManager.class.getMethod("isScreenOn");
        } catch (NoSuchMethodException e) {
            // A failed lookup is only logged; construction still completes.
            Log.d(TAG, "API < 7," + e);
        }
    }

    // 初始化ScreenStateListener
    private void initScreenStateListener() {
        mScreenStateListener = new ScreenStateListener() {
            public void onScreenOn() {
            }

            public void onScreenOff() {
                // The static flag blocks a second launch while it is true. This code only ever
                // sets it to true, so no unlock screen is launched until it is cleared again.
                if (Constant.isStartLockPatternActivity == false && MainApplication.getIns().isLogin()) {
                    if (MainApplication.getIns().getLockPatternUtils().isLockPatternExist(MainApplication.getIns().getMainAppMobile())) {
                        Constant.isStartLockPatternActivity = true;
                        if (null != mContext) {
                            mContext.startActivity(new Intent(mContext,UnlockGesturePasswordActivity.class));
                        }
                    }
                }
            }
        };
    }

}
