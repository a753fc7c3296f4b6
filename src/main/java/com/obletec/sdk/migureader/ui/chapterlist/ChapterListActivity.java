/*
 * Shows a book's table of contents. onCreate reads the book details from the intent extras,
 * creates BookChapterListPage as the list view and BookChapterListGetter as the loader, and asks
 * for the first page of up to 100 records. The getter reports back through
 * mBookChapterListGetterCallBack, which passes each result by msgId into processGetChapterList.
 * The first successful response builds the view tree once through updateView and initView. A
 * failure before that first success closes the screen. Clicking a chapter opens the reader
 * activity at that chapter, and onDestroy releases the page, the getter, the dialogs and the
 * views.
 */
package com.obletec.sdk.migureader.ui.chapterlist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.obletec.mgprotocol.MiguModuleServiceManager;
import com.obletec.mgreadsdkbase.Prompt.PromptManager;
import com.obletec.mgreadsdkbase.base.MiguReadBaseActivity;
import com.obletec.mgreadsdkbase.dialog.ProgressAlertDialog;
import com.obletec.mgreadsdkbase.utils.ResourcesUtil;
import com.obletec.mgreadsdkbase.utils.ToastUtil;
import com.obletec.mgreadsdkbase.wideget.toolbar.ITitleClickListener;
import com.obletec.sdk.migureader.MgReadSdkReaderMainActivity;
import com.obletec.sdk.migureader.R;
import com.obletec.sdk.migureader.model.ChapterInfo;
import com.obletec.sdk.migureader.model.ChapterListRsp;
import com.obletec.sdk.migureader.model.ChapterListRsp_VolumnInfo;
import com.obletec.sdk.migureader.ui.LogionLoadingHintView;
import com.obletec.sdk.migureader.ui.refreshLayout.MySwipeRefreshLayout;
import com.neusoft.track.utils.NLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Purpose:目次页面
 */
public class ChapterListActivity extends MiguReadBaseActivity implements ITitleClickListener {
    /**
     * Stays true until the first successful response has built the views. While it is true, any
     * failed load calls finish.
     */
    private boolean mIsFirstIn = true;
    /**
     * Intent extra key for the book name read in getIntentData.
     */
    public static final String BOOK_NAME_TAG = "BOOK_NAME_TAG";
    public static final String CHARGE_MODE_TAG = "CHARGE_MODE_TAG";

    private LinearLayout mLayout;
    private LinearLayout mContentLayout;
    private RelativeLayout mInnerContentView;

    private Context mContext;
    private MySwipeRefreshLayout mMySwipeRefreshLayout;
    private LogionLoadingHintView mLogionLoadingHintView;
    private ProgressAlertDialog mProgressDialog;

    private ChapterListPageInterface mChapterListPage;
    private ChapterListGetterInterface mChapterListGetter;

    private ChapterListRsp mChapterListRsp;
    /**
     * Passed to updateData and checked before load-more requests and before the progress dialog is
     * shown.
     */
    private boolean mIsOnLine = true; // 表示是否在线

    private String mContentID, mBookName, mBigLogo, mAuthorName;

    /**
     * Number of records requested in the first chapter-list call.
     */
    private final int DEFAULT_RECORD_NUM = 100;
    private int mCurrPageIndex = 0;
    private boolean mIsSinglePage = true;
    private String mCurChapterId; //当前章节id

