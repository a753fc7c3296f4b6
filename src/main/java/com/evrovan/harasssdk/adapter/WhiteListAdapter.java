/*
 * Adapts a list of phoneInfoRe entries into RecyclerView rows, with an optional header row at
 * position 0 and, when load-more is on and the list has entries, one footer row at the end.
 * getItemCount and getItemViewType order positions as header, then entries, then footer, and
 * onBindViewHolder turns a position into a list index by subtracting the header count. Each entry
 * row shows a mark description or a phone number, plus a selection dot while select mode is on.
 * The footer row wraps one shared RelativeLayout container whose single child is swapped between
 * the load-more view and the footer view. A scroll listener installed when the adapter is attached
 * calls the load-more listener when the last position comes into view, so that listener must be
 * set before attachment.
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

public class WhiteListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // item type
    private static final int ITEM_TYPE_VOLTE = 100001;
    /**
     * The type codes only need to differ from one another: getItemViewType returns one and
     * onCreateViewHolder switches on it, yielding a null holder for any other value.
     */
    private static final int ITEM_TYPE_FOOTER = 100002;
    private static final int ITEM_TYPE_EMPTY = 100003;
    private static final int ITEM_TYPE_ZERO = 100004;
    private static final int ITEM_TYPE_ERROR = 100005;
    private static final int ITEM_TYPE_HEADER = 100006;
    protected Context context;
    private View emptyView;
    private View loadMoreView;
    private View headerView;
    private View footerView;
    private View errorView;
    /**
     * Footer container shared by the footer row, created lazily in onCreateViewHolder or
     * showInContainer; showInContainer empties it before each add, so it holds at most one child.
     */
    private RelativeLayout containerLayout;

    // item list
    private List<phoneInfoRe> items;

    // callback
    private OnItemClickListener2 itemClickListener;
    private OnLoadMoreListener2 loadMoreListener;
    private OnItemLongClickListener longClickListener;

    // item click listener
    public interface OnItemClickListener2 {
        public void onItemClick(View view, int position);
    }

    // longOnclicklistener
    public interface OnItemLongClickListener {
        public void onItemClick(View view, RecyclerView.ViewHolder vh, int position);
    }

    // load more listener
    public interface OnLoadMoreListener2 {
        public void onLoadMore(boolean notify);
    }

    // flags
    private boolean isLoadComplete;
    /**
     * Starts true and is only ever set to false, by the first scroll callback that fails to reach
     * the last position; from then on, requests wait for scrolling to settle.
     */
    private boolean loadMoreEnabled = true;
    private final String tag = WhiteListAdapter.class.getSimpleName();
    /**
     * Decides between the empty row and the error row when the list is empty; see getItemViewType.
     */
    private boolean emptyFlag;
    private boolean hasLoadMore;
    private boolean hasHeader;
    /**
     * Applied to each entry row's swipe menu on every bind.
     */
    private boolean swipeEnabled = false;
    // is selectMode
    private boolean selectMode = false;

    /**
     * A null list becomes a new empty ArrayList, so items is never null afterwards; a non-null
     * list is held by reference, so changes the caller makes to it appear once the adapter is
     * notified.
     */
    public WhiteListAdapter(Context ctx, List<phoneInfoRe> itemList,
                           boolean hasLoadMore, boolean hasHeader) {
        context = ctx;
        items = itemList == null ? new ArrayList<phoneInfoRe>() : itemList;
        Log.i(tag, "list length : " + items.size());
        this.hasLoadMore = hasLoadMore;
        this.hasHeader = hasHeader;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Only the entry type inflates a row layout; the other types wrap an existing view in a
        // FooterViewHolder. The footer type reuses the single shared container, so its current
        // child decides what the footer shows.
        switch (viewType) {
            case ITEM_TYPE_VOLTE:
                holder = new WhiteViewHolder(LayoutInflater.from(context).inflate(
                        R.layout.white_list_item, parent, false));
                break;
            case ITEM_TYPE_FOOTER:
                if (containerLayout == null) {
                    containerLayout = new RelativeLayout(context);
                }
                holder = FooterViewHolder.create(containerLayout);
                break;
            case ITEM_TYPE_EMPTY:
                // This type is chosen only when emptyView is set, so the wrapped view is not null
                // here.
                holder = FooterViewHolder.create(emptyView);
                break;
            case ITEM_TYPE_ZERO:
                // A blank View fills the slot when the list is empty and neither the empty view
                // nor the error view applies.
                holder = FooterViewHolder.create(new View(context));
                break;
            case ITEM_TYPE_ERROR:
                holder = FooterViewHolder.create(errorView);
                break;
            case ITEM_TYPE_HEADER:
                // A blank View takes the place of a missing header view, so position 0 still holds
                // a row.
                holder = FooterViewHolder.create(headerView != null ? headerView : new View(context));
                break;
            default:
                holder = null;
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Only entry rows are bound; header, footer and state rows keep their wrapped view as it
        // is. The list index is the position minus the header count: without a header, position 3
        // reads items.get(3).
        if (holder instanceof WhiteViewHolder) {
            final phoneInfoRe phoneInfo = items.get(position - getHeaderCount());
            // A null entry returns before any listener, text or visibility is set.
            if (phoneInfo == null) {
                return;
            }
            final WhiteViewHolder viewHolder = (WhiteViewHolder) holder;
            // The handler captures the position from this bind, so the index it reports is
            // position minus header count as of this holder's latest bind.
            viewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClickListener.onItemClick(viewHolder.rootLayout,
                            position - getHeaderCount());
                }
            });

            // With a non-empty mark description, numberText shows the description and contentText
            // shows the phone number; otherwise numberText shows the number and contentText is
            // hidden. Both branches set contentText's visibility, so a recycled holder does not
            // keep the state of an earlier entry.
            if(phoneInfo.getMarkdesc()!=null && !phoneInfo.getMarkdesc().equals("")) {
                viewHolder.contentText.setVisibility(View.VISIBLE);
                viewHolder.numberText.setText(phoneInfo.getMarkdesc());
                viewHolder.contentText.setText(phoneInfo.getPhonenumber());
            }
            else {
                viewHolder.numberText.setText(phoneInfo.getPhonenumber());
                viewHolder.contentText.setVisibility(View.GONE);
            }
            // In select mode every entry shows a dot whose drawable follows getIsSelect; outside
            // it the dot is hidden. Visibility is set in both branches so recycled holders stay
            // consistent.
            if(selectMode){
                // The literal "2" picks the namelist_dot_s drawable and any other value
                // namelist_dot_n; getIsSelect must not return null here.
                if(phoneInfo.getIsSelect().equals("2")){
                    viewHolder.dotImage.setImageResource(R.drawable.namelist_dot_s);
                }
                else{
                    viewHolder.dotImage.setImageResource(R.drawable.namelist_dot_n);
                }
                viewHolder.dotImage.setVisibility(View.VISIBLE);
            }
            else {
                viewHolder.dotImage.setVisibility(View.GONE);
            }
            ((SwipeMenuLayout) holder.itemView).setSwipeEnable(swipeEnabled);
        }

    }

    @Override
    public int getItemCount() {
        // An empty list with an empty view gives the header count plus one state row. Otherwise
        // the count is entries plus footer plus header: 4 entries, no header and load-more give 4
        // + 1 + 0 = 5. An empty list without an empty view gives only the header count, since an
        // empty list has no footer.
        if (items.isEmpty() && emptyView != null) { // show empty view
            return getHeaderCount() + 1;
        } else { // show items and footer view
            return items.size() + getFooterCount() + getHeaderCount();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The header check comes first, so position 0 is the header whenever hasHeader is set,
        // even with no entries. For an empty list the other row is the empty view unless emptyFlag
        // is set, the error view when emptyFlag is set and errorView exists, and a blank row
        // otherwise.
        if (isHeaderPosition(position)) {
            return ITEM_TYPE_HEADER;
        } else if (items.isEmpty()) { // dispDoc items is empty
            if (emptyView != null && !emptyFlag) { // no items and has emptyview
                return ITEM_TYPE_EMPTY;
            } else if (emptyFlag && errorView != null) {
                return ITEM_TYPE_ERROR;
            } else {
                return ITEM_TYPE_ZERO;
            }
        } else {
            // With entries present, the last position is the footer when load-more is on; with 4
            // entries, a header and load-more, positions 1 to 4 are entries and 5 is the footer.
            if (isLoadMorePosition(position)) {
                return ITEM_TYPE_FOOTER;
            } else {
                return ITEM_TYPE_VOLTE;
            }
        }
    }

    /**
     * spec position is load more footer
     */
    private boolean isLoadMorePosition(int position) {
        // Every position at or past the threshold counts. With 5 entries, load-more on and no
        // header, the count is 6 and the threshold is 6 - 1 = 5, so only position 5 is the
        // footer.
        if (hasLoadMore && position >= getItemCount() - 1) {
            return true;
        } else {
            return false;
        }
    }

    private boolean isHeaderPosition(int position) {
        // Only position 0 can be the header, and only when hasHeader was passed to the
        // constructor.
        if (hasHeader && position == 0) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // In a staggered grid the footer is made full-span when it is attached, so it occupies a
        // whole line; layout params from other managers are not touched.
        int position = holder.getLayoutPosition();
        if (isLoadMorePosition(position)) {
            ViewGroup.LayoutParams layoutParams;
            layoutParams = holder.itemView.getLayoutParams();
            if (layoutParams != null && layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) layoutParams;
                params.setFullSpan(true);
            }
        }
    }

    /**
     * let the load more footer span all grid columns and add the scroll listener
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The layout manager must already be set on the RecyclerView when the adapter is attached,
        // because both the span lookup and the scroll listener take it from here.
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) layoutManager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The footer spans every column and other rows take one. The check uses only
                    // the position, so in a grid with load-more on, an empty-state row at the last
                    // position is also full width.
                    return isLoadMorePosition(position) ? gridManager.getSpanCount() : 1;
                }
            });
        }
        addScrollListener(recyclerView, layoutManager);
    }

    /**
     * add scroll listener
     */
    private void addScrollListener(RecyclerView recyclerView, final RecyclerView.LayoutManager layoutManager) {
        // No listener is installed unless load-more is on and a load-more listener is already set;
        // setting one later does not install it.
        if (!hasLoadMore || loadMoreListener == null) {
            return;
        }
        // setOnScrollListener replaces any scroll listener previously set through the same method.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // After loadMoreEnabled has turned false, a request is made only when
                    // scrolling comes to rest with the last position visible; with a count of 5
                    // that means a last visible position of 4.
                    if (!loadMoreEnabled && findLastVisiblePosition(layoutManager) + 1 == getItemCount()) {
                        loadMore();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // While loadMoreEnabled is still true, each scroll callback that reaches the last
                // position requests more; the first that does not clears the flag and leaves
                // further requests to the idle check above.
                if (loadMoreEnabled && findLastVisiblePosition(layoutManager) + 1 == getItemCount()) {
                    loadMore();
                } else if (loadMoreEnabled) {
                    loadMoreEnabled = false;
                }
            }
        });

    }

    /**
     * request more items when the load more view is shown
     */
    private void loadMore() {
        // Once isLoadComplete is set, no request is made.
        if (isLoadComplete) {
            return;
        }
        // A request is only made while the container shows the load-more view, so a footer shown
        // by showFooter stops further requests. No request is made while the container is absent.
        if (containerLayout != null && containerLayout.getChildAt(0) == loadMoreView && loadMoreListener != null) {
            loadMoreListener.onLoadMore(false);
        }
    }

    /**
     * findLastVisiblePosition
     */
    private int findLastVisiblePosition(RecyclerView.LayoutManager layoutManager) {
        // GridLayoutManager extends LinearLayoutManager, so grids take this branch. Any other
        // manager gives -1, and -1 + 1 == count then holds only for an adapter with no rows.
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            // A staggered grid reports one last visible position per span, and the largest marks
            // the furthest row: [3, 5, 4] gives 5.
            return findMax(((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null));
        }
        return -1;
    }

    /**
     * clear content view by footer position
     */
    public void clearContainer() {
        // Expects the container to exist, created by showInContainer or when the footer holder was
        // made.
        containerLayout.removeAllViews();
    }

    /**
     * A null view leaves the container unchanged. Otherwise the container is emptied and the view
     * added as its only child; the footer row wraps this same container, so the change shows
     * without rebinding.
     */
    private void showInContainer(View view) {
        if (view == null) {
            return;
        }
        if (containerLayout == null) {
            containerLayout = new RelativeLayout(context);
        }
        clearContainer();
        // Explicit params of full width and wrapped height are given because views from
        // inflateView are inflated without a root and carry no parent layout params.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        containerLayout.addView(view, params);
    }

    /**
     * The view goes into the footer container at once, replacing any footer view; loadMore
     * requests only while this exact view is the container's first child.
     */
    public void setLoadMoreView(View view) {
        this.loadMoreView = view;
        showInContainer(this.loadMoreView);
    }

    public void setLoadMoreLayout(int res) {
        // A resource id of 0 or less gives a null view, which clears loadMoreView but leaves the
        // container as it was.
        setLoadMoreView(inflateView(context, res));
    }

    /**
     * Read when the header holder is created, so a view set afterwards appears only once a new
     * header holder is made.
     */
    public void setHeaderView(View view) {
        this.headerView = view;
    }

    public void setHeaderLayout(int res) {
        setHeaderView(inflateView(context, res));
    }

    /**
     * Only stored; it enters the container when showFooter is called.
     */
    public void setFooterView(View view) {
        this.footerView = view;
    }

    public void setFooterLayout(int res) {
        setFooterView(inflateView(context, res));
    }

    /**
     * get footer view count
     */
    public int getFooterCount() {
        // The footer slot exists only with load-more on and at least one entry, so an empty list
        // never gets a footer row.
        return hasLoadMore && !items.isEmpty() ? 1 : 0;
    }

    /**
     * get header view count
     */
    public int getHeaderCount() {
        return hasHeader ? 1 : 0;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener2 lis) {
        this.loadMoreListener = lis;
    }

    /**
     * Does nothing when no footer view was set, which leaves the load-more view in the container.
     */
    public void showFooter() {
        if (footerView != null) {
            showInContainer(footerView);
        }

    }

    /**
     * view holder definition
     **/
    public class WhiteViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rootLayout;
        private TextView numberText;
        private TextView contentText;
        private ImageView dotImage;
        Button deleteButton;

        /**
         * The row layout's root must be a SwipeMenuLayout, since onBindViewHolder casts itemView
         * to it, and it must contain each id looked up in bindViews.
         */
        public WhiteViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View view) {
            rootLayout = (RelativeLayout) view.findViewById(R.id.dispdoc_item_root);
            numberText = (TextView) view.findViewById(R.id.white_item_number_tv);
            deleteButton = (Button) view.findViewById(R.id.btnDelete);
            contentText = (TextView) view.findViewById(R.id.white_item_content_tv);
            dotImage=(ImageView)view.findViewById(R.id.namelist_dot);
        }
    }
    // ======= ======= ======= ======= ======= ======= ======= ======= ======= =======
    // ======= ======= ======= ======= Util Methods ======= ======= ======= =======
    // ======= ======= ======= ======= ======= ======= ======= ======= ======= =======

    /**
     * largest value in the array
     */
    public static int findMax(int[] arr) {
        // Starts from the first element, so the array needs at least one value; a one-element
        // array returns that element.
        int maxInt = arr[0];
        for (int anArr : arr) {
            if (anArr > maxInt) {
                maxInt = anArr;
            }
        }
        return maxInt;
    }

    /**
     * inflateView
     */
    public static View inflateView(Context context, int res) {
        // Ids of 0 or less return null without inflating anything.
        if (res <= 0) {
            return null;
        }
        // Inflating with a null root returns the layout's root view, not attached to any parent.
        return LayoutInflater.from(context).inflate(res, null);
    }

    /**
     * footerview holder
     */
    private static class FooterViewHolder extends RecyclerView.ViewHolder {

        private FooterViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Wraps any view in a plain holder with no bound fields; used for the header, the footer
         * container and the state rows.
         */
        public static FooterViewHolder create(View view) {
            FooterViewHolder holder = new FooterViewHolder(view);
            return holder;
        }
    }

    /**
     * The entry click handler calls this listener directly, so it is expected to be set before
     * rows are clicked.
     */
    public void setOnItemClickListener(OnItemClickListener2 itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Rows that are already bound keep their dot state until they are bound again, since this
     * setter does not notify the adapter.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }
    public boolean isSelectMode(){
        return  selectMode;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }
}
