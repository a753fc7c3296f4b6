/*
 * Feeds a RecyclerView with phoneInfoRe entries: an optional header at position 0, one row per
 * entry and, when load-more is enabled and the list is not empty, one trailing row backed by a
 * shared RelativeLayout container. getItemCount and getItemViewType agree on that layout,
 * onCreateViewHolder builds a holder for each type, and onBindViewHolder fills entry rows using
 * the position less the header count. The container's single child is swapped between the loading
 * view and the footer view. A scroll listener installed on attach asks the OnLoadMoreListener2 for
 * data only while the loading view is shown. The listener and the layout manager must be in place
 * before the adapter is attached, since both are read once at that point.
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
import com.evrovan.harasssdk.bean.phoneInfoRe;
import com.evrovan.harasssdk.ui.SwipeMenuLayout;

import java.util.ArrayList;
import java.util.List;

public class BlackListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context context;
    private List<phoneInfoRe> items;
    private boolean loadMoreEnabled;
    /**
     * Read by setupLoadMore at attach time; if it is still null then, no scroll listener is
     * installed.
     */
    private OnLoadMoreListener2 loadMoreListener;
    /**
     * Starts true and is only ever cleared, by onScrolled; it decides which scroll callback may
     * request a load.
     */
    private boolean hasMore = true;
    /**
     * One container is the item view of every load-more row, created lazily by onCreateViewHolder
     * or showInContainer; its child is the loading or footer view.
     */
    private RelativeLayout containerLayout;
    /**
     * With an empty list this is shown as a single row; while it is null, an empty list yields
     * only the header row, if any.
     */
    private View emptyView;
    private View headerView;
    private View footerView;
    private View emptyFooterView;
    /**
     * triggerLoadMore compares the container's first child with this reference, so it must be the
     * very instance given to showInContainer.
     */
    private View loadingView;
    private boolean hasHeaderItem;
    /**
     * When true, triggerLoadMore returns at once.
     */
    private boolean isLoading;
    private final String logTag = BlackListAdapter.class.getSimpleName();
    /**
     * With an empty list, picks the empty footer view (type 100005) over the empty view (100003).
     */
    private boolean emptyFlag;
    /**
     * Applied to the SwipeMenuLayout of every entry row on bind.
     */
    private boolean swipeEnabled = false;
    /**
     * When true, bind shows the selection dot on each entry row.
     */
    private boolean selectMode = false;
    private OnItemClickListener2 itemClickListener;
    private BlackListCallback callback;
    /**
     * A null list becomes a new empty list; a non-null list is kept by reference, so changes to it
     * appear after the usual notify calls.
     */
    public BlackListAdapter(Context context, List<phoneInfoRe> items, boolean loadMoreEnabled, boolean hasHeaderItem) {
        this.context = context;
        if (items == null) {
            items = new ArrayList<phoneInfoRe>();
        }
        this.items = items;
        Log.i(logTag, "list length : " + items.size());
        this.loadMoreEnabled = loadMoreEnabled;
        this.hasHeaderItem = hasHeaderItem;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // View types: 100001 entry row, 100002 load-more container, 100003 empty view, 100004
        // blank placeholder, 100005 empty footer, 100006 header; any other type returns a null
        // holder.
        switch (viewType) {
            case 100001:
                holder = new BlackListViewHolder(LayoutInflater.from(context).inflate(R.layout.black_list_item, parent, false));
                break;
            case 100002:
                // The container may already exist from setLoadingView, and then its loading view
                // stays in it.
                if (containerLayout == null) {
                    containerLayout = new RelativeLayout(context);
                }
                holder = EmptyViewHolder.create(containerLayout);
                break;
            case 100003:
                holder = EmptyViewHolder.create(emptyView);
                break;
            case 100004:
                holder = EmptyViewHolder.create(new View(context));
                break;
            case 100005:
                holder = EmptyViewHolder.create(emptyFooterView);
                break;
            case 100006:
                holder = EmptyViewHolder.create(headerView != null ? headerView : new View(context));
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof BlackListViewHolder) {
            // The entry index is the adapter position less the header row; with a header, position
            // 1 maps to items.get(0). A null entry is skipped without binding.
            final phoneInfoRe item = items.get(position - getHeaderCount());
            if (item == null) {
                return;
            }

            final BlackListViewHolder viewHolder = (BlackListViewHolder) holder;
            // The click reports the position captured at bind time, turned into an entry index the
            // same way.
            viewHolder.itemRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(viewHolder.itemRoot, position - getHeaderCount());
                }
            });
            viewHolder.numberText.setText(item.getPhonenumber());
            viewHolder.contentText.setText(item.getMarkdesc());
            if (selectMode) {
                // An isSelect of "2" shows the selected dot; any other value shows the unselected
                // one.
                if (item.getIsSelect().equals("2")) {
                    viewHolder.dotImage.setImageResource(R.drawable.namelist_dot_s);
                } else {
                    viewHolder.dotImage.setImageResource(R.drawable.namelist_dot_n);
                }
                viewHolder.dotImage.setVisibility(View.VISIBLE);
            } else {
                viewHolder.dotImage.setVisibility(View.GONE);
            }
            ((SwipeMenuLayout) holder.itemView).setSwipeEnable(swipeEnabled);
        }
    }

    @Override
    public int getItemCount() {
        // An empty list gives the header plus one row when an empty view is set; otherwise it is
        // entries + load-more row + header, e.g. 3 entries with header and load-more give 5.
        if (items.isEmpty()) {
            if (emptyView != null) {
                return 1 + getHeaderCount();
            }
            return getHeaderCount();
        }
        return items.size()  + getFooterCount() + getHeaderCount();
    }

    @Override
    public int getItemViewType(int position) {
        // The header test runs first, so position 0 stays the header even when the list is empty.
        if (isHeaderPosition(position)) {
            return 100006;
        }
        if (items.isEmpty()) {
            if (emptyView != null && !emptyFlag) {
                return 100003;
            } else if (emptyFlag && emptyFooterView != null) {
                return 100005;
            } else {
                return 100004;
            }
        } else if (isLoadMorePosition(position)) {
            return 100002;
        } else {
            return 100001;
        }
    }

    private boolean isLoadMorePosition(int position) {
        // True for the last adapter position or beyond, and only when load-more is enabled; the
        // attach hook and the grid span lookup use it too.
        return loadMoreEnabled && position >= getItemCount() - 1;
    }

    private boolean isHeaderPosition(int position) {
        return hasHeaderItem && position == 0;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);

        // In a staggered grid the load-more row is made full span, so the container runs across
        // all columns.
        if (isLoadMorePosition(holder.getLayoutPosition())) {
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            if (layoutParams != null && layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(true);
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // A GridLayoutManager gets a span lookup that gives the load-more row the full span count
        // and every other row one span.
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) layoutManager;
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (isLoadMorePosition(position)) {
                        return gridManager.getSpanCount();
                    }
                    return 1;
                }
            });
        }

        // Uses the layout manager present at attach time; a manager set later is not seen by the
        // scroll checks.
        setupLoadMore(recyclerView, layoutManager);
    }

    /**
     * 初始化加载数据事件
     *
     * @param recyclerView
     * @param layoutManager
     */
    private void setupLoadMore(RecyclerView recyclerView, final RecyclerView.LayoutManager layoutManager) {
        // Nothing is installed unless load-more is enabled and a listener has already been set.
        if (loadMoreEnabled) {
            if (loadMoreListener == null) {
                return;
            }

            // setOnScrollListener replaces any listener set earlier through the same method.
            recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Once hasMore is false, a load is requested when scrolling settles with the
                    // last adapter position visible.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE
                            && !hasMore
                            && findLastVisiblePosition(layoutManager) + 1 == getItemCount()) {
                        triggerLoadMore();
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // While hasMore is true, each scroll step that shows the last position
                    // requests a load; the first step that does not clears hasMore, leaving later
                    // checks to onScrollStateChanged.
                    if (hasMore && findLastVisiblePosition(layoutManager) + 1 == getItemCount()) {
                        triggerLoadMore();
                    } else if (hasMore) {
                        hasMore = false;
                    }
                }
            });
        }
    }

    /**
     * 触发加载数据事件
     */
    private void triggerLoadMore() {
        if (isLoading) return;
        // Loads fire only while the loading view is the container's child. After showFooter swaps
        // in the footer, no more loads fire. None fire while containerLayout does not exist.
        if (containerLayout != null && containerLayout.getChildAt(0) == loadingView) {
            if (loadMoreListener != null) {
                loadMoreListener.onLoadMore(false);
            }
        }
    }

    /**
     * 获取当前可见界面最后一个item的位置
     *
     * @param layoutManager
     * @return
     */
    private int findLastVisiblePosition(RecyclerView.LayoutManager layoutManager) {
        // GridLayoutManager extends LinearLayoutManager, so grids take this branch.
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            // Staggered grids report one last position per span and the largest is used, e.g. {4,
            // 7, 5} gives 7.
            int[] visiblePositions = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            return findMaxValue(visiblePositions);
        }

        // Other layout managers give -1, so the end check matches only when the item count is 0.
        return -1;
    }

