/*
 * Feeds a RecyclerView with intercept records plus optional rows: a header at position 0, one
 * load-more footer after the records, and one placeholder row chosen by getItemViewType when the
 * list is empty. getItemCount, getItemViewType and isLoadMorePosition agree on this layout, and
 * getHeaderCount is subtracted wherever a position becomes an interceptRes index. Attached with
 * load-more on and a listener set, a scroll listener calls triggerLoadMore as the last row
 * appears, and isLoading with loadingItemCount allow one request per item count. One shared
 * RelativeLayout holds a single child, the load-more view or the empty view.
 */
package com.evrovan.harasssdk.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrovan.harasssdk.R;
import com.evrovan.harasssdk.bean.InterceptRe;
import com.evrovan.harasssdk.ui.SwipeMenuLayout;

import java.util.ArrayList;
import java.util.List;

public class InterceptListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // 首次加载时滚动标识
    private boolean initialScroll = true;

    /**
     * For an empty list, true makes getItemViewType choose the alternate no-data row (100005)
     * rather than the regular one (100003).
     */
    private boolean showAltNoData;

    // Loadmore容器
    private RelativeLayout loadMoreContainer;
    // Loadmore的itemView
    private View loadMoreView;
    // LoadHeader的itemView
    private View headerView;
    // Empty的itemView
    private View emptyView;
    // No Data的Footer的itemView
    private View noDataView;
    // No Data的OtherWise的Footer的itemView
    private View noDataAltView;
    // 标识正在加载
    private boolean isLoading;
    // Item count when the pending load was requested
    private int loadingItemCount;
    /**
     * Adds a footer row after the records while the list is non-empty, and allows the scroll
     * listener to be installed.
     */
    private boolean hasLoadMore;
    /**
     * Puts a header at position 0 and shifts every record position by one.
     */
    private boolean hasHeader;
    private final String logTag = InterceptListAdapter.class.getSimpleName();

    // 列表条目点击事件监听器
    private InterceptItemClickListener itemClickListener;
    // 列表条目多选监听器
    private InterceptSelectListener selectListener;
    // 加载更多事件监听器
    private InterceptLoadMoreListener loadMoreListener;
    /**
     * The caller's list is kept by reference, not copied; a null argument becomes an empty list in
     * the constructor.
     */
    private List<InterceptRe> interceptRes;
    private boolean swipeEnabled = false;
    private boolean showDot = false;
    protected Context context;

    public InterceptListAdapter(Context context, List<InterceptRe> interceptRes, boolean hasLoadMore, boolean hasHeader) {
        this.context = context;
        this.interceptRes = (interceptRes == null) ? new ArrayList<InterceptRe>() : interceptRes;
        Log.i(logTag, "list length : " + this.interceptRes.size());
        this.hasLoadMore = hasLoadMore;
        this.hasHeader = hasHeader;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 100001: // 普通条目
                holder = new InterceptItemViewHolder(LayoutInflater.from(context).inflate(
                        R.layout.intercept_list_item, parent, false));
                break;
            case 100002: // 加载更多
                // The single container is shared by every load-more holder, so the footer shows
                // whatever setContainerContent last placed in it.
                if (loadMoreContainer == null) {
                    loadMoreContainer = new RelativeLayout(context);
                }
                holder = InterceptPlaceholderHolder.create(loadMoreContainer);
                break;
            case 100003: // 无数据
                holder = InterceptPlaceholderHolder.create(noDataView);
                break;
            case 100004: // 空白占位
                // A new empty View keeps the row in place without content.
                holder = InterceptPlaceholderHolder.create(new View(context));
                break;
            case 100005: // 另一种无数据
                holder = InterceptPlaceholderHolder.create(noDataAltView);
                break;
            case 100006: // 头部
                // Uses a blank view when no header has been set; setHeaderView must run before
                // this holder is created to show.
                holder = InterceptPlaceholderHolder.create(headerView != null ? headerView : new View(context));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {// 根据不同类型ViewHolder绑定不同数据
        if (holder instanceof InterceptItemViewHolder) {
            // Subtracting the header count maps rows to records: with a header, position 1 reads
            // interceptRes.get(0).
            InterceptRe interceptRe = interceptRes.get(position - getHeaderCount());
            if (interceptRe == null) {
                return;
            }
            Log.i(logTag, "活动条目内容 : {" + interceptRe.toString() + "}");
            final InterceptItemViewHolder viewHolder = (InterceptItemViewHolder) holder;
            // 点击条目根布局时回调
            viewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the record index captured at the last bind; itemClickListener must be
                    // set before any tap.
                    itemClickListener.onItemClick(viewHolder.rootLayout, position - getHeaderCount());
                }
            });


            // All four texts are set on every bind, so a recycled holder keeps nothing from its
            // previous record.
            viewHolder.numberText.setText(interceptRe.getPhone());
            // The count is shown with the suffix 次 appended.
            viewHolder.countText.setText(interceptRe.getCount()+"次");
            viewHolder.addressText.setText(interceptRe.getPlace());
            viewHolder.dateText.setText(interceptRe.getTime());


            ((SwipeMenuLayout)holder.itemView).setSwipeEnable(swipeEnabled);


        }
    }

    @Override
    public int getItemCount() {
        // Empty with a no-data view: one placeholder plus the header. Otherwise records + footer +
        // header; 5 records with both extras give 7 rows, footer at 6.
        if (interceptRes.isEmpty() && noDataView != null) {
            return 1 + getHeaderCount();
        }
        return interceptRes.size() + getLoadMoreCount() + getHeaderCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Header first so it remains for an empty list; the empty cases precede the footer test,
        // which would also match the lone placeholder.
        if (isHeaderPosition(position)) {
            return 100006; // 头部
        }

        if (interceptRes.isEmpty()) {
            // Falls back to a blank row whenever the requested no-data view is missing.
            if (noDataView != null && !showAltNoData) {
                return 100003;
            } else if (showAltNoData && noDataAltView != null) {
                return 100005;
            } else {
                return 100004;
            }
        }


        if (isLoadMorePosition(position)) {
            return 100002;
        }
        return 100001;
    }

    private boolean isLoadMorePosition(int position) {
        // Matches only the last row, e.g. position 6 of 7; it does not check for emptiness, so an
        // empty list's lone placeholder also counts.
        return hasLoadMore && position >= (getItemCount() - 1);
    }

    private boolean isHeaderPosition(int position) {
        return hasHeader && (position == 0);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        int position = holder.getLayoutPosition();
        if (isLoadMorePosition(position)) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            // Full span is set only for staggered-grid params; other params are left untouched.
            if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) lp;
                params.setFullSpan(true);
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // In a grid the footer spans all columns while other rows take one cell each.
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (isLoadMorePosition(position)) {
                        return gridLayoutManager.getSpanCount();
                    } else {
                        return 1;
                    }
                }
            });
        }
        // This is the only place the scroll listener is added, so load-more and its listener must
        // be configured before attaching.
        addScrollListener(recyclerView, layoutManager);
    }

    /**
     * @description 给列表添加滑动监听器，
     * @description 滑到最下面时，加载更多
     */
    private void addScrollListener(RecyclerView recyclerView, final RecyclerView.LayoutManager layoutManager) {
        if (!hasLoadMore || loadMoreListener == null) {
            return;
        }

        // setOnScrollListener holds one listener and replaces any earlier one set this way.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Once the first scroll phase is over, coming to rest with the footer visible
                // (last visible + 1 == item count) asks for more.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !initialScroll &&
                        (getLastVisiblePosition(layoutManager) + 1 == getItemCount())) {
                    triggerLoadMore();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Scrolling off the bottom resets isLoading, allowing a new request at an
                // unchanged count.
                if (getLastVisiblePosition(layoutManager) + 1 < getItemCount()) {
                    isLoading = false;
                }
                // While every scroll event still sees the last row, as with a first page shorter
                // than the screen, loading is requested here; the first event that does not see it
                // ends the initial phase.
                if (initialScroll && (getLastVisiblePosition(layoutManager) + 1 == getItemCount())) {
                    // 首次滚动时若最后一个Item已显示，也触发加载更多逻辑
                    triggerLoadMore();
                } else if (initialScroll) {
                    initialScroll = false;
                }
            }
        });

    }

    /**
     * 触发加载更多
     */
    private void triggerLoadMore() {
        // Drops a repeat while loading at the same count: requested at 7 rows and still at 7,
        // nothing is sent; once records arrive and the count grows, another request is allowed.
        if (isLoading && loadingItemCount == getItemCount()) {
            return;
        }
        // The footer must still hold the load-more view; showEmptyView replaces it and so halts
        // requests until setLoadMoreView runs again.
        if (loadMoreContainer != null && loadMoreContainer.getChildAt(0) == loadMoreView && loadMoreListener != null) {
            isLoading = true;
            loadingItemCount = getItemCount();
            // Each request from this adapter passes false.
            loadMoreListener.onLoadMore(false);
        }

    }

    // 获得layout的最后一个显示位置
    private int getLastVisiblePosition(RecyclerView.LayoutManager layoutManager) {
        int position;
        // GridLayoutManager is a LinearLayoutManager subclass and is handled here too.
        if (layoutManager instanceof LinearLayoutManager) {
            position = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            // One last position per span; the largest is taken.
            int[] lastPositions = ((StaggeredGridLayoutManager) layoutManager)
                    .findLastVisibleItemPositions(null);
            position = findMax(lastPositions);
        } else {
            // Other layout managers give -1, so the bottom checks pass only when there are zero
            // rows.
            position = -1;
        }
        return position;
    }

    public void clearContainer() {
        // The container must already exist, created by setContainerContent or the first load-more
        // holder.
        loadMoreContainer.removeAllViews();
    }

    /**
     * 设置Loadmore Container内容
     */
    private void setContainerContent(View view) {
        if (view == null) {
            return;
        }
        // Created on demand so the footer content can be set before any holder is built.
        if (loadMoreContainer == null) {
            loadMoreContainer = new RelativeLayout(context);
        }
        // One child at a time keeps the getChildAt(0) check in triggerLoadMore meaningful.
        clearContainer();
        // Explicit params are needed because inflateLayout inflates with no parent, leaving the
        // view without layout params.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        loadMoreContainer.addView(view, params);
    }

    /**
     * 设置LoadMore的view
     */
    public void setLoadMoreView(View loadMoreView) {
        // Kept so triggerLoadMore can match it against the container's child; null is stored but
        // does not change the container.
        this.loadMoreView = loadMoreView;
        setContainerContent(this.loadMoreView);

    }

    /**
     * 设置LoadMore的view
     */
    public void setLoadMoreLayout(int loadMoreLayoutId) {
        // Layout ids of 0 or less yield null, which leaves the container as it was.
        setLoadMoreView(inflateLayout(context, loadMoreLayoutId));

    }

    /**
     * 设置Header的view
     */
    public void setHeaderView(View view) {
        // Used only when the header holder is created; an existing header holder keeps its earlier
        // view.
        this.headerView = view;
    }

    /**
     * @description 设置Header的view
     */
    public void setHeaderLayout(int headerLayoutId) {
        setHeaderView(inflateLayout(context, headerLayoutId));
    }

    /**
     * 设置Empty的view
     */
    public void setEmptyView(View view) {
        // Stored only; showEmptyView is what puts it on screen.
        this.emptyView = view;
    }

    /**
     * 设置Empty的LayoutId
     */
    public void setEmptyLayout(int emptyId) {
        setEmptyView(inflateLayout(context, emptyId));
    }

    /**
     * 获得LoadMore的数量
     */
    public int getLoadMoreCount() {
        // No footer for an empty list, where a placeholder row takes its place.
        return hasLoadMore && !interceptRes.isEmpty() ? 1 : 0;
    }

    /**
     * 获得Header的数量
     */
    public int getHeaderCount() {
        return hasHeader ? 1 : 0;
    }


    /**
     * 设置加载更多事件监听器
     */
    public void setOnLoadMoreListener(InterceptLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }



    /**
     * 展示Empty View
     */
    public void showEmptyView() {
        if (emptyView != null) {
            // Swapping in the empty view also blocks later triggerLoadMore requests.
            setContainerContent(emptyView);
        }
    }


    /**
     * @description 找出数组中的最大值
     */
    public static int findMax(int[] array) {
        // Starts from the first element, so an empty array throws ArrayIndexOutOfBoundsException.
        int max = array[0];
        for (int a : array) {
            if (a > max) {
                max = a;
            }
        }
        return max;
    }

    /**
     * @param context  上下文
     * @param layoutId 布局文件id
     * @description 加载布局文件
     */
    public static View inflateLayout(Context context, int layoutId) {
        View view = null;
        // Non-positive ids give null; the null root means no parent layout params are applied.
        if (layoutId > 0) {
            view = LayoutInflater.from(context).inflate(layoutId, null);
        }
        return view;
    }

    /**
     * 设置Item点击事件监听器
     */
    public void setOnItemClickListener(InterceptItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    public void setShowDot(boolean showDot) {
        this.showDot = showDot;
    }


    public void setSelectListener(InterceptSelectListener selectListener) {
        this.selectListener = selectListener;
    }


    /**
     * 占位条目的ViewHolder
     */
    private static class InterceptPlaceholderHolder extends RecyclerView.ViewHolder {
        private InterceptPlaceholderHolder(View itemView) {
            super(itemView);
        }

        /**
         * Wraps an existing view, such as the shared footer container or the header, without
         * inflating.
         */
        public static InterceptPlaceholderHolder create(View container) {
            return new InterceptPlaceholderHolder(container);
        }

    }

    /**
     * 列表条目展示布局的视图缓存类，用于快速定位视图
     */
    public class InterceptItemViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rootLayout;
        private TextView numberText;
        private TextView dateText;
        private TextView countText;
        Button deleteButton;
        private TextView addressText;

        public InterceptItemViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        /**
         * Finds the children of intercept_list_item once so later binds reuse them.
         */
        private void bindViews(View itemView) {
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.dispdoc_item_root);
            numberText = (TextView) itemView.findViewById(R.id.intercept_item_number_tv);
            dateText = (TextView) itemView.findViewById(R.id.intercept_item_date_tv);
            countText = (TextView) itemView.findViewById(R.id.intercept_item_count_tv);
            deleteButton = (Button) itemView.findViewById(R.id.btnDelete);
            addressText = (TextView) itemView.findViewById(R.id.intercept_item_address_tv);
        }
    }

    /**
     * 列表点击时的事件监听器
     */
    public interface InterceptItemClickListener {
        public void onItemClick(View view, int position);
    }

    /**
     * 滑动列表到最底部时的事件监听器
     */
    public interface InterceptLoadMoreListener {
        public void onLoadMore(boolean initialLoad);
    }

    public interface InterceptSelectListener {
        public void onItemClick(View view, RecyclerView.ViewHolder vh, int position);
    }

}
