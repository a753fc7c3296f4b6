package com.valvalio.ech.woxin.ui.widget.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载的容器：头部和尾部各一个提示栏，中间是可刷新的视图。
 * 在顶部下拉（或在底部上拉）超过阈值后松手，进入刷新状态并回调 OnRefreshListener，
 * 数据返回后由 onRefreshComplete（PullInit.completeTimes）收起。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /** 提示栏的文字 */
    public interface ILoadingLayout {
        void setPullLabel(CharSequence label);

        void setRefreshingLabel(CharSequence label);

        void setReleaseLabel(CharSequence label);

        void setLastUpdatedLabel(CharSequence label);
    }

    private class LoadingLayout extends TextView implements ILoadingLayout {
        CharSequence pullLabel = "下拉刷新";
        CharSequence refreshingLabel = "正在刷新…";
        CharSequence releaseLabel = "松开刷新";
        CharSequence lastUpdated = "";

        LoadingLayout(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            setVisibility(View.GONE);
        }

        public void setPullLabel(CharSequence label) {
            pullLabel = label;
        }

        public void setRefreshingLabel(CharSequence label) {
            refreshingLabel = label;
        }

        public void setReleaseLabel(CharSequence label) {
            releaseLabel = label;
        }

        public void setLastUpdatedLabel(CharSequence label) {
            lastUpdated = label == null ? "" : label;
        }

        void show(CharSequence label, int height) {
            setText(lastUpdated.length() == 0 ? label : label + "\n" + lastUpdated);
            getLayoutParams().height = height;
            setVisibility(View.VISIBLE);
            requestLayout();
        }
    }

    private LoadingLayout mHeader;
    private LoadingLayout mFooter;
    private T mRefreshableView;
    private OnRefreshListener<T> mListener;
    private boolean mInited;
    private boolean mRefreshing;
    private boolean mShownHeader;
    private boolean mShownFooter;
    private float mDownY;
    private boolean mBeingDragged;
    private final int mTouchSlop;
    private final int mThreshold;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mThreshold = (int) (60 * context.getResources().getDisplayMetrics().density);
        mHeader = new LoadingLayout(context);
        mFooter = new LoadingLayout(context);
        mRefreshableView = createRefreshableView(context, attrs);
        super.addView(mHeader, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        super.addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        super.addView(mFooter, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        mInited = true;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    /** 布局文件里写在本控件下的子视图放进可刷新的视图 */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (mInited && mRefreshableView instanceof ViewGroup) {
            ((ViewGroup) mRefreshableView).addView(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mListener = listener;
    }

    public ILoadingLayout getLoadingLayoutProxy() {
        return mShownFooter ? mFooter : mHeader;
    }

    public void setLastUpdatedLabel(CharSequence label) {
        mHeader.setLastUpdatedLabel(label);
        mFooter.setLastUpdatedLabel(label);
    }

    public boolean isShownHeader() {
        return mShownHeader;
    }

    public boolean isShownFooter() {
        return mShownFooter;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    /** 收起头部和尾部，回到正常状态 */
    public void onRefreshComplete() {
        mRefreshing = false;
        mShownHeader = false;
        mShownFooter = false;
        mHeader.setVisibility(View.GONE);
        mFooter.setVisibility(View.GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mRefreshing) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (dy > mTouchSlop && isReadyForPullStart()) {
                    mBeingDragged = true;
                    mShownHeader = true;
                    mShownFooter = false;
                } else if (dy < -mTouchSlop && isReadyForPullEnd()) {
                    mBeingDragged = true;
                    mShownFooter = true;
                    mShownHeader = false;
                }
                break;
            default:
                break;
        }
        return mBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mBeingDragged) {
            return super.onTouchEvent(ev);
        }
        LoadingLayout layout = mShownFooter ? mFooter : mHeader;
        int distance = (int) Math.abs(ev.getY() - mDownY) / 2;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                layout.show(distance >= mThreshold ? layout.releaseLabel : layout.pullLabel, distance);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mBeingDragged = false;
                if (distance >= mThreshold && ev.getAction() == MotionEvent.ACTION_UP) {
                    setRefreshing(layout);
                } else {
                    onRefreshComplete();
                }
                return true;
            default:
                return true;
        }
    }

    private void setRefreshing(LoadingLayout layout) {
        mRefreshing = true;
        layout.show(layout.refreshingLabel, mThreshold);
        if (mListener != null) {
            mListener.onRefresh(this);
        }
    }
}