    private String mSid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.mg_read_sdk_reader_activity_chapter_list);

        // The loading hint runs until initView stops and hides it.
        mLogionLoadingHintView = (LogionLoadingHintView)findViewById(R.id.logion_loading_data_view_layout);
        mLogionLoadingHintView.setBackgroundColor(ResourcesUtil.getColor(R.color.background_color_oct));
        mLogionLoadingHintView.start();

        if (!getIntentData()) {
            finish();
            return;
        }

        initChapterListLayout();
        try {
            Window window = getWindow();
            // The flag is looked up by reflection. If the field is missing or cannot be read, the
            // exceptions are ignored and no flag is added.
            Field field = WindowManager.LayoutParams.class.getField("FLAG_NEEDS_MENU_KEY");
            window.addFlags(field.getInt(null));
        } catch (NoSuchFieldException e) {
        } catch (IllegalAccessException e) {
        }

    }

    @Override
    protected void onResume(){
        super.onResume();
        // Redraws the chapter page each time the screen comes back to the front, provided the page
        // has been created.
        if (mChapterListPage != null){
            mChapterListPage.notifyDataSetChanged();
        }

    }

    /**
     * Reads the book details from the extras. Any extra that is absent stays null, and
     * mCurrPageIndex is reset to 0 for the first request.
     */
    private boolean getIntentData() {
        Intent intent = getIntent();
        mContentID = intent.getStringExtra("CONTENT_ID_TAG");
        mBookName = intent.getStringExtra(BOOK_NAME_TAG);
        mBigLogo = intent.getStringExtra("BIG_LOGO_TAG");
        mAuthorName = intent.getStringExtra("AUTHOR_NAME_TAG");
        mCurrPageIndex = 0;
        mSid = intent.getStringExtra("sid");
        return true;
    }

    /**
     * The page must be created first because the getter's first request needs isSinglePage from
     * it. The request asks for page 0 with DEFAULT_RECORD_NUM records.
     */
    private void initChapterListLayout() {
        mChapterListPage = new BookChapterListPage(mContext);
        mChapterListPage.setCallBack(mChapterListCallback);

        mChapterListGetter = new BookChapterListGetter(getApplicationContext(),
                mContentID, mBookChapterListGetterCallBack);


        mIsSinglePage = mChapterListPage.isSinglePage();
        mChapterListGetter.getChapterListRsp(mIsSinglePage, mCurrPageIndex, DEFAULT_RECORD_NUM);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Consumes the menu key press so it never reaches the base activity.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_MENU) && (event.getAction() == KeyEvent.ACTION_DOWN)) {

            return true;
        }
        // Back only closes a visible progress dialog and then still passes on to super, so the
        // normal back handling also runs.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if(mProgressDialog != null && mProgressDialog.isShowing()){
                mProgressDialog.dismiss();
            }
        }
        return super.dispatchKeyEvent(event);
    }


    /**
     * Puts the page into state 4 and then starts the getter's refresh. The result arrives through
     * mBookChapterListGetterCallBack.
     */
    private void refresh() {
        if (mChapterListPage != null) {
            mChapterListPage.onLoaded(4);
        }

        if (mChapterListGetter != null) {
            mChapterListGetter.refresh();
        }
    }

    ChapterListGetterCallBack mBookChapterListGetterCallBack = new ChapterListGetterCallBack() {

        @Override
        public void onLoadStart(int msgid) {

        }

        @Override
        public void onLoadSuccess(String messageId, ChapterListRsp chapterListRsp, int msgId) {
            // Every branch ends with onLoaded(-1) on the page, except a null load-more result in
            // case 5, which uses onLoaded(3).
            switch (msgId) {
                case 5:
                    // With a null response, case 5 tells the page onLoaded(3) for a load-more
                    // request and onLoaded(-1) otherwise.
                    if (chapterListRsp == null) {
                        if (mChapterListGetter.isLoadMoreAction()) {
                            if (mChapterListPage != null) {
                                mChapterListPage.onLoaded(3);
                            }
                        } else {
                            if (mChapterListPage != null) {
                                mChapterListPage.onLoaded(-1);
                            }
                        }
                    } else {
                        // Case 5 shows the list returned by saveRemainChapterList rather than the
                        // chapterListRsp argument. Passing "0" as the result makes
                        // processGetChapterList take its success path.
                        processGetChapterList("0", 67,
                                mChapterListGetter.saveRemainChapterList(), false, true);
                        if (mChapterListPage != null) {
                            mChapterListPage.onLoaded(-1);
                        }
                    }
                    break;
                case 7:
                    // Case 7 also scrolls the page back to its first item and stops the
                    // pull-to-refresh spinner.
                    processGetChapterList("0", 67,
                            chapterListRsp, false, true);
                    if (mChapterListPage != null) {
                        mChapterListPage.onLoaded(-1);
                        mChapterListPage.resetToFirstItem();
                    }
                    pullRefreshFinish(true);
                    break;
                default:
                    processGetChapterList("0", 67,
                            chapterListRsp, false, true);
                    if (mChapterListPage != null) {
                        mChapterListPage.onLoaded(-1);
                    }
                    break;
            }
        }

        @Override
        public void onLoadFail(String errorCode, String message, int msgid) {
            // The error message is passed as the result. A null message leads to the network-error
            // toast, and any other value except "0" is looked up as a prompt code. A message of
            // "0" reaches the success path with no response, which only closes the dialog. In case
            // 5, a toast appears only for a load-more request.
            boolean showMsg = false;
            switch (msgid) {
                case 5:
                    if (mChapterListPage != null) {
                        mChapterListPage.onLoaded(-1);
                        mChapterListPage.hideFooter();
                    }
                    if (mChapterListGetter.isLoadMoreAction()) {

                        showMsg = true;
                    }
                    break;
                case 7:
                    if (mChapterListPage != null) {
                        mChapterListPage.onLoaded(-1);
                    }
                    pullRefreshFinish(false);
                    showMsg = true;
                    break;
                default:
                    showMsg = true;
                    break;
            }
            processGetChapterList(message, 67, null, false, showMsg);
        }

    };


    /**
     * result is interpreted this way: null means a network failure, any value other than "0"
     * (ignoring case) is an error code, and "0" means success with message expected to be a
     * ChapterListRsp. isPullDown true also reapplies the current-chapter highlight after the
     * update.
     */
    private void processGetChapterList(String result, int what, Object message,
                                       boolean isPullDown, boolean showMsg) {

        if (result == null) {
            dismissProgressDialog();
            if (showMsg) {
                ToastUtil.showMessage(mContext, getResources().getString(R.string.network_error_hint), Toast.LENGTH_LONG);
            }
            updateSeekControlPanel(mCurrPageIndex);
            // Before the first success the view tree does not exist yet, so a failed first load
            // closes the screen.
            if (mIsFirstIn) {
                finish();
            }
            return;
        }

        if (!result.equalsIgnoreCase("0")) {
            dismissProgressDialog();
            if (showMsg) {
                String resultValue = PromptManager.getInstance().findPromptByCode(result);
                ToastUtil.showMessage(mContext, resultValue);
            }
            updateSeekControlPanel(mCurrPageIndex);
            if (mIsFirstIn) {
                finish();
            }
            return;
        }

        // A success result without a ChapterListRsp only closes the progress dialog and leaves the
        // views unchanged.
        if (!(message instanceof ChapterListRsp)) {
            dismissProgressDialog();
            return;
        }
        mChapterListRsp = (ChapterListRsp)message;

        // A logo from the intent takes priority. The response fills it in only when it is absent.
        if (mBigLogo == null) {
            mBigLogo = mChapterListRsp.getBigLogo();
        }

        updateView();

        if (isPullDown) {
            updateCurChapterColor(mCurChapterId);
        }
        dismissProgressDialog();

    }

    /**
     * For each volume, adds a header ChapterInfo(2, name) followed by that volume's chapters. A
     * null volume name falls back to the contents-list title.
     */
    private void ismMySwipeRefreshLayoutScroll(){
        if (mChapterListRsp != null) {
            ArrayList<ChapterListRsp_VolumnInfo> volumnInfo = mChapterListRsp.getVolumnInfoList();
            List<ChapterInfo> mList = new ArrayList<>();
            if(volumnInfo!=null){
                for (int i = 0, iLen = volumnInfo.size(); i < iLen; i++) {
                    ChapterListRsp_VolumnInfo volumnInfo_temp = volumnInfo.get(i);
                    String volName = volumnInfo_temp.getVolumnName();
                    if (volName == null)
                        volName = mContext.getString(R.string.mg_read_sdk_reader_abstract_content_list);
                    ChapterInfo item = new ChapterInfo(2, volName);
                    mList.add(item);
                    if (volumnInfo != null && volumnInfo.get(i).getChapterInfoList() != null) {
                        mList.addAll(volumnInfo.get(i).getChapterInfoList());
                    }
                }
            }

        }
    }

    /**
     * 初始化View
     */
    private void initView() {
        // Runs once, from updateView on the first success. It wraps the chapter page in the swipe
        // layout, the swipe layout in a RelativeLayout, and that in content_layout, then stops the
        // loading hint.
        mContentLayout = (LinearLayout)findViewById(R.id.content_layout);
        setTitleBarText(getString(R.string.mg_read_sdk_reader_abstract_content_list));
        NLog.d("Jienan", "setTitle : " + getClass());
        //下拉刷新
        mMySwipeRefreshLayout = new MySwipeRefreshLayout(mContext);
        mMySwipeRefreshLayout.setOnRefreshListener(mOnRefreshListener);
        mMySwipeRefreshLayout.setScrollListener(mScrollViewListener);
        ismMySwipeRefreshLayoutScroll();
        mMySwipeRefreshLayout.setColorSchemeResources(R.color.mg_read_sdk_comm_refresh_color);
        // The page interface is cast to View, so its implementation must be a View subclass.
        mMySwipeRefreshLayout.addView((View)mChapterListPage, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mInnerContentView = new RelativeLayout(mContext);
        mInnerContentView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mInnerContentView.addView(mMySwipeRefreshLayout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mContentLayout.addView(mInnerContentView);

        mLogionLoadingHintView.stop();
        mLogionLoadingHintView.setVisibility(View.GONE);
    }

    private MySwipeRefreshLayout.ScrollViewListener mScrollViewListener = new MySwipeRefreshLayout.ScrollViewListener() {
        
        @Override
        public boolean canTargetScrollUp() {
            // 取差,为了正确获取是否到顶部
            if (mChapterListPage == null)
                return false;

            // Pull-to-refresh may start only when the chapter list is scrolled to its top, which
            // is why the top check is negated.
            return !mChapterListPage.isChildViewTop();
        }
        
        @Override
        public boolean canRefresh() {
            // Pull-to-refresh is always allowed.
            return true;
        }
    };

    private MySwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new MySwipeRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh() {
            refresh();

        }
    };

    /**
     * Stops the spinner whether the load succeeded or failed.
     */
    public void pullRefreshFinish(boolean result) {
        if (mMySwipeRefreshLayout != null) {
            mMySwipeRefreshLayout.setRefreshing(false);
        }
    }



    /**
     * A dismissed dialog is dropped, so the next showProgressDialog creates a new one. If dismiss
     * throws, the following steps are skipped and the old dialog stays in mProgressDialog.
     */
    protected void dismissProgressDialog() {
        if(mProgressDialog != null&&mProgressDialog.isShowing()){
            try{
                mProgressDialog.dismiss();
                mProgressDialog.setCancelAction(null);
                mProgressDialog.clear();
                mProgressDialog = null;
            }catch (IllegalArgumentException ex){
                ex.printStackTrace();
            }
        }
    }

    /**
     * The dialog is created on first use. Cancelling it stops a refresh that is running and ends
     * the pull spinner.
     */
    protected void showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressAlertDialog(mContext, false, false);
            mProgressDialog.setCancelAction(new ProgressAlertDialog.CancelAction() {

                @Override
                public void cancel() {
                    if (mChapterListGetter != null && mChapterListGetter.isFreshing()) {
                        mChapterListGetter.cancelFreshing();
                        pullRefreshFinish(false);
                    }
                }
            });
        }
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    /**
     * The first call builds the views before the data is handed over. Later calls only pass the
     * book parameters and the response to the page.
     */
    private void updateView() {
        if(mIsFirstIn){
            mIsFirstIn = false;
            initView();
        }

        if (mChapterListRsp != null) {
            mChapterListPage.setContentParams(null, mContentID, mBigLogo, mAuthorName, mBookName);
            mChapterListPage.updateData(mChapterListRsp, mIsOnLine, false, false);
        }
    }

    private void updateSeekControlPanel(int currPageIndex) {
        if (mIsSinglePage) {
            return;
        }
    }

    /**
     * 更新当前章节的颜色
     * @param curChapter
     */
    public void updateCurChapterColor(String curChapter) {
        mCurChapterId = curChapter;
        if (mChapterListPage != null) {
            boolean result = mChapterListPage.setCurChapter(curChapter);
            if (!result && mIsOnLine && mChapterListGetter != null && mChapterListGetter.isChapterListLoaded()
                    && !mChapterListGetter.isRemainChapterLoading()) {
                showProgressDialog();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases references after the base activity has finished its own teardown.
        clear();
    }

    /**
     * Each owned helper gets its own clear call before its reference is set to null. Views are
     * emptied so their children can be released.
     */
    public void clear() {

        if (mChapterListPage != null) {
            mChapterListPage.clear();
            mChapterListPage = null;
        }

        if (mChapterListGetter != null) {
            mChapterListGetter.clear();
            mChapterListGetter = null;
        }

        mChapterListCallback = null;
        mContext =null;
        mChapterListRsp = null;

        if (mLogionLoadingHintView != null) {
            mLogionLoadingHintView.clear();
            mLogionLoadingHintView = null;
        }

        if (mProgressDialog != null) {
            mProgressDialog.clear();
            mProgressDialog = null;
        }
        if ( mLayout != null) {
            mLayout.removeAllViews();
            mLayout = null;
        }
        if (mContentLayout != null) {
            mContentLayout.removeAllViews();
            mContentLayout = null;
        }

        if (mInnerContentView != null) {
            mInnerContentView.removeAllViews();
            mInnerContentView = null;
        }
        if (mMySwipeRefreshLayout != null) {
            mMySwipeRefreshLayout.removeAllViews();
            mMySwipeRefreshLayout.setBackgroundDrawable(null);
            mMySwipeRefreshLayout = null;
        }
    }
    private ChapterListCallback mChapterListCallback = new ChapterListCallback() {

        @Override
        public void onRefresh() {

        }

        @Override
        public void reloadDataOnline() {

        }

        @Override
        public void onChapterItemClicked(String chapterIndex) {
            // Clicks with no content id or no chapter id are ignored.
            if (mContentID == null || mContentID.length() == 0 || chapterIndex == null || chapterIndex.length() == 0) {
                return;
            }
            bookReaderChapterChange(chapterIndex);
        }

        @Override
        public void onLoadMore() {
            // When offline or after clear, the page's load-more state is ended with onLoaded(-1)
            // and nothing is requested.
            if (!mIsOnLine || mChapterListGetter == null) {
                mChapterListPage.onLoaded(-1);
                return;
            }

            // A load of the remaining chapters is sent only after the first list has loaded and
            // while no such load is already running, which prevents duplicate requests.
            if (mChapterListGetter.isChapterListLoaded() && !mChapterListGetter.isRemainChapterLoading()) {
                mChapterListGetter.sendGetRemainChapterList(true);
            }

        }


        // 在线阅读、章节变更
        private void bookReaderChapterChange(String chapterId) {
            // Opens the reader with a fixed block id of "-1" and a chapter number of 0, carrying
            // over the book details and sid read from this screen's intent.
            Intent intent = new Intent(mContext, MgReadSdkReaderMainActivity.class);
            intent.putExtra("CONTENT_ID_TAG", mContentID);
            intent.putExtra("CHAPTER_ID_TAG", chapterId);
            intent.putExtra("BLOCK_ID_TAG", "-1");
            intent.putExtra("CHAPTER_NUM_TAG", 0);
            intent.putExtra("AUTHOR_NAME_TAG", mAuthorName);

            intent.putExtra("BIG_LOGO_TAG", mBigLogo);
            intent.putExtra("BOOKNAME_TAG", mBookName);
            intent.putExtra("isFromChaterList", true);
            intent.putExtra("sid",mSid);

            mContext.startActivity(intent);
        }

    };

    @Override
    public void onBillClickListener() {
    }

    @Override
    public void onWeatherClickListener() {

    }

    @Override
    public void onBackClickListener() {
        // Any exception from finish is printed rather than rethrown.
        try {
            finish();
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onWlanRegistClickListener() {
    }

    @Override
    public void onListeningClickListener() {
    }


    @Override
    public void onCatalogClickListener() {

    }

    @Override
    public void onMoreClickListener(View anchor) {

    }

    @Override
    public void onSettingClickListener() {

    }

    @Override
    public void onShareClickListener() {

    }

    @Override
    public void onBookStoreClickListener() {
        // Opens the home page through the module service manager.
        MiguModuleServiceManager.gotoHomePage(this);
    }

    @Override
    public void onPersonalCloseClickListener() {

    }

    @Override
    public void onCloseClickListener() {

    }

    @Override
    public void onSearchClickListener() {

    }

    @Override
    public void onMenuClickListener() {

    }

    @Override
    public void onClearClickListener() {

    }
}
