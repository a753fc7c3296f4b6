/*
 * Shows a book's table of contents as one flat, scrollable list and reports row taps to a
 * ChapterListCallback. updateData turns the volumes of a ChapterListRsp into mChapterInfoList: a
 * title row for each volume, followed by its chapters. ChapterListAdapter draws these rows,
 * choosing a layout by each row's type. If data arrives while the list is scrolling, the scroll
 * listener holds it and applies it once scrolling stops. clear() sets the list view, adapter,
 * inflater and context to null, so nothing that uses them without a check may be called after it.
 */
package com.obletec.sdk.migureader.ui.chapterlist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obletec.mgreadsdkbase.ui.view.MgReadXListView;
import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.sdk.migureader.R;
import com.obletec.sdk.migureader.model.ChapterInfo;
import com.obletec.sdk.migureader.model.ChapterListRsp;
import com.obletec.sdk.migureader.model.ChapterListRsp_ChapterInfo;
import com.obletec.sdk.migureader.model.ChapterListRsp_LastestChapter;
import com.obletec.sdk.migureader.model.ChapterListRsp_VolumnInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the listener for the list's pull-to-load footer and as the ChapterListPageInterface page
 * that the caller drives.
 */
public class BookChapterListPage extends LinearLayout implements MgReadXListView.IXListViewListener,
        ChapterListPageInterface
{

    /**
     * Must be set before initView runs, because the inflater is built from it.
     */
    private Context mContext = null;

    /**
     * 布局引导
     */
    private LayoutInflater mInflater;

    /**
     * 显示章节列表
     */
    private MgReadXListView mChapterListView;

    /**
     * 点击item回调
     */
    private AdapterView.OnItemClickListener mOnItemClickListener;

    /**
     * 章节
     */
    private ChapterListRsp mChapterListRsp;

    /**
     * The volume list from the last response that updateData processed; clear() empties it and
     * sets it to null.
     */
    private ArrayList<ChapterListRsp_VolumnInfo> mVolumeInfoList;

    /**
     * Rows that back the adapter, in display order, so an index here is also the list position
     * that setCurChapter passes to setSelection.
     */
    private List<ChapterInfo> mChapterInfoList = new ArrayList<ChapterInfo>();

    /**
     * 当前章节ID
     */
    private String mCurChapterId;

    /**
     * 列表回调
     */
    private ChapterListCallback mCallBack;

    /**
     * 阅读器UI配置字体颜色
     */
    private int mTextColor = Color.BLACK;

    /**
     * 字符串高亮颜色
     */
    private int mHighLightColor = Color.BLUE;

    /**
     * 图书是否结束
     */
    private boolean mIsBookFinished = false;

    /**
     * 是否为在线图书
     */
    private boolean mIsOnline = false;

    /**
     * 是否为连载图书
     */
    private boolean mIsFascicle = false;

    /**
     * 总页码
     */
    private int mTotalPageCount = 1;

    /**
     * 当前页码
     */
    private int mCurPageIndex = 1;

    /**
     * 图书简介pub查询mBannerInfo对象用到的参数，封面地址
     */
    private String mBigLogo;

    /**
     * 图书简介pub查询mBannerInfo对象用到的参数，作者名称
     */
    private String mAuthorName;

    /**
     * 图书简介pub查询mBannerInfo对象用到的参数，书籍名称
     */
    private String mBookName;

    /**
     * 数据源Adapater
     */
    private ChapterListAdapter mAdapter;

    /**
     * 列表是否处于滚动状态
     */
    private boolean mIsListScrolling = false;

    /**
     * 列表是否处于等待更新状态
     */
    private boolean mIsWaitingUpdate = false;

    /**
     * 图书的资源id
     */
    private String mContentId;

    /**
     * Constructor
     */
    public BookChapterListPage(Context context)
    {
        super(context);
        // Assigned before initView, which calls LayoutInflater.from(mContext) at once.
        mContext = context;
        initView();
    }
    
    /**
     * Constructor
     */
    public BookChapterListPage(Context context , AttributeSet attrs)
    {
        super(context, attrs);
        mContext = context;
        initView();
    }

    /**
     * The three-argument LinearLayout constructor only exists from API level 11, which is why the
     * lint check is suppressed here.
     */
    @SuppressLint("NewApi")
    public BookChapterListPage(Context context , AttributeSet attrs , int defStyle)
    {
        super(context, attrs , defStyle);
        mContext = context;
        initView();
    }

    /**
     * init view
     */
    private void initView()
    {
        mInflater = LayoutInflater.from(mContext);
        // Inflating with this view as root attaches the layout's children to the page, so
        // findViewById below can find the list.
        mInflater.inflate(R.layout.mg_read_sdk_reader_book_chapter_list_layout,
                this);

        // 章节列表
        mChapterListView = (MgReadXListView)findViewById(R.id.chapter_list_view);
        // 隐藏上拉刷新进度
        mChapterListView.setPullLoadEnable(false);
        // 隐藏下拉刷新进度
        mChapterListView.setPullRefreshEnable(false);
        // 添加回调方法
        mChapterListView.setXListViewListener(this);
        // 设置默认属性
        mChapterListView.setDivider(null);
        // Removes the divider and its height, so the row layouts alone set the spacing.
        mChapterListView.setDividerHeight(0);
        mChapterListView.setFastScrollEnabled(true);
        mChapterListView.setVerticalScrollBarEnabled(false);
        
        // 取消选中边框
        mChapterListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // 数据源
        mAdapter = new ChapterListAdapter();
        // The adapter reads mChapterInfoList, which starts empty, so the list shows nothing until
        // updateData runs.
        mChapterListView.setAdapter(mAdapter);
        // 列表滚动监听
        mChapterListView.setOnScrollListener(mListViewOnScrollListener);

        mOnItemClickListener = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id)
            {
                // With no callback set, a tap has nowhere to go and is ignored.
                if (mCallBack == null)
                {
                    return;
                }
                // Only views built by the adapter carry a BookChapterItemHolder tag, so taps on
                // any other child view are dropped here.
                if ((view.getTag() == null)
                        || !(view.getTag() instanceof BookChapterItemHolder))
                {
                    return;
                }
                ChapterInfo chapterInfo = ((BookChapterItemHolder)view
                        .getTag()).mChapterInfo;
                if (chapterInfo != null)
                {
                    // 点击item，获取具体目录等的点击做不同处理
                    switch (chapterInfo.getChapterInfoType())
                    {
                    // 最新章节
                    case 1:
                        // A type-1 row is cast to the latest-chapter subclass, and its chapter id
                        // opens that chapter.
                        ChapterListRsp_LastestChapter bookNew = (ChapterListRsp_LastestChapter)chapterInfo;
                        ChapterListRsp_LastestChapter bookNewInfo = bookNew;
                        mCallBack.onChapterItemClicked(bookNewInfo.getChapterID());
                        break;
                    // 普通章节
                    case 3:
                        mCallBack.onChapterItemClicked(chapterInfo.getChapterID());
                        break;
                    // 在线加载
                    case 4:
                        // Type 4 asks the caller to reload the data online, and type 5 asks it to
                        // fetch more chapters; other types, such as volume titles, do nothing.
                        mCallBack.reloadDataOnline();
                        break;
                    // 加载更多
                    case 5:
                        mCallBack.onLoadMore();
                        break;
                    default:
                        break;
                    }
                }
            }
        };
        // 列表监听
        mChapterListView.setOnItemClickListener(mOnItemClickListener);
    }

    @Override
    public boolean isChildViewTop()
    {
        // True when the first row is at position 0 and fully visible; see isListViewTop.
        return isListViewTop(mChapterListView);
    }

    @Override
    public boolean isSinglePage()
    {
        // The whole table of contents sits in this one list, so the page counters below are only
        // stored and returned.
        return true;
    }

    @Override
    public int getTotalPageCount()
    {
        return mTotalPageCount;
    }

    /**
     * 设置总页数
     * 
     * @param totalPage
     */
    @Override
    public void setTotalPageCount(int totalPage)
    {
        mTotalPageCount = totalPage;
    }

    @Override
    public int getCurPageIndex()
    {
        return mCurPageIndex;
    }

    /**
     * 设置当前页码
     * 
     * @param pageIndex 当前页码
     */
    @Override
    public void setCurPageIndex(int pageIndex)
    {
        mCurPageIndex = pageIndex;
    }

    @Override
    public void onLoaded(int state)
    {
        // State 3 ends loading and sets a footer hint: the "complete" text if the book is
        // finished, otherwise the "no more" text. Every other state stops loading with no hint.
        switch (state)
        {
        case 3:
            if (mIsBookFinished)
            {
                mChapterListView.stopLoadMore(mContext.getResources()
                        .getString(R.string.mg_read_sdk_reader_list_footer_hint_complete));
            }
            else
            {
                mChapterListView.stopLoadMore(mContext.getResources()
                        .getString(R.string.mg_read_sdk_reader_list_footer_hint_no_more));
            }
            break;
        case 4:
            mChapterListView.stopLoadMore(null);
            break;
        default:
            mChapterListView.stopLoadMore(null);
            break;
        }
    }

    @Override
    public void resetToFirstItem() {
        if (mChapterListView != null) {
            // Setting the adapter again makes the ListView reset its scroll position, which is how
            // the list returns to its first row.
            mChapterListView.setAdapter(mAdapter);
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }
    
    @Override
    public void hideFooter()
    {

    }

    /**
     * Pull-to-refresh is turned off in initView, so this listener method has no work.
     */
    @Override
    public void onRefresh()
    {

    }

    @Override
    public void onLoadMore()
    {
        // Called when the footer asks for more. An online book fetches more through the callback.
        // An offline serial book reloads online instead. Any other book shows the "complete" hint.
        NLog.i("", "zxc onLoadMore()");
        if (mCallBack == null)
        {
            return;
        }
        if (mIsOnline)
        {
            mCallBack.onLoadMore();
        }
        else if (mIsFascicle)
        {
            mCallBack.reloadDataOnline();
        }
        else
        {
            mChapterListView
                    .stopLoadMore(mContext.getResources().getString(R.string.mg_read_sdk_reader_list_footer_hint_complete));
        }
    }

    @Override
    public void updateData(ChapterListRsp chapterListRsp, boolean isOnline, boolean isBookFinished,
            boolean isFascicle)
    {
        // The response and flags are saved before the early returns, so a delayed replay from the
        // scroll listener uses the newest values.
        mChapterListRsp = chapterListRsp;
        mIsBookFinished = isBookFinished;
        mIsOnline = isOnline;
        mIsFascicle = isFascicle;
        if (mChapterListRsp == null)
        {
            return;
        }
        // While the list moves, the rows are not rebuilt. The waiting flag makes
        // onScrollStateChanged call this method again, with the saved fields, once scrolling is
        // idle.
        if (mIsListScrolling)
        {
            mIsWaitingUpdate = true;
            return;
        }
        if (mIsWaitingUpdate)
        {
            mIsWaitingUpdate = false;
        }

        // After clear() the list is null, so it is created again here.
        if (mChapterInfoList == null)
        {
            mChapterInfoList = new ArrayList<ChapterInfo>();
        }
        // The list is rebuilt from scratch each time, so rows from an earlier response never
        // remain.
        mChapterInfoList.clear();

        // 添加目录数据
        mVolumeInfoList = mChapterListRsp.getVolumnInfoList();
        if (mVolumeInfoList != null)
        {
            int volumnCount = mVolumeInfoList.size();
            for (int i = 0; i < volumnCount; i++)
            {
                ChapterListRsp_VolumnInfo volumnInfo = mVolumeInfoList.get(i);
                String volumnName = volumnInfo.getVolumnName();
                // A volume with no name gets a default title string, so every volume still gets a
                // title row.
                if (volumnName == null)
                {
                    volumnName = mContext.getString(R.string.mg_read_sdk_reader_abstract_content_list);
                }
                // 类型2为卷标题
                ChapterInfo volumnNameInfo = new ChapterInfo(
                        2, volumnName);
                // Each volume's title row comes before its chapters. Two volumes with 3 and 2
                // chapters give 7 rows: title, 3 chapters, title, 2 chapters.
                mChapterInfoList.add(volumnNameInfo);
                // A volume with a null chapter list adds only its title row.
                if (volumnInfo.getChapterInfoList() != null)
                    mChapterInfoList.addAll(volumnInfo.getChapterInfoList());
            }
        }
        mChapterListView.setVisibility(View.VISIBLE);
        mAdapter.notifyDataSetChanged();

        // 加载更多显示
        if (!mChapterListView.isEnablePullLoad())
        {
            // Load-more is off after initView and is turned on the first time data is shown.
            mChapterListView.setPullLoadEnable(true);
        }
        // 加载完成 隐藏尾部
        mChapterListView.hideFooter();

    }

    @Override
    public void setContentParams(String contentId, String categoryId,
            String contentURI, String cardState, String OptState)
    {
        // Values are stored by position: mContentId takes categoryId, mBigLogo takes contentURI,
        // mAuthorName takes cardState and mBookName takes OptState.
        mContentId = categoryId;
        mBigLogo = contentURI;
        mAuthorName = cardState;
        mBookName = OptState;
    }

    @Override
    public void setCallBack(ChapterListCallback callBack)
    {
        mCallBack = callBack;
    }

    @Override
    public boolean setCurChapter(String chapterId)
    {
        // The id is stored even when no row matches, so the adapter still uses it for highlighting
        // on the next bind.
        mCurChapterId = chapterId;
        if (mCurChapterId != null && mCurChapterId.length() > 0
                && mChapterInfoList != null && !mChapterInfoList.isEmpty())
        {
            // Searches from the end, so if the id appears more than once, the last matching row is
            // selected. The match uses equals, which is case-sensitive.
            for (int i = mChapterInfoList.size() - 1; i >= 0; i--)
            {
                ChapterInfo chapter = mChapterInfoList.get(i);
                if (chapter != null && mCurChapterId.equals(chapter.getChapterID()))
                {
                    if (mChapterListView != null)
                    {
                        // The adapter is set again before setSelection, which resets the list and
                        // then jumps to row i.
                        mChapterListView.setAdapter(mAdapter);
                        mChapterListView.setSelection(i);
                        if (mAdapter != null)
                        {
                            mAdapter.notifyDataSetChanged();
                        }
                        // Returns true only when a matching row is found and the list view still
                        // exists; otherwise the method returns false.
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public void setColor(int textColor, int highLightColor)
    {
        // The new colours apply to rows only when they are next bound; only the footer text is
        // recoloured here.
        this.mTextColor = textColor;
        this.mHighLightColor = highLightColor;
        if (mChapterListView != null)
        {
            mChapterListView.setFooterTextColor(textColor);
        }
    }

    @Override
    public void notifyDataSetChanged()
    {
        // Rebinds the visible rows, for example after setColor or setCurChapter changes how they
        // should look.
        if (mChapterListView != null && mAdapter != null)
        {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void clear()
    {
        if (mChapterListView != null)
        {
            // The adapter is removed first, so the list no longer reads mChapterInfoList, which is
            // then emptied and set to null.
            mChapterListView.destroyDrawingCache();
            mChapterListView.setAdapter(null);
            mChapterListView = null;
        }

        if (mChapterListRsp != null)
        {
            // Clears the stored response as well, then drops the reference to it.
            mChapterListRsp.clear();
            mChapterListRsp = null;
        }
        if (mVolumeInfoList != null)
        {
            mVolumeInfoList.clear();
            mVolumeInfoList = null;
        }
        if (mChapterInfoList != null)
        {
            mChapterInfoList.clear();
            mChapterInfoList = null;
        }
        mContentId = null;
        mBigLogo = null;
        mAuthorName = null;
        mAdapter = null;
        mCurChapterId = null;
        mInflater = null;
        mCallBack = null;
        // Removes the inflated layout and the background, so the page draws nothing after clear().
        removeAllViews();
        setBackgroundDrawable(null);
        mContext = null;
        mOnItemClickListener = null;
    }

    /**
     * 是否可以上拉
     * 
     * @param pullView
     * @return
     */
    private boolean isListViewTop(ListView pullView)
    {
        // With no children, such as an empty list, the list counts as being at the top.
        boolean result = true;
        int firstVisiblePos = 0;
        int childCount = pullView.getChildCount();
        if (childCount > 0)
        {
            firstVisiblePos = pullView.getFirstVisiblePosition();
            Rect rect = new Rect();
            View firViewItem = pullView.getChildAt(0);
            // Measures the on-screen part of the first child. If a 120-pixel row shows only 80
            // pixels, visibleHeight is 80 and the result is false.
            firViewItem.getGlobalVisibleRect(rect);
            int height = firViewItem.getHeight();
            int visibleHeight = rect.bottom - rect.top;
            // At the top only when the first adapter row is visible and none of it is scrolled
            // off.
            if ((firstVisiblePos == 0) && (visibleHeight >= height))
            {
                result = true;
            }
            else
            {
                result = false;
            }
        }

        return result;
    }

    /**
     * 数据源Adapter
     * 
     */
    class ChapterListAdapter extends BaseAdapter
    {
        @Override
        public int getCount()
        {
            // Reads the page's shared row list, so the count changes as soon as updateData
            // rebuilds it.
            return mChapterInfoList.size();
        }

        @Override
        public Object getItem(int position)
        {
            return mChapterInfoList.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            // The position doubles as the row id, because rows have no stable id of their own.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ChapterInfo chpaterInfo = mChapterInfoList.get(position);

            // Picks a layout by row type. Types 4 and 5 share the "more" layout. Any other type,
            // including 1, is only logged, and convertView is returned as it came in.
            switch (chpaterInfo.getChapterInfoType())
            {
            // 卷标题
            case 2:
                convertView = getVolumeTitleView(position, convertView, chpaterInfo);
                break;

            // 普通章节
            case 3:
                convertView = getCommonChapterView(position, convertView, chpaterInfo);
                break;

            // 在线加载或加载更多
            case 4:
            case 5:
                convertView = getMoreTitleView(position, convertView, chpaterInfo);
                break;

            default:
                NLog.i("", "zxc chapter null");
                break;
            }
            return convertView;
        }

        /**
         * 获取卷名称View
         * 
         * @param position
         * @param convertView
         * @param chapterInfo
         * @return
         */
        private View getVolumeTitleView(int position, View convertView, ChapterInfo chapterInfo)
        {
            BookChapterItemHolder holder;
            // getViewTypeCount is not overridden, so a recycled view may come from any row type.
            // It is reused only when its holder's type matches; otherwise a new view is inflated.
            if (convertView == null
                    || (((BookChapterItemHolder)convertView.getTag()).mChapterType != chapterInfo
                            .getChapterInfoType()))
            {
                // Inflating with a null root returns the new row unattached, so the ListView can
                // add it itself.
                convertView = mInflater.inflate(
                        R.layout.mg_read_sdk_reader_book_title_chapter_item, null);
                holder = new BookChapterItemHolder(chapterInfo.getChapterInfoType());
                holder.mTextView = (TextView)convertView.findViewById(R.id.block_separator_comm);
                convertView.setTag(holder); // setTag restore a object
            }
            else
            {
                holder = (BookChapterItemHolder)convertView.getTag();
            }
            // 设置章节信息
            holder.setChapterInfo(chapterInfo);
            // 卷名称显示
            if (holder.mTextView != null)
            {
                holder.mTextView.setText(chapterInfo.getChapterName());
            }
            return convertView;
        }

        /**
         * 加载更多或在线阅读View
         * 
         * @param position
         * @param convertView
         * @param chapterInfo
         * @return
         */
        private View getMoreTitleView(int position, View convertView, ChapterInfo chapterInfo)
        {
            BookChapterItemHolder holder;
            // Types 4 and 5 use the same layout, but their holders record different types, so the
            // two are never recycled into each other.
            if (convertView == null
                    || (((BookChapterItemHolder)convertView.getTag()).mChapterType != chapterInfo
                            .getChapterInfoType()))
            {
                convertView = mInflater.inflate(
                        R.layout.mg_read_sdk_reader_chapter_list_more_chapter_block, null);
                holder = new BookChapterItemHolder(chapterInfo.getChapterInfoType());
                holder.mTextView = (TextView)convertView.findViewById(R.id.more_chapter_text);
                convertView.setTag(holder); // setTag restore a object
            }
            else
            {
                holder = (BookChapterItemHolder)convertView.getTag();
            }
            // 设置章节信息
            holder.setChapterInfo(chapterInfo);
            // 提示文字显示
            if (holder.mTextView != null)
            {
                holder.mTextView.setText(chapterInfo.getChapterName());
                // Only this row and the chapter rows take mTextColor; volume titles keep the
                // colour set in their layout.
                holder.mTextView.setTextColor(mTextColor);
            }
            return convertView;
        }

        /**
         * 章节item
         * 
         * @param position
         * @param convertView
         * @param chapterInfo
         * @return
         */
        private View getCommonChapterView(int position, View convertView, ChapterInfo chapterInfo)
        {
            int chapterType = chapterInfo.getChapterInfoType();
            BookChapterItemHolder holder;
            // A view recycled from another type would hold no FreeReminderTextView, so a type
            // mismatch forces a fresh inflate.
            if (convertView == null
                    || (((BookChapterItemHolder)convertView.getTag()).mChapterType != chapterType))
            {
                convertView = mInflater.inflate(R.layout.mg_read_sdk_reader_book_chapter_list_item,
                        null);
                holder = new BookChapterItemHolder(chapterInfo.getChapterInfoType());
                holder.mTextView = (TextView)convertView
                        .findViewById(R.id.book_chapter_list_item_text);
                holder.mFreeIcon = (FreeReminderTextView)convertView
                        .findViewById(R.id.book_chapter_list_item_icon);
                convertView.setTag(holder); // setTag restore a object
            }
            else
            {
                holder = (BookChapterItemHolder)convertView.getTag();
            }

            // 章节名称显示
            if (holder.mTextView != null)
            {
                holder.mTextView.setText(chapterInfo.getChapterName());
                // 高亮
                if ((mCurChapterId != null)
                        && mCurChapterId.equalsIgnoreCase(chapterInfo.getChapterID()))
                {
                    holder.mTextView.setTextColor(mHighLightColor);
                }
                else
                {
                    holder.mTextView.setTextColor(mTextColor);
                }
            }

            // 设置章节信息
            holder.setChapterInfo(chapterInfo);

            // Type-3 rows are treated as ChapterListRsp_ChapterInfo. A getType() of 0 shows the
            // free icon in its own colour; any other value hides it.
            if (((ChapterListRsp_ChapterInfo)chapterInfo).getType() == 0)
            {
                holder.mFreeIcon.setVisibility(View.VISIBLE);
                holder.mFreeIcon
                        .setTextColor(getResources().getColor(R.color.free_reminder_color));
            }
            else
            {
                holder.mFreeIcon.setVisibility(View.GONE);
            }
            return convertView;
        }
    }

    /**
     * 列表滚动监听
     */
    private AbsListView.OnScrollListener mListViewOnScrollListener = new AbsListView.OnScrollListener()
    {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState)
        {
            // Once the list is idle, an update that was held during scrolling is applied.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
            {
                mIsListScrolling = false;
                // 如果之前更新请求到达，列表在滚动中，则继续更新
                if (mIsWaitingUpdate)
                {
                    updateData(mChapterListRsp, mIsOnline, mIsBookFinished, mIsFascicle);
                    // updateData already clears this flag when it runs; it is cleared here too.
                    mIsWaitingUpdate = false;
                }
            }
            else
            {
                // Both touch scrolling and flinging count as scrolling and hold back updateData.
                mIsListScrolling = true;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                int visibleItemCount, int totalItemCount)
        {
        }
    };
}
