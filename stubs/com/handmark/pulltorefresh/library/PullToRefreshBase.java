/*
 * Stand-in for the handmark pull-to-refresh library's PullToRefreshBase
 * (com.handmark.pulltorefresh.library), which no registry serves: a vertical layout around the
 * refreshable view; pulling down at its top or up at its end, past a threshold, shows the label and
 * calls the listener until onRefreshComplete (the members the callers use).
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean allowsStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean allowsEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private class Labels implements ILoadingLayout {
        final TextView view;
        CharSequence pull = "", refreshing = "", release = "";

        Labels(Context context) {
            view = new TextView(context);
            view.setVisibility(GONE);
        }

        @Override
        public void setPullLabel(CharSequence pullLabel) {
            pull = pullLabel;
        }

        @Override
        public void setRefreshingLabel(CharSequence refreshingLabel) {
            refreshing = refreshingLabel;
        }

        @Override
        public void setReleaseLabel(CharSequence releaseLabel) {
            release = releaseLabel;
        }
    }

    private final T refreshableView;
    private final Labels startLabels;
    private final Labels endLabels;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> listener;
    private boolean refreshing;
    private float downY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        startLabels = new Labels(context);
        endLabels = new Labels(context);
        refreshableView = createRefreshableView(context, attrs);
        super.addView(startLabels.view, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        super.addView(endLabels.view, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Views given in the layout go into the refreshable view. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (refreshableView instanceof ViewGroup && child != refreshableView && child != startLabels.view
                && child != endLabels.view) {
            ((ViewGroup) refreshableView).addView(child, params);
        } else {
            super.addView(child, index, params);
        }
    }

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public Mode getMode() {
        return mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    public ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        return includeStart ? startLabels : endLabels;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void onRefreshComplete() {
        refreshing = false;
        startLabels.view.setVisibility(GONE);
        endLabels.view.setVisibility(GONE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                show(ev.getY() - downY, false);
                break;
            case MotionEvent.ACTION_UP:
                show(ev.getY() - downY, true);
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void show(float dy, boolean released) {
        if (refreshing || listener == null) {
            return;
        }
        float threshold = 60 * getResources().getDisplayMetrics().density;
        Labels labels;
        boolean start;
        if (dy > 0 && mode.allowsStart() && isReadyForPullStart()) {
            labels = startLabels;
            start = true;
        } else if (dy < 0 && mode.allowsEnd() && isReadyForPullEnd()) {
            labels = endLabels;
            start = false;
        } else {
            return;
        }
        boolean past = Math.abs(dy) > threshold;
        labels.view.setVisibility(VISIBLE);
        if (!released) {
            labels.view.setText(past ? labels.release : labels.pull);
            return;
        }
        if (!past) {
            labels.view.setVisibility(GONE);
            return;
        }
        refreshing = true;
        labels.view.setText(labels.refreshing);
        if (start) {
            listener.onPullDownToRefresh(this);
        } else {
            listener.onPullUpToRefresh(this);
        }
    }
}
