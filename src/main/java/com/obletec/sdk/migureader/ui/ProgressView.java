/*
 * Shows a reader's chapter progress bar with previous/next chapter buttons and a floating popup
 * that names the chapter under the thumb. The seek bar's range is the total chapter count times
 * 100, so each chapter owns 100 units and a position splits into a chapter index and an offset
 * inside it. Drags go through updateSeekChapter to refresh the popup, and on release the chapter
 * id, index and offset are passed to the registered ProgressObserver; button taps are also
 * forwarded to the observer. The host feeds state in through updateTotalChapterCount,
 * updateOnlineChapterInfo and updateCurProgress, and these decide whether dragging and the buttons
 * are enabled. Day and night colours come from the night-theme preference and are applied to both
 * the bar and the lazily built popup.
 */
package com.obletec.sdk.migureader.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obletec.mgreadsdkbase.dialog.CMPopupWindow;
import com.obletec.mgreadsdkbase.preference.MgReadSdkPreference;
import com.obletec.sdk.migureader.R;
import com.obletec.sdk.migureader.compose.PageInfo;
import com.obletec.sdk.migureader.config.ButtonType;
import com.obletec.sdk.migureader.model.ChapterInfo2Rsp;
import com.obletec.sdk.migureader.model.ChapterListRsp_ChapterInfo;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 进度条模块
 * 
 */
public class ProgressView extends RelativeLayout {
    /**
     * Last page reported through updateCurProgress; the offline branch of updateSeekChapter reads
     * the chapter name from it.
     */
    private PageInfo mPageInfo;
    private SeekBarPlus mSeekBar;
    protected Button mPreChapterButton;
    protected Button mNextChapterButton;
    private View mPopupView;
    private TextView mPopChapterNameView;
    private TextView mPopReaderProgressView;
    /**
     * Receives button presses, live drag positions and the final seek target; null until
     * registerScrollableIndicatorBarObserver is called, and every use is null-checked.
     */
    private ProgressObserver mObserver;
    /**
     * Lock state last applied by updateCurProgress; lockUI or unlockUI runs only when a new value
     * differs from this one.
     */
    private boolean isLocked = false;

    private Context mContext;
    /**
     * Seek bar position in chapter units: chapter index times 100 plus an offset from 0 to 100.
     */
    private int mProgress = 0;
    /**
     * Sets the seek bar maximum (count times 100) and is the upper bound used to clamp chapter
     * indexes.
     */
    private int mTotalChapterCount = 0;
    /**
     * Online chapter catalogue, indexed by chapter index; null or empty means seeking cannot
     * resolve a chapter.
     */
    private List<ChapterListRsp_ChapterInfo> mChapterList = null;
    // 在线时可以拖动进度条，离线时不可以
    private boolean mCanScrollProgress;
    private PopupWindow mChapterNamePopupWindow;
    private ImageView mArrowIv;
    private View mPopupMenu;

    // 视图构造
    public ProgressView(Context context) {
        super(context);
        this.mContext = context;
        // Both constructors store the context before inflating, because initView and the resource
        // refresh read mContext.
        initView();
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        // Inflates into this layout, so the seek bar and buttons found below are children of this
        // view.
        LayoutInflater.from(mContext).inflate(R.layout.mg_read_sdk_reader_progress_layout, this);

        // 进度条
        mSeekBar = (SeekBarPlus) this.findViewById(R.id.reader_progress_sb);
        // 上一章、下一章按钮
        mPreChapterButton = (Button) this.findViewById(R.id.prechapter_button);
        mNextChapterButton = (Button) this.findViewById(R.id.nextchapter_button);
        // The ButtonType tags are what mButtonListener casts and forwards, so every button using
        // that listener needs a tag.
        mPreChapterButton.setTag(ButtonType.PREBUTTON);
        mNextChapterButton.setTag(ButtonType.NEXTBUTTON);
        mNextChapterButton.setOnClickListener(mButtonListener);
        mPreChapterButton.setOnClickListener(mButtonListener);

        if (null != mSeekBar) {
            mSeekBar.setCanScroll(mCanScrollProgress);
        }

        // The field has no initializer, so it is still false here and a newly built view always
        // starts with a disabled seek bar; dragging is turned on later by updateOnlineChapterInfo
        // or unlockUI.
        if (mCanScrollProgress) {
            setSeekBarChangeListener();
        } else {
            // 离线图书不可以拖动
            mSeekBar.setEnabled(false);
        }

        // 刷新资源
        updateUIResource();
    }

