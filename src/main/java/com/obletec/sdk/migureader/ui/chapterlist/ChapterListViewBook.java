/*
 * A sliding reader panel that shows a book's chapter list and bookmarks, with a note tab that only
 * offers to open the main app. updateList reads the book's extras from an intent and marks the
 * view initialized. When the reader page is not in front, it then calls fetchChapterList, which
 * reuses or creates a ChapterListGetter. That getter's callback feeds handleResult, which routes
 * chapter lists to processGetChapterList and bookmark refreshes to processGetContentBookMark.
 * Loaded chapters go to ChapterListLayout and, flattened, to the host through ContentCallBack; the
 * host also supplies and deletes bookmarks and receives chapter jumps as intents. mTabFlag decides
 * which list is shown and colored, while dispatchTouchEvent lets the panel be pulled down when the
 * visible list is at its top and springs it back with a Scroller.
 */
package com.obletec.sdk.migureader.ui.chapterlist;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;
import android.widget.Toast;

import com.obletec.mgreadsdkbase.Prompt.PromptManager;
import com.obletec.mgreadsdkbase.dialog.CommonLaunchMainAppDialog;
import com.obletec.mgreadsdkbase.dialog.CommonReaderDialog;
import com.obletec.mgreadsdkbase.dialog.DialogUtil;
import com.obletec.mgreadsdkbase.dialog.ProgressAlertDialog;
import com.obletec.mgreadsdkbase.model.BookMark;
import com.obletec.mgreadsdkbase.preference.MgReadSdkPreference;
import com.obletec.mgreadsdkbase.statistics.CMTrack;
import com.obletec.mgreadsdkbase.statistics.amber.UemStatistics;
import com.obletec.mgreadsdkbase.ui.view.MgReadBlockListView;
import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.mgreadsdkbase.utils.StringUtil;
import com.obletec.mgreadsdkbase.utils.ToastUtil;
import com.obletec.mgsdk.network.base.NetState;
import com.obletec.mgsdk.network.base.RequestResultListener;
import com.obletec.sdk.migureader.R;
import com.obletec.sdk.migureader.model.ChapterListRsp;
import com.obletec.sdk.migureader.model.ChapterListRsp_Bookmark;
import com.obletec.sdk.migureader.model.ChapterListRsp_ChapterInfo;
import com.obletec.sdk.migureader.model.ChapterListRsp_VolumnInfo;
import com.obletec.sdk.migureader.ui.BookMarkDeleteDialog;
import com.obletec.sdk.migureader.ui.BookMarkOperateObserver;
import com.obletec.sdk.migureader.ui.ThemeSettingValues;
import com.obletec.sdk.migureader.utils.SafeInsetUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Chapter list, bookmark and note panel of the reader.
 *
 */
public class ChapterListViewBook extends LinearLayout implements ChapterListCallback
{
    /**
     * Log tag
     */
    private static final String TAG = "ChapterListViewBook";
    
    /** Intent key of the current chapter number */
    public static final String CURRENT_CHAPTER_NUM_TAG = "CURRENT_CHAPTER_NUM_TAG";
    
    /** Intent key of the book name */
    public static final String BOOK_NAME_TAG = "BOOK_NAME_TAG";
    
    /** Intent key of the book type */
    public static final String CONTENT_TYPE_TAG = "CONTENT_TYPE_TAG";
    
    /** Intent key of the charge mode */
    public static final String CHARGE_MODE_TAG = "CHARGE_MODE_TAG";
    
    /** Chapters per list page */
    private final int DEFAULT_RECORD_NUM = 200;
    
    /** Screen Context */
    protected Context mContext;
    
    /** Chapter list tab */
    protected final int TAB_CHAPTER = 0;
    
    /** Bookmark tab */
    protected final int TAB_BOOKMARK = 1;
    
    /** Book note tab */
    protected final int TAB_BOOK_NOTE = 2;
    
    /** Current page of the chapter list */
    protected int mChapterListCurrPageIndex = 1;
    
    /** Current page of the note list */
    protected int mNoteListCurrPageIndex = 1;
    
    protected int mOldNoteNums;
    /** Catalog total number of pages */
    protected int mTotalPageNum = 1;
    
    /** Backup of the chapter list page total */
    protected int mTotalPageNumForChapterBak = 1;
    
    /** Load status of the view */
    protected int status = 0;
    
    /** Current Tag */
    protected int mTabFlag = TAB_CHAPTER;
    
    protected int start = 1;
    
    /** Previously loaded page of the chapter list */
    protected int mChapterListOldPageNum;
    
    protected int mTempChapterPageIndex = 0;
    /** Theme */
    public int mTheme;
    
    /** Night Mode */
    protected boolean mNight = false;
    
    /** Book ID */
    protected String mContentID;
    
    /** Book Name */
    protected String mBookName;
    
    /** Book Category */
    protected String mContentType;
    
    /** Volume Number of Books */
    protected String mFascicleID;
    
    /** Book covers */
    protected String mBigLogo;//封面
    
    /**Read Book chapter ID*/
    protected String mReadingChapterId;
    
    /**Chapter ID last highlighted in the list*/
    protected String mUpdatingChapterId;
    
    /**Order number of the chapter being read*/
    protected int mReadingOrderNum;
    
    /**Record whether the key is pressed*/
    protected boolean mIsKeyDown = false;

    
    
    /** Whether list items may react to clicks (false while dragging) */
    public static boolean mItemClickable = true;
    
    /** Online Book Identification */
    protected boolean mIsOnLine = true;
    
    /** Download Order Status Identification */
    protected boolean mDownloadFlag = false;
    
    /** Converted from cached catalog data ( Downloaded )*/
    protected boolean mFromOffline = false;
    
    /**Catalog object*/
    public ArrayList<ChapterListRsp_ChapterInfo> lists;
    
    /** Page ID passed in the intent */
    protected String mPageId;
    
    /** Jump to Block ID */
    protected String mBlockId;
    
    /** Current chapter ID */
    protected String mCurChapterId;
    
    /** Author Name */
    private String mAuthorName;
    
    /** Background Color */
    private int backgroundColor;
    
    /**
     * Text color taken from ThemeSettingValues.mTextColors by theme index in initData and
     * setBackGround; it colors bookmark rows and chapter titles, and stays 0 when the index is
     * past the array.
     */
    protected int contentColor;
    
    /** Book Catalog Object */
    protected ChapterListRsp mChapterListRsp;
    
    /**
     * Released and nulled by clear(); no other code in this class assigns it.
     */
    protected ChapterListRsp_Bookmark mBookMark = null;
    
    /** Layout inflater */
    protected LayoutInflater mLayoutInflater;
    
    /** Inner view of the main layout */
    protected RelativeLayout mRtlContent;
    
    /** Resolution Related Data */
    protected DisplayMetrics mMetrics;
    
    /** Progress dialog */
    protected ProgressAlertDialog mProgressDialog;
    
    /** Content Catalog Callback */
    private ContentCallBack mContentCallBack = null;
    
    /**
     * Host hooks the panel depends on: bookmark data, chapter jumps, sliding the panel, and
     * whether the reader page is in front. Only the constructor taking a ContentCallBack sets it,
     * and each use in this class is guarded by a null check.
     */
    public interface ContentCallBack {
        /**
         * Current bookmarks of the book; every caller here turns an empty list into null so the
         * empty hint is shown instead of an empty list.
         */
        List<BookMark> getBookMarks();
        /**
         * Called by deleteBookMark just before the bookmarks are fetched again and redisplayed.
         */
        void deleteBookMark(BookMark bookmark);
        /**
         * Receives the flat chapter list built by setBookReaderChapterList, either the response's
         * own list or one assembled from its volumes.
         */
        void setBookChapterList(List<ChapterListRsp_ChapterInfo> chapterList);
        /**
         * Receives an intent with content id, chapter id, block id "-1", chapter number, author
         * and cover, plus a flag telling a chapter-list jump from a bookmark jump.
         */
        void turnToChapterFromList(Intent intent);
        /**
         * Asked only when the network is down; false makes jumpToBookMark show the connect dialog
         * instead of jumping.
         */
        boolean isContainChapter(String chapterID, int m_nChapterIndex);
        /**
         * Called right after each jump intent has been handed to the host.
         */
        void scrollSmoothlyToLeftBound();
        /**
         * Used by the back button and by a back key press-release pair to leave the panel.
         */
        void scrollSmoothlyToRightBound();
        /**
         * While true, touches on the panel are ignored, updateList skips fetching, and load
         * failures show no toast.
         */
        boolean isReaderPage();
    }
    
    /**
     * 
     * @param context
     *            the host activity context
     */
    public ChapterListViewBook(Context context) {
        super(context);
        mContext = context;
        // initData must run first: it sets mNight, which initView reads to pick the back button
        // drawable.
        initData();
        // initView casts mContext to Activity; any failure is only logged, leaving some views
        // unbound and mIsBookInited false.
        try {
            initView();
        } catch (Exception e) {
            Log.e(TAG, "constructor 1 error", e);
            e.printStackTrace();
        }
    }
    
