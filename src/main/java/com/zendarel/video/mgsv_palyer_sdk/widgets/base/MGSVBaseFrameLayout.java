/*
 * Abstract FrameLayout base that inflates a layout chosen by the subclass into itself and caches
 * child lookups by id. Every constructor calls initView, which inflates getResLayoutId with the
 * application context and then creates the cache, and getView fills the cache on the first lookup
 * of each id.
 */
package com.zendarel.video.mgsv_palyer_sdk.widgets.base;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;

public abstract class MGSVBaseFrameLayout extends FrameLayout {

    private static final String TAG = "MGSVBaseFrameLayout";
    protected Context mBaseContext;
    protected Context mAppContext;
    private SparseArray<View> mViewSparseArray;

    public MGSVBaseFrameLayout(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public MGSVBaseFrameLayout(@NonNull Context context,
                               @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MGSVBaseFrameLayout(@NonNull Context context,
                               @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * This runs on the superclass constructor path, so getResLayoutId executes before subclass
     * field initializers and must return a value that does not depend on them.
     */
    protected void initView(Context context) {
        this.mBaseContext = context;
        this.mAppContext = context.getApplicationContext();
        View.inflate(mAppContext, getResLayoutId(), this);
        mViewSparseArray = new SparseArray<>();
    }

    public abstract int getResLayoutId();

    /**
     * Drops every cached view, so later lookups search the tree again.
     */
    public void clearSparseArray() {
        if (mViewSparseArray == null) {
            return;
        }
        mViewSparseArray.clear();
        mViewSparseArray = new SparseArray<>();
    }

    protected <T extends View> T getView(int resID) {
        // A cache miss stores whatever findViewById returns, including null, and a null entry is
        // looked up again on the next call.
        View view = mViewSparseArray.get(resID);
        if (view == null) {
            view = findViewById(resID);
            mViewSparseArray.put(resID, view);
        }
        return (T) view;
    }

    /**
     * Same lookup as the single-argument getView, plus attaching the click listener; any exception
     * thrown inside yields null.
     */
    protected <T extends View> T getView(@IdRes int resID, View.OnClickListener listener) {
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
}