//  清除容器
    public void clearContainer() {
        // Expects the container to exist; showInContainer creates it before calling this.
        containerLayout.removeAllViews();
    }

    /**
     * 把视图加入到ContainerView内，并触发显示
     * @param view
     */
    private void showInContainer(View view) {
        if (view == null) { return; }

        if (containerLayout == null) {
            containerLayout = new RelativeLayout(context);
        }

        // The container holds one view at a time, so earlier content is removed before adding.
        clearContainer();
        // Views come from inflateLayout with no root, so their own layout params are replaced
        // here: full width, height wrapping content.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        containerLayout.addView(view, layoutParams);
    }

    /**
     * 设置自定义的loadingview
     */
    public void setLoadingView(View loadingView) {
        // A null view is stored, but showInContainer then leaves the container unchanged.
        this.loadingView = loadingView;
        showInContainer(this.loadingView);
    }

    /**
     * 设置自定义的loadingview布局
     */
    public void setLoadingLayout(int layoutId) {
        // A layoutId of 0 or less yields null.
        setLoadingView(inflateLayout(context, layoutId));
    }

    /**
     * 设置自定义的header输入
     *
     * @param view
     */
    public void setHeaderView(View view) {
        // Read only in onCreateViewHolder when a header holder is built; while it is null, a blank
        // View stands in.
        this.headerView = view;
    }

    /**
     * 设置自定义的header布局
     *
     * @param layoutId
     */
    public void setHeaderLayout(int layoutId) {
        setHeaderView(inflateLayout(context, layoutId));
    }


    /**
     * 设置自定义的footer输入
     *
     * @param view
     */
    public void setFooterView(View view) {
        // Kept aside until showFooter puts it in the container.
        this.footerView = view;
    }

    /**
     * 设置自定义的footer布局
     *
     * @param layoutId
     */
    public void setFooterLayout(int layoutId) {
        setFooterView(inflateLayout(context, layoutId));
    }

    public int getFooterCount() {
        // The load-more row exists only for a non-empty list with load-more enabled.
        if (loadMoreEnabled && !items.isEmpty()) {
            return 1;
        }

        return 0;
    }

    public int getHeaderCount() {
        if (hasHeaderItem) {
            return 1;
        }

        return 0;
    }

    /**
     * 设置加载监听事件
     *
     * @param listener
     */
    public void setOnLoadMoreListener(OnLoadMoreListener2 listener) {
        this.loadMoreListener = listener;
    }

    /**
     * 显示footerview
     */
    public void showFooter() {
        // A null footer leaves the container, and so the loading view, as it is.
        if (footerView != null) {
            showInContainer(footerView);
        }
    }

    public static int findMaxValue(int[] numbers) {
        // Expects at least one element, since index 0 seeds the maximum.
        int maxNum = numbers[0];
        for (int number : numbers) {
            if (number > maxNum) {
                maxNum = number;
            }
        }

        return maxNum;
    }

    /**
     *  (布局view)
     */
    public static View inflateLayout(Context context, int layoutId) {
        // Non-positive ids return null, which the layout setters pass on unchanged.
        if (layoutId <= 0) return null;

        return LayoutInflater.from(context).inflate(layoutId, null);
    }

    /**
     * Wraps a given view with no binding; used for header, container, empty and placeholder rows.
     */
    private static class EmptyViewHolder extends RecyclerView.ViewHolder {
        private EmptyViewHolder(View itemView) {
            super(itemView);
        }

        public static EmptyViewHolder create(View view) {
            return new EmptyViewHolder(view);
        }
    }

    /**
     * Holds the views of one black_list_item row, looked up once at construction; bind casts its
     * root to SwipeMenuLayout.
     */
    public class BlackListViewHolder extends RecyclerView.ViewHolder {
        private TextView numberText;
        Button deleteButton;
        private TextView contentText;
        private ImageView dotImage;
        private RelativeLayout itemRoot;

        public BlackListViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View itemView) {
            itemRoot = (RelativeLayout) itemView.findViewById(R.id.dispdoc_item_root);
            numberText = (TextView) itemView.findViewById(R.id.black_item_number_tv);
            deleteButton = (Button) itemView.findViewById(R.id.btnDelete);
            contentText = (TextView) itemView.findViewById(R.id.black_item_content_tv);
            dotImage = (ImageView)itemView.findViewById(R.id.namelist_dot);
        }
    }

    /**
     * Must be set before an entry row is clicked, as the click handler calls it directly.
     */
    public void setOnItemClickListener(OnItemClickListener2 listener2){
        this.itemClickListener = listener2;
    }
    public interface OnItemClickListener2{
        void onItemClick(View view, int position);
    }
    /**
     * Takes effect on rows as they are next bound.
     */
    public void setSelectMode(boolean mode){
        selectMode = mode;
    }
    public boolean isSelectMode(){
        return selectMode;
    }
    public void setCallback(BlackListCallback blackCallback){
        callback = blackCallback;
    }
    public interface BlackListCallback{
    }

    /**
     * triggerLoadMore always passes false.
     */
    public interface OnLoadMoreListener2 {
        void onLoadMore(boolean pullToRefresh);
    }
}
