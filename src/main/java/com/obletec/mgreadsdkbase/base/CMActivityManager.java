package com.obletec.mgreadsdkbase.base;

import android.app.Activity;

import java.util.Stack;

/**
 * 阅读页面栈，MiguReadBaseActivity 创建时入栈、销毁时出栈
 */
public class CMActivityManager {
    private static CMActivityManager sInstance;
    private final Stack<Activity> mActivities = new Stack<>();

    public static synchronized CMActivityManager getInstance() {
        if (sInstance == null) {
            sInstance = new CMActivityManager();
        }
        return sInstance;
    }

    public void pushActivity(Activity activity) {
        mActivities.add(activity);
    }

    public void popActivity(Activity activity) {
        mActivities.remove(activity);
    }

    /** 关闭除栈底以外的所有页面 */
    public void popAllActivityExceptRoot() {
        while (mActivities.size() > 1) {
            Activity activity = mActivities.remove(mActivities.size() - 1);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
