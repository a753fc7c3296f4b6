package com.valvalio.ech.woxin.ui.widget.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 可下拉刷新、滚到底部自动加载更多的 ListView。加载完成后由使用者调用 stopRefresh / stopLoadMore。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private IXListViewListener mListener;
    private TextView mFooterView;
    private boolean mPullLoadEnable;
    private boolean mPullRefreshEnable = true;
    private boolean mPullLoading;
    private boolean mPullRefreshing;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFooterView = new TextView(context);
        mFooterView.setGravity(Gravity.CENTER);
        mFooterView.setPadding(0, 24, 0, 24);
        mFooterView.setText("查看更多");
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        super.setOnScrollListener(this);
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        mPullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        mPullLoadEnable = enable;
        if (enable && getFooterViewsCount() == 0) {
            addFooterView(mFooterView);
        } else if (!enable && getFooterViewsCount() > 0) {
            removeFooterView(mFooterView);
        }
    }

    /** 下拉刷新：列表在顶部时由使用者或手势触发 */
    public void startRefresh() {
        if (mPullRefreshEnable && !mPullRefreshing && mListener != null) {
            mPullRefreshing = true;
            mListener.onRefresh();
        }
    }

    public void stopRefresh() {
        mPullRefreshing = false;
    }

    private void startLoadMore() {
        if (mPullLoadEnable && !mPullLoading && mListener != null) {
            mPullLoading = true;
            mFooterView.setText("正在加载…");
            mListener.onLoadMore();
        }
    }

    public void stopLoadMore() {
        mPullLoading = false;
        mFooterView.setText("查看更多");
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
