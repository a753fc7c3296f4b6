/*
 * Base dialog whose show, dismiss and cancel do nothing once the Activity behind its context is
 * finishing. It also holds an ignore-day/night flag that subclasses read through
 * getIgnoreDayNight.
 */
package com.obletec.mgreadsdkbase.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;

public class CMDialog extends Dialog {
    /**
     * Written only by setIgnoreDayNight and read only by getIgnoreDayNight; nothing in this class
     * acts on it.
     */
    private boolean mIsIgnoreDayNight = false;

    public CMDialog(Context context) {
        super(context);
    }

    public CMDialog(Context context, int theme) {
        super(context, theme);
    }

    public CMDialog(Context context, boolean cancelable,
                    DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void show() {
        // Showing a dialog over a finishing Activity is skipped silently rather than attempted;
        // the caller gets no signal that nothing appeared.
        if (isOwnerActivityDestroyed()) {
            return;
        }
        super.show();
    }

    @Override
    public void dismiss() {
        // While the owner is finishing, the dialog stays in place instead of being dismissed here,
        // and the same guard applies to cancel below.
        if (isOwnerActivityDestroyed()) {
            return;
        }
        super.dismiss();
    }

    @Override
    public void cancel() {
        if (isOwnerActivityDestroyed()) {
            return;
        }
        super.cancel();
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
     * 标识dialog所在activity是否已经调用finish方法
     * @return 该activity是否已销毁
     */
    private boolean isOwnerActivityDestroyed() {
        // Dialog wraps the given context in a ContextThemeWrapper, so the owner is taken as its
        // base context. Only one level is unwrapped: if that base is not itself an Activity, the
        // check yields false and the call proceeds.
        return getContext() instanceof ContextThemeWrapper
                && ((ContextThemeWrapper) getContext()).getBaseContext() instanceof Activity
                && ((Activity) ((ContextThemeWrapper) getContext()).getBaseContext()).isFinishing();
    }
}
