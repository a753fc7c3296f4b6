/*
 * Feeds a RecyclerView with call records plus optional rows: a header at position 0, one load-more
 * footer after the records, and, for an empty list, one placeholder row chosen by getItemViewType.
 * getItemCount, getItemViewType and isLoadMorePosition share one row layout, and getHeaderCount is
 * subtracted wherever a position maps back to callInfos. Once attached with load-more enabled and
 * a listener set, a scroll listener calls triggerLoadMore when the last row shows, and isLoading
 * with loadingItemCount allow one request per item count. The footer is one shared RelativeLayout
 * whose single child is swapped between the load-more view and the empty view.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrovan.harasssdk.R;
import com.evrovan.harasssdk.bean.CallInfo;
import com.evrovan.harasssdk.ui.SwipeMenuLayout;
import com.evrovan.harasssdk.util.ShortCut;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CallListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // 首次加载时滚动标识
    private boolean initialScroll = true;

    /**
     * When the list is empty, true makes getItemViewType prefer the alternate no-data row (100005)
     * over the regular one (100003).
     */
    private boolean showEmptyFooter;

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
     * When true, a footer row follows the records, but only while the list is non-empty, and the
     * scroll listener can be installed.
     */
    private boolean hasLoadMore;
    /**
     * When true, position 0 is the header row and every record position is shifted by one.
     */
    private boolean hasHeader;
    private final String logTag = CallListAdapter.class.getSimpleName();

    // 列表条目点击事件监听器
    private CallItemClickListener itemClickListener;
    // 列表条目多选监听器
    private CallSelectListener selectListener;
    // 加载更多事件监听器
    private CallLoadMoreListener loadMoreListener;
    /**
     * The caller's list is kept by reference, not copied; the constructor swaps a null argument
     * for an empty list.
     */
    private List<CallInfo> callInfos;
    private boolean swipeEnabled = false;
    /**
     * Controls whether onBindViewHolder shows the selection dot; on by default here.
     */
    private boolean showDot = true;
    protected Context context;

   public CallListAdapter(Context context, List<CallInfo> callInfos,  boolean hasLoadMore, boolean hasHeader) {
        this.context = context;
        this.callInfos = (callInfos == null) ? new ArrayList<CallInfo>() : callInfos;
        Log.i(logTag, "list length : " + this.callInfos.size());
        this.hasLoadMore = hasLoadMore;
        this.hasHeader = hasHeader;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 100001: // 普通条目
                holder = new CallItemViewHolder(LayoutInflater.from(context).inflate(
                        R.layout.record_list_item, parent, false));
                break;
            case 100002: // 加载更多
                // Every load-more holder wraps this same container instance, so whatever
                // setContainerContent put in it shows in the footer row.
                if (loadMoreContainer == null) {
                    loadMoreContainer = new RelativeLayout(context);
                }
                holder = CallPlaceholderHolder.create(loadMoreContainer);
                break;
            case 100003: // 无数据
                holder = CallPlaceholderHolder.create(noDataView);
                break;
            case 100004: // 空白占位
                // A fresh empty View keeps the row present with nothing to draw.
                holder = CallPlaceholderHolder.create(new View(context));
                break;
            case 100005: // 另一种无数据
                holder = CallPlaceholderHolder.create(noDataAltView);
                break;
            case 100006: // 头部
                // Falls back to a blank view when no header is set, so setHeaderView must run
                // before the header holder is created for it to appear.
                holder = CallPlaceholderHolder.create(headerView != null ? headerView : new View(context));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {// 根据不同类型ViewHolder绑定不同数据
        if (holder instanceof CallItemViewHolder) {
            // Records start after the header: with a header, position 3 reads callInfos.get(2);
            // without one, callInfos.get(3).
            CallInfo calls = callInfos.get(position - getHeaderCount());
            if (calls == null) {
                return;
            }
            Log.i(logTag, "活动条目内容 : {" + calls.toString() + "}");
            final CallItemViewHolder viewHolder = (CallItemViewHolder) holder;
            // 点击条目根布局时回调
            viewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the record index from the last bind; itemClickListener must be set
                    // before a row is tapped.
                    itemClickListener.onItemClick(viewHolder.rootLayout, position - getHeaderCount());
                }
            });


            // Both branches set contentText visibility because holders are recycled: with a name,
            // the name goes on the top line and the number below; without one, the number takes
            // the top line and the second line is hidden.
            if (calls.getName() != null && !calls.getName().equals("")) {
                viewHolder.contentText.setVisibility(View.VISIBLE);
                viewHolder.numberText.setText(calls.getName());
                viewHolder.contentText.setText(calls.getNumber());

            } else {
                viewHolder.numberText.setText(calls.getNumber());
                viewHolder.contentText.setVisibility(View.GONE);
            }
            // getDate() is read as epoch milliseconds by java.util.Date, and the shown wording
            // comes from ShortCut.twoDateDistance.
            viewHolder.dataText.setText(ShortCut.twoDateDistance(new Date(calls.getDate())));
            if (showDot) {
                // A getIsSelect of "2" shows the selected dot, any other value the normal one;
                // getSelectedCount counts the same value.
                if (calls.getIsSelect().equals("2")) {
                    viewHolder.dotImage.setImageResource(R.drawable.namelist_dot_s);
                } else {
                    viewHolder.dotImage.setImageResource(R.drawable.namelist_dot_n);
                }
                viewHolder.dotImage.setVisibility(View.VISIBLE);
            } else {
                viewHolder.dotImage.setVisibility(View.GONE);
            }

            ((SwipeMenuLayout)holder.itemView).setSwipeEnable(swipeEnabled);


        }
    }

    @Override
    public int getItemCount() {
        // An empty list with a no-data view gives one placeholder plus the header. Otherwise
        // records + footer + header: 10 records with header and load-more give 12 rows, header at
        // 0, records 1 to 10, footer at 11.
        if (callInfos.isEmpty() && noDataView != null) {
            return 1 + getHeaderCount();
        }
        return callInfos.size() + getLoadMoreCount() + getHeaderCount();
    }

    @Override
    public int getItemViewType(int position) {
        // The header is checked first so it survives an empty list; the empty-list cases come
        // before the footer check because isLoadMorePosition would also match the lone placeholder
        // row.
        if (isHeaderPosition(position)) {
            return 100006; // 头部
        }

        if (callInfos.isEmpty()) {
            // The regular no-data row wins unless the alternate is requested; when the chosen view
            // is missing, a blank row is used.
            if (noDataView != null && !showEmptyFooter) {
                return 100003;
            } else if (showEmptyFooter && noDataAltView != null) {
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
        // True for the last row: with 12 rows only position 11. It ignores emptiness, so the
        // single placeholder of an empty list also matches and gets full span.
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
            // Only staggered-grid params offer full span; other layout params are left as they
            // are.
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
        // In a grid the footer row takes the whole span count while every other row, header
        // included, takes one cell.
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
        // The scroll listener is installed only here, so hasLoadMore and setOnLoadMoreListener
        // must be in place before the adapter is attached.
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

        // setOnScrollListener holds a single listener, replacing any set earlier through the same
        // call.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // After the first scroll phase, settling idle with the last row visible asks for
                // the next page; last visible + 1 == item count means the footer is on screen.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !initialScroll &&
                        (getLastVisiblePosition(layoutManager) + 1 == getItemCount())) {
                    triggerLoadMore();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Moving away from the bottom clears isLoading, so returning there can request
                // again even if the item count has not changed.
                if (getLastVisiblePosition(layoutManager) + 1 < getItemCount()) {
                    isLoading = false;
                }
                // initialScroll stays true while each scroll event still sees the last row, as
                // when a short first page fits on screen, so that case loads without an idle
                // event; the first event without it ends the phase.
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
        // Ignores a repeat while loading at the same count: asked at 22 rows and still 22, nothing
        // is sent; once 10 records arrive and the count is 32, a new request may go out.
        if (isLoading && loadingItemCount == getItemCount()) {
            return;
        }
        // Requests only while the footer holds the load-more view; after showEmptyView swaps in
        // the empty view, loading stops until setLoadMoreView runs again.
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
        // GridLayoutManager extends LinearLayoutManager and takes this branch.
        if (layoutManager instanceof LinearLayoutManager) {
            position = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            // A staggered grid reports one last position per span; the largest is used.
            int[] lastPositions = ((StaggeredGridLayoutManager) layoutManager)
                    .findLastVisibleItemPositions(null);
            position = findMax(lastPositions);
        } else {
            // Any other layout manager yields -1, so the bottom checks (-1 + 1 == count) match
            // only when the adapter has zero rows.
            position = -1;
        }
        return position;
    }

    public void clearContainer() {
        // Needs the container to exist; setContainerContent or the first load-more holder creates
        // it.
        loadMoreContainer.removeAllViews();
    }

    /**
     * 设置Loadmore Container内容
     */
    private void setContainerContent(View view) {
        if (view == null) {
            return;
        }
        // Created lazily so a footer view can be set before any holder exists; onCreateViewHolder
        // later wraps this same instance.
        if (loadMoreContainer == null) {
            loadMoreContainer = new RelativeLayout(context);
        }
        // Keeping exactly one child lets triggerLoadMore compare getChildAt(0) with loadMoreView.
        clearContainer();
        // Full width and content height are supplied here because inflateLayout inflates without a
        // parent, so the view carries no layout params from its XML root.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        loadMoreContainer.addView(view, params);
    }

    /**
     * 设置LoadMore的view
     */
    public void setLoadMoreView(View loadMoreView) {
        // Stored first so triggerLoadMore recognises it as the container's child; a null view is
        // stored but leaves the container unchanged.
        this.loadMoreView = loadMoreView;
        setContainerContent(this.loadMoreView);

    }

    /**
     * 设置LoadMore的view
     */
    public void setLoadMoreLayout(int loadMoreLayoutId) {
        // A layout id of 0 or less inflates nothing and passes null on.
        setLoadMoreView(inflateLayout(context, loadMoreLayoutId));

    }

    /**
     * 设置Header的view
     */
    public void setHeaderView(View view) {
        // Read only when a header holder is created, so a change does not reach a header holder
        // that already exists.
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
        // Only stored; it appears once showEmptyView puts it into the footer container.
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
        // The footer exists only while there are records, so an empty list shows a placeholder row
        // instead.
        return hasLoadMore && !callInfos.isEmpty() ? 1 : 0;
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
    public void setOnLoadMoreListener(CallLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }



    /**
     * 展示Empty View
     */
    public void showEmptyView() {
        if (emptyView != null) {
            // Replaces the load-more view in the footer, which also stops triggerLoadMore from
            // sending requests.
            setContainerContent(emptyView);
        }
    }


    /**
     * @description 找出数组中的最大值
     */
    public static int findMax(int[] array) {
        // Seeds with the first element, so the array must hold at least one value; an empty one
        // throws ArrayIndexOutOfBoundsException.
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
        // Ids of 0 or less give null; inflating with a null root applies no parent layout params.
        if (layoutId > 0) {
            view = LayoutInflater.from(context).inflate(layoutId, null);
        }
        return view;
    }

    /**
     * 设置Item点击事件监听器
     */
    public void setOnItemClickListener(CallItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public boolean isShowDot() {
        return showDot;
    }


    public boolean isNoneChecked() {
        // Returns false at the first record whose getIsSelect equals "1", and true otherwise,
        // including for an empty list.
        if (callInfos == null) {
            return true;
        }
        for (CallInfo calls : callInfos) {
            if (calls.getIsSelect().equals("1"))
                return false;
        }
        return true;
    }


    public int getSelectedCount() {
        int count = 0;
        if (callInfos == null) {
            return count;
        }
        // Counts records whose getIsSelect equals "2", the value that shows the selected dot in
        // onBindViewHolder.
        for (CallInfo calls : callInfos) {
            if (calls.getIsSelect().equals("2"))
                count++;
        }
        return count;
    }


    public void setSelectListener(CallSelectListener selectListener) {
        this.selectListener = selectListener;
    }


    /**
     * 占位条目的ViewHolder
     */
    private static class CallPlaceholderHolder extends RecyclerView.ViewHolder {
        private CallPlaceholderHolder(View itemView) {
            super(itemView);
        }

        /**
         * Wraps the given view as it is; the shared footer container and header view are used this
         * way without inflating anything.
         */
        public static CallPlaceholderHolder create(View container) {
            return new CallPlaceholderHolder(container);
        }

    }

    /**
     * 列表条目展示布局的视图缓存类，用于快速定位视图
     */
    public class CallItemViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rootLayout;
        private TextView numberText;
        private TextView contentText;
        private TextView dataText;
        Button deleteButton;
        private ImageView dotImage;

        public CallItemViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        /**
         * Looks up the children of record_list_item once per holder so each bind needs no further
         * searches.
         */
        private void bindViews(View itemView) {
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.dispdoc_item_root);
            numberText = (TextView) itemView.findViewById(R.id.white_item_number_tv);
            deleteButton = (Button) itemView.findViewById(R.id.btnDelete);
            contentText = (TextView) itemView.findViewById(R.id.white_item_content_tv);
            dataText = (TextView) itemView.findViewById(R.id.white_item_data_tv);
            dotImage = (ImageView) itemView.findViewById(R.id.namelist_dot);
        }
    }

    /**
     * 列表点击时的事件监听器
     */
    public interface CallItemClickListener {
        public void onItemClick(View view, int position);
    }

    /**
     * 滑动列表到最底部时的事件监听器
     */
    public interface CallLoadMoreListener {
        public void onLoadMore(boolean initialLoad);
    }

    public interface CallSelectListener {
        public void onItemClick(View view, RecyclerView.ViewHolder vh, int position);
    }

}
