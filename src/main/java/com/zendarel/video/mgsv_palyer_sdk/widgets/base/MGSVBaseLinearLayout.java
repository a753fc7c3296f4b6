/*
 * Abstract LinearLayout base that inflates a layout chosen by the subclass into itself and caches
 * child lookups by id, with helpers to bind click listeners and toggle visibility. The
 * constructors call initView, which inflates getResLayoutId using the application context before
 * creating the cache. Because the class is abstract, onClick is left to subclasses, which can pass
 * themselves to bindView.
 */
package com.zendarel.video.mgsv_palyer_sdk.widgets.base;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

public abstract class MGSVBaseLinearLayout extends LinearLayout implements View.OnClickListener {

    /**
     * Static, so one popup reference is shared by all instances in the process.
     */
    public static PopupWindow popup;
    protected Context mBaseContext;
    protected Context mAppContext;
    private SparseArray<View> mViewSparseArray;

    public MGSVBaseLinearLayout(Context context) {
        super(context);
        initView(context);
    }

    public MGSVBaseLinearLayout(Context context,
                                @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MGSVBaseLinearLayout(Context context,
                                @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Called during construction, so getResLayoutId runs before subclass field initializers and
     * must not rely on them.
     */
    protected void initView(Context context) {
        this.mBaseContext = context;
        this.mAppContext = context.getApplicationContext();
        View.inflate(mAppContext, getResLayoutId(), this);
        mViewSparseArray = new SparseArray<>();
    }

    protected abstract int getResLayoutId();

    public void clearSparseArray() {
        if (mViewSparseArray == null) {
            return;
        }
        mViewSparseArray.clear();
        mViewSparseArray = new SparseArray<>();
    }

    protected <T extends View> T bindView(int resID) {
        // A null result is cached as null and searched for again next time, so a view added later
        // can still be found.
        View view = mViewSparseArray.get(resID);
        if (view == null) {
            view = findViewById(resID);
            mViewSparseArray.put(resID, view);
        }
        return (T) view;
    }

    /**
     * Any exception during the lookup or the listener binding results in null.
     */
    protected <T extends View> T bindView(@IdRes int resID, OnClickListener listener) {
        try {
            View view = mViewSparseArray.get(resID);
            if (view == null) {
                view = findViewById(resID);
                mViewSparseArray.put(resID, view);
            }
            if (view != null && listener != null) {
                view.setOnClickListener(listener);
            }
            return (T) view;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Hidden views use GONE, so they take no layout space; a null view is ignored.
     */
    protected void setViewVisibility(View view, boolean visible) {
        if (view == null) {
            return;
        }
        if (visible) {
            view.setVisibility(VISIBLE);
        } else {
            view.setVisibility(GONE);
        }
    }
}
