/*
 * A LinearLayout that shows a book's table of contents in a pull-to-load list. The list and
 * adapter are created only in onFinishInflate, so the layout is expected to be inflated from XML
 * with its child views present. updateData flattens the response into one list: a type-2 header
 * entry for each volume, followed by that volume's chapters. The inner adapter draws each entry by
 * its type, using theme color arrays picked by the reader theme or by night mode. Load-more
 * gestures, "more" rows and chapter clicks are passed to the ChapterListCallback, and onLoaded
 * sets the footer text. clear() ends the object's use by nulling its views and data.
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obletec.mgreadsdkbase.preference.MgReadSdkPreference;
import com.obletec.mgreadsdkbase.ui.view.MgReadXListView;
import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.sdk.migureader.R;
import com.obletec.sdk.migureader.model.ChapterInfo;
import com.obletec.sdk.migureader.model.ChapterListRsp;
import com.obletec.sdk.migureader.model.ChapterListRsp_ChapterInfo;
import com.obletec.sdk.migureader.model.ChapterListRsp_LastestChapter;
import com.obletec.sdk.migureader.model.ChapterListRsp_VolumnInfo;
import com.obletec.sdk.migureader.ui.ThemeSettingValues;

import java.util.ArrayList;
import java.util.List;

/**
 * 章节列表布局，支持分段加载
 */
public class ChapterListLayout extends LinearLayout implements MgReadXListView.IXListViewListener,ChapterListPageInterface
{
    /**
     * Nulled by clear(), so any later method that needs resources or the inflater cannot run.
     */
    private Context mContext;

    /**
     * Found in initView; clear() sets it to null, and the methods that touch it check for that
     * first.
     */
    private MgReadXListView mChapterListView;

    /** 接收到的章节列表数据 */
    private ChapterListRsp mChapterListRsp;

    /** 内容ID */
    private String mContentId;
    /** 大图封面的URL */
    private String mBigLogo;
    /** 作者名 */
    private String mAuthorName;
    
    /** 这是包含volume信息和无volume信息的章节列表总列表 包括2级标题滴，无标题滴，为了简单起来，就全放这里 */
    private List<ChapterInfo> mChapterInfoList = new ArrayList<ChapterInfo>();

    /** Volume列表 */
    private ArrayList<ChapterListRsp_VolumnInfo> mVolumeInfoList;

    /**
     * Reads mChapterInfoList directly, so that list and this adapter must change together,
     * followed by notifyDataSetChanged.
     */
    private ChapterListAdapter mAdapter;

    /**
     * 书籍页尾
     */
    private TextView mBookBottomTextView;

    /**
     * Chapter to highlight; set only by setCurChapter and compared case-insensitively when a
     * chapter row is bound.
     */
    private String mCurChapterId;

    /** 布局加载类 */
    private LayoutInflater mInflater;

    /**
     * Receives chapter clicks, load-more and online-reload requests; set through setCallBack.
     */
    private ChapterListCallback mCallBack;

    /** Item是否可点击 */
    public boolean mItemClickable = true;
    
    /** 章节列表颜色 */
    private int mTextColor = Color.BLACK;

    /**
     * Like mTextColor, this is overwritten from the theme arrays each time a chapter row is bound,
     * so a value from setColor lasts only until the next bind.
     */
    private int mHighLightColor = Color.BLUE;

    /**
     * Chooses the footer text in onLoaded when loadType is 3.
     */
    private boolean mIsBookFinished = false;
    
    /**
     * When true, onLoadMore asks the callback for the next segment; it takes priority over
     * mIsFascicle.
     */
    private boolean mIsOnline = false;
    
    /**
     * When true and not online, onLoadMore asks the callback to reload the directory online
     * instead of loading more.
     */
    private boolean mIsFascicle = false;
    /**
     * @param context
     */
    public ChapterListLayout(Context context)
    {
        // Each constructor only keeps the context; child lookup waits for onFinishInflate.
        super(context);
        mContext = context;
    }

