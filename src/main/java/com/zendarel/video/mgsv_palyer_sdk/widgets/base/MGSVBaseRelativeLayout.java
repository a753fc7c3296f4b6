/*
 * Abstract RelativeLayout base that caches child views by id, looking them up either in itself or
 * inside a given parent view. Unlike the other base layouts, initView inflates nothing, and
 * getResLayoutId is declared but not called here, so the view tree has to come from other code.
 * Every bindView variant shares one cache keyed only by id.
 */
package com.zendarel.video.mgsv_palyer_sdk.widgets.base;

import android.content.Context;
import android.support.annotation.IdRes;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.RelativeLayout;

public abstract class MGSVBaseRelativeLayout extends RelativeLayout implements View.OnClickListener {

    protected Context mBaseContext;
    protected Context mAppContext;
    /**
     * Keyed only by resource id, so the same id looked up under two different parents returns
     * whichever view was cached first.
     */
    private SparseArray<View> mViewSparseArray;

    public MGSVBaseRelativeLayout(Context context) {
        super(context);
        initView(context);
    }

    public MGSVBaseRelativeLayout(Context context,
                                  AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MGSVBaseRelativeLayout(Context context,
                                  AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    protected void initView(Context context) {
        this.mBaseContext = context;
        this.mAppContext = context.getApplicationContext();
        mViewSparseArray = new SparseArray<>();
    }

    protected abstract int getResLayoutId();

    /**
     * Empties the cache so that later lookups search the tree again.
     */
    public void clearSparseArray() {
        if (mViewSparseArray == null) {
            return;
        }
        mViewSparseArray.clear();
        mViewSparseArray = new SparseArray<>();
    }

    /**
     * With a null parent and no cached entry, this returns null without caching anything.
     */
    protected <T extends View> T bindView(View parent, int resID) {
        View view = mViewSparseArray.get(resID);
        if (view == null && parent != null) {
            view = parent.findViewById(resID);
            mViewSparseArray.put(resID, view);
        }
        return (T) view;
    }

    protected <T extends View> T bindView(int resID) {
        View view = mViewSparseArray.get(resID);
        if (view == null) {
            view = findViewById(resID);
            mViewSparseArray.put(resID, view);
        }
        return (T) view;
    }

    /**
     * Parent-scoped lookup plus click listener; a null parent or a missing view skips the
     * listener, and any exception returns null.
     */
    protected <T extends View> T bindView(View parent, @IdRes int resID, OnClickListener listener) {
        try {
            View view = mViewSparseArray.get(resID);
            if (view == null && parent != null) {
                view = parent.findViewById(resID);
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
     * Searches this layout's own tree and attaches the listener; any exception returns null.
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
}
