/*
 * Lists ContactInfo entries in a RecyclerView: an optional header at position 0, one row per
 * contact and, when load-more is on and there are contacts, a trailing row backed by one shared
 * RelativeLayout container. Item count, view type, holder creation and binding all derive from the
 * same header and load-more rules, with entry rows indexed by position less the header count. The
 * container's child is swapped between the loading and footer views, and a scroll listener
 * installed at attach time requests loads only while the loading view is shown. Rows show the name
 * over the number, or the number alone, plus a selection dot, and two helpers scan the whole list
 * for selection values.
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
import com.evrovan.harasssdk.bean.ContactInfo;
import com.evrovan.harasssdk.ui.SwipeMenuLayout;

import java.util.ArrayList;
import java.util.List;

public class ContactListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context context;
    private List<ContactInfo> contacts;
    private boolean loadMoreEnabled;
    /**
     * Must be set before the adapter is attached, since setupLoadMore reads it only then.
     */
    private OnLoadMoreListener2 loadMoreListener;
    /**
     * Begins true and is only ever set to false, in onScrolled; it chooses which scroll callback
     * checks for a load.
     */
    private boolean hasMore = true;
    /**
     * Shared item view for the load-more row, built lazily by onCreateViewHolder or
     * showInContainer.
     */
    private RelativeLayout containerLayout;
    /**
     * Row shown when there are no contacts; while null, an empty list shows at most the header.
     */
    private View emptyView;
    private View headerView;
    private View footerView;
    private View emptyFooterView;
    /**
     * Compared by reference with the container's first child in triggerLoadMore.
     */
    private View loadingView;
    private boolean hasHeaderItem;
    /**
     * When true, triggerLoadMore does nothing.
     */
    private boolean isLoading;
    private final String logTag = ContactListAdapter.class.getSimpleName();
    /**
     * With no contacts, chooses the empty footer view (100005) over the empty view (100003).
     */
    private boolean emptyFlag;
    /**
     * Passed to each contact row's SwipeMenuLayout on bind.
     */
    private boolean swipeEnabled = false;
    /**
     * Starts true and has no setter here, so the selection dot shows on every contact row.
     */
    private boolean selectMode = true;
    private OnItemClickListener2 itemClickListener;
    private ContactCallback callback;


    /**
     * A null list is replaced by a new empty one; otherwise the caller's list is held by
     * reference.
     */
    public ContactListAdapter(Context context, List<ContactInfo> list, boolean loadMoreEnabled, boolean hasHeaderItem) {
        this.context = context;
        if (list == null) {
            list = new ArrayList<ContactInfo>();
        }
        this.contacts = list;
        Log.i(logTag, "list length : " + list.size());
        this.loadMoreEnabled = loadMoreEnabled;
        this.hasHeaderItem = hasHeaderItem;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Types: 100001 contact row, 100002 load-more container, 100003 empty view, 100004 blank
        // view, 100005 empty footer, 100006 header; unknown types yield a null holder.
        switch (viewType) {
            case 100001:
                holder = new ContactViewHolder(LayoutInflater.from(context).inflate(R.layout.contact_list_item, parent, false));
                break;
            case 100002:
                // Reuses a container already built by setLoadingView, keeping its loading view.
                if (containerLayout == null) {
                    containerLayout = new RelativeLayout(context);
                }
                holder = ContactListAdapter.EmptyViewHolder.create(containerLayout);
                break;
            case 100003:
                holder = ContactListAdapter.EmptyViewHolder.create(emptyView);
                break;
            case 100004:
                holder = ContactListAdapter.EmptyViewHolder.create(new View(context));
                break;
            case 100005:
                holder = ContactListAdapter.EmptyViewHolder.create(emptyFooterView);
                break;
            case 100006:
                holder = ContactListAdapter.EmptyViewHolder.create(headerView != null ? headerView : new View(context));
                break;
        }

        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,final int position) {
        if (holder instanceof ContactViewHolder) {
            // Contact index is the position less the header row, e.g. position 3 with a header
            // reads contacts.get(2); a null contact is left unbound.
            final ContactInfo item = contacts.get(position - getHeaderCount());
            if (item == null) {
                return;
            }

            final ContactViewHolder viewHolder = (ContactViewHolder) holder;
            // The listener receives the contact index from the position captured at bind time.
            viewHolder.itemRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(viewHolder.itemRoot, position - getHeaderCount());
                }
            });
            // With a non-empty name, the name goes in the first text and the number in the second;
            // otherwise the number goes first and the second text is hidden.
            if(item.getName() != null && !item.getName().equals("")){
                viewHolder.contentText.setVisibility(View.VISIBLE);
                viewHolder.numberText.setText(item.getName());
                viewHolder.contentText.setText(item.getNumber());
            }else {
                viewHolder.numberText.setText(item.getNumber());
                viewHolder.contentText.setVisibility(View.GONE);
            }
            // A selection value of "2" draws the selected dot, any other value the unselected one.
            if (selectMode){
                //show selected
                if (item.getIsSelect().equals("2")){
                    viewHolder.dotImage.setImageResource(R.drawable.namelist_dot_s);
                }else {
                    viewHolder.dotImage.setImageResource(R.drawable.namelist_dot_n);
                }
                viewHolder.dotImage.setVisibility(View.VISIBLE);
            }else {
                viewHolder.dotImage.setVisibility(View.GONE);
            }
            ((SwipeMenuLayout) holder.itemView).setSwipeEnable(swipeEnabled);
        }
    }

    @Override
    public int getItemCount() {
        // No contacts: header plus one row if an empty view exists, else just the header;
        // otherwise contacts + load-more row + header, e.g. 10 contacts with both give 12.
        if (contacts.isEmpty()) {
            if (emptyView != null) {
                return 1 + getHeaderCount();
            }
            return getHeaderCount();
        }
        return contacts.size()  + getFooterCount() + getHeaderCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Checked first, so the header keeps position 0 whether or not the list is empty.
        if (isHeaderPosition(position)) {
            return 100006;
        }
        if (contacts.isEmpty()) {
            if (emptyView != null && !emptyFlag) {
                return 100003;
            } else if (emptyFlag && emptyFooterView != null) {
                return 100005;
            } else {
                return 100004;
            }
        } else if (isLoadMorePosition(position)) {
            // Only for a non-empty list; with 10 contacts, a header and load-more, position 11 is
            // the container row.
            return 100002;
        } else {
            return 100001;
        }
    }

    private boolean isLoadMorePosition(int position) {
        // Matches the last adapter position, or any beyond it, only when load-more is enabled.
        return loadMoreEnabled && position >= getItemCount() - 1;
    }

    private boolean isHeaderPosition(int position) {
        return hasHeaderItem && position == 0;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);

        // Stretches the load-more row across all columns of a staggered grid.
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
        // In a grid, the load-more row spans every column and other rows take one span each.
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

        // The layout manager passed here is the one set at attach time and is kept by the scroll
        // listener.
        setupLoadMore(recyclerView, layoutManager);
    }

    /**
     * 初始化加载数据事件
     *
     * @param recyclerView
     * @param layoutManager
     */
    private void setupLoadMore(RecyclerView recyclerView, final RecyclerView.LayoutManager layoutManager) {
        // Installs nothing when load-more is off or no listener was set yet.
        if (loadMoreEnabled) {
            if (loadMoreListener == null) {
                return;
            }

            // This replaces any scroll listener set before through setOnScrollListener.
            recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // After hasMore is cleared, a load is asked for once scrolling stops with the
                    // last position visible.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE
                            && !hasMore
                            && findLastVisiblePosition(layoutManager) + 1 == getItemCount()) {
                        triggerLoadMore();
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // While hasMore holds, reaching the last position during a scroll asks for a
                    // load; the first scroll step that does not reach it clears hasMore.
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
        // Loads are requested only while loadingView is the container's child. showFooter swaps it
        // out and stops them. Nothing is requested while containerLayout does not exist.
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
        // GridLayoutManager is a LinearLayoutManager subclass and also lands here.
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            // Takes the greatest of the per-span last positions.
            int[] visiblePositions = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            return findMaxValue(visiblePositions);
        }

        // Any other manager yields -1, which matches the end test only for an item count of 0.
        return -1;
    }

    //  清除容器
    public void clearContainer() {
        // The container must already exist, as showInContainer ensures before calling this.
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

        // Keeps exactly one child in the container by removing the previous one first.
        clearContainer();
        // Inflated views carry no parent params, so width is set to match the parent and height to
        // wrap content.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        containerLayout.addView(view, layoutParams);
    }

    /**
     * 设置自定义的loadingview
     */
    public void setLoadingView(View loadingView) {
        // A null view is kept in the field, but the container is left as it was.
        this.loadingView = loadingView;
        showInContainer(this.loadingView);
    }

    /**
     * 设置自定义的loadingview布局
     */
    public void setLoadingLayout(int layoutId) {
        // Layout ids of 0 or below give null.
        setLoadingView(inflateLayout(context, layoutId));
    }

    /**
     * 设置自定义的header输入
     *
     * @param view
     */
    public void setHeaderView(View view) {
        // Only onCreateViewHolder reads this, when it builds a header holder; null there gives a
        // blank View.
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
        // Held until showFooter moves it into the container.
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
        // One load-more row only when load-more is enabled and contacts exist.
        if (loadMoreEnabled && !contacts.isEmpty()) {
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
        // With no footer set, the loading view stays in the container.
        if (footerView != null) {
            showInContainer(footerView);
        }
    }

    public static int findMaxValue(int[] numbers) {
        // Requires a non-empty array; e.g. {2, 9, 6} gives 9.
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
        // Returns null for non-positive ids and inflates with no root otherwise.
        if (layoutId <= 0) return null;

        return LayoutInflater.from(context).inflate(layoutId, null);
    }

    /**
     * Holder around a prepared view, used for header, container, empty and blank rows.
     */
    private static class EmptyViewHolder extends RecyclerView.ViewHolder {
        private EmptyViewHolder(View itemView) {
            super(itemView);
        }

        public static  ContactListAdapter.EmptyViewHolder create(View view) {
            return new ContactListAdapter.EmptyViewHolder(view);
        }
    }

    /**
     * Views of one contact_list_item row, found once when the holder is made.
     */
    public class ContactViewHolder extends RecyclerView.ViewHolder {
        private TextView numberText;
        Button deleteButton;
        private TextView contentText;
        private ImageView dotImage;
        private RelativeLayout itemRoot;

        public ContactViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View itemView) {
            itemRoot = (RelativeLayout) itemView.findViewById(R.id.dispdoc_item_root);
            // Looks up the contact row's own text ids.
            numberText = (TextView) itemView.findViewById(R.id.white_item_number_tv);
            deleteButton = (Button) itemView.findViewById(R.id.btnDelete);
            contentText = (TextView) itemView.findViewById(R.id.white_item_content_tv);
            dotImage = (ImageView)itemView.findViewById(R.id.namelist_dot);
        }
    }

    public void setOnItemClickListener(OnItemClickListener2 listener2){
        this.itemClickListener = listener2;
    }
    public interface OnItemClickListener2{
        void onItemClick(View view, int position);
    }

    /**
     * Always true here, since selectMode starts true and is never changed in this class.
     */
    public boolean isSelectMode(){
        return selectMode;
    }

    /**
     * Returns true for a null or empty list or when no contact's value is "1"; it stops at the
     * first "1".
     */
    public boolean isNoneSelected(){
        if(contacts == null)
            return true;
        for(ContactInfo contactInfo : contacts){
            if(contactInfo.getIsSelect().equals("1")){
                return false;
            }
        }
        return true;
    }
    /**
     * Counts contacts whose value is "2", the same value that draws the selected dot; gives 0 for
     * a null list.
     */
    public int getSelectedCount(){
        int selectCount = 0;
        if(contacts == null)
            return 0;
        for(ContactInfo contactInfo : contacts){
            if(contactInfo.getIsSelect().equals("2")){
                selectCount++;
            }
        }
        return selectCount;
    }

    public void setCallback(ContactCallback contactCallback){
        callback = contactCallback;
    }
    public interface ContactCallback{}

    /**
     * triggerLoadMore calls onLoadMore with false.
     */
    public interface OnLoadMoreListener2 {
        void onLoadMore(boolean pullToRefresh);
    }

}