    /**
     * 设置进度条监听
     */
    protected void setSeekBarChangeListener() {
        // Sets the maximum from the current chapter count before attaching the listener, so that
        // drag positions map onto chapters.
        setSeekBarProgress();
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Positions set in code, such as from setProgress, are ignored, so only user drags
                // move the popup and reach the observer.
                if (!fromUser)
                    return;
                try {
                    mSeekBar.setDrawInitialView(true);
                    mProgress = progress;
                    mSeekBar.setDrawInitialView(true);
                    // Updates the popup text for the position under the finger; the returned
                    // chapter id is not needed until the drag ends.
                    updateSeekChapter(mProgress);
                    if (null != mObserver) {
                        mObserver.notifyProgressChanging(progress);
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                ProgressView.this.setSelected(false);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                try {
                    mSeekBar.setDrawInitialView(false);
                    mProgress = seekBar.getProgress();
                    // Worked example with 5 chapters (max 500): progress 230 gives chapter index 2
                    // and offset 30.
                    mProgress = (mProgress >= 1) ? mProgress : 0;
                    // 每章占100个进度单位
                    int chapterIndex = mProgress / 100;
                    int contentProgress = mProgress - chapterIndex * 100;
                    // Releasing at the far end gives progress 500, whose index 5 is past the last
                    // chapter; it is clamped to 4 and the offset becomes 100, meaning the end of
                    // the last chapter.
                    if (chapterIndex >= mTotalChapterCount) {
                        chapterIndex = mTotalChapterCount - 1;
                        contentProgress = mProgress - chapterIndex * 100;
                    }
                    // Only seeks when an online catalogue exists; otherwise updateSeekChapter
                    // would return no chapter id.
                    if (null != mChapterList && mChapterList.size() > 0) {
                        String chapterID = updateSeekChapter(mProgress);
                        if (null != mObserver)
                            mObserver.seekToChapter(chapterID, chapterIndex, contentProgress);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 设置进度
    public void setProgress(int progress) {
        // Expects a value in chapter units (index times 100 plus offset) within the current
        // maximum; it does not notify the observer, because onProgressChanged skips changes not
        // made by the user.
        mSeekBar.setProgress(progress);
    }

    /**
     * Passing true enables the seek bar and false disables it.
     */
    public void setUIStatus(boolean lockState) {
        mSeekBar.setEnabled(lockState);
    }

    protected void unlockUI() {

        // Dragging is re-enabled only when chapters are known; with a count of 0 the bar stays
        // disabled and only the buttons are unlocked.
        if (mTotalChapterCount > 0) {
            mSeekBar.setEnabled(true);
            // Re-attaching the listener also resets the maximum to the current chapter count.
            setSeekBarChangeListener();
        }
        setButtonEnabled(ButtonType.NEXTBUTTON, true);
        setButtonEnabled(ButtonType.PREBUTTON, true);

    }

    protected void lockUI() {

        mSeekBar.setEnabled(false);
        setButtonEnabled(ButtonType.NEXTBUTTON, false);
        setButtonEnabled(ButtonType.PREBUTTON, false);
    }

    public void setRestButtonEnabled(boolean isEnable) {
    }

    /**
     * Enables or disables one chapter button; any other ButtonType is ignored.
     */
    public void setButtonEnabled(ButtonType btype, boolean isEnable) {
        switch (btype) {
        case NEXTBUTTON:
            mNextChapterButton.setEnabled(isEnable);
            break;
        case PREBUTTON:
            mPreChapterButton.setEnabled(isEnable);
            break;
        default:
            break;
        }
    }

    // 注册接口
    public void registerScrollableIndicatorBarObserver(ProgressObserver observerListener) {
        mObserver = observerListener;
    }

    // 刷新资源
    public void updateUIResource() {
        // Chooses day or night resources from the stored theme preference; call this again after
        // the preference changes.
        if (MgReadSdkPreference.getNightTheme()) {
            setBackgroundResource(R.color.mg_read_sdk_reader_menu_night_bg_color);
            SeekBarPlus.setProgressDrawableWithBounds(mSeekBar, R.drawable.mg_read_sdk_reader_seek_bar_bg_night);

            // 设置SeekBarPlus滑动滑块
            mSeekBar.setThumb(getResources().getDrawable(R.drawable.mg_read_sdk_reader_rd_btn_action_bar_night));
            // 上一章、下一章按钮设置字体色值
            mPreChapterButton
                    .setTextColor(mContext.getResources()
                            .getColorStateList(R.color.mg_read_sdk_reader_chapter_button_text_color_night));
            mNextChapterButton
                    .setTextColor(mContext.getResources()
                            .getColorStateList(R.color.mg_read_sdk_reader_chapter_button_text_color_night));
        } else {
            setBackgroundResource(R.color.mg_read_sdk_reader_tool_bar_bg);
            SeekBarPlus.setProgressDrawableWithBounds(mSeekBar, R.drawable.mg_read_sdk_reader_seek_bar_bg);

            mSeekBar.setThumb(getResources().getDrawable(R.drawable.mg_read_sdk_reader_rd_btn_action_bar_day));

            mPreChapterButton
                    .setTextColor(mContext.getResources()
                            .getColorStateList(R.color.mg_read_sdk_reader_chapter_button_text_color));
            mNextChapterButton
                    .setTextColor(mContext.getResources()
                            .getColorStateList(R.color.mg_read_sdk_reader_chapter_button_text_color));
        }
        // 刷新进度弹出框UI
        updatePopupUIResource();
    }

    /**
     * 刷新进度弹对话框UI
     */
    private void updatePopupUIResource() {
        // Every popup view is null-checked because the popup is built only on first use in
        // showChapterNamePop and may be discarded by updateCurProgress.
        if (MgReadSdkPreference.getNightTheme()) {
            if (null != mPopupMenu) {
                mPopupMenu.setBackgroundResource(R.drawable.mg_read_sdk_reader_pop_up_background_night);
            }
            if (null != mPopChapterNameView) {
                mPopChapterNameView.setTextColor(mContext.getResources().getColor(
                        R.color.mg_read_sdk_reader_menu_night_font_color));
            }
            if (null != mPopReaderProgressView) {
                mPopReaderProgressView
                        .setTextColor(mContext.getResources().getColor(
                                R.color.mg_read_sdk_reader_menu_night_font_color));
            }
            if (null != mArrowIv) {
                mArrowIv.setImageResource(R.drawable.mg_read_sdk_reader_rectangle_down_night);
            }
        } else {
            if (null != mPopupMenu) {
                mPopupMenu.setBackgroundResource(R.drawable.mg_read_sdk_reader_pop_up_background);
            }
            if (null != mPopChapterNameView) {
                mPopChapterNameView.setTextColor(mContext.getResources().getColor(
                        R.color.mg_read_sdk_reader_menu_dark_color));
            }
            if (null != mPopReaderProgressView) {
                mPopReaderProgressView.setTextColor(mContext.getResources().getColor(
                        R.color.mg_read_sdk_reader_menu_dark_color));
            }
            if (null != mArrowIv) {
                mArrowIv.setImageResource(R.drawable.mg_read_sdk_reader_rectangle_down);
            }
        }
    }

    // 视图销毁
    public void clear() {
        // Drops the observer, context, child views, popup and catalogue, so the view must not be
        // used after this call; most methods here would then reach a null field.
        mObserver = null;
        mContext = null;
        if (null != mSeekBar) {
            mSeekBar.setProgressDrawable(null);
            mSeekBar.setBackgroundDrawable(null);
            mSeekBar = null;
        }
        if (null != mPreChapterButton) {
            mPreChapterButton.setBackgroundDrawable(null);
            mPreChapterButton = null;
        }

        if (null != mNextChapterButton) {
            mNextChapterButton.setBackgroundDrawable(null);
            mNextChapterButton = null;
        }

        if (null != mPopChapterNameView) {
            mPopChapterNameView.destroyDrawingCache();
            mPopChapterNameView = null;
        }
        if (null != mPopReaderProgressView) {
            mPopReaderProgressView.destroyDrawingCache();
            mPopReaderProgressView = null;
        }
        if (null != mPopupView) {
            mPopupView.destroyDrawingCache();
            mPopupView = null;
        }
        if (null != mChapterNamePopupWindow) {
            mChapterNamePopupWindow.setBackgroundDrawable(null);
            mChapterNamePopupWindow = null;
        }
        if (null != mChapterList) {
            mChapterList = null;
        }
        // Removes the inflated children after their references have been cleared above.
        removeAllViews();
        setBackgroundDrawable(null);
        mPercentFormat = null;
    }

    // /////////////////////////////////////////////////////////////////////////////////////////
    // 下来就是一些弹出框，监听，以及点击按钮触发的方法
    // /////////////////////////////////////////////////////////////////////////////////////////

    // 按钮监听
    private OnClickListener mButtonListener = new OnClickListener() {

        // Sends the ButtonType stored as the tag in initView, so the observer can tell the
        // previous button from the next one.
        @Override
        public void onClick(View v) {
            if (null != mObserver) {
                mObserver.notifyButtonPressed((ButtonType) v.getTag());
            }
        }
    };

    /**
     * 进度换算成章节
     * 
     * @param progress
     */
    private String updateSeekChapter(int progress) {
        String chapterID = null;
        try {
            // Maps a progress value to a chapter index, clamped to the last chapter; for example
            // 499 with 5 chapters gives index 4.
            int chapterIndex = progress / 100;
            if (chapterIndex >= mTotalChapterCount) {
                chapterIndex = mTotalChapterCount - 1;
            }
            String chapterName;
            // When online, the name and id come from the catalogue; when offline, only the current
            // page's chapter name is shown and no id is returned.
            if (mCanScrollProgress) {
                if (mChapterList != null && mTotalChapterCount > 0) {
                    ChapterListRsp_ChapterInfo chapterInfo = mChapterList.get(chapterIndex);
                    chapterName = chapterInfo.getChapterName();
                    String catalogIndex = chapterInfo.getCatalogIndex();
                    // Adds the catalog label from resources, the catalog index and a space to the
                    // chapter name when the name does not already include the catalog name.
                    if (!chapterName.contains(chapterInfo.getCatalogName())) {
                        chapterName = mContext.getResources().getString(R.string.bookreader_catalog_name)
                                + catalogIndex + " " + chapterName;
                    }
                    chapterID = chapterInfo.getChapterID();
                } else {
                    return null;
                }
            } else {
                chapterName = mPageInfo.getChapterName();
            }

            // Progress divided by the chapter count gives a percentage: 250 out of 5 chapters (max
            // 500) gives 50.0, which the popup shows as "50%".
            showChapterNamePop(chapterName, (progress * 1.0f) / (mTotalChapterCount));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null when offline, when no catalogue is loaded, or when an exception is caught above.
        return chapterID;
    }

    // 刷新并显示弹框
    public void showChapterNamePop(String chapterName, float percent) {
        try {
            // Built once and reused; updateCurProgress clears these references when no percentage
            // is available, which makes the next call build a new one.
            if (mChapterNamePopupWindow == null) {
                // 显示章节的时候,禁止进入换肤状态
                mChapterNamePopupWindow = new CMPopupWindow(mContext);
                ((CMPopupWindow) mChapterNamePopupWindow).setIgnoreDayNight(true);
                mChapterNamePopupWindow.setBackgroundDrawable(new BitmapDrawable(mContext.getResources()));
                mPopupView = LayoutInflater.from(mContext).inflate(
                        R.layout.mg_read_sdk_reader_chapter_progress_pop_window, null);
                mPopupMenu = mPopupView.findViewById(R.id.reader_chapter_progress_popup_ll);
                mPopChapterNameView = (TextView) mPopupView.findViewById(R.id.pop_chapter_name);
                mPopReaderProgressView = (TextView) mPopupView.findViewById(R.id.pop_reader_progress);
                // 进度条弹出框，一般情况下只显示章节名称
                mPopReaderProgressView.setVisibility(View.GONE);

                mArrowIv = (ImageView) mPopupView.findViewById(R.id.reader_progress_pop_percent_arrow_iv);
                mChapterNamePopupWindow.setContentView(mPopupView);
                // 刷新进度弹出框UI
                updatePopupUIResource();
            }

            // Runs of whitespace become one space and names longer than 11 characters are cut to
            // 11 plus "..."; a null or empty name hides the name line.
            if (null != chapterName && chapterName.length() != 0) {
                // 合并空白，文字显示不出来
                chapterName = chapterName.replaceAll("\\s+", " ");
                if (chapterName.length() > 11) {
                    chapterName = chapterName.substring(0, 11) + "...";
                }
                mPopChapterNameView.setVisibility(View.VISIBLE);
                mPopChapterNameView.setText(chapterName);
            } else {
                mPopChapterNameView.setVisibility(View.GONE);
            }

            // 进度百分比
            if (mCanScrollProgress) {// 等于false的情况是，离线本书和在线但是获取章节目录失败
                // The "#.##" format keeps at most two decimals, so 33.333 is shown as "33.33%".
                String progressText = mPercentFormat.format(percent) + "%";
                mPopReaderProgressView.setVisibility(View.VISIBLE);
                mPopReaderProgressView.setText(progressText);
            } else {
                mPopReaderProgressView.setVisibility(View.GONE);
            }

            // Size is set on every refresh so the popup wraps its new text; showing it is left to
            // showPop or updatePop.
            mChapterNamePopupWindow.setWidth(LayoutParams.WRAP_CONTENT);
            mChapterNamePopupWindow.setHeight(LayoutParams.WRAP_CONTENT);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // 显示或隐藏弹框
    public void showPop(BottomBar parent, int yOrig, boolean isShown) {
        // Does nothing until showChapterNamePop has created the popup; it is anchored at the
        // bottom of the parent and raised by yOrig.
        if (null != mChapterNamePopupWindow) {
            if (isShown) {
                mChapterNamePopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, yOrig);
            } else if (mChapterNamePopupWindow.isShowing()) {
                mChapterNamePopupWindow.dismiss();
            }
        }
    }

    // 更新弹出框
    public void updatePop(BottomBar parent, int yOrig) {
        // Dismisses and shows the popup again to move it to a new offset, but only if it is
        // already visible.
        if (null != mChapterNamePopupWindow && mChapterNamePopupWindow.isShowing()) {
            mChapterNamePopupWindow.dismiss();
            mChapterNamePopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, yOrig);
        }

    }

    public boolean isPopShowing() {
        return (null != mChapterNamePopupWindow && mChapterNamePopupWindow.isShowing());
    }

    // 更新总章节数
    public void updateTotalChapterCount(int totalChapterCount) {
        // Also resets the seek bar maximum, so positions set before this call may no longer match
        // chapters.
        mTotalChapterCount = totalChapterCount;
        setSeekBarProgress();
    }

    // 更新章节信息
    public void updateOnlineChapterInfo(List<ChapterListRsp_ChapterInfo> chapterInfoList) {
        mChapterList = chapterInfoList;
        // A null catalogue switches to offline behaviour: dragging is off and the popup shows the
        // page's chapter name without a percentage.
        if (mChapterList == null) {
            mCanScrollProgress = false;
            if (mSeekBar != null) {
                mSeekBar.setCanScroll(mCanScrollProgress);
                mSeekBar.setEnabled(false);
            }
            return;
        }
        int chapterCount = mChapterList.size();
        if (mChapterList == null || chapterCount <= 0) {
            mCanScrollProgress = false;
            mSeekBar.setEnabled(false);
        } else {
            // A non-empty catalogue attaches the listener, which also applies the maximum, and
            // then enables dragging.
            setSeekBarChangeListener();
            if (chapterCount > 0) {
                mCanScrollProgress = true;
                mSeekBar.setEnabled(true);
            } else {
                // 提示不能切换章节
                mSeekBar.setEableScrollToast(false);
            }
        }
        if (mSeekBar != null) {
            mSeekBar.setCanScroll(mCanScrollProgress);
        }
    }

    // 更新阅读进度
    public void updateCurProgress(PageInfo aPageInfo, ChapterInfo2Rsp aRsp, boolean finished, boolean isLocked) {
        mPageInfo = aPageInfo;
        // 根据锁定状态，控制进度拖拽及按钮状态
        if (this.isLocked != isLocked) {
            if (isLocked) {
                lockUI();
            } else if (!isLocked) {
                unlockUI();
            }
            this.isLocked = isLocked;
        }

        if (null != aPageInfo) {
            // 控制章节拖拽及进度条弹出框
            float percent = aPageInfo.getPercentInBook();
            // A negative percentage means none is known: the popup is closed and its references
            // dropped so it is rebuilt next time.
            if (percent >= 0) {
                String chapterName = aPageInfo.mComplexChapterName;
                // The times-100 and divide-by-100 cancel, so progress is percent times chapter
                // count: 50 with 5 chapters gives 250, the middle of chapter index 2.
                int tempProgress = (int) ((percent * mTotalChapterCount * 100) / 100);
                setProgress(tempProgress);
                showChapterNamePop(chapterName, percent * 1.0f);
            }
            // 没有百分比时，关闭弹出框
            else {
                if (null != mChapterNamePopupWindow && mChapterNamePopupWindow.isShowing()) {
                    mChapterNamePopupWindow.dismiss();
                }
                mChapterNamePopupWindow = null;
                mPopupView = null;
                mPopChapterNameView = null;
                mPopReaderProgressView = null;
            }
            // 控制下一章的按钮状态
            if (aPageInfo.hasNextChapter() || finished) {
                setButtonEnabled(ButtonType.NEXTBUTTON, true);
            } else {
                setButtonEnabled(ButtonType.NEXTBUTTON, false);
            }
            // 控制上一章的按钮状态，上一个章节的ID为空且已确认时表示第一章
            if (!aPageInfo.hasPreChapter() && (aRsp == null || !aRsp.mIsSingleChapterMed
                    || aRsp.mPreChapterConfirmed && aRsp.getPrevChapterID() == null)) {
                setButtonEnabled(ButtonType.PREBUTTON, false);
            } else {
                setButtonEnabled(ButtonType.PREBUTTON, true);
            }
        }
    }

    /**
     * Created before any constructor body runs, so the popup can format percentages from the first
     * drag; clear sets it to null.
     */
    private DecimalFormat mPercentFormat = new DecimalFormat("#.##");
    /**
     * contentProgress is used as a guessed list index and checked first, then the whole list is
     * scanned by id; null is returned if the id is null, there is no list, or the list is not
     * longer than that index, even when the id is in the list.
     */
    private ChapterListRsp_ChapterInfo findChapterInfo(String chapterID, int contentProgress) {
        if (chapterID == null || mChapterList == null || mChapterList.size() <= contentProgress) {
            return null;
        }
        ChapterListRsp_ChapterInfo chapterInfo = mChapterList.get(contentProgress);
        if (chapterInfo != null && chapterID.equals(chapterInfo.getChapterID())) {
            return chapterInfo;
        }
        for (ChapterListRsp_ChapterInfo item : mChapterList) {
            if (chapterID.equals(item.getChapterID())) {
                return item;
            }
        }
        return null;
    }

    /**
     * 设置SeekBar初始格式
     * 
     * @param drawInitialView
     */
    public void setSeekBarDrawInit(boolean drawInitialView) {
        if (null != mSeekBar) {
            // Passes the flag to SeekBarPlus; the drag listener sets it to true while dragging and
            // false on release.
            mSeekBar.setDrawInitialView(drawInitialView);
        }
    }

    /**
     * 设置是否可以拖动
     * 
     * @param canScroll
     */
    public void setSeekBarCanScroll(boolean canScroll) {
        // Only changes the flag and the SeekBarPlus setting; the enabled state and the listener
        // are left as they were.
        mCanScrollProgress = canScroll;
        if (null != mSeekBar) {
            mSeekBar.setCanScroll(mCanScrollProgress);
        }
    }

    public void setSeekBarProgress() {
        // A chapter count of zero or less leaves the previous maximum in place; both branches give
        // 100 units per chapter.
        if (mTotalChapterCount > 1) {
            mSeekBar.setMax(mTotalChapterCount * 100);
        } else if (mTotalChapterCount == 1) {
            mSeekBar.setMax(mTotalChapterCount * 100);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        Log.e("ReaderProgressView", "onInterceptTouchEvent");
        // Logs each intercept check and keeps the normal RelativeLayout interception.
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.e("ReaderProgressView", "onTouchEvent");
        // Returning true consumes every touch that reaches this layout, so it does not pass
        // through to views behind the progress bar.
        return true;
    }

    public void setScreenSize(int orientation, float density) {

    }
}