    public ChapterListLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mContext = context;
    }

    @SuppressLint("NewApi")
    public ChapterListLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        mContext = context;
    }

    @Override
    public void onFinishInflate()
    {
        // Children declared in XML can be found only after inflation finishes, which is why
        // initView runs here and not in a constructor.
        super.onFinishInflate();
        initView();
    }

    private void initView()
    {
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mBookBottomTextView = (TextView) findViewById(R.id.book_chapterlist_page_bottom);
        mChapterListView = (MgReadXListView) findViewById(R.id.chapter_list_view);
        // Pull-to-load stays off until updateData has filled the list and turns it on.
        mChapterListView.setPullLoadEnable(false);
        mChapterListView.setPullRefreshEnable(false);
        
        mChapterListView.setXListViewListener(this);

        // 隐藏分割线
        mChapterListView.setDivider(null);
        mChapterListView.setDividerHeight(0);
        // Fast scroll is on and the scroll bar is hidden, so long directories can still be dragged
        // through quickly.
        mChapterListView.setFastScrollEnabled(true);
        mChapterListView.setVerticalScrollBarEnabled(false);
        // A fully transparent selector keeps rows from flashing a highlight when pressed.
        mChapterListView.setSelector(new ColorDrawable(0));
        mAdapter = new ChapterListAdapter();
        mChapterListView.setAdapter(mAdapter);

        mChapterListView.setOnItemClickListener(mOnItemClickListener);
    }

    @Override
    public void onLoaded(int loadType)
    {
        // 更多
        if (3 != loadType)
        {
            // Any loadType other than 3 ends loading with no footer message.
            mChapterListView.stopLoadMore(null);
        }
        else
        {
            //如果完结
            if(mIsBookFinished){
                // loadType 3 means no more entries are coming; the wording depends on whether the
                // book is finished.
                mChapterListView.stopLoadMore(mContext.getResources().getString(R.string.mg_read_sdk_reader_list_footer_hint_complete));
            }
            else{
                //已获得所有章节目录
                mChapterListView.stopLoadMore(mContext.getResources().getString(R.string.mg_read_sdk_reader_list_footer_hint_no_more));
            }

        }

    }

    @Override
    public void onLoadMore()
    {
    	// Picks one action: online books load the next segment; fascicle books reload the full
    	// directory online; otherwise everything is already loaded and the footer shows the
    	// complete hint. Nothing happens when no callback is set.
    	NLog.i("","zxc onLoadMore()");
    	if(mCallBack != null){
    		if(mIsOnline){
    			mCallBack.onLoadMore();
    		}
    		else if(mIsFascicle){//分册
    			mCallBack.reloadDataOnline();
    		}
    		else{
                //已获得所有章节目录
                mChapterListView.stopLoadMore(mContext.getResources().getString(R.string.mg_read_sdk_reader_list_footer_hint_complete));
    		}
    	}
    }

    /**
     * Pull refresh is turned off in initView, so no refresh action is defined.
     */
    @Override
    public void onRefresh()
    {

    }


    /*
     * 章节列表的Adapter
     */
    class ChapterListAdapter extends BaseAdapter
    {

        @Override
        public int getCount()
        {
            // The flattened list from updateData, with volume headers and chapters mixed together.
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
            // Uses the position as the id, because entries have no stable numeric key.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // The adapter declares one view type, so a recycled convertView can belong to any
            // entry type; each builder compares the holder's mChapterType with the entry and
            // inflates a new row when they differ.
            View view = convertView;
            ChapterInfo chapterInfo = mChapterInfoList.get(position);

            switch(chapterInfo.getChapterInfoType())
            {
                // Type 2 entries are the volume headers built in updateData.
                case 2:
                    view = getVolumeTitleView(position, convertView, chapterInfo);
                    break;

                // Type 3 entries are regular chapters and must be ChapterListRsp_ChapterInfo
                // instances, because getCommonChapterView casts them.
                case 3:
                    view = getCommonChapterView(position, convertView, chapterInfo);
                    break;
                // Types 4 and 5 share the "more chapters" row; the click listener tells them
                // apart.
                case 4:
                case 5:
                    view = getMoreTitleView(position, convertView, chapterInfo);
                    break;
                    
                // Any other type returns convertView as it came in and only logs.
                default:
                	NLog.i("","zxc chapter null");
            }

            return view;

        }

        /** 
         * 得到Volume Title 标题头
         * 
         * @param position
         * @param convertView
         * @param chapterInfo
         * @return View
         */
        private View getVolumeTitleView(int position, View convertView, ChapterInfo chapterInfo)
        {
            View item = null;
            TextView textView = null;
            View lineView = null;
            BookChapterItemHolder holder = null;

            // The reader theme index selects entries in the ThemeSettingValues arrays; night mode
            // replaces it with index 5.
            int colorIndex = MgReadSdkPreference.getBookReaderTheme();

            if(MgReadSdkPreference.getNightTheme())
            {
                // 夜间模式
                colorIndex = 5;
            }

            // 如果ConvertView存在并且类型为Volume
            if(null != convertView
                && (((BookChapterItemHolder) convertView.getTag()).mChapterType == chapterInfo.getChapterInfoType()))
            {
                // Reuses the row because its holder has the same entry type, so the title and line
                // views are already cached.
                holder = (BookChapterItemHolder) convertView.getTag();
                item = convertView;
            }
            else
            {
                // 布局inflate 一层
                item = mInflater.inflate(R.layout.mg_read_sdk_reader_book_title_chapter_item, null);

                // 得到标题TextView
                holder = new BookChapterItemHolder(chapterInfo.getChapterInfoType());
                textView = (TextView) item.findViewById(R.id.block_separator_comm);
                holder.mTextView = textView;

                // 得到分割线 inteval_line
                lineView = item.findViewById(R.id.interal_line);
                holder.mLineView = lineView;

                item.setTag(holder);
            }

            try
            {
                // There is no bounds check here; an out-of-range index is caught and printed, and
                // a recycled row keeps its old line color.
                holder.mLineView.setBackgroundColor(ThemeSettingValues.mContentsDividerLineColors[colorIndex]);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            // 绑定数据到对应的Item里面去
            holder.setChapterInfo(chapterInfo);

            // 设置对应的颜色和样式
            if(null != holder.mTextView)
            {
                try
                {
                    holder.mTextView.setText(chapterInfo.getChapterName());
                    holder.mTextView.setTextColor(ThemeSettingValues.mLevelOneChapterColors[colorIndex]);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            return item;
        }

    	 /**
        * 得到“查看更多章节”视图
        * 
        * @param position
        * @param convertView
        * @param chapterInfo
        * @return View
        */
       private View getMoreTitleView(int position, View convertView, ChapterInfo chapterInfo)
       {
           // Unlike the other rows, this row takes its line color from color resources and its
           // text color from the shared mTextColor field.
           View item = null;
           TextView textView = null;
           View lineView = null;
           BookChapterItemHolder holder = null;
           
           // 如果ConvertView存在并且类型为更多滴类型
           if(null != convertView
               && (((BookChapterItemHolder) convertView.getTag()).mChapterType == chapterInfo.getChapterInfoType()))
           {
               // Same type-matching reuse rule as the volume header.
               holder = (BookChapterItemHolder) convertView.getTag();
               item = convertView;
           }
           else
           {
           	
               // 布局inflate 一层
               item = mInflater.inflate(R.layout.mg_read_sdk_reader_chapter_list_more_chapter_block, null);

               // 得到标题TextView
               holder = new BookChapterItemHolder(chapterInfo.getChapterInfoType());
               textView = (TextView) item.findViewById(R.id.more_chapter_text);
               holder.mTextView = textView;

               // 得到分割线 interal_line
               lineView = item.findViewById(R.id.chapterlist_interal_line);
               holder.mLineView = lineView;   

               item.setTag(holder);
           }

           if(MgReadSdkPreference.getNightTheme()){
               // The line color is set on every bind, so a recycled row follows a day/night
               // switch.
               holder.mLineView.setBackgroundColor(mContext.getResources().getColor(R.color.chapterlist_line_night_color));            		
           }
           else{
               holder.mLineView.setBackgroundColor(mContext.getResources().getColor(R.color.chapterlist_line_day_color));
           }

           // 绑定数据到对应的Item里面去
           holder.setChapterInfo(chapterInfo);

           // 设置文字和颜色
           if(null != holder.mTextView)
           {
               holder.mTextView.setText(chapterInfo.getChapterName());
               // mTextColor holds whatever setColor or the last chapter-row bind left in it.
               holder.mTextView.setTextColor(mTextColor);
           }
           return item;
       }

        /** 
         * 得到正常的章节列表
         * 
         * @param position
         * @param convertView
         * @param chapterInfo
         * @return View
         */
        private View getCommonChapterView(int position, View convertView, ChapterInfo chapterInfo)
        {
            // Read once and reused below for the recycling check.
            int chapterInfoType = chapterInfo.getChapterInfoType();
            View item = null;
            TextView textView = null;
            FreeReminderTextView freeTextView = null;
            BookChapterItemHolder holder = null;
            int colorIndex = MgReadSdkPreference.getBookReaderTheme();
            boolean nightTheme = MgReadSdkPreference.getNightTheme();
       
            // The cast relies on type 3 entries coming from a volume's chapter list in updateData.
            ChapterListRsp_ChapterInfo chapterListChapterInfo = (ChapterListRsp_ChapterInfo) chapterInfo; 
            if(nightTheme){
            	colorIndex = 5;
            }

            // 如果ConvertView存在并且类型为普通章节
            if(null != convertView
                && (((BookChapterItemHolder) convertView.getTag()).mChapterType == chapterInfoType))
            {
                holder = (BookChapterItemHolder) convertView.getTag();
                item = convertView;
            }
            else
            {
                // 布局inflate 一层
                item = mInflater.inflate(R.layout.mg_read_sdk_reader_book_chapter_list_item, null);

                // 得到标题TextView
                holder = new BookChapterItemHolder(chapterInfo.getChapterInfoType());
                textView = (TextView) item.findViewById(R.id.book_chapter_list_item_text);
                holder.mTextView = textView;

                // 得到免费试读TextView
                freeTextView = (FreeReminderTextView) item.findViewById(R.id.book_chapter_list_item_icon);
                holder.mFreeIcon = freeTextView;

                // 得到分割线 interal_line
                holder.mLineView = item.findViewById(R.id.book_chapter_list_item_line);

                item.setTag(holder);
            }

            // 绑定数据到对应的Item里面去
            if(null != holder.mTextView)
            {
                holder.mTextView.setText(chapterInfo.getChapterName());
                try
                {
                    // Downloaded chapters use a separate color array. Each lookup is
                    // bounds-checked, so an index past the array's end keeps the previous
                    // mTextColor and mHighLightColor.
                    boolean isDownLoaded = chapterListChapterInfo.isDownLoaded();

                    if(isDownLoaded)
                    {
                        if (colorIndex < ThemeSettingValues.mLevelTwoChapterDownloadColors.length) {
                            // Written to the field, not to a local, so later "more" rows also use
                            // this color.
                            mTextColor = ThemeSettingValues.mLevelTwoChapterDownloadColors[colorIndex];
                        }
                    }
                    else
                    {
                        if (colorIndex < ThemeSettingValues.mLevelTwoChapterColors.length) {
                            mTextColor = ThemeSettingValues.mLevelTwoChapterColors[colorIndex];
                        }
                    }
                    if (colorIndex < ThemeSettingValues.mSwitchSelectedColors.length) {
                        mHighLightColor = ThemeSettingValues.mSwitchSelectedColors[colorIndex];
                    }

                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                // Highlighted when the ID matches the current chapter regardless of case; a null
                // mCurChapterId highlights nothing.
                if (mCurChapterId != null
                    && mCurChapterId.equalsIgnoreCase(chapterInfo.getChapterID()) ){
                    // 如果是正在阅读中的章节 高亮显示
                    holder.mTextView.setTextColor(mHighLightColor);
                }
                else
                {
                    holder.mTextView.setTextColor(mTextColor);
                }
            }

            // 设置免费图标的颜色
            if (null != holder.mFreeIcon)
            {
                // The free tag's border and text both use the same theme color.
                try
                {
                        if (colorIndex < ThemeSettingValues.mFreeReminderColors.length) {
                            holder.mFreeIcon.setThemeColor(ThemeSettingValues.mFreeReminderColors[colorIndex]);
                            holder.mFreeIcon.setTextColor(ThemeSettingValues.mFreeReminderColors[colorIndex]);
                        }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            // 绑定数据到对应的Item里面去
            holder.setChapterInfo(chapterInfo);

            try
            {
                // Checked against the array length, unlike the volume header, so an index past the
                // end leaves the line color unchanged.
                if (colorIndex < ThemeSettingValues.mContentsDividerLineColors.length) {
                    holder.mLineView.setBackgroundColor(ThemeSettingValues.mContentsDividerLineColors[colorIndex]);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            // Type 0 shows the free tag and any other value hides it; both branches run on every
            // bind so a recycled row never keeps a stale tag.
            if (chapterListChapterInfo.getType() == 0)
            {
                holder.mFreeIcon.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.mFreeIcon.setVisibility(View.GONE);
            }

            return item;

        }
        }
    
    /**
     * Has no effect in this layout; updateData hides the list footer directly.
     */
    @Override
    /**
     * 隐藏"点击加载更多"
     */
    public void hideFooter()
    {
    }

    @Override
    /**
     * 此时还是ChapterListRsp数据模型
     */
    public void updateData(ChapterListRsp chapterListRsp,boolean isOnline,boolean isBookFinished,boolean isFascicle)
    {
        // The three flags are stored before the null check, so they take effect even when no data
        // arrived. A null response leaves the current list unchanged.
        NLog.i("ChapterListLayout","updateData");
        /** 接收到的章节列表数据 */
        mChapterListRsp = chapterListRsp;
        mIsBookFinished = isBookFinished;
        mIsOnline = isOnline;  
        mIsFascicle = isFascicle;
        
        if(null == mChapterListRsp)
        {
            // 如果首次未获取到数据直接返回
            return;
        }
        
        // Guards against a list that clear() has set to null.
        if(null == mChapterInfoList)
        {
            mChapterInfoList = new ArrayList<ChapterInfo>();
        }
        
        // The list is rebuilt from scratch on each call. For example, two volumes with 3 and 2
        // chapters give 7 entries: header, 3 chapters, header, 2 chapters.
        mChapterInfoList.clear();
        mVolumeInfoList = mChapterListRsp.getVolumnInfoList();
        if (null != mVolumeInfoList)
        {
            int volumeCount = mVolumeInfoList.size();            
            for (int i = 0; i < volumeCount; i++)
            {
                ChapterListRsp_VolumnInfo volumnInfo = mVolumeInfoList.get(i);
                String volumnName = volumnInfo.getVolumnName();
                if (null==volumnName) {
                	// A volume with no name gets the generic contents title from resources.
                	volumnName = mContext.getString(R.string.mg_read_sdk_reader_abstract_content_list);
                }
                ChapterInfo chapterInfo = new ChapterInfo(2,volumnName);
                mChapterInfoList.add(chapterInfo);
                
                List<? extends ChapterInfo> tmpChapterInfos = volumnInfo.getChapterInfoList();
                if (null != tmpChapterInfos) {
                    // A volume with a null chapter list still adds its header and no chapters.
                    mChapterInfoList.addAll(tmpChapterInfos);
                }
                
            }
        }

        // The adapter is notified first; then pull-to-load is turned on once real data exists, and
        // the footer is hidden until the next load.
        mAdapter.notifyDataSetChanged();
        if (!mChapterListView.isEnablePullLoad()) {
            mChapterListView.setPullLoadEnable(true);
        }
        // 隐藏列表的页脚
        mChapterListView.hideFooter();
    }

  
    /**
     * 设置底部布局是否显示
     */
	public void setBottomVisible(boolean visible){
		// Null-checked because clear() releases this view.
		if(null != mBookBottomTextView){
			mBookBottomTextView.setVisibility(visible ? VISIBLE:GONE);
		}
	}

    @Override
    /**
     * 设置ChapterListLayout所需要的一些参数：内容ID、大图地址、作者名
     * 
     * @param bookId
     * @param contentId
     * @param bigLogo
     * @param authorName
     * @param curChapterId
     */
    public void setContentParams(String bookId,String contentId, String bigLogo, String authorName, String curChapterId)
    {
        // Only the content ID, cover URL and author name are stored; bookId and curChapterId are
        // not used here, because the highlight is set through setCurChapter.
        mContentId = contentId;
        mBigLogo = bigLogo;
        mAuthorName = authorName;
     }

    /**
     * The directory is one scrolling list, so paging always reports a single page: index 0, count
     * 0, and the setters do nothing.
     */
    @Override
    public boolean isSinglePage()
    {
        return true;
    }

    @Override
    public int getCurPageIndex()
    {
        return 0;
    }

    @Override
    public void setCurPageIndex(int index)
    {
    }

    @Override
    public int getTotalPageCount()
    {
        return 0;
    }

    @Override
    public void setTotalPageCount(int total)
    {
    }

    @Override
    public boolean isChildViewTop()
    {
        // Lets a parent pager decide whether a downward drag should move the list or be handled by
        // the parent.
        return isListViewTop(mChapterListView);
    }
    
    private boolean isListViewTop(ListView listView){
    	// An empty list counts as being at the top.
    	boolean isTop = true;
        // 当前item总数大于0
        if (listView.getChildCount() > 0) {
            // 当前屏幕lisitview第一项的position
            int firstVisibleItemIndex = listView.getFirstVisiblePosition();
            Rect bounds = new Rect();
            // 获得首项可视view
            View firstVisible = listView.getChildAt(0);
            // 保存View在屏幕的可视区域
            firstVisible.getGlobalVisibleRect(bounds);
            // 首项不是第0项，或首项未完全可见时，不在顶部
            if (firstVisibleItemIndex != 0 || (bounds.bottom - bounds.top) < firstVisible.getHeight()) {
                // For example, if position 0 is first but only 40 of its 60 pixels are visible,
                // the list is not at the top.
                isTop = false;
            }
        }
        return isTop;
    }

    @Override
    public boolean setCurChapter(String curChapterId)
    {
        // The ID is stored even when it is empty or not found, so row highlighting still uses it.
        mCurChapterId = curChapterId;
        if (null != curChapterId && curChapterId.length() > 0)
        {
            if (mChapterInfoList != null && !mChapterInfoList.isEmpty())
            {
            	// 增加滚动到当前阅读位置
                for(int index = mChapterInfoList.size() - 1;index >= 0; index--)
                {
                    ChapterInfo info = mChapterInfoList.get(index);
                    if (null != info && curChapterId.equals(info.getChapterID()))
                    {
                        if (null != mChapterListView)
                        {
                            // The adapter is set again before setSelection, which rebuilds the
                            // list and then jumps straight to the found row.
                            mChapterListView.setAdapter(mAdapter);
                            mChapterListView.setSelection(index);
                            if (null != mAdapter)
                            {
                                mAdapter.notifyDataSetChanged();
                            }
                            // Returns true only when the chapter was found and the list view still
                            // exists.
                            return true;
                        }
                    }
                }
            }
        }
        
        return false;
    }
    
    public void setColor(int textColor,int hightColor)
    {
        // Both colors are replaced by the theme arrays the next time a chapter row is bound; the
        // footer color set here stays.
        this.mTextColor = textColor;
        this.mHighLightColor = hightColor;
        if(mChapterListView != null){
            mChapterListView.setFooterTextColor(textColor);
        }
    }

    @Override
    public void notifyDataSetChanged()
    {
        if(null != mChapterListView && null != mAdapter)
        {
            // Checks both fields because clear() sets them to null.
            mAdapter.notifyDataSetChanged();
        }
    }
    
    @Override
    public void setCallBack(ChapterListCallback cb){
        mCallBack = cb;
    }
    
    @Override
    public void clear(){
        // Final teardown. Views, data, context and listener are all nulled, and the response and
        // volume lists are emptied, so no other method should be called afterwards.
        if(null != mChapterListView){
            mChapterListView.destroyDrawingCache();
            mChapterListView.setAdapter(null);
            mChapterListView = null;
        }
        mBookBottomTextView = null;
        if(mChapterListRsp != null){
            mChapterListRsp.clear();
            mChapterListRsp = null;
        }
        if(mVolumeInfoList != null){
            mVolumeInfoList.clear();
            mVolumeInfoList = null;
        }
        if(mChapterInfoList != null){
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
        removeAllViews();
        // Removes the background as well, so nothing held by the view stays referenced after
        // teardown.
        setBackgroundDrawable(null);
        mContext = null;
        mOnItemClickListener = null;
    }
    
    public void resetToFirstItem()
    {
        if(mChapterListView != null){
            // Jumps to the first entry, which is the first volume header when volumes exist.
            mChapterListView.setSelection(0);
            if(null != mAdapter)
            {
                mAdapter.notifyDataSetChanged();
            }
        }
    }
    /*
     * 监听Item点击
     */
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener()
    {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            // While mItemClickable is false, all row clicks are ignored.
            if(!mItemClickable){
                return;
            }

            // Only rows built by the adapter carry a BookChapterItemHolder tag, and the entry is
            // read from that holder, not from the position.
            if(null != view.getTag() && view.getTag() instanceof BookChapterItemHolder)
            {
                BookChapterItemHolder holder = (BookChapterItemHolder) view.getTag();
                ChapterInfo chapterInfo = holder.mChapterInfo;
                if(null != chapterInfo)
                {
                    switch(chapterInfo.getChapterInfoType())
                    {
                        case 3: // 正常章节
                        {
                            // Regular chapters pass their ID back so the callback can open that
                            // chapter.
                            mCallBack.onChapterItemClicked(chapterInfo.getChapterID());
                            break;
                        }
                        case 1: // 续读
                        {
                            // Type 1 entries are expected to be ChapterListRsp_LastestChapter so
                            // they can be cast here.
                            ChapterListRsp_LastestChapter latestInfo = (ChapterListRsp_LastestChapter) chapterInfo;             
                            mCallBack.onChapterItemClicked(latestInfo.getChapterID());
                            break;
                        }
                        case 4: // 查看完整章节列表
                        {
                            if(null != mCallBack){
                                // Type 4 asks for the whole directory to be reloaded online.
                                mCallBack.reloadDataOnline();
                            }
                            break;
                        }
                        case 5: // 加载更多章节
                        {
                            if(null != mCallBack){
                                // Type 5 starts the same load-more request as pulling up the list.
                                mCallBack.onLoadMore();
                            }
                            break;
                        }
                    }
                }
            }
        }
    };


}
