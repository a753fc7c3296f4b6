/*
 * A pull-to-refresh frame whose header is a ReadRecordView, used to show where reading last
 * stopped. The content view is attached with addViewForPtrFrameLayout. showLastReadView waits 2
 * seconds, fills the header from a bookmark, scrolls the header into view and then turns off
 * pulling. releaseResource drops the header and removes all children, so a delayed show that runs
 * later finds getRecordReadView null and skips the header update.
 */
package com.obletec.sdk.web.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.obletec.mgprotocol.entity.SystemBookmark;
import com.obletec.mgreadsdkbase.utils.MgReadApplicationUtils;
import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.sdk.web.R;
import com.obletec.sdk.web.view.ptr.PtrFrameLayout;

import org.jetbrains.annotations.NotNull;

public class RecentReadFrameLayout extends PtrFrameLayout {

    private static final String TAG = "RecentReadFrameLayout";

    private ReadRecordView mReadRecordHeader;

    public RecentReadFrameLayout(Context context) {
        super(context);
        initViews(context);
    }

    public RecentReadFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public RecentReadFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * With a null context no header is built; getRecordReadView then returns null, which
     * showLastReadView checks for.
     */
    private void initViews(Context context) {
        if (context == null) {
            return;
        }
        mReadRecordHeader = new ReadRecordView(context);
        setHeaderView(mReadRecordHeader);
    }
    
    public void addViewForPtrFrameLayout(View view) {
        if (view == null) {
            return;
        }
        // set content view
        super.addView(view);
        // An inflater calls onFinishInflate after reading XML, but a view built in code never gets
        // that call. So it is invoked here by hand, only while the parent still reports no content
        // view.
        if (super.getContentView() == null) {
            super.onFinishInflate();
        }
    }

    public ReadRecordView getRecordReadView() {
        return mReadRecordHeader;
    }

    /**
     * After this the header reference is null for good.
     */
    public void releaseResource() {
        if (mReadRecordHeader != null) {
            mReadRecordHeader.releaseResource();
            mReadRecordHeader = null;
        }
        try {
            removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showLastReadView(@NotNull final SystemBookmark mLastSystemBookmark) {
        // The bookmark is checked again inside the runnable, even though the parameter is
        // annotated not-null.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mLastSystemBookmark != null) {
                    String contentName = mLastSystemBookmark.getContentName();
                    String section = mLastSystemBookmark.getChapterName();
                    // The section text defaults to the chapter name. For content type "3" it is
                    // the whole read progress. For type "6" it is the read progress from the first
                    // match of book_mark_page_name_1 to the end; if the progress is empty or has
                    // no match, the chapter name is kept. Example: progress "abcXYZ7" with marker
                    // "XYZ" gives index 3 and section "XYZ7".
                    if ("3".equals(mLastSystemBookmark.getContentType())) {
                        section = mLastSystemBookmark.getReadProgress();
                    } else if ("6".equals(mLastSystemBookmark.getContentType())) {
                        String readProgress = mLastSystemBookmark.getReadProgress();
                        if (!TextUtils.isEmpty(readProgress)) {
                            int index = readProgress.indexOf(MgReadApplicationUtils.getApplication()
                                    .getString(R.string.book_mark_page_name_1));
                            if (index >= 0) {
                                section = readProgress.substring(index);
                            }
                        }
                    }

                    // The header is updated only if the name or the section is non-empty. The auto
                    // scroll and the disable below still run either way.
                    if (getRecordReadView() != null && (!TextUtils.isEmpty(contentName) || !TextUtils.isEmpty(section))) {
                        getRecordReadView().setReadRecord(contentName, section, mLastSystemBookmark.getContentType(), mLastSystemBookmark.getReadProgress());
                    }

                    // 自动上滑出现最近阅读状态，保证最近阅读的可见
                    autoRefresh(true);
                    // 不允许向下拉
                    setEnabled(false);
                    NLog.i(TAG, "====LastReadView show====");
                }
            }
        }, 2000);
    }
}
