/*
 * Caches navigation-bar visibility and height for one Activity so code without a context can query
 * them. On API 20 and up, the constructor registers an insets callback through NavigationBarUtil.
 * That callback updates the two cached fields and forwards to an optional listener. Below API 20,
 * each query measures the display again instead.
 */
package com.obletec.sdk.migureader.utils;

import android.app.Activity;
import android.os.Build;

/**
 * 底部栏状态探测器类，非静态类，必须实例化后初始化，其他类可快捷调用状态
 *
 */
public final class NavigationBarDetector {

    public interface OnStateChangedListener {

        void onStateChanged(boolean isShowing, int showingHeight);
    }

    /**
     * KITKAT_WATCH及以上使用Decorview专门添加监听
     * 这个变量保存底部栏状态，方便其他无上下文类调用状态
     */
    private boolean mIsAbove_KITKAT_WATCH_NavigationBarShowing = false;
    /**
     * KITKAT_WATCH及以上通过监听保存的底部栏显示高度
     */
    private int mAbove_KITKAT_WATCH_NavigationBarShowingHeight = 0;

    private Activity mTargetActivity;
    private OnStateChangedListener mListener;

    /**
     * A null target registers nothing. On API 20 and up the queries then keep their defaults of
     * false and 0; below that, the util receives null and reports 0.
     */
    public NavigationBarDetector(Activity target) {
        if (target == null) {
            return;
        }

        mTargetActivity = target;
        NavigationBarUtil.setStateChangedListener(target, new NavigationBarUtil.OnStateChangedListener() {
            @Override
            public void onStateChanged(boolean isShowing, int showingHeight) {
                // Values are stored before forwarding, so a listener that calls isShowing or
                // getShowingHeight sees the new state.
                mIsAbove_KITKAT_WATCH_NavigationBarShowing = isShowing;
                mAbove_KITKAT_WATCH_NavigationBarShowingHeight = showingHeight;

                if (mListener != null) {
                    mListener.onStateChanged(isShowing, showingHeight);
                }
            }
        });
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        mListener = listener;
    }

    public boolean isShowing() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            return mIsAbove_KITKAT_WATCH_NavigationBarShowing;
        } else
            return NavigationBarUtil.getNavigationBarShowingHeight(mTargetActivity) > 0;
    }
    
    public int getShowingHeight() {
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            return mAbove_KITKAT_WATCH_NavigationBarShowingHeight;
        } else
            return NavigationBarUtil.getNavigationBarShowingHeight(mTargetActivity);
    }
}
