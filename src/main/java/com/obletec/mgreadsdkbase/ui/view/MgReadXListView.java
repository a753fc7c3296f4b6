package com.obletec.mgreadsdkbase.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obletec.mgreadsdkbase.R;

/**
 * 可加载更多的列表：滑到底部时（已开启上拉加载）通过IXListViewListener要下一段数据，
 * 加载期间底部显示"加载中"，stopLoadMore结束加载并在底部显示给出的提示。
 */
public class MgReadXListView extends ListView implements AbsListView.OnScrollListener {

    /** 列表的刷新与加载更多回调 */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private IXListViewListener mListViewListener;

    private OnScrollListener mScrollListener;

    private TextView mFooterView;

    private boolean mEnablePullLoad;

    private boolean mEnablePullRefresh;

    private boolean mPullLoading;

    private boolean mIsFooterAdded;

    public MgReadXListView(Context context) {
        super(context);
        initView(context);
    }

    public MgReadXListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MgReadXListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        mFooterView = new TextView(context);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        mFooterView.setPadding(0, padding, 0, padding);
        mFooterView.setGravity(Gravity.CENTER);
        mFooterView.setVisibility(View.GONE);
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        super.setOnScrollListener(this);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // 底部视图须在setAdapter之前加入
        if (!mIsFooterAdded) {
            mIsFooterAdded = true;
            addFooterView(mFooterView, null, false);
        }
        super.setAdapter(adapter);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        mScrollListener = l;
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListViewListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (!enable) {
            mPullLoading = false;
            mFooterView.setVisibility(View.GONE);
        }
    }

    public boolean isEnablePullLoad() {
        return mEnablePullLoad;
    }

    public void hideFooter() {
        mFooterView.setVisibility(View.GONE);
    }

    public void setFooterTextColor(int color) {
        mFooterView.setTextColor(color);
    }

    /**
     * 结束加载更多
     * 
     * @param hint 底部显示的提示，为null时收起底部
     */
    public void stopLoadMore(String hint) {
        mPullLoading = false;
        if (hint == null) {
            mFooterView.setVisibility(View.GONE);
        } else {
            mFooterView.setText(hint);
            mFooterView.setVisibility(View.VISIBLE);
        }
    }

    private void startLoadMore() {
        if (!mEnablePullLoad || mPullLoading) {
            return;
        }
        mPullLoading = true;
        mFooterView.setText(R.string.loading_inprocess);
        mFooterView.setVisibility(View.VISIBLE);
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // 最后一项可见即到底部
        if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            startLoadMore();
        }
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
