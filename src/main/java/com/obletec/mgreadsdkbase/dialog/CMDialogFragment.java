/*
 * Base DialogFragment that refuses to show through a destroyed FragmentManager and skips dismissal
 * while its host Activity is finishing. It also carries an ignore-day/night flag for subclasses,
 * read through getIgnoreDayNight.
 */
package com.obletec.mgreadsdkbase.dialog;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

public class CMDialogFragment extends DialogFragment {
    private boolean mIsIgnoreDayNight = false;


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // A null manager is not counted as destroyed, so it still reaches super.show.
        if (isFragmentManagerDestroyed(manager)) {
            return;
        }
        super.show(manager, tag);
    }

    @Override
    public void dismiss() {
        // Both dismiss paths share this guard. While the host finishes, the fragment is left as it
        // is.
        if (isOwnerActivityDestroyed()) {
            return;
        }
        super.dismiss();

    }

    @Override
    public void dismissAllowingStateLoss() {
        if (isOwnerActivityDestroyed()) {
            return;
        }
        super.dismissAllowingStateLoss();
    }

    /**
     * 忽略昼夜间模式
     */
    public void setIgnoreDayNight(boolean ignore) {
        mIsIgnoreDayNight = ignore;
    }

    protected boolean getIgnoreDayNight() {
        return mIsIgnoreDayNight;
    }

    /**
     * 标识dialog所在的activity是否已经调用finish方法
     * @return 所在activity是否已销毁
     */
    private boolean isOwnerActivityDestroyed() {
        // getContext() is null while the fragment is detached, so the instanceof test fails and
        // dismissal goes ahead.
        return getContext() instanceof Activity
                && ((Activity) getContext()).isFinishing();
    }

    private boolean isFragmentManagerDestroyed(FragmentManager manager) {
        return manager != null && manager.isDestroyed();
    }
}
