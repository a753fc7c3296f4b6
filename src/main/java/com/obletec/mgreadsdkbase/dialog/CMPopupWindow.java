/*
 * PopupWindow base whose show and dismiss calls do nothing while the Activity owning its content
 * view is finishing. The owner is found through the content view's context, so the guard only
 * takes effect once a content view is set. It also holds an ignore-day/night flag read by
 * subclasses through getIgnoreDayNight.
 */
package com.obletec.mgreadsdkbase.dialog;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.PopupWindow;

public class CMPopupWindow extends PopupWindow {
    /**
     * Written only by setIgnoreDayNight and read only by getIgnoreDayNight; this class itself does
     * not act on it.
     */
    private boolean mIsIgnoreDayNight = false;

    public CMPopupWindow() {
        super();
    }

    public CMPopupWindow(int width, int height) {
        super(width, height);
    }

    public CMPopupWindow(Context context) {
        super(context);
    }

    public CMPopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CMPopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CMPopupWindow(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public CMPopupWindow(View contentView) {
        super(contentView);
    }

    public CMPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    public CMPopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // A null parent is rejected as well, and the call returns without showing anything.
        if (isOwnerActivityDestroyed() || parent == null) {
            return;
        }
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        // Same owner check as showAtLocation, but the anchor is not checked for null here.
        if (isOwnerActivityDestroyed()) {
            return;
        }
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }

    @Override
    public void dismiss() {
        // While the owner finishes, the popup is left showing rather than dismissed.
        if (isOwnerActivityDestroyed()) {
            return;
        }
        super.dismiss();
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
     * 标识是否所在activity是否已销毁
     * @return 所在activity是否已调用finish
     */
    private boolean isOwnerActivityDestroyed() {
        // The check yields false, and the call proceeds, when there is no content view or when the
        // view's context is not directly an Activity, for example a wrapper around one.
        return this.getContentView() != null && this.getContentView().getContext() instanceof Activity
                && ((Activity) this.getContentView().getContext()).isFinishing();
    }
}