    /** Request Listener * */
    private RequestResultListener mRequestListener = new RequestResultListener()
    {
        public void onSuccess(int method, String resultCode, Object rsp,
                Bundle extraData)
        {
            // clear() nulls this field, so a response arriving after the panel was released is
            // dropped here.
            if (mRequestListener == null) {
                return;
            }
            // handleResult still ignores the response until updateList has marked the book
            // initialized; exceptions are printed and swallowed.
            try {
                handleResult(resultCode, method, rsp);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    
    /**
     * 
     * @param context
     *            the host activity context
     * @param attrs
     *            for the xml layout
     */
    public ChapterListViewBook(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initData();
        try {
            initView();
        } catch (Exception e) {
            Log.e(TAG, "constructor 2 error", e);
            e.printStackTrace();
        }
    }
    
    /**
     * Constructor of ChapterListViewBook
     * 
     * @param contentCallBack
     * @param context
     */
    public ChapterListViewBook(Context context,
            final ContentCallBack contentCallBack) {
        super(context);
        mContext = context;
        mContentCallBack = contentCallBack;
        initData();
        try {
            initView();
        } catch (Exception e) {
            Log.e(TAG, "constructor 1 error", e);
            e.printStackTrace();
        }
    }
    
    /**
     * 
     * @param context
     *            the host activity context
     * @param attrs
     *            for the xml layout
     * @param defStyle
     *            default style attribute
     */
    @SuppressLint("NewApi")
    public ChapterListViewBook(Context context, AttributeSet attrs, int defStyle) 
    {
        super(context, attrs, defStyle);
        mContext = context;
        initData();
       
        try {
            initView();
        } catch (Exception e) {
            Log.e(TAG, "constructor 3 error", e);
            e.printStackTrace();
        }
    }
    
    /**
     * Reads the theme and its colors from the preferences
     */
    private void initData()
    {
        // The night flag overrides the stored reader theme: initData uses theme index 5 whenever
        // night mode is on.
        mNight = MgReadSdkPreference.getNightTheme();
        if(mNight)
        {
            mTheme = 5;
        }
        else
        {
            mTheme = MgReadSdkPreference.getBookReaderTheme();
        }
        try
        {
            // Each lookup is bounds-checked; an index past an array leaves that color at its
            // default 0.
            if(mTheme < ThemeSettingValues.mChapterListColors.length)
                backgroundColor = ThemeSettingValues.mChapterListColors[mTheme];
            if(mTheme < ThemeSettingValues.mTextColors.length)
                contentColor = ThemeSettingValues.mTextColors[mTheme];
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    
    public void refreshView()
    {
        // Only the chapter tab (0) and the bookmark tab (1) are refreshed; any other tab value
        // does nothing.
        switch(mTabFlag)
        {
            case 0:
                updateReadingChapterColor();
                break;
            case 1:
                // Re-reads bookmarks from the host; an empty list becomes null so
                // processGetContentBookMark shows the empty hint.
                List<BookMark>list = null;
                if(mContentCallBack != null)
                    list = mContentCallBack.getBookMarks();
                mBookMarks = list;
                if(mBookMarks != null && mBookMarks.size() == 0)
                    mBookMarks = null;
                revertBookmarks(mBookMarks);
                // 68: bookmark list request
                handleResult("0", 68, null);
                break;              
        }
    }
    
    /**
     * Inflates the layout and binds the views
     */
    private void initView()
    {
        NLog.i(TAG, "zxc ChapterListViewBook initView()");
        // Inflates the shared layout into this view, then binds each child by id; later methods
        // assume these fields are set.
        mLayoutInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mLayoutInflater.inflate(
                R.layout.mg_read_sdk_reader_book_chapterlist_mark_note, this);
        // Metrics come from the Activity window, so mContext must be an Activity.
        mMetrics = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay()
                .getMetrics(mMetrics);
        
        mRtlRoot = (RelativeLayout) findViewById(R.id.local_main_layout);
        // Top padding equals the top safe inset, so the title bar starts below it.
        mRtlRoot.setPadding(0, SafeInsetUtil.getSafeInsetTop((Activity) mContext), 0, 0);
        mContainerLayout = (RelativeLayout) findViewById(R.id.chapterlist_container_layout);

        mIgvBack2Reader = (ImageView) findViewById(R.id.back_to_reader);
        mIgvBack2Reader.setOnClickListener(mTurnBookOnClickListener);
        if (mNight)
            mIgvBack2Reader.setBackgroundResource(R.drawable.mg_read_sdk_reader_back_to_reader_night);
        else
            mIgvBack2Reader.setBackgroundResource(R.drawable.mg_read_sdk_reader_back_to_reader_day);
        
        mBookDirectoryView = (TextView) findViewById(R.id.read_chapter_list);
        mBookDirectoryView.setBackgroundDrawable(null);
        mBookDirectoryView.setOnClickListener(mBookDirectoryOnClickListener);
        mBookDirectoryBaseLine = (LinearLayout) findViewById(R.id.read_chapter_list_baseline);
                
        mBookMarkView = (TextView) findViewById(R.id.bookmark);
        mBookMarkView.setOnClickListener(mBookMarkOnClickListener);
        mBookMarkBaseLine = (LinearLayout) findViewById(R.id.read_bookmark_baseline);        
        
        mBookNoteView = (TextView) findViewById(R.id.booknote);
        mBookNoteView.setOnClickListener(mBookNoteOnClickListener);
        mBookNoteBaseLine = (LinearLayout) findViewById(R.id.read_booknote_baseline);
        
        /* Content Display Area */
        mRtlContent = (RelativeLayout) findViewById(R.id.book_main_page);
        // The content area starts transparent; setMainScreenBackgroundColor and setBackGround
        // recolor it later.
        mRtlContent.setBackgroundColor(0);
        mBookMarkLinearLayout = (LinearLayout) findViewById(R.id.bookmark_layout);
        mBookNoteLinearLayout = (LinearLayout) findViewById(R.id.booknote_layout);
       
        mBookMarkList = (MgReadBlockListView) findViewById(R.id.bookmark_list);
        mBookMarkList.setVerticalScrollBarEnabled(false);
        mBookMarkList.setSelector(mContext.getResources().getDrawable(R.drawable.mg_read_sdk_reader_block_list_item_bg));
        mBookMarkList.setOnItemClickListener(mOnMarkItemClickListener);
        mBookMarkList.setOnItemLongClickListener(mOnMarkLongItemClickListener);
      
        mBookNoteList = (MgReadBlockListView) findViewById(R.id.booknote_list);
        mBookNoteList.setVerticalScrollBarEnabled(false);
        mBookNoteList.setSelector(mContext.getResources().getDrawable(R.drawable.mg_read_sdk_reader_block_list_item_bg));
        
        mChapterListLayout = (ChapterListLayout) findViewById(R.id.chapterlist_layout);
        // This view is the layout's ChapterListCallback, receiving item clicks, reload and
        // load-more requests.
        mChapterListLayout.setCallBack(this);       

        mBookBottomNoteView = (TextView) findViewById(R.id.book_notes_page_bottom);
        mIgvEmptyBookmark = (ImageView) findViewById(R.id.bookmark_flag);
        mIgvEmptyBooknote = (ImageView) findViewById(R.id.booknote_flag);
        mTitleTopline = (LinearLayout)findViewById(R.id.title_bar_layout_top_line);
        mSeperateLine1 = (LinearLayout)findViewById(R.id.clvb_title_line1);
        mSeperateLine2 = (LinearLayout)findViewById(R.id.clvb_title_line2);
        setNoteTagVisible();
        
        updateUIResource();
        // handleResult and processGetChapterList ignore every result until getIntentData sets this
        // to true.
        mIsBookInited = false;
    }
    
    /**
     * the function of showing the interface for the reaching limit of bookmarks
     */
    private void showBookMarkReachLimitDialog()
    {
        // Title, message and button text all come from string resources; no click listener is
        // passed.
        DialogUtil.showOneBtnDialog(
                mContext,
                mContext.getResources().getString(
                        R.string.mg_read_sdk_reader_bookmark_reach_limit), mContext
                        .getResources().getString(
                                R.string.mg_read_sdk_reader_bookmark_reach_limit_tip),
                mContext.getResources().getString(
                        R.string.mg_read_sdk_reader_bookmark_reach_limit_confirm), null);
    }
    
    /**
     * Copies the book's extras into fields and works out the starting list page; returns false
     * only for a null intent, in which case nothing changes.
     */
    private boolean getIntentData(Intent intent) {
        if (intent == null)
            return false;
        
        // Set before any extra is read, so even an intent lacking every extra marks the book
        // initialized.
        mIsBookInited = true;
        /* Number of the Current Chapter */
        int chapterNum = intent.getIntExtra(CURRENT_CHAPTER_NUM_TAG, 1);
        mFromOffline = intent.getBooleanExtra("COME_FROM_OFFLINE", false);
        mFascicleID = intent.getStringExtra("FASCICLE_ID_TAG");
        mIsOnLine = intent.getBooleanExtra("isonline", false);
        mContentID = intent.getStringExtra("CONTENT_ID_TAG");
        mBookName = intent.getStringExtra(BOOK_NAME_TAG);
        mDownloadFlag = intent.getBooleanExtra("DOWNLOAD_FLAG", false);
        mContentType = intent.getStringExtra(CONTENT_TYPE_TAG);
        mBigLogo = intent.getStringExtra("BIG_LOGO_TAG");
        mCurChapterId = intent.getStringExtra("CHAPTER_ID_TAG");
        mAuthorName = intent.getStringExtra("AUTHOR_NAME_TAG");
        mIsBookFinished = intent.getBooleanExtra("isFinished", false);
        NLog.i(TAG, "zxc getIntentData() mContentID = " + mContentID);
        int orderNum = intent.getIntExtra("ORDER_NUM", 1);
        // Offline books page by the chapter number instead of the ORDER_NUM extra.
        if (!mIsOnLine) {
            orderNum = chapterNum;
        }
        mPageId = intent.getStringExtra("PAGE_ID_TAG");
        // Missing or empty page and block ids fall back to "-99" and "-1".
        if (mPageId == null || mPageId.equals("")) {
            mPageId = "-99";
        }
        mBlockId = intent.getStringExtra("BLOCK_ID_TAG");
        if (mBlockId == null || mBlockId.equals("")) {
            mBlockId = "-1";
        }
        // Pages hold 200 chapters: orders 1 to 200 are page 1 and 201 to 400 page 2, so order 450
        // gives (449 / 200) + 1 = 3.
        mChapterListCurrPageIndex = (orderNum - 1) / DEFAULT_RECORD_NUM + 1;
        mNoteListCurrPageIndex = 1;
        return true;
    }
    
    /**
     * Single entry point for results. It returns false and does nothing until the book is
     * initialized. Otherwise it sends 67 to processGetChapterList, always re-highlighting the
     * current chapter, sends 68 to processGetContentBookMark, ignores other ids, and returns true.
     */
    public boolean handleResult(String resultCode, int method, Object rsp) {
        if(!mIsBookInited)
            return false;
     
        switch (method) {
           
            // chapter list request
            case 67:
                processGetChapterList(resultCode, method, rsp, true);
                break;

            // bookmark list request
            case 68:
                processGetContentBookMark(resultCode, method, rsp);
                break;
          
            default:
                break;
        }
        return true;
    }

    
    /**
     * Processing content directory information response information
     * 
     * @param resultCode
     *            Status code
     * @param method
     *            Request Method Identification
     * @param rsp
     *            Request Response Data
     */
    private void processGetChapterList(String resultCode, int method,
            Object rsp, boolean updateCurChapter) {
        NLog.i(TAG, "processGetChapterList status  ->  " + resultCode);
        if(!mIsBookInited)
            return;
        // A null code is treated as a network failure; the toast is skipped while the reader page
        // is in front.
        if (resultCode == null) {
            dismissProgressDialog();
            if(mContentCallBack == null || !mContentCallBack.isReaderPage())
                ToastUtil.showMessage(mContext, getResources().getString(R.string.network_error_hint), Toast.LENGTH_LONG);
            return;
        }
        
        else if (!resultCode.equalsIgnoreCase("0")) {
            // Any other non-"0" code shows the prompt for that code and rolls the page index back
            // to the last page that loaded, undoing a failed page change.
            dismissProgressDialog();
            if(mContentCallBack == null || !mContentCallBack.isReaderPage())
                ToastUtil.showMessage(mContext, PromptManager.getInstance().findPromptByCode(resultCode));
            mChapterListCurrPageIndex = mChapterListOldPageNum;
            return;
        }
        // The cast assumes a 67 result carries a ChapterListRsp.
        mChapterListRsp = (ChapterListRsp) rsp;
        if (mChapterListRsp == null) {
            NLog.i(TAG, "processGetChapterList mChapterListRsp == null");
            return;
        }
        // A cover from the intent wins; the response's cover fills it only when none was passed.
        if (mBigLogo == null) {
            mBigLogo = mChapterListRsp.getBigLogo();
        }
        // The whole list counts as one page, and the current index is remembered as the last good
        // page for later rollback.
        mTotalPageNum = 1;
        mTotalPageNumForChapterBak = mTotalPageNum;
        mChapterListOldPageNum = mChapterListCurrPageIndex;
    
        // updateData pushes the list to ChapterListLayout and the host; highlighting follows only
        // when asked, which the load-more path declines.
        updateData(mCurChapterId);
        if (updateCurChapter) {
            updateCurChapterColor(mCurChapterId);
        }
        dismissProgressDialog();
    }
    
    /**
     * Shows the bookmark list or its empty hint
     * 
     * @param resultCode
     *            Status code
     * @param method
     *            Request Method Identification
     * @param rsp
     *            Request Response Data
     */
    private void processGetContentBookMark(String resultCode, int method,
            Object rsp) {
        // Both "0" and "9009" lead to display; any other code, including null, changes nothing.
        // Nothing is drawn unless the bookmark tab is current.
        if (resultCode != null && (resultCode.equals("0") || resultCode.equals("9009"))) {
                dismissProgressDialog();
            if (mTabFlag == TAB_BOOKMARK) {
                // null means no bookmarks: the adapter, if any, is emptied and the empty image
                // shown.
                if (mBookMarks == null) {
                    if (mBookMarkAdapter != null) {
                        mBookMarkAdapter.reset();
                        mBookMarkAdapter.notifyDataSetChanged();
                    }
                    showBookmarkHintView();
                } else {
                    // The adapter is created on first use with the current text color; later calls
                    // only swap its data.
                    if (mBookMarkAdapter == null) {
                        mBookMarkAdapter = new BookMarkAdapter(mContext,
                                mBookMarks, mContentType);
                        mBookMarkAdapter.setMarkContentColor(contentColor);
                        mBookMarkList.setAdapter(mBookMarkAdapter);
                    } else {
                        mBookMarkAdapter.setData(mBookMarks);
                        mBookMarkAdapter.notifyDataSetChanged();
                    }
                    hideBookmarkHintView();
                }
            }
        }
    }
    
    /**
     * 0 until updateList first runs, then 1.
     */
    public int status() {
        return status;
    }
    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
   
        // The back key is consumed in both phases. The panel slides away only when the release
        // follows a press seen by onKeyDown, so a stray release is ignored.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                
                if(mIsKeyDown) {
                    mIsKeyDown = false;

                    if(mContentCallBack!=null)
                        mContentCallBack.scrollSmoothlyToRightBound();
                }
            }
            return true;
        }
        return super.onKeyUp(keyCode, event);
        
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            mIsKeyDown = true;
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
            event.getAction();
        }
        return super.dispatchKeyEvent(event);
    }
    
    /**
     * Set the background resources of the main screen
     * 
     * @param nightMode
     *            Night Mode Identification
     */
    public void setMainScreenBackgroundColor(boolean nightMode) {
        // Stored so later hint images and the back button pick the matching drawables.
        mNight = nightMode;
        if (nightMode) {
           
            if (mRtlContent != null)
                mRtlContent.setBackgroundColor(0xff1f2023);
          
        } else {
            
            if (mRtlContent != null)
                mRtlContent.setBackgroundColor(0);
        }
        
        // Dividers are hidden on both lists in either mode.
        if (mBookNoteList != null) {
            mBookNoteList.setDividerHeight(0);
        }
        if (mBookMarkList != null) {
            mBookMarkList.setDividerHeight(0);
        }
        
        // Hiding then showing the empty hint reloads its image for the new mode; on the note tab
        // the hint is hidden.
        if (mTabFlag == TAB_BOOKMARK
                && (mBookMarks == null || mBookMarks.size() == 0)) {
            hideBookmarkHintView();
            showBookmarkHintView();
        }
        if (mTabFlag == TAB_BOOK_NOTE)
            hideBookmarkHintView();
        if(mChapterListLayout!=null) {
            // The highlight color follows mTheme rather than the nightMode argument, so the theme
            // index must already match the mode.
            int color = 0;
            // theme 5 is the night theme
            if(mTheme==5)
                color =  mContext.getResources().getColor(R.color.booklist_title_click_night_color);
            else
                color =  mContext.getResources().getColor(R.color.booklist_title_click_color);
            mChapterListLayout.setColor(contentColor, color);
            mChapterListLayout.notifyDataSetChanged();
        }
        updateUIResource();
    }
    
    /**
     * Redraws bookmark rows and swaps the back button between its day and night drawables by
     * mNight; each view is null-checked, so it can run before binding or after clear().
     */
    public void updateUIResource()
    {
        if (mBookMarkAdapter != null)
        {
            mBookMarkAdapter.notifyDataSetChanged();
        }    
        if (mIgvBack2Reader != null)
        {
            if (mNight)
            {
                mIgvBack2Reader.setBackgroundResource(R.drawable.mg_read_sdk_reader_back_to_reader_night);
            }
            else
            {
                mIgvBack2Reader
                        .setBackgroundResource(R.drawable.mg_read_sdk_reader_back_to_reader_day);
            }
        }
    }
    
    /** Bookmark tab container */
    protected LinearLayout mBookMarkLinearLayout;
    
    /** Background view of book notes */
    protected LinearLayout mBookNoteLinearLayout;
    
    /** Chapter list tab title */
    protected TextView mBookDirectoryView;
    
    /** Bookmark tab title */
    protected TextView mBookMarkView;
    
    /** Note tab title */
    protected TextView mBookNoteView;
    
    /** Bookmark Page Bottom Book Notes Page */
    protected TextView mBookBottomNoteView;
    
    /** Bookmark empty background view */
    protected ImageView mIgvEmptyBookmark;
    
    /** Bitmap of the empty bookmark hint */
    protected Bitmap mBookMarkHintBitmap;
    
    /** Note empty background view */
    protected ImageView mIgvEmptyBooknote;
    
    /** Bitmap of the empty note hint */
    protected Bitmap mBookNoteHintBitmap;
    
    /** View of Directory Display Area */
    protected ChapterListLayout mChapterListLayout;
    
    /** List Display Area Bookmarks View */
    protected MgReadBlockListView mBookMarkList;
    
    /** Note list */
    protected MgReadBlockListView mBookNoteList;

    
    /**
     * Bookmark list adapter
     */
    protected BookMarkAdapter mBookMarkAdapter;
    
    /**
     * Bookmarks on show, or null when there are none; the tab code never keeps an empty list here.
     */
    protected List<BookMark> mBookMarks;
    /**
     * Container of all tab contents; dispatchTouchEvent and computeScroll move it by changing its
     * padding.
     */
    private RelativeLayout mContainerLayout;
    private ImageView mIgvBack2Reader;
    /** Outer view of the main layout */
    private RelativeLayout mRtlRoot;
    /** Scroller for the Smooth Scroll When Bouncing */
    private Scroller mScroller;
    /** Starting position Y value of the initial value of mHeadPadding when scrolling starts */
    private int mScrollStartY;
    /**
     * Underlines of the three tab titles; setTagColor paints the selected one with the selected
     * color and the others with the divider color.
     */
    private LinearLayout mBookDirectoryBaseLine;
    private LinearLayout mBookMarkBaseLine;
    private LinearLayout mBookNoteBaseLine;
    
    protected String textViewTotal;
    protected String textViewMega;
    
    /** Online Catalog Task */
    private ChapterListGetter mChapterListGetter;
    
    /** Online Acquisition Catalog */
    private ChapterListGetter mReloadOnlineGetter;
    /** Title bar divider lines */
    private LinearLayout mTitleTopline;
    /**
     * Title divider lines, colored with the divider color in setBackGround.
     */
    private LinearLayout mSeperateLine1;
    private LinearLayout mSeperateLine2;
    
    public void resume(){
    }
    
    /** Returns to the reader page */
    private View.OnClickListener mTurnBookOnClickListener = new View.OnClickListener()
    {
        public void onClick(View v)
        {
            
            NLog.i("","zxc um UmengEvent.bookReaderPage_clickChapter_back");
           // Hides the panel toward the right bound and closes any progress dialog.
           if(mContentCallBack!=null)
               mContentCallBack.scrollSmoothlyToRightBound(); 
            
            dismissProgressDialog();

        }
    };   
    
    /** Switches to the chapter list tab */
    private View.OnClickListener mBookDirectoryOnClickListener = new View.OnClickListener()
    {
        public void onClick(View v)
        {
        	// Tab switches are ignored during a drag and after its release, while mItemClickable
        	// is false.
        	if (!mItemClickable)
        		return;
            // Switching to chapters hides the other containers and the hint, then re-highlights
            // the chapter being read, which may fetch the list.
            mTabFlag = TAB_CHAPTER;
            setTagColor(mTheme);
            mChapterListLayout.setVisibility(View.VISIBLE);
            mBookBottomNoteView.setVisibility(View.GONE);
            mBookMarkLinearLayout.setVisibility(View.GONE);
            mBookNoteLinearLayout.setVisibility(View.GONE);
            hideBookmarkHintView();
            updateReadingChapterColor();
        }
    };
    
    /** Switches to the bookmark tab */
    private View.OnClickListener mBookMarkOnClickListener = new View.OnClickListener()
    {
        public void onClick(View v)
        {
        	if (!mItemClickable)
        		return;
            // Two tracking calls: a UEM event without attributes and a CMTrack event with an empty
            // page id.
            setUm("yd_book_readPage_chapterlist_bookMarkTab_click", null, null);
            startTrackOnEvent("book_list_clickMark", "");
            mTabFlag = TAB_BOOKMARK;
            List<BookMark>list = null;
            if(mContentCallBack!=null)
                list = mContentCallBack.getBookMarks();
            mBookMarks = list;
            if(mBookMarks != null && mBookMarks.size() == 0)
                mBookMarks = null;
            revertBookmarks(mBookMarks);
            // Code "0" with no response drives processGetContentBookMark, which reads mBookMarks
            // set just above; the tab flag must already be set or nothing is drawn.
            handleResult("0", 68, null);
            setTagColor(mTheme);
            mChapterListLayout.setVisibility(View.GONE);
            mBookBottomNoteView.setVisibility(View.GONE);
            mBookNoteLinearLayout.setVisibility(View.GONE);
            mBookMarkLinearLayout.setVisibility(View.VISIBLE);
            // The preference holds the id of a book whose bookmarks went over the limit; the
            // notice shows once for this book, then the preference is cleared.
            String overLimitBookId = MgReadSdkPreference.getBookMarkOverLimit();
            if(mContentID != null && mContentID.equals(overLimitBookId))
            {
                showBookMarkReachLimitDialog();
                MgReadSdkPreference.setBookMarkOverLimit(null);
            }
        }
    };
    
    /** The note tab prompts to open the main app */
    private View.OnClickListener mBookNoteOnClickListener = new View.OnClickListener()
    {
        public void onClick(View v)
        {
        	if (!mItemClickable)
        		return;
            // The note tab never switches content; it only shows the dialog offering to open the
            // main app.
            CommonLaunchMainAppDialog.newInstance(0, 1, true).show(mContext);
        }
    };
    
    /** Set bookmarks, book notes, directory to select the color */
    private void setTagColor(int theme)
    {
        // Both colors start at 0 and stay 0 when the theme index is past the matching array.
        int color=0;
        int setColor = 0;
        try
        {
            if(theme < ThemeSettingValues.mSwitchUnselectedColors.length)
                color  = ThemeSettingValues.mSwitchUnselectedColors[theme];
            if(theme < ThemeSettingValues.mSwitchSelectedColors.length)
                setColor  = ThemeSettingValues.mSwitchSelectedColors[theme];
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        // Exactly one tab gets the selected color on its title and underline; the other two get
        // the unselected title color and a divider-color underline, which is skipped if the index
        // is out of range.
        if (mTabFlag == TAB_BOOKMARK)
        {
            mBookMarkView.setTextColor(setColor);
            mBookMarkBaseLine.setBackgroundColor(setColor);
            try
            {
                if(theme < ThemeSettingValues.mContentsDividerLineColors.length)
                {
                    mBookNoteBaseLine.setBackgroundColor(ThemeSettingValues.mContentsDividerLineColors[theme]);
                    mBookDirectoryBaseLine.setBackgroundColor(ThemeSettingValues.mContentsDividerLineColors[theme]);
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
            mBookNoteView.setTextColor(color);
            mBookDirectoryView.setTextColor(color);
        }
        else if (mTabFlag == TAB_BOOK_NOTE)
        {
            mBookNoteView.setTextColor(setColor);
            mBookNoteBaseLine.setBackgroundColor(setColor);
            try
            {
                if(theme < ThemeSettingValues.mContentsDividerLineColors.length)
                {
                    mBookMarkBaseLine.setBackgroundColor(ThemeSettingValues.mContentsDividerLineColors[theme]);
                    mBookDirectoryBaseLine.setBackgroundColor(ThemeSettingValues.mContentsDividerLineColors[theme]);
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }

            mBookMarkView.setTextColor(color);
            mBookDirectoryView.setTextColor(color);
        }
        else if (mTabFlag == TAB_CHAPTER)
        {
            mBookDirectoryView.setTextColor(setColor);
            mBookDirectoryBaseLine.setBackgroundColor(setColor);
            try
            {
                if(theme < ThemeSettingValues.mContentsDividerLineColors.length)
                {
                    mBookNoteBaseLine.setBackgroundColor(ThemeSettingValues.mContentsDividerLineColors[theme]);
                    mBookMarkBaseLine.setBackgroundColor(ThemeSettingValues.mContentsDividerLineColors[theme]);
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
            mBookMarkView.setTextColor(color);
            mBookNoteView.setTextColor(color);
        }
    }
    
    /**
     * Reloads bookmarks only while the bookmark tab is shown and a host is set; otherwise returns
     * at once.
     */
    public void refreshBookMarkView(){
        if(mTabFlag!= TAB_BOOKMARK)
            return;
        NLog.i(TAG, "zxc refreshBookMarkView()");
        if(mContentCallBack!=null){
            List<BookMark>list = mContentCallBack.getBookMarks();
            mBookMarks = list;
            if(mBookMarks != null && mBookMarks.size() == 0)
                mBookMarks = null;
            revertBookmarks(mBookMarks);
            handleResult("0", 68, null);
        }
    }
    
    /**
     * Jumps to the clicked bookmark
     */
    protected AdapterView.OnItemClickListener mOnMarkItemClickListener = new AdapterView.OnItemClickListener()
    {
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id)
        {
        	// Clicks are dropped after a drag. The item is looked up again for the jump, and any
        	// Exception or Error is printed and swallowed.
        	if (!mItemClickable)
        		return;
            try
            {
                setUm("yd_book_readPage_chapterlist_bookMark_select", "bookMarkId", ((BookMark) mBookMarkAdapter.getItem(position)).bookmarkId);
                jumpToBookMark((BookMark) mBookMarkAdapter.getItem(position));
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
            catch(Error e){
                e.printStackTrace();
            }
          
        }
    };
    
    /**
     * Handling Long Press Bookmark Item Events
     */
    private AdapterView.OnItemLongClickListener mOnMarkLongItemClickListener = new AdapterView.OnItemLongClickListener()
    {
        public boolean onItemLongClick(AdapterView<?> parent, View view,
                int position, long id) {
            // Long presses always return true, so no click follows, even without an adapter or
            // during a drag; the delete dialog shows only when both checks pass.
            if (mBookMarkAdapter != null) {
            	if (!mItemClickable)
            		return true;
                try
                {
                    showBookMarkOperateDialog((BookMark) mBookMarkAdapter
                            .getItem(position));
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
                catch(Error e){
                    e.printStackTrace();
                }
                
                return true;
            }
            return true;
        }
    };

    /** Bookmark deletion operations */
    private BookMarkOperateObserver mBookMarkOperateObserver = new BookMarkOperateObserver()
    {
        // Deletes through the host first, then logs the bookmark id.
        public void deleteBookMark(BookMark bookMark) {
            ChapterListViewBook.this.deleteBookMark(bookMark);
            setUm("yd_book_readPage_chapterlist_bookMark_remove", "bookMarkId", bookMark.bookmarkId);
        }
    };
    
    
    /**
     * Releases everything the panel holds: data, dialogs, getters, bitmaps, view trees and
     * listeners, ending with mContext set to null. After that, dispatchTouchEvent returns false
     * for every touch.
     */
    public void clear()
    {
    	mContentType = null;
    	mContentID = null;
    	mBookName = null;
    	mFascicleID = null;
    	mBigLogo = null;
    	mAuthorName = null;
    	mPageId = null;
    	mBlockId = null;
    	textViewTotal = null;
    	textViewMega = null;
        if(mBookMarkAdapter != null)
            mBookMarkAdapter.clear();
        mBookMarkAdapter = null;
        if(mBookMark != null)
            mBookMark.clear();
        mBookMark = null;
        
        if(mChapterListRsp!=null) {
            mChapterListRsp.clear();
        }
        mChapterListRsp=null;
        // The progress dialog is dismissed while mContext is still set.
        if(mProgressDialog != null)
        {
            mProgressDialog.dismiss();
            mProgressDialog.clear();
            mProgressDialog = null;
        }
        mMetrics = null;
        mLayoutInflater = null;
        mIntentFilter = null;
        
        if (mBookMarkLinearLayout != null)
        {
            mBookMarkLinearLayout.removeAllViews();
            mBookMarkLinearLayout.setBackgroundDrawable(null);
            mBookMarkLinearLayout = null;
        }
        if (mBookNoteLinearLayout != null)
        {
            mBookNoteLinearLayout.removeAllViews();
            mBookNoteLinearLayout.setBackgroundDrawable(null);
            mBookNoteLinearLayout = null;
        }
        if (mRtlContent != null)
        {
            mRtlContent.removeAllViews();
            mRtlContent.setBackgroundDrawable(null);
            mRtlContent = null;
        }
        mBookDirectoryView = null;
        mBookMarkView = null;
        mBookNoteView = null;
        mBookBottomNoteView = null;
        if(mIgvEmptyBookmark != null)
        {
            mIgvEmptyBookmark.setImageDrawable(null);
            mIgvEmptyBookmark.setBackgroundDrawable(null);
            mIgvEmptyBookmark = null;
        }
        // Hint bitmaps are recycled only if still live, then dropped.
        if(mBookMarkHintBitmap != null && !mBookMarkHintBitmap.isRecycled())
            mBookMarkHintBitmap.recycle();
        mBookMarkHintBitmap = null;
        if(mIgvEmptyBooknote != null)
        {
            mIgvEmptyBooknote.setImageDrawable(null);
            mIgvEmptyBooknote.setBackgroundDrawable(null);
            mIgvEmptyBooknote = null;
        }
        if(mBookNoteHintBitmap != null && !mBookNoteHintBitmap.isRecycled())
            mBookNoteHintBitmap.recycle();
        mBookNoteHintBitmap = null;
        if(mChapterListLayout!=null)
        {
            mChapterListLayout.clear();
            mChapterListLayout = null;
        }
        if (mBookMarkList != null)
        {
            mBookMarkList.destroyDrawingCache();
            mBookMarkList.setAdapter(null);
            mBookMarkList = null;
        }
        if (mBookNoteList != null)
        {
            mBookNoteList.destroyDrawingCache();
            mBookNoteList.setAdapter(null);
            mBookNoteList = null;
        }
        if(mBookMarks != null)
        {
            mBookMarks = null;
        }
       
        mCurChapterId = null;
        mReadingChapterId = null;
        mUpdatingChapterId = null;
        if(lists!= null)
        {
            lists.clear();
            lists = null;
        }
        if(mIgvBack2Reader != null)
        {
            mIgvBack2Reader.setImageDrawable(null);
            mIgvBack2Reader.setBackgroundDrawable(null);
            mIgvBack2Reader = null;
        }
        if(mRtlRoot != null)
        {
            mRtlRoot.removeAllViews();
            mRtlRoot.setBackgroundDrawable(null);
            mRtlRoot = null;
        }
        if(mContainerLayout != null)
        {
            mContainerLayout.removeAllViews();
            mContainerLayout.setBackgroundDrawable(null);
            mContainerLayout = null;
        }
       
        if(mScroller != null)
        {
            mScroller.abortAnimation();
            mScroller = null;
        }
        if(mBookDirectoryBaseLine != null)
        {
            mBookDirectoryBaseLine.setBackgroundDrawable(null);
            mBookDirectoryBaseLine = null;
        }
        if(mBookMarkBaseLine != null)
        {
            mBookMarkBaseLine.setBackgroundDrawable(null);
            mBookMarkBaseLine = null;
        }
        if(mBookNoteBaseLine != null)
        {
            mBookNoteBaseLine.setBackgroundDrawable(null);
            mBookNoteBaseLine = null;
        }
        // Both chapter getters are cleared and dropped, so any later fetch starts a new one.
        if(mChapterListGetter != null)
        {
            mChapterListGetter.clear();
            mChapterListGetter = null;
        }
        if(mReloadOnlineGetter != null)
        {
            mReloadOnlineGetter.clear();
            mReloadOnlineGetter = null;
        }
        if(mBookMarkOperateDialog != null)
        {
            mBookMarkOperateDialog.clear();
            mBookMarkOperateDialog = null;
        }
        // Touch dispatch checks this field to ignore input after release.
        mContext = null;
        
        this.removeAllViews();
        this.setBackgroundDrawable(null);
        mTurnBookOnClickListener = null;
        // Nulling the request listener makes its onSuccess return early for late responses.
        mRequestListener = null;
        mBookDirectoryOnClickListener = null;
        mBookMarkOnClickListener = null;
        mOnMarkItemClickListener = null;
    }
    
    /** Highlights the chapter being read */
    private void updateReadingChapterColor()
    {
        NLog.i(TAG, "updateReadingChapterColor()");
        // The chapter being read becomes the current chapter.
        mCurChapterId = mReadingChapterId;
        int orderNum = mChapterListCurrPageIndex;
        // orderNum is the current page index itself, so only a missing mUpdatingChapterId leads to
        // a fetch; otherwise the highlight is posted to run after pending layout work.
        if(mUpdatingChapterId==null || mChapterListCurrPageIndex!= orderNum) {
            mChapterListCurrPageIndex = orderNum;
            fetchChapterList();
            return;
        } 
     
        post(new Runnable()
        {
            public void run()
            {
                updateCurChapterColor(mReadingChapterId);
               
            }
        });
    }
    
    public boolean isChapterOnline()
    {
        return mIsOnLine;
    }
    
    /**
     * Passing in the currently read chapter ID
     * @param chapterID
     *            The chapter ID of the book
     */
    public void setReadingChapter(String chapterID, int orderNum) {
        // Only stored here; the highlight happens on the next updateReadingChapterColor, as when
        // the chapter tab is opened or refreshView runs on it.
        mReadingChapterId = chapterID;
        mReadingOrderNum = orderNum;
    }
    
    /**
     * Highlight the currently read chapter name, and scroll to view
     * @param mark
     */
    public void updateCurChapterColor(String mark)
    {
        NLog.i(TAG, "updateCurChapterColor()");
        // Both ids are set before trying, so a later list load re-highlights the same chapter
        // through processGetChapterList.
        mCurChapterId = mark;
        mUpdatingChapterId = mark;
        if(mChapterListLayout!=null) {
            boolean updated = mChapterListLayout.setCurChapter(mark);
            // Chapter not in the loaded list: load the remaining chapters
            if(!updated && mIsOnLine && mChapterListGetter!=null && mChapterListGetter.isChapterListLoaded() && !mChapterListGetter.isRemainChapterLoading()) {
                NLog.i(TAG, "updateCurChapterColor() 2 mChapterList = " + mChapterListRsp);
                // Passing false marks the request as not a load-more, so on success
                // processGetChapterList re-highlights mCurChapterId, running this method again
                // with the longer list.
                showProgressDialog();
                mChapterListGetter.sendGetRemainChapterList(false);
            } else if(!updated && !mIsOnLine) {
                // Offline list without the chapter: reload the list online
                getHandler().post(new Runnable()
                {
                    public void run()
                    {
                        try {
                            // Posted so the reload starts after the current call; true shows the
                            // progress dialog and re-highlights once the online list arrives.
                            reloadDataOnline(true);
                        NLog.i(TAG, "updateCurChapterColor() 3");
                        } catch (Error e) {
                            e.printStackTrace();
                        }
                        
                    }
                });
            }
        }
    }
    
    /**
     * Highlights a chapter, loading its list page first if needed
     * @param mark
     * @param num
     *            The currently clicked chapter order
     */
    public void updateCurChapterColor(String mark, int num) {
        // Example: num 350 gives page (349 / 200) + 1 = 2. If page 1 is shown, the list is fetched
        // again and the highlight comes from processGetChapterList using the ids set here.
        mCurChapterId = mark;
        mUpdatingChapterId = mark;
        int orderNum = num;
        int newPage = (orderNum - 1) / DEFAULT_RECORD_NUM + 1;
        // Judging paging situation
        if(mChapterListCurrPageIndex!= newPage) {
            // Catalog grabs a new page of data
            mChapterListCurrPageIndex = newPage;
            fetchChapterList();
        } else {
            // Same page: just highlight the chapter
            updateCurChapterColor(mark);
        }
    }
    
    /**
     * Initialization directory data
     *
     */
    protected void updateData(String mark)
    {
        NLog.i(TAG, "updateData mContentType= "+mContentType);
        // Hides the list bottom. Then, only when a response is held, it passes the book details,
        // the response and the online and finished flags to the layout, and the flattened chapters
        // to the host.
        if(mChapterListLayout!=null) {
            mChapterListLayout.setBottomVisible(false);
            if(mChapterListRsp!=null) {
                mChapterListLayout.setContentParams(mContentType, mContentID, mBigLogo, mAuthorName, mBookName);
                mChapterListLayout.updateData(mChapterListRsp, mIsOnLine, mIsBookFinished, true);
                setBookReaderChapterList();
            }
         }
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
    
    /**
     * Show bookmark operation confirmation dialog
     * 
     * @param bookMark
     */
    private void showBookMarkOperateDialog(BookMark bookMark)
    {
        // One delete dialog is created lazily and reused for every long press.
        if (mBookMarkOperateDialog == null)
        {
            mBookMarkOperateDialog = new BookMarkDeleteDialog(mContext, mBookMarkOperateObserver);
        }
        mBookMarkOperateDialog.show(bookMark);
    }
    
    /** Bookmark delete dialog */
    private BookMarkDeleteDialog mBookMarkOperateDialog;
    /** Intent filter */
    protected IntentFilter mIntentFilter;
  
    /**
     * Convert String to integer
     * 
     * @param num
     * @return integer number
     */
    private int indexOf(String num)
    {
        // Returns -1 when the string is not a valid integer, including null.
        int index = -1;
        try
        {
            index = Integer.parseInt(num);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return index;
    }
    
    protected void showProgressDialog() {
        try {
            // Created lazily and reused; show is skipped when already on screen, and any exception
            // is printed and swallowed.
            if(mProgressDialog == null) {
                mProgressDialog = new ProgressAlertDialog(mContext, false, false);
                mProgressDialog.setCancelAction(new ProgressAlertDialog.CancelAction() {
                    public void cancel() {
                        // Cancelling drops the result of the online reload
                        if(mReloadOnlineGetter!=null)
                            mReloadOnlineGetter.setCallBack(null);
                    }   
                });
            }
            if(!mProgressDialog.isShowing())
                mProgressDialog.show();
        } catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    
    protected void dismissProgressDialog() {
        // Torn down only while showing: dismissed, stripped of its cancel action and dropped, so
        // the next showProgressDialog builds a new one.
        if (mProgressDialog != null) {
            if (mProgressDialog.isShowing())
            {
                try
                {
                    mProgressDialog.dismiss();
                    mProgressDialog.setCancelAction(null);
                    mProgressDialog.clear();
                    mProgressDialog = null;
                }
                catch(IllegalArgumentException e)
                {
                    NLog.d(TAG, "IllegalArgumentException"+ e.toString());
                }
            }
        }
    }
    
    /** Shows the empty bookmark hint */
    protected void showBookmarkHintView()
    {
        // The image follows mNight at the time of showing; setMainScreenBackgroundColor re-shows
        // it after a mode change.
        if(mNight)
            mIgvEmptyBookmark.setImageResource(R.drawable.mg_read_sdk_reader_no_bookmark_night);
        else
            mIgvEmptyBookmark.setImageResource(R.drawable.mg_read_sdk_reader_no_bookmark);
        mIgvEmptyBookmark.setVisibility(View.VISIBLE);
    }
  
    /** Hide the no book marked interface */
    protected void hideBookmarkHintView()
    {
        // Clears the image before recycling any hint bitmap, so the view never holds a recycled
        // bitmap.
        mIgvEmptyBookmark.setImageBitmap(null);
        if (mBookMarkHintBitmap != null && !mBookMarkHintBitmap.isRecycled())
        {
            mBookMarkHintBitmap.recycle();
            mBookMarkHintBitmap = null;
        }
        mIgvEmptyBookmark.setVisibility(View.GONE);
    }
   
    @Override
	public void reloadDataOnline() {
		// Called by the chapter layout: reloads without the progress dialog, and the layout's
		// loading state is reset through onLoaded when the reload ends.
		reloadDataOnline(false);
	}
    
    /** Chapter View Click */
    @Override
    public void onChapterItemClicked(String chapterID) {
        if(mContentCallBack==null) {
            return;
        }
		// The intent carries chapter number 0 and block id "-1"; after handing it over, the panel
		// slides to the left bound.
		Intent intent = new Intent();
		intent.putExtra("CONTENT_ID_TAG", mContentID);
		intent.putExtra("CHAPTER_ID_TAG", chapterID);
		intent.putExtra("BLOCK_ID_TAG", "-1");
		intent.putExtra("CHAPTER_NUM_TAG", 0);
		intent.putExtra("AUTHOR_NAME_TAG", mAuthorName);
		intent.putExtra("BIG_LOGO_TAG", mBigLogo);
		intent.putExtra("isFromChaterList", true);
		mContentCallBack.turnToChapterFromList(intent);
		mContentCallBack.scrollSmoothlyToLeftBound();
    }
    
    @Override
    public void onRefresh() {
    }
    
    @Override
    public void onLoadMore() {
        // Without a network, a toast is shown and the footer reset at once.
        if (!NetState.getInstance().isNetWorkConnected()) {
        	ToastUtil.showMessage(mContext, getResources().getString(R.string.network_error_hint));
            mChapterListLayout.onLoaded(-1);
            return;
		}
        // Online with a getter, the remainder is requested as a load-more only when the first list
        // is loaded and no remainder load runs; otherwise nothing is sent. Offline or without a
        // getter, the footer is reset.
        if(mIsOnLine && mChapterListGetter!=null) {
            // Fetching remaining directories
            if(mChapterListGetter.isChapterListLoaded() && !mChapterListGetter.isRemainChapterLoading()) {
            	mChapterListGetter.sendGetRemainChapterList(true);
            }
        } else mChapterListLayout.onLoaded(-1);
    }
    
    /**
     * Does nothing here; being protected, it can be overridden. initView calls it once after
     * binding.
     */
    protected void setNoteTagVisible() {
        return;
    }
    
    public boolean isBookInited()
    {
        return mIsBookInited;
    }

    /**
     * False after initView and true once getIntentData accepts an intent; gates handleResult and
     * processGetChapterList.
     */
    protected boolean mIsBookInited;

    /**
     * From the intent's isFinished extra; passed on to ChapterListLayout.updateData.
     */
    private boolean mIsBookFinished = false;

    /** True while the list springs back */
    private boolean isOnScroll;

    /** Handles the pull-down drag of the list */
    public boolean dispatchTouchEvent(MotionEvent ev) {
    	// No dragging while springing back or on the reader page
    	if(mContext == null || isOnScroll || (mContentCallBack != null && mContentCallBack.isReaderPage()))
    		return false;
    	
    	// With scrolling disabled, events go through normal dispatch.
    	if(!mIsScrollable)
    		return super.dispatchTouchEvent(ev);
    	
        // Touch slop is read again from the system configuration on every event.
        TOUCH_SLOP = ViewConfiguration.get(mContext).getScaledTouchSlop();
        int pX = (int) ev.getX();
        int pY = (int) ev.getY();
    	switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
        	// A new gesture resets the drag state and allows clicks again.
        	mStartX = pX;
        	mStartY = pY;
        	mIsScrollChecked = false;
        	mItemClickable = true;
        	mIsMainTouchCanceled = false;
        	break;
         
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
			// Bounce past the position to reset the position to 0
			if (mIsScrollChecked) {
				if (mHeadPadding > 0) {
					scrollSmoothlyTop();
				}
				// After a drag the click flag stays false until the next down, so the release does
				// not also click an item or tab.
				mIsScrollChecked = false;
				mItemClickable = false;
			}
			mContainerLayout.postInvalidate();
    		postInvalidate();
			break;
          
        case MotionEvent.ACTION_MOVE:
        	int signedOffsetY = pY - mStartY;
        	// Ignore moves below the touch slop or more horizontal than vertical
        	if(!mIsScrollChecked && (Math.abs(signedOffsetY) < TOUCH_SLOP || Math.abs(signedOffsetY) < Math.abs(pX - mStartX))) {
    			return super.dispatchTouchEvent(ev);
        	}
        	// Only drag the panel when the current list is scrolled to its top
        	if(mHeadPadding == -mHeadHeight && !isChildViewTop()) {
        			mContainerLayout.postInvalidate();
        			postInvalidate();
        			return super.dispatchTouchEvent(ev);
        	}
        	// A downward move while the list is not at its top scrolls the list instead of the
        	// panel.
        	if(signedOffsetY >0 && !isChildViewTop()) {
        		return super.dispatchTouchEvent(ev);
        	}
        	if(!mIsScrollChecked) {
        		mStartX = pX;
        		// On the first accepted move, the start is re-anchored to pY minus the current
        		// padding, so the offset continues from the panel's present position.
        		mStartY = pY - mHeadPadding;
        		mIsScrollChecked = true;
        	}
        	mItemClickable = false;
    		signedOffsetY = pY -mStartY;
			// Pulling down divides the distance by three. With mHeadHeight 0 and mStartY 130, a
			// move to 190 gives offset 60 and mHeadPadding 20, applied as top 20 and bottom -20 so
			// the content shifts without shrinking. Upward offsets apply unchanged down to the
			// floor of -mHeadHeight.
			if (signedOffsetY > -mHeadHeight) {
				if (signedOffsetY > 0) {
					mHeadPadding = signedOffsetY / 3;
					mContainerLayout.setPadding(0, mHeadPadding, 0, -mHeadPadding);
				} else {
					mHeadPadding = signedOffsetY;
					mContainerLayout.setPadding(0, mHeadPadding, 0, 0);
				}
			} else {
				mHeadPadding = -mHeadHeight;
				mContainerLayout.setPadding(0, mHeadPadding, 0, 0);
			}   

    		mContainerLayout.postInvalidate();
    		postInvalidate();
    		
    		// At the floor the panel is at rest, and the gesture goes back to normal dispatch.
    		if (mHeadPadding == -mHeadHeight) {
				if (mIsMainTouchCanceled) {
					mIsMainTouchCanceled = false;
					// Drag ended: resume the touch in the content with a DOWN event
					MotionEvent ev2 = MotionEvent.obtain(ev);
					ev2.setAction(MotionEvent.ACTION_DOWN);
					mRtlRoot.dispatchTouchEvent(ev2);
				}
				return super.dispatchTouchEvent(ev);
			} else {
				// While the panel is displaced, the content receives a copied CANCEL and this view
				// consumes the move; the flag records that the content must be restarted later.
				mIsMainTouchCanceled = true;
				MotionEvent ev2 = MotionEvent.obtain(ev);
				ev2.setAction(MotionEvent.ACTION_CANCEL);
				mRtlRoot.dispatchTouchEvent(ev2);
			}
	        return true;
		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
    }
    
    /** Measure the given child view */
    private void measureView(View child) {
    	// Measures a child without parent limits: width comes from its layout width with zero
    	// size, height is exact when positive and unspecified otherwise. A child without params
    	// gets fill-parent width and wrap-content height. Measuring errors are swallowed.
    	ViewGroup.LayoutParams p = child.getLayoutParams();
    	if (p ==null) {
    		p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    	}
    	int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
    	int lpHeight = p.height;
    	int childHeightSpec;
    	if (lpHeight > 0) {
    		childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
    	} else {
    		childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    	}
    	try
    	{
    	    child.measure(childWidthSpec, childHeightSpec);
    	}
    	catch(Exception e)
    	{}
    }
    
    /** Determine if the directory is TOP */
	private boolean isChildViewTop() {
		// Asks the list of the current tab; a missing view or unknown tab counts as at the top,
		// which lets the drag proceed.
		switch (mTabFlag) {
			case TAB_CHAPTER:
				if (mChapterListLayout != null){
					return mChapterListLayout.isChildViewTop();
				}
				break;
			case TAB_BOOKMARK:
				if (mBookMarkList != null)
					return isListViewTop(mBookMarkList);
				break;
			case TAB_BOOK_NOTE:
				if (mBookNoteList != null)
					return isListViewTop(mBookNoteList);
		}
		return true;
	}
    /**
     * Whether the list shows its first item entirely
     * */
    public boolean isListViewTop(ListView listView) {
        // The top needs item 0 first and fully shown. Example: scrolled by 10 px, a 100 px row
        // shows 90 px of visible rect, so the list is not at its top. An empty list counts as the
        // top.
        int firstVisibleItem = listView.getFirstVisiblePosition();
        int visibleNum = listView.getChildCount();
        if (visibleNum > 0) {
            Rect r = new Rect();
            //Entirely Visible
            listView.getChildAt(0).getGlobalVisibleRect(r);
            boolean viewVisable = (r.bottom - r.top) >= listView.getChildAt(0).getHeight();
            
            return (firstVisibleItem == 0 && viewVisable);
        } 
        return true;
    }

	private void scrollSmoothlyTop() {
		// isOnScroll blocks touch dispatch until computeScroll finishes the bounce.
		isOnScroll = true;
		
		  mScrollStartY = mHeadPadding;
		  
		// Create an Accelerating in First Then Decelerating the Scroll
      if(mScroller == null) {
          mScroller = new Scroller(mContext, new AccelerateDecelerateInterpolator()); 
      }
      // The scroller runs from 0 to the current padding over 200 ms, and computeScroll subtracts
      // its position, so a 20 px pull shrinks to 0.
      mScroller.startScroll(0, 0, 0, mScrollStartY, 200);     
  	  postInvalidate();
	}

	@Override
	public void computeScroll() {
	    // Determines Whether Smooth Sliding Is Enabled
	    if(!isOnScroll)
	        return;

        // Shrink the padding by the scroller offset
		if(mScroller != null && mScroller.computeScrollOffset()) {
			// Halfway through a 20 px pull, getCurrY is near 10, giving top padding 10 and bottom
			// -10.
			int newPadding = mScroller.getCurrY();
			if(mHeadPadding > 0) {
				mContainerLayout.setPadding(0, mHeadPadding - newPadding, 0, newPadding - mHeadPadding);
			}
			
		} else {
			// When the scroller ends or is missing, mHeadPadding is zeroed and isOnScroll cleared,
			// so touches are accepted again.
			mHeadPadding = 0;
			// Turn Off Smooth Sliding
			isOnScroll = false;
		}
		mContainerLayout.postInvalidate();
		postInvalidate();
	}
	

    /** Whether the list can be dragged down */
	private boolean mIsScrollable = true;
	/** Touch start X */
	private int mStartX;
	/** Touch start Y */
	private int mStartY;
	/**
	 * Set once a move is taken as a panel drag; while set, slop and direction are no longer
	 * checked.
	 */
	private boolean mIsScrollChecked = false;
	/**
	 * Replaced from ViewConfiguration on every touch event; 10 only covers use before the first
	 * one.
	 */
	private int TOUCH_SLOP = 10;
	/** Height of the header */
	private int mHeadHeight = 0;
	/** Indicate that the current drag range is being dragged down the content to a position */
	private int mHeadPadding = 0;
	/**
	 * True after the content got a copied CANCEL; cleared when a copied DOWN hands the gesture
	 * back or a new gesture starts.
	 */
	private boolean mIsMainTouchCanceled = false;
	
	 /**
	  * Applies a theme index. It picks background and text colors, paints the root, clears the
	  * child backgrounds, and recolors tabs, bookmark rows, the chapter list and the divider
	  * lines. An index past an array keeps the previous color, and any failure is printed and
	  * swallowed.
	  */
	 public void setBackGround(int index) 
 	{
    	 NLog.i(TAG, "setBackGround()");
    try
    {
	     mTheme = index;
	     try
	     {
	         if(mTheme < ThemeSettingValues.mChapterListColors.length)
	             backgroundColor = ThemeSettingValues.mChapterListColors[mTheme];
	         if(mTheme < ThemeSettingValues.mTextColors.length)
	             contentColor = ThemeSettingValues.mTextColors[mTheme];
	     }
	     catch(Exception e)
	     {
	         e.printStackTrace();
	     }
	     try
	     {
    	     // Only the root carries the theme background; the inner containers are made
    	     // transparent so it shows through.
    	     mRtlRoot.setBackgroundColor(backgroundColor);
    	     mRtlContent.setBackgroundColor(0);
    	     mBookNoteLinearLayout.setBackgroundColor(0);
    	     mBookMarkLinearLayout.setBackgroundColor(0);
    	     mChapterListLayout.setBackgroundColor(0);
	     }
	     catch(Exception e)
	     {
	         e.printStackTrace();
	     }
    	     
	     if(mBookMarkAdapter != null)
	     {
	    	 mBookMarkAdapter.setMarkContentColor(contentColor);
	     }
	     setTagColor(mTheme);
	     mBookMarkList.setDividerHeight(0);
	     mBookNoteList.setDividerHeight(0);
	     if(mChapterListLayout!=null) {
	         int color = 0;
	         // Theme 5, the index initData uses for night mode, takes the night highlight color.
	         if(mTheme==5)
	             color =  mContext.getResources().getColor(R.color.booklist_title_click_night_color);
	         else
	             color =  mContext.getResources().getColor(R.color.booklist_title_click_color);
	         mChapterListLayout.setColor(contentColor, color);
	         mChapterListLayout.notifyDataSetChanged();
	     }
	     
	     NLog.i(TAG, "setTheme() contentColor = " + contentColor);
	     try
	     {
	         if(mTheme < ThemeSettingValues.mContentsDividerLineColors.length) 
	         {      
	             mTitleTopline.setBackgroundColor(ThemeSettingValues.mContentsDividerLineColors[mTheme]);
	             mSeperateLine1.setBackgroundColor(ThemeSettingValues.mContentsDividerLineColors[mTheme]);
	             mSeperateLine2.setBackgroundColor(ThemeSettingValues.mContentsDividerLineColors[mTheme]);
	         }
	     }
	     catch(Exception e)
	     {
	         e.printStackTrace();
	     }
     }
     catch(Exception e)
     {
         e.printStackTrace();
     }
 	}
	
	public void destroy()
    {
    	// Drops the bookmark list, then releases everything through clear().
    	if(mBookMarks != null)
        {
            mBookMarks = null;
        }
        clear();
    }
    
    /**
     * Controllers refresh the entire view
     */
    public void updateList(Intent intent)
    {
    	// Reads the intent first; status becomes 1 and the old page resets to 1 even when the
    	// intent is null.
    	boolean success = getIntentData(intent);
        status = 1;
        mChapterListOldPageNum = 1;

        // On the reader page only the fields are updated; no fetch happens here.
        if(mContentCallBack != null && mContentCallBack.isReaderPage())
            return;
        
        // A null intent leaves mIsBookInited as it was and skips the fetch.
        if(success)
            fetchChapterList();
    }

    /**
     *  Reports a tracking event
     */
    protected void startTrackOnEvent(String eventid, String pageid) 
    {
        CMTrack.getInstance().onEvent(mContext, eventid, pageid);
    }
    
    private void setUm(String pageID, String attrID, String eventID) {
        // With both an attribute key and value, a one-entry map is attached; otherwise the event
        // is sent without attributes.
        if (attrID != null && eventID != null) {
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put(attrID, eventID);
            UemStatistics.onReadPageUemEvent(mContext, pageID, hashMap);
        } else {
            UemStatistics.onReadPageUemEvent(mContext, pageID);
        }
    }
    
   /**
     * Drops a stale getter and returns whether the chapter list must be fetched
     */
    public boolean needFectChapters() {
        // Keeps the getter only if it belongs to this book and has loaded or is loading; any other
        // getter is cleared. Returns true when no getter is left, meaning a fetch would start a
        // new request.
        if(mChapterListGetter!=null && mContentID!=null && mContentID.equalsIgnoreCase(mChapterListGetter.getContentId())) {
            if(!mChapterListGetter.isChapterListLoaded() && !mChapterListGetter.isChapterListLoading()) {
                mChapterListGetter.clear();
                mChapterListGetter = null;
            }
        } else if(mChapterListGetter!=null) {
            mChapterListGetter.clear();
            mChapterListGetter = null;
        }
        return mChapterListGetter==null;
    }
    
	/** Access / Display Catalogue Actions */
    private void fetchChapterList() {
    	NLog.i(TAG, "fetchChapterList()");
        // A getter is reused only for the same book, comparing ids without regard to case.
        if(mChapterListGetter!=null && mContentID!=null && mContentID.equalsIgnoreCase(mChapterListGetter.getContentId())) {
			if (mChapterListGetter.isChapterListLoaded()) {
				NLog.i(TAG, "fetchChapterList()1");
				// Already loaded: show it
				handleResult("0",
						67, mChapterListGetter.getChapterListRsp());
			} else if (mChapterListGetter.isChapterListLoading()) {
				NLog.i(TAG, "fetchChapterList()2");
				// Still loading: wait with the progress dialog
				showProgressDialog();
			} else {
				// Neither loaded nor loading: start over
				mChapterListGetter.clear();
				mChapterListGetter = null;
			}
		} else {
			// Getter of another book: drop it
			if (mChapterListGetter != null) {
				mChapterListGetter.clear();
				mChapterListGetter = null;
			}
        }
        // Only when no getter survived is a new one created, along with the progress dialog.
        if(mChapterListGetter==null) {
            fetchChapterOnline(false);
        }
    }
    
    /**
     * Same reuse rules as fetchChapterList, except a loaded list is not redisplayed and no dialog
     * is shown.
     */
    public void fetchChaptersBackground() {
    	if(mChapterListGetter!=null && mContentID!=null && mContentID.equalsIgnoreCase(mChapterListGetter.getContentId())) {
			if (!mChapterListGetter.isChapterListLoaded()
					&& !mChapterListGetter.isChapterListLoading()) {
				// Neither loaded nor loading: start over
				mChapterListGetter.clear();
				mChapterListGetter = null;
			}
        } else if(mChapterListGetter!=null) {
            // Getter of another book: drop it
            mChapterListGetter.clear();
            mChapterListGetter = null;
        }
        if(mChapterListGetter==null) {
            fetchChapterOnline(true);
        }
    }
    
    /**
     * @param isBackground
     *            true to load without showing the progress dialog
     */
    private void  fetchChapterOnline(boolean isBackground) {
        // The new getter replaces mChapterListGetter and reports through a fresh callback from
        // makeOnlineChapterCallBack.
        if(!isBackground)
            showProgressDialog();
        mChapterListGetter = new ChapterListGetter(mContext, mContentID, makeOnlineChapterCallBack());
    }
	
    private ChapterListGetterCallBack makeOnlineChapterCallBack() {
        // Each call builds a new callback that reads mChapterListGetter when it fires;
        // reloadDataOnline installs one on the getter it promotes.
        ChapterListGetterCallBack callBack = new ChapterListGetterCallBack() {
            @Override
            public void onLoadStart(int loadType) {
            }

            @Override
            public void onLoadSuccess(String statusCode, ChapterListRsp chapterListRsp, int loadType) {
                NLog.i(TAG, "ChapterListGetterCallBack.onLoadSuccess() chapterListRsp != null  ->  "
                        + (chapterListRsp != null) + " loadType = " + loadType);
                // load type 5: remaining chapters
                if(loadType != 5) {
                    // Any first-load result, even null, goes through handleResult with code "0",
                    // and the footer is then reset.
                    handleResult("0",
                            67, chapterListRsp);
                    if(mChapterListLayout != null) mChapterListLayout.onLoaded(-1);
                } else if(chapterListRsp==null) {
                    if(mChapterListGetter.isLoadMoreAction()) {
                        // Load More Fetch Failure Requires Setting Footer Text to Reload
                        if(mChapterListLayout != null) mChapterListLayout.onLoaded(3);
                    } else {
                        // Not a load-more action: only reset the list loading state
                        if(mChapterListLayout != null) mChapterListLayout.onLoaded(-1);
                    }
                } else {
                    if(mChapterListGetter.isLoadMoreAction()) {
                        // What saveRemainChapterList returns is shown; load-more keeps the current
                        // highlight, while a request from updateCurChapterColor highlights
                        // mCurChapterId again.
                        processGetChapterList("0", 67, mChapterListGetter.saveRemainChapterList(), false);
                    } else {
                        processGetChapterList("0", 67, mChapterListGetter.saveRemainChapterList(), true);
                    }
                    if(mChapterListLayout != null) mChapterListLayout.onLoaded(-1);
                }
            }

            @Override
            public void onLoadFail(String statusCode, String statusMessage, int loadType) {
                // A failure resets the loading state and hides the footer before anything else.
                if(mChapterListLayout != null) {
                    mChapterListLayout.onLoaded(-1);
                    mChapterListLayout.hideFooter();
                }
                // On the reader page a failure only resets the list state and the dialog, with no toast.
                if(mContentCallBack != null && mContentCallBack.isReaderPage()) {
                    dismissProgressDialog();
                    return;
                }
                // The status message is passed as the result code: null gives the network toast,
                // and any other text shows its prompt and rolls the page back.
                handleResult(statusMessage, 67, null);
            }
        };
        return callBack;
    }

	public void getRemainChapterList() {
		// Public load-more trigger with the same guards as onLoadMore, but without the network
		// check or footer reset.
		if (mIsOnLine && mChapterListGetter != null && mChapterListGetter.isChapterListLoaded()
				&& !mChapterListGetter.isRemainChapterLoading()) {
			mChapterListGetter.sendGetRemainChapterList(true);
		}
	}
	
	/** Loads the chapter list online */
    public void reloadDataOnline(final boolean autoUpdateCurChapter)
    {
        // autoUpdateCurChapter also decides whether the result re-highlights the current chapter
        // and whether the footer is reset.
        if (autoUpdateCurChapter)
            showProgressDialog();
        if (mReloadOnlineGetter != null && mContentID != null
                && mContentID.equalsIgnoreCase(mReloadOnlineGetter.getContentId())) {
        	if (mReloadOnlineGetter.isChapterListLoaded()) {
        		// A finished reload is promoted to the main getter, the book is marked online and
        		// its list shown.
        		mChapterListGetter = mReloadOnlineGetter;
				mIsOnLine = true;
				handleResult("0", 67,
						mReloadOnlineGetter.getChapterListRsp());
        		mReloadOnlineGetter = null;
        		if(mChapterListLayout != null) mChapterListLayout.onLoaded(-1);
            } else if (mReloadOnlineGetter.isChapterListLoading()) {
            	// Still loading: keep the progress dialog up
            	if (autoUpdateCurChapter)
            		showProgressDialog();
            } else {
            	// Neither loaded nor loading: start over
            	mReloadOnlineGetter.clear();
            	mReloadOnlineGetter = null;
            }
        } else {
        	// Getter of another book: drop it
        	if (mReloadOnlineGetter != null) {
        		mReloadOnlineGetter.clear();
        		mReloadOnlineGetter = null;
        	}
        }
        if (mReloadOnlineGetter == null) {
            // A reload getter is created only when none survives. On success it becomes
            // mChapterListGetter and gets the normal online callback, so later remainder loads are
            // handled there.
            mReloadOnlineGetter = new ChapterListGetter(mContext, mContentID, new ChapterListGetterCallBack() {
                @Override
                public void onLoadStart(int loadType) {
                }

                @Override
                public void onLoadSuccess(String statusCode, ChapterListRsp chapterListRsp, int loadType) {
					if (mReloadOnlineGetter == null) {
						// The reload was cancelled or replaced
						return;
					}
					// The reload getter becomes the main getter
					mChapterListGetter = mReloadOnlineGetter;
					mReloadOnlineGetter = null;
                    mIsOnLine = true;
					processGetChapterList("0", 67, chapterListRsp,
							autoUpdateCurChapter);
					if (mChapterListGetter != null)
						mChapterListGetter.setCallBack(makeOnlineChapterCallBack());
					if (!autoUpdateCurChapter)
						mChapterListLayout.onLoaded(-1);
                }

				@Override
				public void onLoadFail(String statusCode, String statusMessage, int loadType) {
					// On the reader page a failure is silent: it closes the dialog or resets the
					// footer, matching how the reload was started.
					if (mContentCallBack != null
							&& mContentCallBack.isReaderPage()) {
						if (autoUpdateCurChapter)
							dismissProgressDialog();
						else
							mChapterListLayout.onLoaded(-1);
						return;
					}

                    handleResult(statusMessage, 67, null);
                    if (!autoUpdateCurChapter)
                        mChapterListLayout.onLoaded(-1);
                }
            });
        }
    }
    
    /**
     *  Passes the flattened chapter list to the reader page
     */
    private void setBookReaderChapterList() {
        // Uses the response's flat chapter list when present; otherwise builds one from the
        // volumes.
        if(mChapterListRsp!=null) {
            if (mChapterListRsp.getChapterList() != null) {
                List<ChapterListRsp_ChapterInfo> chapterList = mChapterListRsp.getChapterList();
                if (mContentCallBack != null) {
                    mContentCallBack.setBookChapterList(chapterList);
                }
            } else {
                ArrayList<ChapterListRsp_VolumnInfo> volumnList = mChapterListRsp.getVolumnInfoList();
                List<ChapterListRsp_ChapterInfo> chapterInfoList = new ArrayList<ChapterListRsp_ChapterInfo>();
                if (volumnList != null) {
                    for (int i = 0, size = volumnList.size(); i < size; i++) {
                        ChapterListRsp_VolumnInfo volumnInfo = volumnList.get(i);
                        // Chapters of unnamed volumes are added as they are, while those of named
                        // volumes are first tagged with the volume name and its 1-based position
                        // among all volumes. Example: ("", [a, b]) and ("Vol", [c]) give [a, b,
                        // c], with c tagged "Vol" and "2".
                        if (StringUtil.isNullOrEmpty(volumnInfo.getVolumnName())) {
                            if( volumnInfo.getChapterInfoList() != null){
                                chapterInfoList.addAll(volumnInfo.getChapterInfoList());
                            }
                        } else {
                            if( volumnInfo.getChapterInfoList() != null){
                                for (int j = 0, subSize = volumnInfo.getChapterInfoList().size(); j < subSize; j++) {
                                    ChapterListRsp_ChapterInfo chapterInfo = volumnInfo.getChapterInfoList().get(j);
                                    chapterInfo.setCatalogName(volumnInfo.getVolumnName());
                                    chapterInfo.setCatalogIndex(String.valueOf(i + 1));
                                }
                                chapterInfoList.addAll(volumnInfo.getChapterInfoList());
                            }
                        }
                    }
                    // An empty result, or a null volume list, leaves the host's list untouched.
                    if (chapterInfoList.size() == 0)
                        return;
                    if (mContentCallBack != null) {
                        mContentCallBack.setBookChapterList(chapterInfoList);
                    }
                }
            }
        }
    }

    /**
     * Jump to the specified bookmark collection (chapterList from the jump )
     * @param bookMark The currently clicked on the bookmark
     */
    private void jumpToBookMark(BookMark bookMark)
    {
    	if (mContentCallBack == null) {
    		return;
    	}
        String contentId = bookMark.getContentId();
        String chapterId = bookMark.getChapterId();
        // The bookmark's position is sent as the chapter number and is also used in the local
        // availability check.
        int chapterIndex = bookMark.getPosition();
        
        // Offline and the chapter is not available locally: ask the user to connect
        if(!NetState.getInstance().isNetWorkConnected() && !mContentCallBack.isContainChapter(chapterId, chapterIndex)) {
        	showConnectNetDialog(mContext.getString(R.string.mg_read_sdk_reader_bookmark_connect_wifi));
        	return;
        }
        
        // Uses the content id stored in the bookmark rather than mContentID.
        Intent intent = new Intent();
        intent.putExtra("CONTENT_ID_TAG", contentId);
        intent.putExtra("CHAPTER_ID_TAG", chapterId);
        intent.putExtra("BLOCK_ID_TAG", "-1");
        intent.putExtra("CHAPTER_NUM_TAG", chapterIndex);
        intent.putExtra("AUTHOR_NAME_TAG", mAuthorName);
        intent.putExtra("BIG_LOGO_TAG", mBigLogo);
        intent.putExtra("isFromBookMarkList", true);
		mContentCallBack.turnToChapterFromList(intent);
        mContentCallBack.scrollSmoothlyToLeftBound();
    }
    
    public boolean onInterceptTouchEvent(MotionEvent ev) {
    	Log.e(TAG, "onInterceptTouchEvent 0 : ev=" + ev);
    	// While the progress dialog shows, every touch is intercepted, so list items and tabs
    	// cannot react; otherwise children get events normally.
    	if(mProgressDialog != null && mProgressDialog.isShowing()) {
    		return true;
    	}
		return false;
	}

    /** Deletes a bookmark and reloads the bookmark list */
    private void deleteBookMark(BookMark bookMark) {
    	// Without a host nothing is deleted. After deleting, the list is re-read and shown through
    	// the same path as the bookmark tab.
    	if (mContentCallBack != null) {
    		mContentCallBack.deleteBookMark(bookMark);
    		List<BookMark>list = mContentCallBack.getBookMarks();
            mBookMarks = list;
            if(mBookMarks != null && mBookMarks.size() == 0)
                mBookMarks = null;
            revertBookmarks(mBookMarks);
            handleResult("0", 68, null);
    	}
    }
    
    private void showConnectNetDialog(String msg) 
    {
        // The positive button closes the dialog and opens system settings; the negative one only
        // closes it.
        DialogUtil.showTwoBtnDialog(mContext, mContext.getResources().getString(R.string.mg_read_sdk_reader_tip),
                msg, mContext.getResources().getString(R.string.mg_read_sdk_reader_positive),
                mContext.getResources().getString(R.string.mg_read_sdk_reader_negative),
                new CommonReaderDialog.DialogButtonOnClickListener()
                {
                    @Override
                    public void onClick(CommonReaderDialog dialog)
                    {
                        dialog.dismiss();
                        // API levels above 10 open the general settings screen, older ones the
                        // wireless settings.
                        if (Build.VERSION.SDK_INT > 10)
                        {
                            mContext.startActivity(new Intent(Settings.ACTION_SETTINGS));
                        }
                        else
                        {
                            mContext.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                        }
                    }
                }, new CommonReaderDialog.DialogButtonOnClickListener()
                {
                    @Override
                    public void onClick(CommonReaderDialog dialog)
                    {
                        dialog.dismiss();
                    }
                }, null);
    }
    
    /**
     * Returns at once without touching the list; every bookmark refresh calls it before display.
     */
    private void revertBookmarks(List<BookMark> bookmarks) {
    	return;
    }

}
